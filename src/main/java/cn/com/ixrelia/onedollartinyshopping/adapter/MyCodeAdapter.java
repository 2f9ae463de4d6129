/*
 * Binds each lucky code string straight into the title of a SimpleListAdapter row, one code per
 * row.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import java.util.List;

/**
 * 我的幸运号码
 */
public class MyCodeAdapter extends SimpleListAdapter<String> {

	public MyCodeAdapter(List<String> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, String item, int position) {
		holder.title.setText(item);
	}
}
