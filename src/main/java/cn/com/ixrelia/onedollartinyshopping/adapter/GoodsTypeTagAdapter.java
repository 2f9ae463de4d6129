/*
 * Supplies a RecyclerView with goods type tags. Each tag is a text view whose background and text
 * colour show whether its entry is chosen. A listener set through setOnItemClickLitener receives
 * the row view and its position on a tap.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsTagEntity;

import java.util.ArrayList;

public class GoodsTypeTagAdapter extends RecyclerView.Adapter<GoodsTypeTagAdapter.ViewHolder> {
	private ArrayList<GoodsTagEntity.DataEntity> mListData;
	private Context context;
	private LayoutInflater mInflater;
	private OnItemClickLitener mOnItemClickLitener;

	public GoodsTypeTagAdapter(ArrayList<GoodsTagEntity.DataEntity> list, Context context) {
		mListData = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public int getItemCount() {
		// Expects a non-null list; unlike the list adapters, there is no zero fallback here.
		return mListData.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated against the parent with attachToRoot false, so the layout's own parameters
		// apply and RecyclerView attaches the view itself.
		View view = mInflater.inflate(R.layout.adapter_pop_goods_type_tag, viewGroup, false);
		ViewHolder holder = new ViewHolder(view);
		holder.popgoodstypetagtv = (TextView) view.findViewById(R.id.pop_goods_type_tag_tv);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.popgoodstypetagtv.setText(mListData.get(position).getName());
		// ischose picks both this background and the text colour below, so a chosen tag shows the
		// down background with red text and any other tag the plain background with black text.
		holder.popgoodstypetagtv.setBackgroundResource(mListData.get(position).ischose()?R.mipmap.pm_classification_screening_bg_down:R.mipmap.pm_classification_screening_bg);
		holder.popgoodstypetagtv.setTextColor(context.getResources().getColor(mListData.get(position).ischose()?R.color.cc_font_red:R.color.cc_font_black));
		// A row gets a click listener only if one was set before it was bound; rows bound earlier
		// pick it up the next time they are bound.
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the position captured at bind time, not one read from the holder at
					// the moment of the tap.
					mOnItemClickLitener.onItemClick(holder.itemView,position);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView popgoodstypetagtv;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
