/*
 * Registers an account with a phone number, an SMS code and a password. onClick checks the inputs
 * in order, then either requests a code through getsms or submits the form through register. Both
 * post to the same endpoint with parameters built by ProjectGetParams and parse the XML reply with
 * UserXml. A successful registration closes the screen.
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
import cn.com.ixrelia.onedollartinyshopping.entity.UserRegisterEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

/**
 * 注册：手机号、短信验证码、密码
 */
public class UserRegisterActivity extends BaseActivity {

    //手机号
    private EditText userRegisterPhoneEt;
    //获取验证码
    private Button userRegisterSmsBn;
    //验证码
    private EditText userRegisterCodeEt;
    //密码
    private EditText userRegisterPsdEt;
    //确认密码
    private EditText userRegisterAgainPsdEt;
    //注册
    private Button userRegisterConfirmBt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void initViews() {
        mHeaderTv.setText("注册");
        userRegisterPhoneEt = (EditText) findViewById(R.id.user_register_phone_et);
        userRegisterSmsBn = (Button) findViewById(R.id.user_register_sms_bn);
        userRegisterCodeEt = (EditText) findViewById(R.id.user_register_code_et);
        userRegisterPsdEt = (EditText) findViewById(R.id.user_register_psd_et);
        userRegisterAgainPsdEt = (EditText) findViewById(R.id.user_register_again_psd_et);
        userRegisterConfirmBt = (Button) findViewById(R.id.user_register_confirm_bt);
    }

    @Override
    protected void initEvents() {
        // Both buttons share onClick, which tells them apart by view id.
        userRegisterConfirmBt.setOnClickListener(this);
        userRegisterSmsBn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // All four fields are read on every click, even for the code button, which uses only the
        // phone number.
        String myPhone = userRegisterPhoneEt.getText().toString().trim();
        String myMSM = userRegisterCodeEt.getText().toString().trim();
        String myPassword = userRegisterPsdEt.getText().toString().trim();
        String myPasswordAgain = userRegisterAgainPsdEt.getText().toString().trim();
        switch (v.getId()) {
            case R.id.user_register_sms_bn:
                // A code is requested only for a number that CcFormatStr.isMobileNumber accepts.
                if (!CcFormatStr.isMobileNumber(myPhone)) {
                    CcAlertUtils.showToast(mActivity, "请输入正确的手机号");
                } else {
                    getsms(myPhone, "1");
                }
                break;
            case R.id.user_register_confirm_bt:
                // The checks run in a fixed order (phone, code, password, then the match) and stop
                // at the first failure, so only one toast shows.
                if (!CcFormatStr.isMobileNumber(myPhone)) {
                    CcAlertUtils.showToast(mActivity, "请输入正确的手机号");
                } else if (CcFormatStr.isNull(myMSM)) {
                    CcAlertUtils.showToast(mActivity, "请输入短信验证码");
                } else if (CcFormatStr.isNull(myPassword)) {
                    CcAlertUtils.showToast(mActivity, "请输入密码");
                } else if (!myPassword.equals(myPasswordAgain)) {
                    CcAlertUtils.showToast(mActivity, "两次密码输入不一致");
                } else {
                    register(myPhone, myMSM, myPassword);
                }
                break;
        }
    }

    private void getsms(String userPhone, String type) {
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
                // With no "" + prefix, this matches only when getStatus returns the String "1".
                if ("1".equals(rspEntity.getStatus())) {
                    // The button goes to SMSCountDown only when the server reports the code as
                    // sent.
                    SMSCountDown.setBtnTime(userRegisterSmsBn);
                }
                // The server message is shown whether the request succeeded or failed.
                CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
            }
        });
    }

    private void register(String userPhone, String code, String userPassword) {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceUserRegister(userPhone, code, userPassword), new XmlHttpResponseHandler(mActivity) {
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
                UserRegisterEntity rspEntity = UserXml.resolveUserRegister(response);
                // Here the status is compared as text through "" +, so a numeric 1 also matches.
                if ("1".equals("" + rspEntity.getStatus())) {
                    // On success, a toast shows and the screen closes, returning to the previous
                    // screen; nothing here signs the user in or changes mApplication.
                    CcAlertUtils.showToast(mActivity, rspEntity.getMsg());
                    finish();
                } else {
                    // On failure, the screen stays open with the inputs still filled, so the user
                    // can correct them.
                    CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                }
            }
        });
    }
}
