/*
 * Binds a list of goods entries to rows of adapter_goods_item, showing each one's thumbnail,
 * title, total and remaining counts, and a progress bar of the share already taken. getView reuses
 * rows through a ViewHolder kept in each view's tag and loads thumbnails through the shared
 * ImageLoader. AnimateFirstDisplayListener fades an image in only the first time its URI finishes
 * loading. The list is held by reference, so rows show the caller's later changes to it the next
 * time they are bound.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

public class HomePageGoodsAdapter extends BaseAdapter {
	/**
	 * Elements must be GoodsEntity. The constructor takes a raw ArrayList, so a list of another
	 * type is caught only by a ClassCastException when getView reads a row.
	 */
	private ArrayList<AllGoodsEntity.DataEntity.GoodsEntity> mListData;
	private Context context;

	public HomePageGoodsAdapter(ArrayList mListData,Context context ) {
			this.mListData = mListData;
			this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks getItem and getView for no rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the slot, not the entry, when the
		// list changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back from the tag.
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
		if (!TextUtils.isEmpty(mListData.get(position).getThumb())) {
			ImageLoader.getInstance().displayImage(mListData.get(position).getThumb(), holder.goodsitemgoodsImgtv, ImageLoaderConfig.defaultDisplayImageOptions(),new AnimateFirstDisplayListener());
		} else {
			// the placeholder for a missing picture, which also stops a load still running for this view
			ImageLoader.getInstance().displayImage("", holder.goodsitemgoodsImgtv, ImageLoaderConfig.defaultDisplayImageOptions());
		}
		holder.goodsitemgoodsNametv.setText(mListData.get(position).getTitle());
		holder.goodsitemallcounttv.setText("总需"+mListData.get(position).getZongrenshu());
		holder.goodsitemcounttv.setText("剩余"+mListData.get(position).getShenyurenshu());
		// Percent sold = (total − remaining) / total × 100, truncated. For example,
		// total 300 and remaining 100 gives 66.67, shown as 66. A total of 0 divides by zero in
		// double arithmetic without an exception; 0/0 is NaN, which becomes 0.
		double pro = ((Double.valueOf(mListData.get(position).getZongrenshu())-Double.valueOf(mListData.get(position).getShenyurenshu()))/Double.valueOf(mListData.get(position).getZongrenshu()))*100;  
		holder.goodsitempaogresspb.setProgress((int) pro);
		return convertView;
	}
	/**
	 * ImageDownLoad 图片下载的渐变效果
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so one list is shared by every listener of this class for the life of the
		 * process. A URI is added after its first fade-in, so later loads of the same image, e.g.
		 * when a row scrolls back, appear without animation. Nothing in this class removes
		 * entries.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A load that yields no bitmap leaves the URI unrecorded, so its next successful load
			// still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the bitmap the loader has just set into the view, over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; each inflated row keeps one
	 * in its tag.
	 */
	public class ViewHolder {
			public ImageView goodsitemgoodsImgtv;//商品图片
			public TextView goodsitemgoodsNametv;//商品名称
			public TextView goodsitemallcounttv;//商品总需
			public ProgressBar goodsitempaogresspb;//商品进度
			public TextView goodsitemcounttv;//商品剩余
			public Button goodsitemshoppingcartiv;//加入购物车
	}
}
