/*
 * Requests the support contact details and writes them into two text views. initViews binds the
 * phone and Qq views, and initData sets the header and calls LoadData. LoadData posts the consult
 * parameters, parses the XML reply into rspEntity and, for status 1, fills the views from its
 * single data object. A failed request shows a prompt whose click repeats LoadData; a status other
 * than 1 shows the server message in a warning dialog.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.FeedbackConsultEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

public class FeedbackConsultActivity extends BaseActivity {
    private FeedbackConsultEntity rspEntity;
    private TextView feedbackConsultPhoneTv;
    private TextView feedbackConsultQqTv;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_consult;
    }

    @Override
    protected void initViews() {
        feedbackConsultPhoneTv = (TextView)findViewById(R.id.feedback_consult_phone_tv);
        feedbackConsultQqTv = (TextView)findViewById(R.id.feedback_consult_qq_tv);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        mHeaderTv.setText(R.string.cc_fankui_consult_text);
        LoadData();
    }

    @Override
    public void onClick(View v) {

    }

    public void LoadData(){
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceFeedbackConsult(), new XmlHttpResponseHandler(mActivity) {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                dismissLoadingView();
            }


            @Override
            public void onFailure(String respCode, String respDesc) {
                showPromptView(respDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadData();
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                rspEntity = UserXml.resolveFeedbackConsult(response);
                // Prefixing "" compares the string form of the status, so a numeric 1 passes as
                // well as "1".
                if ("1".equals("" + rspEntity.getStatus())) {
                    // The data here is one object rather than a list: its getCell value goes to
                    // the phone view and its getQq value to the other view.
                    feedbackConsultPhoneTv.setText(rspEntity.getData().getCell());
                    feedbackConsultQqTv.setText(rspEntity.getData().getQq());
                } else {
                    CcAlertUtils.showWarnDialog(mActivity,rspEntity.getMsg());
                }
            }
        });
    }

}
