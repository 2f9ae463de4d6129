/*
 * Static About page: it inflates the about layout and sets the header title. It registers no
 * listeners and loads no data, so onClick stays empty.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;

import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;

/**
 * 关于一元微淘页面
 */
public class ProjectAboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_abot;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText("关于一元微淘");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
