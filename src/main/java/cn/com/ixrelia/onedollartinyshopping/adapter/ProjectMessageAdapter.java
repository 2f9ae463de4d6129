/*
 * Binds notice entries into the shared text row. The title is always set, and content and time are
 * made visible through show. Image and action stay hidden from the reset in SimpleListAdapter.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;

import cn.com.ixrelia.onedollartinyshopping.entity.ProjectMessageEntity;

import java.util.List;

/**
 * 通知：标题、内容、时间
 */
public class ProjectMessageAdapter extends SimpleListAdapter<ProjectMessageEntity.DataEntity> {

	public ProjectMessageAdapter(List<ProjectMessageEntity.DataEntity> mListData, Context context) {
		super(mListData, context);
	}

	@Override
	protected void bindView(ViewHolder holder, ProjectMessageEntity.DataEntity item, int position) {
		holder.title.setText(item.getTitle());
		// show makes desc visible again on each bind, because getView hides it before calling
		// bindView.
		show(holder.desc, item.getContent());
		show(holder.time, item.getTime());
	}
}
