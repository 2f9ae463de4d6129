/*
 * Binds each points-exchange record to a SimpleListAdapter row. For example, score 100 and money 1
 * give the title "100积分 兑换 1微淘币", and the time field gets the record's time.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import cn.com.ixrelia.onedollartinyshopping.entity.ConvertRecordEntity;

import java.util.List;

/**
 * 兑换记录：积分、兑换的金额、时间
 */
public class ConvertRecordAdapter extends SimpleListAdapter<ConvertRecordEntity.DataEntity> {

	public ConvertRecordAdapter(List<ConvertRecordEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, ConvertRecordEntity.DataEntity item, int position) {
		holder.title.setText(item.getScore() + "积分 兑换 " + item.getMoney() + "微淘币");
		show(holder.time, item.getTime());
	}
}
