/*
 * Logs the user in either with a phone number and password or through QZone or Wechat
 * authorization, and both paths end by loading the user's profile. The password path validates the
 * fields, posts them, and on a status of 1 passes the returned uid to getUserDatum. The social
 * path stores the chosen platform code in type and asks the SDK for the account's user info. The
 * SDK callbacks are relayed through handler to handleMessage, which sends the platform's user id
 * and name to userShareLogin, and that also chains into getUserDatum. getUserDatum copies the
 * profile into shared preferences and the application object, returns RESULT_OK and closes the
 * screen.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.utils.ILog;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.BaseApplication;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.UserDatumEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserLoginEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * Implements Handler.Callback so SDK results can be handed to handleMessage through handler, and
 * PlatformActionListener so authorize can register this activity for those results.
 */
public class UserLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    private EditText userLoginUserNameEt;
    private EditText userLoginUserPsdEt;
    private TextView userLoginForgetPsdTv;
    private Button userLoginUserLoginBt;
    private TextView userLoginNewRegisterTv;
    private ImageView userLoginQQLoginTv;
    private ImageView userLoginWeixinLoginTv;

    /**
     * Holds "1" for QZone or "2" for Wechat, set on the last social click and read later in
     * handleMessage, so it must be assigned before authorize starts.
     */
    String type;
    /**
     * These codes only need to be distinct, because handleMessage switches on msg.what to tell
     * cancel, error and completion apart.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR= 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Built with this activity as its callback, so every message it gets is handled by
     * handleMessage on the looper of the thread that created it.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initViews() {
        userLoginUserNameEt= (EditText) findViewById(R.id.user_login_user_name_et);
        userLoginUserPsdEt= (EditText) findViewById(R.id.user_login_user_psd_et);
        userLoginForgetPsdTv= (TextView) findViewById(R.id.user_login_forget_psd_tv);
        userLoginUserLoginBt= (Button) findViewById(R.id.user_login_user_login_bt);
        userLoginNewRegisterTv= (Button) findViewById(R.id.user_login_new_register_tv);
        userLoginQQLoginTv= (ImageView) findViewById(R.id.user_login_QQ_login_tv);
        userLoginWeixinLoginTv= (ImageView) findViewById(R.id.user_login_weixin_login_tv);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText(R.string.cc_user_login_login_text);
        userLoginNewRegisterTv.setOnClickListener(this);
        userLoginUserLoginBt.setOnClickListener(this);
        userLoginForgetPsdTv.setOnClickListener(this);
        userLoginQQLoginTv.setOnClickListener(this);
        userLoginWeixinLoginTv.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The handler has to exist before any authorization, because onComplete, onError and
        // onCancel all post through it.
        handler = new Handler(this);
        ShareSDK.initSDK(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_user_login_bt://登陆
                closekeyboard(userLoginUserLoginBt);
                String myPhone = userLoginUserNameEt.getText().toString().trim();
                String userPsd = userLoginUserPsdEt.getText().toString().trim();

                // The phone check comes first and returns before the password is read or any
                // request is sent.
                if (!CcFormatStr.isMobileNumber(myPhone)) {
                    CcAlertUtils.showToast(mActivity, "请输入正确的手机号");
                    return;
                }
                if (CcFormatStr.isNull(userPsd) && userPsd.length() != 6) {
                    CcAlertUtils.showToast(mActivity,  "请输入正确密码");
                    return;
                }
                // Reached only after both checks pass; the trimmed values are what get posted.
                userLogin( myPhone, userPsd);
                break;
            case R.id.user_login_forget_psd_tv://忘记密码
                startActivity(UserResetPasswordActivity.class);
                break;
            case R.id.user_login_new_register_tv://立即注册
                startActivity(UserRegisterActivity.class);
                break;
            case R.id.user_login_QQ_login_tv://QQ登陆
                // The code is set before authorize so the later handleMessage call sends the
                // matching type to the server.
                type="1";
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                Log.i("user4821","  Platform qzone = ShareSDK.getPlatform(QZone.NAME);");
                authorize(qzone);
                break;
            case R.id.user_login_weixin_login_tv://微信登陆
                Log.e("点击微信登录","点击微信登录");
                type="2";
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                break;
        }
    }

    //登陆
    private void userLogin( String userName, String userPsd) {
        // Posts the credentials and on a status of 1 chains straight into getUserDatum with the
        // returned uid. Any other status shows the server's msg in a warning dialog and leaves the
        // screen open.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceCheckUnLoginUser( userName, userPsd),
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
                        UserLoginEntity rspEntity = UserXml.resolveCheckUnLoginUser(response);
                        // Prefixing "" turns the status into text whatever its type, so a numeric
                        // 1 and the string "1" both pass; a null status becomes "null" and fails.
                        if ("1".equals("" + rspEntity.getStatus())) {
                            getUserDatum(rspEntity.getUid());

                        } else {
                            CcAlertUtils.showWarnDialog(UserLoginActivity.this, rspEntity.getMsg());
                        }
                    }

                });
    }

    //第三方登陆
    private void userShareLogin(String type, String open_id,String nick) {
        // Uses the same parser and the same chaining as userLogin and differs only in the request.
        // That request carries the platform code, the platform user id as open_id and the platform
        // user name as nick.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceCheckShareUnLoginUser( type,  open_id,nick),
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
                        UserLoginEntity rspEntity = UserXml.resolveCheckUnLoginUser(response);
                        if ("1".equals("" + rspEntity.getStatus())) {
                            getUserDatum(rspEntity.getUid());
                        } else {
                            CcAlertUtils.showWarnDialog(UserLoginActivity.this, rspEntity.getMsg());
                        }
                    }

                });
    }

    //获取用户信息
    private void getUserDatum(String uid) {
        // Final step of both login paths: the user is marked logged in here, and only on a status
        // of 1 with non-null data.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGetUserDatum(uid),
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
                        UserDatumEntity rspEntity = UserXml.resolveGetUserDatum(response);
                        if ("1".equals("" + rspEntity.getStatus())) {
                            // With status 1 but no data nothing happens: there is no dialog, no
                            // result is set and the activity stays open.
                            if (rspEntity.getData()!=null) {

                                // Money and score are passed through formatMoney before saving,
                                // and the same formatted strings are also handed to mApplication
                                // below.
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_id_string", rspEntity.getData().getUid());
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_Name_string", rspEntity.getData().getUsername());
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_pic_string", rspEntity.getData().getUser_img());
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_mailbox", rspEntity.getData().getEmail());
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_phoneNumber_string", rspEntity.getData().getMobile());
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_money_string", CcFormatStr.formatMoney(rspEntity.getData().getMoney()));
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("shsre_id",rspEntity.getData().getInvite_code());
                                CcSharedPreUtils.getInstance(mActivity).saveKeyValue("my_fufen", CcFormatStr.formatMoney(rspEntity.getData().getScore()));
                                // setIsLogin(true) is called only after every profile field has
                                // been set on the application.
                                mApplication.setUserId(rspEntity.getData().getUid());
                                mApplication.setUserName(rspEntity.getData().getUsername());
                                mApplication.setUserPic(rspEntity.getData().getUser_img());
                                mApplication.setPhoneNumber(rspEntity.getData().getMobile());
                                mApplication.setUsermonry( CcFormatStr.formatMoney(rspEntity.getData().getMoney()));
                                Log.i("user4821","qian:"+ CcFormatStr.formatMoney(rspEntity.getData().getMoney()));
                                mApplication.setShareID(rspEntity.getData().getInvite_code());
                                BaseApplication.setMyfufen(CcFormatStr.formatMoney(rspEntity.getData().getScore()));
                                mApplication.setIsLogin(true);
                                // The caller receives RESULT_OK with the extra "res" set to true,
                                // and then the screen finishes.
                                Intent data = new Intent();
                                data.putExtra("res", true);
                                setResult(RESULT_OK, data);
                                finish();

                            }
                        } else {
                            CcAlertUtils.showWarnDialog(UserLoginActivity.this, rspEntity.getMsg());
                        }
                    }

                });
    }


    /**
     * Registers this activity as the listener and turns SSO off with SSOSetting(false).
     * showUser(null) then requests the authorizing account's info, and results arrive with action
     * ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        Log.i("user4821","    private void authorize(Platform plat) {");
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        Log.i("user4821","        plat.SSOSetting(true);");
        plat.showUser(null);
        Log.i("user4821","          plat.showUser(null);");
    }


    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("res", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Log.i("user4821","onComplete");
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] {platform, res};
            handler.sendMessage(msg);
        }else {
            CcAlertUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // printStackTrace runs for every action, not only for user-info failures.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }else {
            CcAlertUtils.dismissLoadingDialog();
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }else {
            CcAlertUtils.dismissLoadingDialog();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        CcAlertUtils.dismissLoadingDialog();
        switch (msg.what) {
            case MSG_AUTH_ERROR: {
                Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(mActivity, "取消授权", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(mActivity, "授权成功", Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                Platform platform = (Platform) objs[0];
                // This unchecked cast relies on onComplete having put the result map at index 1.
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                ILog.e(res.toString());
                // The platform's stored user id and user name must both be non-empty. They become
                // open_id and nick, sent together with the type saved at click time.
                if (CcFormatStr.isNotNull(platform.getDb().getUserId())&& CcFormatStr.isNotNull(platform.getDb().getUserName())) {
                    userShareLogin(type,platform.getDb().getUserId(),platform.getDb().getUserName());

                } else {
                    CcAlertUtils.showToast(mActivity, "用户信息错误");
                }
            }
            break;
        }
        return false;
    }
}
