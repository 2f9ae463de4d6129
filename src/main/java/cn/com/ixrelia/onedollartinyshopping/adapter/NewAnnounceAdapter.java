/*
 * Binds announcement entries to rows of adapter_newannounce_item and picks one of three panels by
 * status. Status 0 shows the total, the remaining count, the sold progress and a detail button; 2
 * shows a running countdown; 1 shows the winner's name, lucky number, buy count and on_time. Rows
 * are recycled through a ViewHolder in the view's tag, and each holder owns one MyCount timer
 * slot. That timer is cancelled on every rebind before a status-2 row starts a new one. The button
 * reports the entry id through goodsAddShoppingCartInterface, which defaults to a listener that
 * does nothing.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.NewAnnounceEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewAnnounceAdapter extends BaseAdapter {
	private ArrayList<NewAnnounceEntity.DataEntity> mListData;
	private Context context;
	/**
	 * The constructor replaces this with a no-op. Click handlers read the field when tapped, so a
	 * listener set later also reaches rows already bound.
	 */
	private goodsAddShoppingCartInterface goodsAddShoppingCartInterface=null;
	public void setgoodsAddShoppingCartInterface(NewAnnounceAdapter.goodsAddShoppingCartInterface goodsAddShoppingCartInterface) {
		this.goodsAddShoppingCartInterface = goodsAddShoppingCartInterface;
	}

	public NewAnnounceAdapter(ArrayList mListData,Context context ) {
			this.mListData = mListData;
			this.context = context;
		goodsAddShoppingCartInterface = new goodsAddShoppingCartInterface() {
			@Override
			public void clickDetial(String Id) {
			}
		};
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_newannounce_item, null);
			holder = new ViewHolder();
			holder.newneitemgoodsimgiv = (ImageView) convertView.findViewById(R.id.newne_item_goods_img_iv);
			holder.newneitemgoodsnametv = (TextView) convertView.findViewById(R.id.newne_item_goods_name_tv);
			holder.newneitemweikaijiangll = (PercentLinearLayout) convertView.findViewById(R.id.newne_item_weikaijiang_ll);
			holder.goodsitemallcounttv = (TextView) convertView.findViewById(R.id.goods_item_allcount_tv);
			holder.goodsitempaogresspb = (ProgressBar) convertView.findViewById(R.id.goods_item_paogress_pb);
			holder.goodsitemcounttv = (TextView) convertView.findViewById(R.id.goods_item_count_tv);
			holder.goodsitemshoppingcartiv = (Button) convertView.findViewById(R.id.goods_item_shoppingcart_iv);
			holder.newneitemdaojishill = (PercentLinearLayout) convertView.findViewById(R.id.newne_item_daojishi_ll);
			holder.newneitemgoodstimetv = (TextView) convertView.findViewById(R.id.newne_item_goods_time_tv);
			holder.newneitemyikaijiangll = (PercentLinearLayout) convertView.findViewById(R.id.newne_item_yikaijiang_ll);
			holder.newneitemusername = (TextView) convertView.findViewById(R.id.newne_item_user_name);
			holder.newneitemgoodlucknumtv = (TextView) convertView.findViewById(R.id.newne_item_good_luck_num_tv);
			holder.newneitemparticipationcounttv = (TextView) convertView.findViewById(R.id.newne_item_participation_count_tv);
			holder.newneitemjiexiaoshijiantv = (TextView) convertView.findViewById(R.id.newne_item_jiexiao_shijian_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// a recycled row stops the countdown of the item it showed before
		if (holder.count != null) {
			holder.count.cancel();
		}

		// Alternates 1-pixel gaps by position parity: even positions get top and right padding,
		// odd positions top and left; e.g. position 3 gets (1,1,0,0).
		switch (position % 2) {
			case 0:
				convertView.setPadding(0, 1,1,0);
				break;
			case 1:
				convertView.setPadding(1, 1,0, 0);
				break;
		}
		if (!TextUtils.isEmpty(mListData.get(position).getThumb())) {
			ImageLoader.getInstance().displayImage(mListData.get(position).getThumb(), holder.newneitemgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions(),new AnimateFirstDisplayListener());
		} else {
			// the placeholder for a missing picture, which also stops a load still running for this view
			ImageLoader.getInstance().displayImage("", holder.newneitemgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions());
		}
		holder.newneitemgoodsnametv.setText(mListData.get(position).getTitle());
		// Each branch shows its own panel and hides the other two, because a recycled row may
		// still show another status's panel.
		if (mListData.get(position).getStatus()==0) {
			holder.newneitemweikaijiangll.setVisibility(View.VISIBLE);
			holder.newneitemyikaijiangll.setVisibility(View.GONE);
			holder.newneitemdaojishill.setVisibility(View.GONE);
			holder.goodsitemallcounttv.setText("总需 "+mListData.get(position).getSum_num());
			SpannableString sp =new SpannableString("剩余 "+mListData.get(position).getShenyu_num());
			// The span starts at index 2, the space after the two-character label, and runs to the
			// end. For a remaining count of 45 the text 剩余 45 has length 5, so characters 2 to 4
			// take style1.
			sp.setSpan(new TextAppearanceSpan(context,R.style.style1),2,sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goodsitemcounttv.setText(sp);
			// Sold percentage is (sum_num − shenyu_num) / sum_num × 100, truncated to an int for
			// the bar; for example, 200 and 50 give 75.
			double pro = ((Double.valueOf(mListData.get(position).getSum_num())-Double.valueOf(mListData.get(position).getShenyu_num()))/Double.valueOf(mListData.get(position).getSum_num()))*100;
			holder.goodsitempaogresspb.setProgress((int) pro);
			// A fresh listener is made on each bind and captures this position, so a click reports
			// the id of the entry the row now shows.
			holder.goodsitemshoppingcartiv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is turned into a string by concatenation before it is reported.
					goodsAddShoppingCartInterface.clickDetial(""+mListData.get(position).getId());
				}
			});
		}else if (mListData.get(position).getStatus()==2) {
			holder.newneitemweikaijiangll.setVisibility(View.GONE);
			holder.newneitemyikaijiangll.setVisibility(View.GONE);
			holder.newneitemdaojishill.setVisibility(View.VISIBLE);

			// The long from CcFormatStr.getTime(on_time) is used as the countdown length in ms.
			// The text refreshes every 10 ms, and each bind in this state starts the row's timer.
			holder.count = new MyCount(CcFormatStr.getTime(mListData.get(position).getOn_time()),10,holder.newneitemgoodstimetv);
			holder.count.start();


		}else if (mListData.get(position).getStatus()==1) {
			holder.newneitemweikaijiangll.setVisibility(View.GONE);
			holder.newneitemyikaijiangll.setVisibility(View.VISIBLE);
			holder.newneitemdaojishill.setVisibility(View.GONE);
			holder.newneitemusername.setText(mListData.get(position).getUser_name());
			holder.newneitemgoodlucknumtv.setText(mListData.get(position).getPrize_code());
			holder.newneitemparticipationcounttv.setText(""+mListData.get(position).getBuy_times());
			// Here the on_time string is shown as it is, while the status-2 branch passes it
			// through CcFormatStr.getTime to get the countdown length.
			holder.newneitemjiexiaoshijiantv.setText(mListData.get(position).getOn_time());
		}
		return convertView;
	}
	/**
	 * ImageDownLoad 图片下载的渐变效果
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so one list is shared by all rows of every NewAnnounceAdapter; a URI fades in
		 * only on its first successful load in the process.
		 */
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

	/**
	 * Holds a row's views and its current countdown; one lives in each inflated row's tag.
	 */
	public class ViewHolder {
			public MyCount count;//倒计时
			public ImageView newneitemgoodsimgiv;//商品图片
			public TextView newneitemgoodsnametv;//商品名称
			public PercentLinearLayout newneitemweikaijiangll;//未开奖
			public TextView goodsitemallcounttv;//商品总需
			public ProgressBar goodsitempaogresspb;//商品进度
			public TextView goodsitemcounttv;//商品剩余
			public Button goodsitemshoppingcartiv;//加入购物车
			public PercentLinearLayout newneitemdaojishill;//倒计时
			public TextView newneitemgoodstimetv;//倒计时时间
			public PercentLinearLayout newneitemyikaijiangll;//已揭晓
			public TextView newneitemusername;//已揭晓的用户名称
		    public TextView newneitemgoodlucknumtv;//已揭晓的用户幸运号
		    public TextView newneitemparticipationcounttv;//已揭晓的用户参与次数
		    public TextView newneitemjiexiaoshijiantv;//已揭晓的揭晓时间
	}
	public interface goodsAddShoppingCartInterface {
		void clickDetial(String Id);
	}

	/**
	 * Writes the remaining time into one TextView on every tick and 已开奖 when time runs out. As an
	 * inner class it also holds a reference to the adapter. The ViewHolder keeps it so the next
	 * bind of that row can cancel it.
	 */
	class MyCount extends CountDownTimer{
		private TextView newneitemgoodstimetv;

		public TextView getNewneitemgoodstimetv() {
			return newneitemgoodstimetv;
		}

		/**
		 * Points the timer at another TextView; the change shows from the next tick on.
		 */
		public void setNewneitemgoodstimetv(TextView newneitemgoodstimetv) {
			this.newneitemgoodstimetv = newneitemgoodstimetv;
		}

		public MyCount(long millisInFuture, long countDownInterval, TextView newneitemgoodstimetv) {
			super(millisInFuture, countDownInterval);
			this.newneitemgoodstimetv=newneitemgoodstimetv;
		}

		@Override
		public void onFinish() {
			// The text stays until a rebind of the row cancels this timer or replaces it.
			newneitemgoodstimetv.setText("已开奖");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Formatted by the long-argument overload of CcFormatStr.getTime. With the 10 ms
			// interval this runs up to about 100 times a second.
			newneitemgoodstimetv.setText(CcFormatStr.getTime(millisUntilFinished));
		}
	}
}
