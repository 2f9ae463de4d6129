/*
 * Inflates the notice detail layout and looks up its title, time and message text views; the
 * event, data and click hooks do no work.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;

public class ProjectMessageParticularsActivity extends BaseActivity {

    /**
     * Each of these fields is assigned only in initViews, so it is null before that hook runs.
     */
    private TextView projectMessgaeTitleTv;
    private TextView projectMessgaeTimeTv;
    private TextView projectMessgaeMsgTv;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_messgae_particulars;
    }

    @Override
    protected void initViews() {
        projectMessgaeTitleTv = (TextView) findViewById(R.id.project_messgae_title_tv);
        projectMessgaeTimeTv = (TextView) findViewById(R.id.project_messgae_time_tv);
        projectMessgaeMsgTv = (TextView) findViewById(R.id.project_messgae_msg_tv);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
