/*
 * Binds goods records to cells whose content depends on each item's status. Status 1 shows totals,
 * a progress bar and a participation count. Status 2 shows totals, progress and a live countdown.
 * Status 3 shows the winner's name, code, participation count and draw time. Each cell's
 * ViewHolder owns that cell's CountDownTimer, which is cancelled whenever the cell is bound again,
 * so an old timer never writes into a reused cell. Taps on the cell's cart button go to a
 * goodsAddShoppingCartInterface callback with the item's shop id as text.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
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

import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyRecordEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 小记录的适配器
 */
public class TinyRecordAdapter extends BaseAdapter {
    /**
     * The caller's list, kept by reference. Elements must be TinyRecordEntity.DataEntity, because
     * the constructor takes a raw ArrayList.
     */
    private ArrayList<TinyRecordEntity.DataEntity> mListData;
    private Context context;
    /**
     * Set to an empty implementation in the constructor, so a tap before
     * setgoodsAddShoppingCartInterface is called does nothing.
     */
    private goodsAddShoppingCartInterface goodsAddShoppingCartInterface = null;


    public TinyRecordAdapter(ArrayList listData, Context context) {
        this.mListData = listData;
        this.context = context;
        goodsAddShoppingCartInterface = new goodsAddShoppingCartInterface() {
            @Override
            public void clickDetial(String goodsId) {
            }
        };
    }

    //回调函数的方法
    public void setgoodsAddShoppingCartInterface(goodsAddShoppingCartInterface Listener) {
        // Replaces the callback for every cell, already bound ones included, because the click
        // listeners read this field at tap time.
        this.goodsAddShoppingCartInterface = Listener;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, not stable item identities.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A fresh cell is inflated and its children are cached. A reused cell gets its holder back
        // from the tag, together with whatever timer it may still be running.
        if (convertView == null) {
            view = ViewGroup.inflate(context, R.layout.adapter_tiny_record_item, null);
            holder = new ViewHolder();
            holder.tinyitemgoodsimgiv = (ImageView) view.findViewById(R.id.tiny_item_goods_img_iv);
            holder.tinyitemgoodsnametv = (TextView) view.findViewById(R.id.tiny_item_goods_name_tv);
            holder.tinyitemweijiexiaoll = (PercentLinearLayout) view.findViewById(R.id.tiny_item_weijiexiao_ll);
            holder.tinyitemallcounttv = (TextView) view.findViewById(R.id.tiny_item_allcount_tv);
            holder.tinyitemcounttv = (TextView) view.findViewById(R.id.tiny_item_count_tv);
            holder.tinyitempaogresspb = (ProgressBar) view.findViewById(R.id.tiny_item_paogress_pb);
            holder.tinyitemcanyull = (PercentLinearLayout) view.findViewById(R.id.tiny_item_canyu_ll);
            holder.tinyitemshoppingcartiv = (Button) view.findViewById(R.id.tiny_item_shoppingcart_iv);
            holder.tinyitemcanyucounttv = (TextView) view.findViewById(R.id.tiny_item_canyu_count_tv);
            holder.tinyitemdaojishill = (PercentLinearLayout) view.findViewById(R.id.tiny_item_daojishi_ll);
            holder.tinyitemgoodstimetv = (TextView) view.findViewById(R.id.tiny_item_goods_time_tv);
            holder.tinyitemyijiexiaoll = (PercentLinearLayout) view.findViewById(R.id.tiny_item_yijiexiao_ll);

            holder.tinyitemusername = (TextView) view.findViewById(R.id.tiny_item_user_name);
            holder.tinyitemgoodlucknumtv = (TextView) view.findViewById(R.id.tiny_item_good_luck_num_tv);
            holder.tinyitemparticipationcounttv = (TextView) view.findViewById(R.id.tiny_item_participation_count_tv);
            holder.tinyitemjiexiaoshijiantv = (TextView) view.findViewById(R.id.tiny_item_jiexiao_shijian_tv);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // a recycled row stops the countdown of the item it showed before
        if (holder.count != null) {
            holder.count.cancel();
        }

        // Even positions get one pixel of right padding and odd positions one pixel of left
        // padding, both with one pixel on top, so neighbouring cells alternate which side carries
        // the gap. Since positions are never negative, only 0 and 1 occur.
        switch (position % 2) {
            case 0:
                view.setPadding(0, 1, 1, 0);
                break;
            case 1:
                view.setPadding(1, 1, 0, 0);
                break;
            default:
                break;
        }


        if (!TextUtils.isEmpty(mListData.get(position).getThumb())) {
            ImageLoader.getInstance().displayImage(mListData.get(position).getThumb(),
                    holder.tinyitemgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
        } else {
            // the placeholder for a missing picture, which also stops a load still running for this view
            ImageLoader.getInstance().displayImage("", holder.tinyitemgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions());
        }
        holder.tinyitemgoodsnametv.setText(mListData.get(position).getShopname());

        // Each branch sets all four section visibilities, because a reused cell may still show the
        // sections of its earlier status.
        if (mListData.get(position).getStatu() == 1) {
            holder.tinyitemweijiexiaoll.setVisibility(View.VISIBLE);
            holder.tinyitemcanyull.setVisibility(View.VISIBLE);
            holder.tinyitemdaojishill.setVisibility(View.GONE);
            holder.tinyitemyijiexiaoll.setVisibility(View.GONE);

            holder.tinyitemallcounttv.setText("总需" + mListData.get(position).getSum_need());
            SpannableString sp = new SpannableString("剩余 " + mListData.get(position).getShengyu());
            // The style covers index 2 to the end: the space and the number after the
            // two-character label.
            sp.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tinyitemcounttv.setText(sp);

            // Percentage sold is (needed − remaining) / needed × 100, truncated.
            // Example: needed 200, remaining 37 gives 81.5, shown as 81.
            double pro = (Double.valueOf(mListData.get(position).getSum_need()) - Double.valueOf(mListData.get(position).getShengyu())) /
                    Double.valueOf(mListData.get(position).getSum_need()) * 100;
            holder.tinyitempaogresspb.setProgress((int) pro);

            SpannableString sp1 = new SpannableString("本期参与 " + mListData.get(position).getBuy_times() + " 人次");
            // For 12 buyers the text is "本期参与 12 人次", ten characters long. The style covers
            // indexes 4 to 8, which is the number with the spaces around it, and leaves the last
            // two characters plain.
            sp1.setSpan(new TextAppearanceSpan(context, R.style.style0), 4, sp1.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tinyitemcanyucounttv.setText(sp1);
        } else if (mListData.get(position).getStatu() == 2) {
            holder.tinyitemweijiexiaoll.setVisibility(View.VISIBLE);
            holder.tinyitemdaojishill.setVisibility(View.VISIBLE);
            holder.tinyitemcanyull.setVisibility(View.GONE);
            holder.tinyitemyijiexiaoll.setVisibility(View.GONE);

            // Same percentage as in the status 1 branch.
            double pro = (Double.valueOf(mListData.get(position).getSum_need()) - Double.valueOf(mListData.get(position).getShengyu())) /
                    Double.valueOf(mListData.get(position).getSum_need()) * 100;
            holder.tinyitempaogresspb.setProgress((int) pro);

            holder.tinyitemallcounttv.setText("总需" + mListData.get(position).getSum_need());
            SpannableString sp = new SpannableString("剩余 " + mListData.get(position).getShengyu());
            sp.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tinyitemcounttv.setText(sp);

            // The row's timer is made anew on every bind and writes into this row's time TextView.
            // The 10 ms interval lets onTick refresh the text up to about 100 times a second.
            holder.count = new MyCount(CcFormatStr.getTime(mListData.get(position).getPrize_time()), 10, holder.tinyitemgoodstimetv);
            // From here the time text is written by the timer's onTick and onFinish callbacks, not
            // by this method.
            holder.count.start();

        } else if (mListData.get(position).getStatu() == 3) {
            holder.tinyitemyijiexiaoll.setVisibility(View.VISIBLE);
            holder.tinyitemweijiexiaoll.setVisibility(View.GONE);
            holder.tinyitemdaojishill.setVisibility(View.GONE);
            holder.tinyitemcanyull.setVisibility(View.GONE);

            holder.tinyitemusername.setText(mListData.get(position).getQ_user());
            holder.tinyitemgoodlucknumtv.setText(mListData.get(position).getQ_user_code());
            SpannableString sp1 = new SpannableString(mListData.get(position).getBuy_times() + " 人次");
            // For 12 buyers the text is "12 人次", five characters long. The style covers indexes 0
            // to 3, the number and the space after it.
            sp1.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, sp1.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tinyitemparticipationcounttv.setText(sp1);
            holder.tinyitemjiexiaoshijiantv.setText(CcFormatStr.getTime2(mListData.get(position).getPrize_time()) );
        }


        // A new listener is set on every bind and replaces the one from the cell's previous item.
        // It captures position and reads the list when tapped, so the id comes from whatever item
        // sits at that position at tap time.
        holder.tinyitemshoppingcartiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the shop id into the String that the callback
                // takes.
                goodsAddShoppingCartInterface.clickDetial(mListData.get(position).getShopid() + "");

            }
        });
        return view;
    }

    /**
     * Uses the same first-load fade as the listener in ShowOrderAdapter, but keeps its own static
     * address list. An image already faded in by another adapter still fades in once here.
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
        /**
         * The countdown for this cell, or null until the cell first shows a status 2 item. After a
         * cancel it stays set, and cancelling it again has no effect.
         */
        public MyCount count;
        public ImageView tinyitemgoodsimgiv;
        public TextView tinyitemgoodsnametv;
        public TextView tinyitemallcounttv;
        public TextView tinyitemcounttv;
        public PercentLinearLayout tinyitemweijiexiaoll;
        public ProgressBar tinyitempaogresspb;
        public TextView tinyitemgoodstimetv;
        public PercentLinearLayout tinyitemdaojishill;
        public Button tinyitemshoppingcartiv;
        public PercentLinearLayout tinyitemcanyull;
        public TextView tinyitemcanyucounttv;
        public PercentLinearLayout tinyitemyijiexiaoll;
        public TextView tinyitemusername;
        public TextView tinyitemgoodlucknumtv;
        public TextView tinyitemparticipationcounttv;
        public TextView tinyitemjiexiaoshijiantv;

    }

    /**
     * Callback for a tap on a cell's cart button; goodsId is the item's shop id as text.
     */
    public interface goodsAddShoppingCartInterface {
        public void clickDetial(String goodsId);
    }


    /**
     * 剩余时间倒计时
     */
    class MyCount extends CountDownTimer {
        /**
         * The TextView this timer writes to. onTick and onFinish read this field on each call, so
         * the setter can retarget a running timer.
         */
        private TextView newneitemgoodstimetv;

        public TextView getNewneitemgoodstimetv() {
            return newneitemgoodstimetv;
        }

        public void setNewneitemgoodstimetv(TextView newneitemgoodstimetv) {
            this.newneitemgoodstimetv = newneitemgoodstimetv;
        }

        /**
         * millisInFuture is the time left in milliseconds and countDownInterval the spacing
         * between ticks. Nothing happens until start is called.
         */
        public MyCount(long millisInFuture, long countDownInterval, TextView newneitemgoodstimetv) {
            super(millisInFuture, countDownInterval);
            this.newneitemgoodstimetv = newneitemgoodstimetv;
        }

        @Override
        public void onFinish() {
            // Fixed text shown once the countdown reaches zero.
            newneitemgoodstimetv.setText("已揭晓");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Called on each tick with the remaining milliseconds, which CcFormatStr.getTime turns
            // into display text.
            newneitemgoodstimetv.setText(CcFormatStr.getTime(millisUntilFinished));
        }
    }

}
