/*
 * Lets a user reset a password using a phone number and an SMS verification code. Clicks on both
 * buttons go through the single onClick, which reads all four inputs and validates them before
 * calling one of two request methods. getsms posts a code request and, on a success status, starts
 * the resend countdown on the SMS button and records the phone and the returned code.
 * ResetPassword posts the phone, code and new password and closes the screen on a success status.
 * Both requests answer in the same XML shape and are parsed by the same resolver.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.SMSCountDown;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.GetSMS;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

public class UserResetPasswordActivity extends BaseActivity {

    //手机号
    private EditText userResetPasswordSmsEt;
    //获取验证码
    private Button userResetPasswordSmsBn;
    //验证码
    private EditText userResetPasswordVerificationCodeEt;
    //密码
    private EditText userResetPasswordPsd;
    //确认密码
    private EditText userResetPasswordAgainPsd;
    //确认
    private Button userResetPasswordConfirmBt;

    //参数
    private String mPhone = null;
    private String mMsm = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_reset_password;
    }

    @Override
    protected void initViews() {

        mHeaderTv.setText(R.string.cc_user_find_psd_text);

        userResetPasswordSmsEt = (EditText) findViewById(R.id.user_reset_password_sms_et);
        userResetPasswordSmsBn = (Button) findViewById(R.id.user_reset_password_sms_bn);
        userResetPasswordVerificationCodeEt = (EditText) findViewById(R.id.user_reset_password_verification_code_et);

        userResetPasswordPsd = (EditText) findViewById(R.id.user_reset_password_psd);
        userResetPasswordAgainPsd = (EditText) findViewById(R.id.user_reset_password_again_psd);
        userResetPasswordConfirmBt = (Button) findViewById(R.id.user_reset_password_confirm_bt);
    }

    @Override
    protected void initEvents() {
        // Both buttons share this activity as their listener, so onClick tells them apart by view
        // id.
        userResetPasswordConfirmBt.setOnClickListener(this);
        userResetPasswordSmsBn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // All four fields are read and trimmed on every click, whichever button fired, so
        // surrounding spaces never reach validation or the server.
        String myPhone = userResetPasswordSmsEt.getText().toString().trim();
        String myMSM = userResetPasswordVerificationCodeEt.getText().toString().trim();
        String myPassword = userResetPasswordPsd.getText().toString().trim();
        String myPasswordAgain = userResetPasswordAgainPsd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.user_reset_password_sms_bn:
                // The code request needs only a valid phone; the other fields are ignored on this
                // path.
                if (!CcFormatStr.isMobileNumber(myPhone)) {
                    CcAlertUtils.showToast(mActivity, "请输入正确的手机号");
                } else {
                    getsms(myPhone, "2");
                }
                break;
            case R.id.user_reset_password_confirm_bt:
                // Checks run in order and only the first failure is toasted; e.g. an empty code
                // together with a blank password reports only the missing code.
                if (!CcFormatStr.isMobileNumber(myPhone)) {
                    CcAlertUtils.showToast(mActivity, "请输入正确的手机号");
                } else if (CcFormatStr.isNull(myMSM)) {
                    CcAlertUtils.showToast(mActivity, "请输入短信验证码");
                } else if (CcFormatStr.isNull(myPassword)) {
                    CcAlertUtils.showToast(mActivity, "请输入密码");
                } else if (CcFormatStr.isNull(myPasswordAgain)) {
                    CcAlertUtils.showToast(mActivity, "请输入确认密码");
                } else if (!myPassword.equals(myPasswordAgain)) {
                    CcAlertUtils.showToast(mActivity, "两次密码输入不一致");
                } else {//可以发送服务器了
                    ResetPassword(myPhone, myMSM, myPassword);
                }

                break;
        }
    }

    private void getsms(final String userPhone, String type) {
        // The loading view shows from onStart and hides in onFinish, so it brackets the request
        // whether it succeeds or fails.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGetSMS(userPhone, type), new XmlHttpResponseHandler(mActivity) {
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
                GetSMS rspEntity = UserXml.resolveGetSMS(response);
                // Status is compared as the string "1"; any other value, including null, takes the
                // else branch and shows the server's message.
                if ("1".equals(rspEntity.getStatus())) {
                    // Starts the countdown on the button that sent the request, then moves focus
                    // to it.
                    SMSCountDown.setBtnTime(userResetPasswordSmsBn);
                    userResetPasswordSmsBn.requestFocus();
                    mPhone = userPhone;
                    // Concatenating with an empty string turns the returned code into text,
                    // whatever its type.
                    mMsm = rspEntity.getCode() + "";
                    CcAlertUtils.showWarnDialog(mActivity,rspEntity.getMsg());
                } else {
                    CcAlertUtils.showWarnDialog(mActivity,rspEntity.getMsg());
                }
            }
        });
    }

    private void ResetPassword(final String userPhone, String code, String userPassword) {
        // Unlike getsms, this request shows no loading view.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGetPsd(userPhone, code, userPassword), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onSuccess(String response) {
                GetSMS rspEntity = UserXml.resolveGetSMS(response);
                // On success the message dialog is shown and then the activity finishes; on
                // failure the screen stays open for another try.
                if ("1".equals(rspEntity.getStatus())) {
                    CcAlertUtils.showWarnDialog(mActivity,rspEntity.getMsg());
                    finish();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity,rspEntity.getMsg());
                }
            }
        });
    }

}
