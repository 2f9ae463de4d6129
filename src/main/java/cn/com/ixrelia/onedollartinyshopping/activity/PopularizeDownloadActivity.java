/*
 * Promotion hub screen. Its header shows the avatar, formatted phone, promotion ID and points,
 * each read from application state and left at the layout text when empty. Four rows and one text
 * view lead to sharing, earnings, sign-in and points exchange. Both exchange entries open
 * UserConversionActivity under request code 17, and the points line is reread when it returns.
 * Sign-in posts a request and, on success, chains a balance fetch that caches the formatted money.
 * Both the header back button and the system back key finish with RESULT_OK and "res" = true.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.common.view.RoundImageView;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.BaseApplication;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PopularizeDownloadActivity extends BaseActivity {

    private PercentLinearLayout userPopularizeDownloadPopularizeLl;
    private PercentLinearLayout userPopularizeDownloadEarningsLl;
    private PercentLinearLayout userPopularizeDownloadSignInLl;
    private PercentLinearLayout userPopularizeDownloadExchangeLl;
    //详细信息
    private RoundImageView mineUserHandIv;
    private TextView userPopularizeDownloadPhoneTv;
    private TextView userPopularizeDownloadIdTv;
    private TextView userPopularizeDownloadIntegralTv;
    private TextView userPopularizeDownloadExchangeTv;

    /**
     * Holds the most recent sign-in response. It is written only in mSignIn's success callback.
     */
    private BaseEntity rspEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularize_download;
    }

    @Override
    protected void initViews() {
        mineUserHandIv = (RoundImageView) findViewById(R.id.mine_user_hand_iv);
        userPopularizeDownloadPhoneTv = (TextView) findViewById(R.id.user_popularize_download_phone_tv);
        userPopularizeDownloadIdTv = (TextView) findViewById(R.id.user_popularize_download_id_tv);
        userPopularizeDownloadIntegralTv = (TextView) findViewById(R.id.user_popularize_download_integral_tv);
        userPopularizeDownloadExchangeTv = (TextView) findViewById(R.id.user_popularize_download_exchange_tv);
        userPopularizeDownloadPopularizeLl = (PercentLinearLayout) findViewById(R.id.user_popularize_download_popularize_ll);
        userPopularizeDownloadEarningsLl = (PercentLinearLayout) findViewById(R.id.user_popularize_download_earnings_ll);
        userPopularizeDownloadSignInLl = (PercentLinearLayout) findViewById(R.id.user_popularize_download_sign_in_ll);
        userPopularizeDownloadExchangeLl = (PercentLinearLayout) findViewById(R.id.user_popularize_download_exchange_ll);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText(R.string.cc_user_mine_tuiguang_xiazai_text);
    }

    @Override
    protected void initData() {
        userPopularizeDownloadPopularizeLl.setOnClickListener(this);
        userPopularizeDownloadEarningsLl.setOnClickListener(this);
        userPopularizeDownloadSignInLl.setOnClickListener(this);
        userPopularizeDownloadExchangeLl.setOnClickListener(this);
        userPopularizeDownloadExchangeTv.setOnClickListener(this);
        // TextUtils.isEmpty treats null and "" alike, so a missing avatar URL leaves the default
        // image.
        if (!TextUtils.isEmpty(mApplication.getUserPic())) {
            ImageLoader.getInstance().displayImage(mApplication.getUserPic(), mineUserHandIv,
                    ImageLoaderConfig.personIconDisplayImageOptions());
        }
        if (!TextUtils.isEmpty(mApplication.getPhoneNumber())) {
            // The phone number is shown through CcFormatStr.formatPhoneNum2, not as stored.
            userPopularizeDownloadPhoneTv.setText(CcFormatStr.formatPhoneNum2(mApplication.getPhoneNumber()));
        }
        if (!TextUtils.isEmpty(mApplication.getShareID())) {
            userPopularizeDownloadIdTv.setText("推广ID:" + mApplication.getShareID());
        }

        // Points come from BaseApplication's static getter, not from the mApplication instance
        // used above.
        if (!TextUtils.isEmpty(BaseApplication.getMyfufen())) {
            userPopularizeDownloadIntegralTv.setText("积分:" + BaseApplication.getMyfufen());
        }
    }

    @Override
    public void onClick(View v) {
        // One empty bundle is built per click. Only the two exchange cases pass it on.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // The exchange text and the exchange row behave the same: both use request code 17, so
            // both trigger the points refresh on return.
            case R.id.user_popularize_download_exchange_tv:
                startActivity(UserConversionActivity.class, bundle, 17);
                break;
            case R.id.user_popularize_download_popularize_ll://推广赚钱
                startActivity(PopularizeShareActivity.class);
                break;
            case R.id.user_popularize_download_earnings_ll://推广收益
                startActivity(UserEarningsActivity.class);
                break;
            case R.id.user_popularize_download_sign_in_ll://签到有奖
                // Sign-in works on this screen through a request, not by opening another page.
                mSignIn();
                break;
            case R.id.user_popularize_download_exchange_ll://积分兑换
                startActivity(UserConversionActivity.class, bundle, 17);
                break;
            case R.id.page_left_btn:
                Intent mancHeaderGobackBt = new Intent();
                mancHeaderGobackBt.putExtra("res", true);
                setResult(Activity.RESULT_OK, mancHeaderGobackBt);
                finish();
                break;
        }
    }

    /**
     * 用户签到
     */
    private void mSignIn() {
        // Posts a sign-in for the current uid. The loading view covers this request only, and the
        // balance fetch shows its own.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceSignInConsult(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingView();
                    }

                    @Override
                    public void onSuccess(String response) {
                        rspEntity = UserXml.resolveSignInConsult(response);
                        // The status is compared as text, so 1 gives "1" and succeeds, and null
                        // gives "null" and fails. On failure the server message is shown in a
                        // warning dialog, and no balance fetch follows.
                        if ("1".equals("" + rspEntity.getStatus())) {
                            CcAlertUtils.showToast(mActivity, rspEntity.getMsg());
                            getUserBalance();
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }
                });
    }


    /**
     * System back finishes the same way as the header back button, so the caller always gets
     * RESULT_OK with "res" = true.
     */
    @Override
    public void onBackPressed() {
        Intent mancHeaderGobackBt = new Intent();
        mancHeaderGobackBt.putExtra("res", true);
        setResult(Activity.RESULT_OK, mancHeaderGobackBt);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A cancelled return skips both the points refresh and the super call.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Returning from the exchange screen rereads the static points value, so a change
                // made there appears here. Any other request code does nothing in this switch.
                case 17:
                    if (!TextUtils.isEmpty(BaseApplication.getMyfufen())) {
                        userPopularizeDownloadIntegralTv.setText("积分:" + BaseApplication.getMyfufen());
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取用户余额
     */
    private void getUserBalance() {
        // Fetches the balance for the current uid after a successful sign-in.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGetUserBalance(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingView();
                    }

                    @Override
                    public void onSuccess(String response) {
                        UserBalanceEntity userBalanceEntity = UserXml.resolveGetUserBalance(response);
                        if ("1".equals("" + userBalanceEntity.getStatus())) {
                            // The balance is formatted by CcFormatStr.formatMoney, then stored
                            // under "user_money_string" and in the application object. The screen
                            // itself shows no balance field.
                            CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_money_string",
                                    CcFormatStr.formatMoney(userBalanceEntity.getData()));
                            mApplication.setUsermonry(CcFormatStr.formatMoney(userBalanceEntity.getData()));
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, userBalanceEntity.getMsg());
                        }
                    }
                });
    }
}
