/*
 * Binds winning records to list rows: goods thumbnail, title, total participation count, the
 * winner's participation count, the winning code and the end time. getView inflates a row once,
 * caches its views in a ViewHolder kept as the row's tag, and rewrites every view from the item at
 * that position on each bind. Pictures load through the shared ImageLoader, with a listener that
 * fades each address in only on its first completed load.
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
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 中奖记录的适配器
 */
public class WiningRecordAdapter extends BaseAdapter {
    /**
     * Kept by reference. Elements must be WiningRecordEntity.DataEntity, because the constructor
     * takes a raw ArrayList.
     */
    private ArrayList<WiningRecordEntity.DataEntity> mListData;
    private Context context;


    public WiningRecordAdapter(ArrayList listData, Context context) {
        this.mListData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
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
        // Only a fresh row is inflated and searched with findViewById; a reused row reads its
        // holder back from the tag.
        if (convertView == null) {
            view = ViewGroup.inflate(context, R.layout.adapter_winning_record_item, null);
            holder = new ViewHolder();
            holder.winingrecordgoodsimgiv = (ImageView) view.findViewById(R.id.wining_record_goods_img_iv);
            holder.winingrecordgoodsmsgtv = (TextView) view.findViewById(R.id.wining_record_goods_msg_tv);
            holder.winingrecordallcounttv = (TextView) view.findViewById(R.id.wining_record_all_count_tv);
            holder.winingrecordwiningusertv = (TextView) view.findViewById(R.id.wining_record_wining_user_tv);
            holder.winingrecordwiningnumtv = (TextView) view.findViewById(R.id.wining_record_wining_num_tv);
            holder.winingrecordwiningtimetv = (TextView) view.findViewById(R.id.wining_record_wining_time_tv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(mListData.get(position).getThumb())) {
            ImageLoader.getInstance().displayImage(mListData.get(position).getThumb(),
                    holder.winingrecordgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
        } else {
            // the placeholder for a missing picture, which also stops a load still running for this view
            ImageLoader.getInstance().displayImage("", holder.winingrecordgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions());
        }
        holder.winingrecordgoodsmsgtv.setText(mListData.get(position).getTitle());

        // For a total of 150 the text is "150人次", five characters long. The style covers indexes 0
        // to 3, just the number, and leaves the two-character suffix plain.
        SpannableString sp = new SpannableString(mListData.get(position).getZongrenshu() + "人次");
        sp.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, sp.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.winingrecordallcounttv.setText(sp);

        // The second line is the winner's own participation count, styled the same way.
        SpannableString sp2 = new SpannableString(mListData.get(position).getBuy_times() + "人次");
        sp2.setSpan(new TextAppearanceSpan(context, R.style.style1), 0, sp2.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.winingrecordwiningusertv.setText(sp2);

        // Appending an empty string makes the value text. setText then shows it as characters,
        // instead of treating it as a string-resource id if the getter returns an int.
        holder.winingrecordwiningnumtv.setText(mListData.get(position).getQ_user_code() + "");
        holder.winingrecordwiningtimetv.setText(mListData.get(position).getQ_end_time() + "");

        return view;
    }

    /**
     * Fades an image in over 500 ms only the first time its address finishes loading. It has its
     * own static address list, shared by every row of this adapter for the life of the process.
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

    /**
     * Caches the row's six child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public ImageView winingrecordgoodsimgiv;
        public TextView winingrecordgoodsmsgtv;
        public TextView winingrecordallcounttv;
        public TextView winingrecordwiningusertv;
        public TextView winingrecordwiningnumtv;
        public TextView winingrecordwiningtimetv;
    }
}
