/*
 * Static explanation screen: it only inflates its layout and sets the header title, with no views,
 * events or clicks to handle.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;

import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;

public class SafeguardExplainActivity extends BaseActivity {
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
