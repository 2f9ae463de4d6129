/*
 * Supplies the three pages of a tabbed view. TITLES fixes both the page count and the page titles,
 * and getItem maps each position to a fresh fragment.
 */
package cn.com.ixrelia.onedollartinyshopping.onclickuser.tablayou;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.ixrelia.onedollartinyshopping.onclickuser.fragment.GetGoods;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.fragment.TheSunShare;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.fragment.WeiTaoRecord;

/**
 * 用户主页的三个标签页：微淘记录、获得的商品、晒单
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

	public static final String[] TITLES = {"微淘记录", "获得商品", "晒单"};

	public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 or 1 falls through to TheSunShare. So position 2, and any
		// out-of-range value, both give the third page.
		switch (position) {
			case 0:
				return new WeiTaoRecord();
			case 1:
				return new GetGoods();
			default:
				return new TheSunShare();
		}
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Unlike getItem, this indexes TITLES directly, so it throws for any position outside 0 to
		// 2.
		return TITLES[position];
	}
}
