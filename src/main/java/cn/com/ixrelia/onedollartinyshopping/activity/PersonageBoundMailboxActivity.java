/*
 * Binds an email address to the current user. A tap on the commit view sends the trimmed input and
 * the user id in one POST. Both outcomes show the server's message, and only a status of "1" also
 * closes the screen.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

public class PersonageBoundMailboxActivity extends BaseActivity {

    private EditText userPersonageBoundMailboxMailboxEd;
    private TextView userPersonageBoundMailboxCommitTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personage_bound_mailbox;
    }

    @Override
    protected void initViews() {
        userPersonageBoundMailboxMailboxEd = (EditText) findViewById(R.id.user_personage_bound_mailbox_mailbox_ed);
        userPersonageBoundMailboxCommitTv = (TextView) findViewById(R.id.user_personage_bound_mailbox_commit_tv);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText("绑定邮箱");
    }

    @Override
    protected void initData() {
        // Clicks on the commit view go to onClick, which reads the input at tap time.
        userPersonageBoundMailboxCommitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_personage_bound_mailbox_commit_tv:
                // Only surrounding whitespace is removed; an empty or malformed address is sent to
                // the server unchanged, with no local check.
                userBoundMailbox(userPersonageBoundMailboxMailboxEd.getText().toString().trim());
                break;
        }
    }

    private void userBoundMailbox(final String mailbox) {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceBoundMailbox(mApplication.getUid(),mailbox), new XmlHttpResponseHandler(mailbox) {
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
                // Only the status and message of the parsed response are used, so a BaseEntity
                // from resolveSignInConsult is enough here.
                BaseEntity rspEntity = UserXml.resolveSignInConsult(response);
                if ("1".equals("" + rspEntity.getStatus())) {
                    CcAlertUtils.showWarnDialog(PersonageBoundMailboxActivity.this, rspEntity.getMsg());
                    // The warning dialog is shown before finish is called; the two calls run back
                    // to back in this callback.
                    PersonageBoundMailboxActivity.this.finish();
                } else {
                    CcAlertUtils.showWarnDialog(PersonageBoundMailboxActivity.this, rspEntity.getMsg());
                }
            }
        });
    }
}
