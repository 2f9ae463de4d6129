/*
 * Binds a list of past-draw records to list rows. Each row shows a round user picture, the period,
 * an end time, a user name, a code and a styled participation count. getView inflates the row
 * layout only when no recycled view is given, keeps the child views in a ViewHolder stored as the
 * view's tag, and then refills every field from the entry at that position. Pictures load through
 * the shared ImageLoader, with a listener that fades each URI in the first time it finishes
 * loading.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.common.view.RoundImageView;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.BeforeAnnounceEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BeforeAnnounceAdapter extends BaseAdapter {

	/**
	 * Held as given, not copied, and read by position on every bind.
	 */
	private List<BeforeAnnounceEntity.DataEntity> mListData;
	private Context context;

	public BeforeAnnounceAdapter(List mListData, Context context) {
		this.mListData = mListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows empty instead of failing.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the entries
		// themselves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation and the findViewById lookups happen once per row view; a recycled view skips
		// both by reading its holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_before_announce_item, null);
			holder = new ViewHolder();
			holder.newneitemgoodstimetv = (TextView) convertView.findViewById(R.id.newne_item_goods_time_tv);
			holder.newneitemjiexiaoshijiantv = (TextView) convertView.findViewById(R.id.newne_item_jiexiao_shijian_tv);
			holder.newneitemusername = (TextView) convertView.findViewById(R.id.newne_item_user_name);
			holder.newneitemgoodlucknumtv = (TextView) convertView.findViewById(R.id.newne_item_good_luck_num_tv);
			holder.newneitemparticipationcounttv = (TextView) convertView.findViewById(R.id.newne_item_participation_count_tv);
			holder.mineuserhandiv = (RoundImageView) convertView.findViewById(R.id.mine_user_hand_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(mListData.get(position).getImg())) {
			ImageLoader.getInstance().displayImage(mListData.get(position).getImg(), holder.mineuserhandiv, ImageLoaderConfig.defaultDisplayImageOptions(),
					new AnimateFirstDisplayListener());
		} else {
			// the placeholder for a missing picture, which also stops a load still running for this view
			ImageLoader.getInstance().displayImage("", holder.mineuserhandiv, ImageLoaderConfig.defaultDisplayImageOptions());
		}
		holder.newneitemgoodstimetv.setText(mListData.get(position).getQishu());
		holder.newneitemjiexiaoshijiantv.setText(mListData.get(position).getQ_end_time());
		holder.newneitemusername.setText(mListData.get(position).getQ_user());
		// Appending an empty string hands the value to setText as text, whatever its own type.
		holder.newneitemgoodlucknumtv.setText(mListData.get(position).getQ_user_code() + "");
		SpannableString sp = new SpannableString(mListData.get(position).getBuy_times() + "人次");
		// The span covers all but the last two characters, so only the count takes style2 and the
		// fixed suffix keeps the row's style; a count of 15 gives a four-character string and a
		// span from 0 to 2.
		sp.setSpan(new TextAppearanceSpan(context, R.style.style2), 0, sp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.newneitemparticipationcounttv.setText(sp);
		return convertView;
	}

	public class ViewHolder {
		public TextView newneitemgoodstimetv;
		public TextView newneitemjiexiaoshijiantv;
		public TextView newneitemusername;
		public TextView newneitemgoodlucknumtv;
		public TextView newneitemparticipationcounttv;
		public RoundImageView mineuserhandiv;
		public PercentLinearLayout newneitemweizhongjiangll;
		public PercentLinearLayout newneitemyizhongjiangll;

	}

	/**
	 * Shared by every getView call and replaced on each one, so it only points at the row being
	 * bound right now.
	 */
	ViewHolder holder;

	/**
	 * Static, so the set of shown URIs is shared by all adapters of this class for the life of the
	 * process, and the list only grows.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI already in the list shows without animation, so scrolling back to a row
				// does not fade it in again.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
