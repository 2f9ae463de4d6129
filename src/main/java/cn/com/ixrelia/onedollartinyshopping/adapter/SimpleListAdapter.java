/*
 * Base adapter for lists drawn with one text row layout. getView inflates or recycles a row, keeps
 * its views in a ViewHolder stored as the row's tag, hides every optional view, then passes the
 * item to the subclass's bindView. Subclasses reveal only what they fill, through show, so a
 * recycled row never keeps a previous item's desc, time, image or action visible.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.R;

import java.util.List;

/**
 * 文字列表项（图片、标题、说明、时间、操作按钮），子类只填写内容；未填写的控件不显示
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

	protected List<T> mListData;
	protected Context context;

	public SimpleListAdapter(List<T> mListData, Context context) {
		this.mListData = mListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_text_row, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.row_iv);
			holder.title = (TextView) convertView.findViewById(R.id.row_title_tv);
			holder.desc = (TextView) convertView.findViewById(R.id.row_desc_tv);
			holder.time = (TextView) convertView.findViewById(R.id.row_time_tv);
			holder.action = (Button) convertView.findViewById(R.id.row_action_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These four views are reset before every bind; title is left visible and keeps its old
		// text unless bindView sets it.
		holder.image.setVisibility(View.GONE);
		holder.desc.setVisibility(View.GONE);
		holder.time.setVisibility(View.GONE);
		holder.action.setVisibility(View.GONE);
		bindView(holder, mListData.get(position), position);
		return convertView;
	}

	/** 填写一行 */
	protected abstract void bindView(ViewHolder holder, T item, int position);

	/** 显示一段文字 */
	protected static void show(TextView view, String text) {
		view.setVisibility(View.VISIBLE);
		view.setText(text);
	}

	public static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView desc;
		public TextView time;
		public Button action;
	}
}
