/*
 * Binds goods entries to rows with a thumbnail, a title, the total and remaining counts, a
 * progress bar for the share already taken, and a button. Rows reuse inflated views through a
 * ViewHolder kept in the view tag. A button tap passes the entry's id as text to the
 * goodsAddShoppingCartInterface callback, which does nothing until
 * setgoodsAddShoppingCartInterface installs one. Thumbnails load through the shared ImageLoader
 * and fade in the first time each URI loads.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.AllGoodsEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	private ArrayList<AllGoodsEntity.DataEntity.GoodsEntity> mListData;
	private Context context;
	/**
	 * Set to an empty callback by the constructor, so a tap before any listener is set is ignored.
	 */
	private goodsAddShoppingCartInterface goodsAddShoppingCartInterface = null;

	public GoodsAdapter(ArrayList mListData, Context context) {
		this.mListData = mListData;
		this.context = context;
		goodsAddShoppingCartInterface = new goodsAddShoppingCartInterface() {

			@Override
			public void clickDetial(String goodsId) {
			}
		};
	}
	/**
	 * Takes effect for rows already bound as well, since their click listeners read this field
	 * only when they fire.
	 */
	public void setgoodsAddShoppingCartInterface(goodsAddShoppingCartInterface Listener) {
		this.goodsAddShoppingCartInterface = Listener;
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
			convertView = View.inflate(context, R.layout.adapter_goods_item, null);
			holder = new ViewHolder();
			holder.goodsitemgoodsImgtv = (ImageView) convertView.findViewById(R.id.goods_item_goodsImg_tv);
			holder.goodsitemgoodsNametv = (TextView) convertView.findViewById(R.id.goods_item_goodsName_tv);
			holder.goodsitemallcounttv = (TextView) convertView.findViewById(R.id.goods_item_allcount_tv);
			holder.goodsitempaogresspb = (ProgressBar) convertView.findViewById(R.id.goods_item_paogress_pb);
			holder.goodsitemcounttv = (TextView) convertView.findViewById(R.id.goods_item_count_tv);
			holder.goodsitemshoppingcartiv = (Button) convertView.findViewById(R.id.goods_item_shoppingcart_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty thumbnail takes the placeholder branch below.
		if (!TextUtils.isEmpty(mListData.get(position).getThumb())) {
			ImageLoader.getInstance().displayImage(mListData.get(position).getThumb(), holder.goodsitemgoodsImgtv, ImageLoaderConfig.defaultDisplayImageOptions(),
					new AnimateFirstDisplayListener());
		} else {
			// the placeholder for a missing picture, which also stops a load still running for this view
			ImageLoader.getInstance().displayImage("", holder.goodsitemgoodsImgtv, ImageLoaderConfig.defaultDisplayImageOptions());
		}
		holder.goodsitemgoodsNametv.setText(mListData.get(position).getTitle());
		holder.goodsitemallcounttv.setText("总需 " + mListData.get(position).getZongrenshu());
		SpannableString sp = new SpannableString("剩余 " + mListData.get(position).getShenyurenshu());
		// The span starts at index 2 and runs to the end, so it covers the space after the
		// two-character label and then the number; 50 remaining gives a five-character string and
		// a span from 2 to 5.
		sp.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.goodsitemcounttv.setText(sp);
		// Percent sold = (total - remaining) / total * 100, computed in double. A total of 200
		// with 50 remaining gives 75. A zero total does not throw: 0/0 is NaN, which the int
		// cast turns into 0.
		double pro = ((Double.valueOf(mListData.get(position).getZongrenshu()) - Double.valueOf(mListData.get(position).getShenyurenshu())) / Double.valueOf(mListData
				.get(position).getZongrenshu()))
				* 100;
		// The int cast truncates, so 66.7 is shown as 66.
		holder.goodsitempaogresspb.setProgress((int) pro);

		// Set again on every bind with the captured position, so a recycled button reports the
		// entry now shown in its row.
		holder.goodsitemshoppingcartiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Concatenation with an empty string turns the id into the String the callback
				// takes.
				goodsAddShoppingCartInterface.clickDetial("" + mListData.get(position).getId());
			}
		});

		return convertView;
	}

	/**
	 * Static, so the shown URIs are shared by every GoodsAdapter for the life of the process and
	 * the list only grows; a URI already listed shows without fading again.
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

	public class ViewHolder {
		public ImageView goodsitemgoodsImgtv;
		public TextView goodsitemgoodsNametv;
		public TextView goodsitemallcounttv;
		public ProgressBar goodsitempaogresspb;
		public TextView goodsitemcounttv;
		public Button goodsitemshoppingcartiv;

	}

	/**
	 * Implemented by the host of the list to react to the button on a row; goodsId is the entry's
	 * id as text.
	 */
	public interface goodsAddShoppingCartInterface {
		void clickDetial(String goodsId);
	}


}
