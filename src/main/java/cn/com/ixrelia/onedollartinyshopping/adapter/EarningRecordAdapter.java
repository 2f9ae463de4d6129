/*
 * Binds each earning record to a SimpleListAdapter row. The user name is the title, the
 * description is the amount after "收益：" (money 2.5 gives "收益：2.5"), and the time goes below.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import cn.com.ixrelia.onedollartinyshopping.entity.EarningRecordEntity;

import java.util.List;

/**
 * 我的收益：推广的用户、收益、时间
 */
public class EarningRecordAdapter extends SimpleListAdapter<EarningRecordEntity.DataEntity> {

	public EarningRecordAdapter(List<EarningRecordEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, EarningRecordEntity.DataEntity item, int position) {
		holder.title.setText(item.getUsername());
		show(holder.desc, "收益：" + item.getMoney());
		show(holder.time, item.getTime());
	}
}
