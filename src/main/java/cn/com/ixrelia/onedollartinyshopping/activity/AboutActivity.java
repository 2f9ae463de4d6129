/*
 * Shows the guarantee explanation screen: it supplies the activity_safeguard_explain layout and
 * sets the header text, with no views, events or click handling of its own.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;

import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;

/**
 * 保障说明
 * */
public class AboutActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_safeguard_explain;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {
		mHeaderTv.setText("保障说明");

	}

	@Override
	public void onClick(View v) {
	}

}
