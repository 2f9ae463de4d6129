/*
 * Binds recharge records into the shared text row, building the title from the money value and
 * showing type and time in the desc and time views.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import cn.com.ixrelia.onedollartinyshopping.entity.RechargeRecordEntity;

import java.util.List;

/**
 * 充值记录：金额、方式、时间
 */
public class RechargeRecordAdapter extends SimpleListAdapter<RechargeRecordEntity.DataEntity> {

	public RechargeRecordAdapter(List<RechargeRecordEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, RechargeRecordEntity.DataEntity item, int position) {
		// Money is joined as text with no number parsing, so a value "50" gives "充值 50微淘币".
		holder.title.setText("充值 " + item.getMoney() + "微淘币");
		show(holder.desc, item.getType());
		show(holder.time, item.getTime());
	}
}
