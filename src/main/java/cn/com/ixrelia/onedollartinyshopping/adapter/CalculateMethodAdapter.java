/*
 * Binds each calculation entry to a SimpleListAdapter row. The title shows the time and its
 * numeric value joined by an arrow, and the description gets the user name and the goods title.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import cn.com.ixrelia.onedollartinyshopping.entity.CalculateMethodEntity;

import java.util.List;

/**
 * 计算方法：参与时间、时间数值、用户与商品
 */
public class CalculateMethodAdapter extends SimpleListAdapter<CalculateMethodEntity.DataEntity> {

	public CalculateMethodAdapter(List<CalculateMethodEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, CalculateMethodEntity.DataEntity item, int position) {
		holder.title.setText(item.getTime() + " → " + item.getNum());
		show(holder.desc, item.getUsername() + "  " + item.getTitle());
	}
}
