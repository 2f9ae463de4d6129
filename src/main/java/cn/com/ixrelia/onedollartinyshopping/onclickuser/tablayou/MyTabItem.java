/*
 * Builds one centred, black TextView for each tab. Each title comes from
 * SimpleFragmentPagerAdapter.TITLES, so the tab labels and the pages share one list.
 */
package cn.com.ixrelia.onedollartinyshopping.onclickuser.tablayou;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.R;

/**
 * 用户主页的标签
 */
public class MyTabItem {

	private final Context context;

	public MyTabItem(Context context) {
		this.context = context;
	}

	/**
	 * position must lie between 0 and 2. Any other value throws ArrayIndexOutOfBoundsException
	 * from TITLES.
	 */
	public View getTabView(int position) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(R.color.cc_font_black));
		tv.setText(SimpleFragmentPagerAdapter.TITLES[position]);
		return tv;
	}
}
