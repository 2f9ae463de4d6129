/*
 * Shows each keyword string only as a row title; desc, time, image and action stay hidden because
 * SimpleListAdapter hides them before bindView.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import java.util.List;

/**
 * 最近搜索的关键字
 */
public class RecentlySearchAdapter extends SimpleListAdapter<String> {

	public RecentlySearchAdapter(List<String> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, String item, int position) {
		holder.title.setText(item);
	}
}
