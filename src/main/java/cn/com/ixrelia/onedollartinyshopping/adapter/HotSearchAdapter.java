/*
 * Binds each hot-search entry to a SimpleListAdapter row by setting only the title text from the
 * entry's title.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import cn.com.ixrelia.onedollartinyshopping.entity.HotSearchEntity;

import java.util.List;

/**
 * 热门搜索：商品名称
 */
public class HotSearchAdapter extends SimpleListAdapter<HotSearchEntity.DataEntity> {

	public HotSearchAdapter(List<HotSearchEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, HotSearchEntity.DataEntity item, int position) {
		holder.title.setText(item.getTitle());
	}
}
