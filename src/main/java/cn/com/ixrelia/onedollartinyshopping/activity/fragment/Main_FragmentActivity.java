/*
 * Hosts five tab fragments under five tab labels and switches between them by hiding and showing,
 * so each fragment is added once and then stays in memory. Tab clicks, the home fragment's "more"
 * callback and some result codes from screens started from here all go through showTab. currentTab
 * is the only record of which fragment is visible. The fragments and tabViews arrays must stay in
 * the same order, because one index picks the fragment and its label.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.R;

/**
 * 主界面：底部标签切换一元微淘、全部商品、最新揭晓、购物车、我的
 */
public class Main_FragmentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These are indexes into fragments and tabViews; the mine tab at index 4 has no constant.
	 */
	public static final int TAB_TINYSHOPPING = 0, TAB_ALLGOODS = 1, TAB_NEWANNOUNCE = 2, TAB_SHOPPINGCART = 3;

	private Fragment[] fragments;
	private TextView[] tabViews;
	/**
	 * -1 means no tab has been shown yet, so the first showTab has nothing to hide.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fragment);
		Main_TinyShoppoing_Fragment tinyFragment = new Main_TinyShoppoing_Fragment();
		// 首页“更多”进入最新揭晓
		tinyFragment.setMoreGoodsInterface(new Main_TinyShoppoing_Fragment.moreGoodsInterface() {
			@Override
			public void moreGoods() {
				showTab(TAB_NEWANNOUNCE);
			}
		});
		// The order here must match the label order in tabViews below.
		fragments = new Fragment[]{tinyFragment, new Main_AllGoods_Fragment(), new Main_NewAnnounce_Fragment(),
				new Main_ShoppingCart_Fragment(), new Main_Mine_Fragment()};
		tabViews = new TextView[]{(TextView) findViewById(R.id.main_tab_tinyshopping_tv),
				(TextView) findViewById(R.id.main_tab_allgoods_tv),
				(TextView) findViewById(R.id.main_tab_newannounce_tv),
				(TextView) findViewById(R.id.main_tab_shoppingcart_tv),
				(TextView) findViewById(R.id.main_tab_mine_tv)};
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		showTab(TAB_TINYSHOPPING);
	}

	@Override
	public void onClick(View v) {
		// The clicked label's index is the index of the fragment it opens.
		for (int i = 0; i < tabViews.length; i++) {
			if (tabViews[i] == v) {
				showTab(i);
			}
		}
	}

	/** 显示第 index 个标签页，已打开的标签页保留 */
	public void showTab(int index) {
		// When the tab is already shown, this returns early and skips both the transaction and the
		// recolouring.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// This is skipped only on the first call, while currentTab is still -1.
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		// A fragment is added the first time it is shown and is only shown after that, so its
		// views and state survive tab switches.
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.main_content_fl, fragments[index]);
		}
		// The commit runs at once, and it does not throw if the activity's state is already saved,
		// which can happen when this is reached from onActivityResult.
		ft.commitNowAllowingStateLoss();
		currentTab = index;
		for (int i = 0; i < tabViews.length; i++) {
			// The selected label turns red and all other labels turn black.
			tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.cc_font_red : R.color.cc_font_black));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 下层界面点了“立即参与”：加入购物车后到购物车结算
		if (resultCode == Tools.result_quickAttent || resultCode == Tools.result_allGoodsClassifyActivity
				|| resultCode == Tools.result_goodsTinyRecordActivity || resultCode == Tools.result_winingRecordActivity) {
			// Any of these four result codes switches to the cart tab. Other results leave the
			// current tab as it is.
			showTab(TAB_SHOPPINGCART);
		}
	}
}
