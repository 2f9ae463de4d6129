/*
 * Lets the user edit a promotion message prefilled with their share ID and send it through a
 * one-key share sheet. The share sheet has two platforms hidden, a fixed title, image and link,
 * and this activity as its callback. For user-info actions the callbacks wrap their result in a
 * Message and post it to a Handler created in initData. handleMessage then dismisses the loading
 * dialog and shows a toast. For every other action the callback only dismisses the loading dialog.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

/**
 * 分享推广页面
 */
public class PopularizeShareActivity extends BaseActivity implements
        Handler.Callback, PlatformActionListener {

    private EditText popularizeShareMsgEd;

    private TextView popularizeShareCommitTv;

    /**
     * Created in initData with this activity as its Callback. The share callbacks must not fire
     * before then.
     */
    private Handler handler;
    /**
     * Message codes used between the share callbacks and handleMessage for the user-info action.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popularize_share;
    }

    @Override
    protected void initViews() {
        popularizeShareMsgEd = (EditText) findViewById(R.id.popularize_share_msg_ed);
        popularizeShareCommitTv = (TextView) findViewById(R.id.popularize_share_commit_tv);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText("分享");
        popularizeShareCommitTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The Handler is bound to the looper of the thread running initData, so handleMessage runs
        // on that thread.
        handler = new Handler(this);
        String agentCode = mApplication.getShareID();
        // Java string concatenation turns a null share ID into the text "null" inside the message.
        popularizeShareMsgEd.setText("推荐号：" + agentCode + "史上最强众筹抢购APP分享朋友赚佣金，" +
                "还能免费拥有iphone6s!手机电脑一元买买买…绝不剁手");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popularize_share_commit_tv:
                // The text is not trimmed, so whitespace-only content passes the empty check and
                // is shared.
                String content = popularizeShareMsgEd.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    showShare(content);
                } else {
                    Toast.makeText(mApplication, "请输入分享内容", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds and opens the share sheet. The two hidden platforms are left out of the menu, and SSO
     * authorization is turned off.
     */
    private void showShare(String content) {
        OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("信息分享");

        // 分享文本
        oks.setText(content + "http://www.shop.example/ad/app_d.html");
        // 分享图片的网络地址
        oks.setImageUrl("http://www.shop.example/statics/uploads/applogo.png");

        // 分享链接
        oks.setUrl("http://www.shop.example/ad/app_d.html");
        // 设置分享事件回调
        oks.setCallback(this);

        // 启动分享
        oks.show(PopularizeShareActivity.this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only ACTION_USER_INFOR results go through the handler. Any other action, such as the share
        // itself, just closes the loading dialog.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // The platform name goes at index 0 and the result map at index 1, which is the order
            // handleMessage unpacks them in.
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        } else {
            CcAlertUtils.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        } else {
            CcAlertUtils.dismissLoadingDialog();
        }
        // The stack trace is printed for every action, including user-info errors sent to the
        // handler.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        } else {
            CcAlertUtils.dismissLoadingDialog();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading dialog is dismissed first, whatever the message code.
        CcAlertUtils.dismissLoadingDialog();
        switch (msg.what){
            case MSG_AUTH_CANCEL:
                Toast.makeText(mActivity, "取消授权", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_COMPLETE:
                Toast.makeText(mActivity, "授权成功", Toast.LENGTH_SHORT).show();
                // Unpacks the array built in onComplete: index 0 is the platform name and index 1
                // is the result map, which is shown as a toast.
                Object[] objs = (Object[]) msg.obj;
                String platform = (String) objs[0];
                @SuppressWarnings("unchecked")
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                Toast.makeText(mActivity, "res:" + res.toString(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returning false reports that the message was not fully handled by this callback.
        return false;
    }
}
