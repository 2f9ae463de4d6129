/*
 * Shows the signed-in user's name, picture, balance and points, or a sign-in prompt, and opens one
 * screen for each row of the page. The user display is refreshed on resume and each time the
 * fragment is shown again, because the main screen hides tabs instead of removing them. Rows are
 * matched by position: ROW_IDS[i] opens ROW_SCREENS[i]. The two arrays must therefore keep the
 * same order and length, and the login check also works on the row's index.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.BaseApplication;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.BaseFragment;
import cn.com.ixrelia.onedollartinyshopping.activity.CommonProblemActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.FeedbackConsultActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.GoodsTinyRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.LogisticsQueryActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.MyShowOrderActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PersonageDatumActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PopularizeDownloadActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ProjectAboutActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ProjectMessageActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.RechargeRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserLoginActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserLogisticsSetActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserSetActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.WiningRecordActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的：用户信息（或登录），以及各个用户界面的入口
 */
public class Main_Mine_Fragment extends BaseFragment implements View.OnClickListener {

    /** 记录界面的返回结果（“立即参与”）交给主界面 */
    public static final int REQUEST_RECORD = 40;

    /**
     * Each position matches the screen at the same index in ROW_SCREENS; for example, index 1
     * (mine_datum_tv) opens PersonageDatumActivity.
     */
    private static final int[] ROW_IDS = {R.id.mine_set_tv, R.id.mine_datum_tv, R.id.mine_address_tv,
            R.id.mine_logistics_tv, R.id.mine_record_tv, R.id.mine_wining_tv, R.id.mine_showorder_tv,
            R.id.mine_recharge_tv, R.id.mine_message_tv, R.id.mine_popularize_tv, R.id.mine_problem_tv,
            R.id.mine_feedback_tv, R.id.mine_about_tv};
    /**
     * There are 13 entries here, the same count as ROW_IDS.
     */
    private static final Class<?>[] ROW_SCREENS = {UserSetActivity.class, PersonageDatumActivity.class,
            UserLogisticsSetActivity.class, LogisticsQueryActivity.class, GoodsTinyRecordActivity.class,
            WiningRecordActivity.class, MyShowOrderActivity.class, RechargeRecordActivity.class,
            ProjectMessageActivity.class, PopularizeDownloadActivity.class, CommonProblemActivity.class,
            FeedbackConsultActivity.class, ProjectAboutActivity.class};
    /** 前面这几行要先登录（设置除外） */
    private static final int FIRST_OPEN_ROW = 10;

    private ImageView mineUserHandIv;
    private TextView mineUserNameTv;
    private TextView mineUserMoneyTv;
    private TextView mineUserScoreTv;
    private View mineLoginBt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView holds the inflated layout before the base class's onCreateView is called, and the
        // result of that call is returned as the fragment's view.
        mView = inflater.inflate(R.layout.fragment_main_mine, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        mineUserHandIv = (ImageView) findViewById(R.id.mine_user_hand_iv);
        mineUserNameTv = (TextView) findViewById(R.id.mine_user_name_tv);
        mineUserMoneyTv = (TextView) findViewById(R.id.mine_user_money_tv);
        mineUserScoreTv = (TextView) findViewById(R.id.mine_user_score_tv);
        mineLoginBt = findViewById(R.id.mine_login_bt);
    }

    @Override
    protected void initEvents() {
        mineLoginBt.setOnClickListener(this);
        // One listener serves every row and the login button, and onClick tells them apart by view
        // id.
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume covers a return from another screen, such as the login screen.
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this refresh is what updates the
        // tab when the user switches back to it.
        if (!hidden) {
            showUser();
        }
    }

    /** 登录的用户，或登录提示 */
    private void showUser() {
        // The login flag decides which views appear: the login button when signed out, and the
        // balance and points lines when signed in.
        boolean login = mApplication.isLogin();
        mineLoginBt.setVisibility(login ? View.GONE : View.VISIBLE);
        mineUserMoneyTv.setVisibility(login ? View.VISIBLE : View.GONE);
        mineUserScoreTv.setVisibility(login ? View.VISIBLE : View.GONE);
        // When signed out, the method returns early, so the balance and points text is left as it
        // was but kept hidden.
        if (!login) {
            mineUserNameTv.setText("您还没有登录");
            mineUserHandIv.setImageResource(R.mipmap.pm_sharinghappiness_fashion_head);
            return;
        }
        mineUserNameTv.setText(mApplication.getUserName());
        // Both lines use CcFormatStr.formatMoney. The points value comes from a static
        // BaseApplication getter, not from mApplication.
        mineUserMoneyTv.setText("余额：" + CcFormatStr.formatMoney(mApplication.getUsermonry()) + "微淘币");
        mineUserScoreTv.setText("积分：" + CcFormatStr.formatMoney(BaseApplication.getMyfufen()));
        // An empty or missing picture URL skips the load and leaves the image as it was.
        if (!TextUtils.isEmpty(mApplication.getUserPic())) {
            ImageLoader.getInstance().displayImage(mApplication.getUserPic(), mineUserHandIv,
                    ImageLoaderConfig.personIconDisplayImageOptions());
        }
    }

    @Override
    public void onClick(View v) {
        // The login button also uses REQUEST_RECORD as its request code.
        if (v.getId() == R.id.mine_login_bt) {
            startActivity(UserLoginActivity.class, null, REQUEST_RECORD);
            return;
        }
        // The tapped view's id is found in ROW_IDS, and the index where it is found picks the
        // screen.
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i]) {
                // Rows 1 to 9 need a login. For example, tapping the datum row at index 1 while
                // signed out only shows a toast. The set row at 0 and the problem, feedback and
                // about rows at 10 to 12 open in either state.
                if (i > 0 && i < FIRST_OPEN_ROW && !mApplication.isLogin()) {
                    CcAlertUtils.showToast(mActivity, "请先登录");
                } else {
                    // Every row screen is started with the same request code, REQUEST_RECORD.
                    startActivity(ROW_SCREENS[i], null, REQUEST_RECORD);
                }
            }
        }
    }
}
