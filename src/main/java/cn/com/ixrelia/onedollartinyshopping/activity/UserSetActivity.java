/*
 * Settings screen that shows the app version text, opens web pages for about, help and service
 * terms, opens the safeguard explanation screen, handles logout and runs update checks. Clicking
 * the version row shows a progress dialog and posts message 1 to the main-thread handler, which
 * hands the check to UpdateManager and then closes that dialog, so the dialog must exist before
 * the message is handled. examineUpdate is a separate server check whose result chooses between an
 * optional update dialog and a forced one. Logout clears stored preferences and the application's
 * user fields, then returns a result to the caller and finishes.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ExamineUpdateEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;
import cn.com.ixrelia.onedollartinyshopping.util.UpdateManager;

public class UserSetActivity extends BaseActivity {

    //关于我们
    private PercentLinearLayout userSetAboutLl;
    //APP版本
    private PercentLinearLayout userSetAppVersionsPl;
    private TextView userSetAppVersionsTv;
    //帮助帮助
    private PercentLinearLayout userSetHelpLl;
    //服务协议
    private PercentLinearLayout userSetServeAgreementLl;
    //保障说明
    private PercentLinearLayout userSetSafeguardExplainLl;
    //安全退出
    private Button userSetSafeguardExitBt;

    /**
     * 检查更新对话框
     */
    private ProgressDialog progressDialog = null; //进度条
    // 主线程Handler
    // 用于触发版本更新检查
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Only what 1 is handled; any other message is ignored.
                case 1:
                    // ==============版本更新================
                    Log.e("ffff", "fffff");
                    // Flag passed to UpdateManager as its second constructor argument.
                    int ISTIP = 1;//是否提示
                    UpdateManager umanager = new UpdateManager(UserSetActivity.this, ISTIP);
                    umanager.checkUpdate();
                    // Dismissed right after checkUpdate returns, so the progress dialog covers
                    // only the synchronous part of the check.
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_set;
    }

    @Override
    protected void initViews() {

        // StrictMode exists from API level 9, so the policies are installed only above that level.
        // The thread policy logs disk and network access on this thread, and the VM policy logs
        // leaked SQLite objects and then kills the process.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork() // or .detectAll() for all detectable problems
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        userSetAboutLl = (PercentLinearLayout) findViewById(R.id.user_set_about_ll);
        userSetAppVersionsPl = (PercentLinearLayout) findViewById(R.id.user_set_app_versions_pl);
        userSetAppVersionsTv = (TextView) findViewById(R.id.user_set_app_versions_tv);
        userSetHelpLl = (PercentLinearLayout) findViewById(R.id.user_set_help_ll);
        userSetServeAgreementLl = (PercentLinearLayout) findViewById(R.id.user_set_serve_agreement_ll);
        userSetSafeguardExplainLl = (PercentLinearLayout) findViewById(R.id.user_set_safeguard_explain_ll);
        userSetSafeguardExitBt = (Button) findViewById(R.id.user_set_safeguard_exit_bt);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText(R.string.cc_user_mine_set_text);
    }

    @Override
    protected void initData() {
        // Every row and the exit button report to this activity's onClick, which switches on view
        // id.
        userSetAboutLl.setOnClickListener(this);
        userSetHelpLl.setOnClickListener(this);
        userSetServeAgreementLl.setOnClickListener(this);
        userSetSafeguardExplainLl.setOnClickListener(this);
        userSetSafeguardExitBt.setOnClickListener(this);
        userSetAppVersionsPl.setOnClickListener(this);

        // The shown version comes from getASVersionName, which returns a fixed string rather than
        // reading package info.
        userSetAppVersionsTv.setText(getASVersionName());
        Log.e("getVersionCode", getASVersionName() + "1111");
    }

    public String getASVersionName() {
        return "1.3.0";
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // A fresh bundle is made per click. Only the web-page cases fill it, with the "Url" and
        // "Title" keys passed to WebviewActivity.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.user_set_app_versions_pl:
                // The dialog is shown before the message is queued, so progressDialog is non-null
                // by the time the handler runs. The true argument makes the progress
                // indeterminate.
                progressDialog = ProgressDialog.show(UserSetActivity.this, "", "正在检查更新", true);
                handler.sendEmptyMessage(1);
                break;
            case R.id.user_set_about_ll://关于我们
                bundle.putString("Url", "http://www.shop.example/?/link/link/about");
                bundle.putString("Title", "关于我们");
                startActivity(WebviewActivity.class, bundle);

                break;
            case R.id.user_set_help_ll://帮助帮助
                bundle.putString("Url","http://www.shop.example/?/link/link/question");
                bundle.putString("Title","常见问题");
                startActivity(WebviewActivity.class,bundle);
                break;
            case R.id.user_set_serve_agreement_ll://服务协议
                bundle.putString("Url","http://www.shop.example/?/link/link/talk");
                bundle.putString("Title","服务协议");
                startActivity(WebviewActivity.class,bundle);
                break;
            case R.id.user_set_safeguard_explain_ll://保障说明
                // No bundle is passed here, so the screen opens without extras.
                startActivity(SafeguardExplainActivity.class);
                break;
            case R.id.user_set_safeguard_exit_bt://安全退出
                exit();
                break;
        }
    }


    public void exit() {
        // Stored preferences are cleared first. Then the in-memory user fields on the application
        // object are blanked and the login flag is set to false.
        CcSharedPreUtils.getInstance(mActivity).clear();
        mApplication.setUserId("");
        mApplication.setUserName("");
        mApplication.setUserPic("");
        mApplication.setPhoneNumber("");
        mApplication.setIsLogin(false);
        Intent data = new Intent();
        // The caller receives RESULT_OK with "res" set to true, from which it can tell that the
        // user logged out.
        data.putExtra("res", true);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * 检查是否需要版本更新
     */
    public void examineUpdate() {
        // Sends "151204" through spliceexamineUpdate, and the loading view brackets the request
        // through onStart and onFinish.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceexamineUpdate("151204"), new XmlHttpResponseHandler(mActivity) {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                dismissLoadingView();
            }

            //"is_update": 1是否可以升级。1为可以，2为必须
            //"version_url": 相关页面
            @Override
            public void onSuccess(String response) {
                Log.i("devlog", "response:" + response);
                final ExamineUpdateEntity rspEntity = UserXml.resolveExamineUpdate(response);
                // Prefixing with an empty string compares the status as text whether getStatus
                // returns a number or a string; e.g. 1 becomes "1".
                if ("1".equals("" + rspEntity.getStatus())) {


                    // An is_update of "1" offers an optional update and "2" forces one; any other
                    // value shows nothing.
                    if (rspEntity.getData().getIs_update().equals("1")) {//是否可以升级
                        isUpdateApp(rspEntity);
                    } else if (rspEntity.getData().getIs_update().equals("2")) {//必须升级
                        coerceUpdateApp(rspEntity);
                    }

                } else {
                    CcAlertUtils.showToast(mActivity, rspEntity.getMsg());
                }
            }
        });
    }

    /**
     * Optional dialog: the negative button only closes it, while the positive button opens
     * version_url through an ACTION_VIEW intent.
     */
    private void isUpdateApp(final ExamineUpdateEntity entity) {
        AlertDialog.Builder builderTemp = new AlertDialog.Builder(this);
        builderTemp.setTitle(entity.getMsg());
        builderTemp.setMessage(entity.getData().getIntroduce());


        builderTemp.setNegativeButton(R.string.cc_sys_no_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderTemp.setPositiveButton(R.string.cc_sys_ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(entity.getData().getVersion_url());
                UserSetActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                dialog.dismiss();
            }
        });

        builderTemp.create().show();
    }

    /**
     * Forced variant with only a positive button, which opens version_url. The cancel listener
     * dismisses the dialog when it is cancelled, e.g. with the back key, since the builder leaves
     * it cancelable.
     */
    private void coerceUpdateApp(final ExamineUpdateEntity entity) {
        AlertDialog.Builder builderTemp = new AlertDialog.Builder(this);
        builderTemp.setTitle(entity.getMsg());
        builderTemp.setMessage(entity.getData().getIntroduce());


        builderTemp.setPositiveButton(R.string.cc_sys_ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Uri uri = Uri.parse(entity.getData().getVersion_url());
                UserSetActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                dialog.dismiss();
            }
        });

        builderTemp.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        builderTemp.create().show();
    }


}
