/*
 * Binds participation records for a goods item to rows that show the user's round picture, the
 * name followed by a second value in brackets, and how many times the user took part along with a
 * time. Rows reuse inflated views through a ViewHolder kept in the view tag. Tapping a row opens
 * OnclickUserMessageActivity with that entry's uid as the "uid" extra. Pictures load through the
 * shared ImageLoader and fade in the first time each URI loads.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.PercentFrameLayout;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.common.view.RoundImageView;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.OnclickUserMessageActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GoodsParticipationAdapter extends BaseAdapter {

	private ArrayList<GoodsParticipationRecordEntity.DataEntity> mListData;
	private Context context;

	public GoodsParticipationAdapter(ArrayList mListData, Context context) {
		this.mListData = mListData;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Local here, so each call works only with its own row's holder.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_goods_participation_item, null);
			holder = new ViewHolder();
			holder.goodsparticipationitemimg = (RoundImageView) convertView.findViewById(R.id.goods_participation_item_img);
			holder.goodsparticipationitemnametv = (TextView) convertView.findViewById(R.id.goods_participation_item_name_tv);
			holder.goodsparticipationitemtimetv = (TextView) convertView.findViewById(R.id.goods_participation_item_time_tv);
			holder.goodsparticipationitemmsgll = (PercentLinearLayout) convertView.findViewById(R.id.goods_participation_item_msg_ll);
			holder.goodsparticipationitemtime = (TextView) convertView.findViewById(R.id.goods_participation_item_time);
			holder.goodsparticipationitemtimell = (PercentFrameLayout) convertView.findViewById(R.id.goods_participation_item_time_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a non-empty photo URI starts a load; with none, the picture view keeps whatever it
		// showed before.
		if (!TextUtils.isEmpty(mListData.get(position).getUphoto())) {
			ImageLoader.getInstance().displayImage(mListData.get(position).getUphoto(), holder.goodsparticipationitemimg, ImageLoaderConfig.defaultDisplayImageOptions(),
					new AnimateFirstDisplayListener());
		}
		SpannableString sp = new SpannableString(mListData.get(position).getUsername() + " (" + mListData.get(position).getIp() + ")");
		// The span runs from 0 to the name's length, so only the user name takes style1 and the
		// bracketed part stays plain; a four-character name gives a span from 0 to 4. The name
		// must be non-null, since its length is read.
		sp.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, mListData.get(position).getUsername().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.goodsparticipationitemnametv.setText(sp);
		// Writes the row's uid to the log at error level on every bind.
		Log.e("用户id：",mListData.get(position).getUid()+".....");
		SpannableString sp1 = new SpannableString("参与了" + mListData.get(position).getGonumber() + "次 " + mListData.get(position).getTime());
		// The span starts at 3, just past the three-character prefix, and runs for the length of
		// the count text, so a count of "12" gives a span from 3 to 5 and only the digits take
		// style0. getGonumber must be non-null, since its length is read.
		sp1.setSpan(new TextAppearanceSpan(context, R.style.style0), 3, mListData.get(position).getGonumber().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.goodsparticipationitemtimetv.setText(sp1);
		// The whole row is clickable. The listener is replaced on each bind and reads the entry at
		// the captured position when it is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OnclickUserMessageActivity.class);
				// The started screen has to read the user under this same "uid" key.
				intent.putExtra("uid", mListData.get(position).getUid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public RoundImageView goodsparticipationitemimg;
		public TextView goodsparticipationitemnametv;
		public TextView goodsparticipationitemtimetv;
		public TextView goodsparticipationitemtime;
		public PercentLinearLayout goodsparticipationitemmsgll;
		public PercentFrameLayout goodsparticipationitemtimell;

	}

	/**
	 * Static, so the shown URIs are shared by every adapter of this class for the life of the
	 * process; a URI already listed shows without fading again.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
