/*
 * Binds a list of order-showing posts to list rows, each with a round avatar, name, time, title,
 * content and up to three photos. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the row's tag, and refills them from the item at the given position on
 * every bind, recycled rows included. Pictures go through the shared ImageLoader singleton, and a
 * private listener fades each one in the first time its address finishes loading. The adapter
 * keeps the caller's list reference, so the caller edits that list and then notifies the adapter.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.RoundImageView;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 晒单分享的适配器
 */
public class ShowOrderAdapter extends BaseAdapter {
    /**
     * The caller's list as passed, not a copy. Its elements must be ShowOrderEntity.DataEntity:
     * the constructor takes a raw ArrayList, so a wrong element type only fails with
     * ClassCastException when a row is bound.
     */
    private ArrayList<ShowOrderEntity.DataEntity> mListData;
    /**
     * Used only to inflate row layouts.
     */
    private Context context;


    public ShowOrderAdapter(ArrayList listData, Context context) {
        this.mListData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Only a fresh row pays for inflation and findViewById; later binds read the holder back
        // from the tag.
        if (convertView == null) {
            view = ViewGroup.inflate(context, R.layout.adapter_show_order_item, null);
            holder = new ViewHolder();
            holder.showoderuserhandiv = (RoundImageView) view.findViewById(R.id.show_oder_user_hand_iv);
            holder.showoderusernametv = (TextView) view.findViewById(R.id.show_oder_user_name_tv);
            holder.showoderusertimetv = (TextView) view.findViewById(R.id.show_oder_user_time_tv);
            holder.showoderwinstatetv = (TextView) view.findViewById(R.id.show_oder_win_state_tv);
            holder.showoderwincontenttv = (TextView) view.findViewById(R.id.show_oder_win_content_tv);
            holder.showoderimgoneiv = (ImageView) view.findViewById(R.id.show_oder_img_one_iv);
            holder.showoderimgtwoiv = (ImageView) view.findViewById(R.id.show_oder_img_two_iv);
            holder.showoderimgthreeiv = (ImageView) view.findViewById(R.id.show_oder_img_three_iv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(mListData.get(position).getSd_user_img())) {
            ImageLoader.getInstance().displayImage(mListData.get(position).getSd_user_img(),
                    holder.showoderuserhandiv, ImageLoaderConfig.defaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
        } else {
            // the placeholder for a missing picture, which also stops a load still running for this view
            ImageLoader.getInstance().displayImage("", holder.showoderuserhandiv, ImageLoaderConfig.defaultDisplayImageOptions());
        }
        holder.showoderusernametv.setText(mListData.get(position).getSd_name());
        holder.showoderusertimetv.setText(mListData.get(position).getSd_time());

        holder.showoderwinstatetv.setText(mListData.get(position).getSd_title());
        holder.showoderwincontenttv.setText(mListData.get(position).getSd_content());
        // Photo slot one shows only when the list has at least one entry and that entry is
        // non-empty; otherwise it is GONE and takes no space. The photo list must not be null,
        // because its size is read directly. Slots two and three apply the same test to indexes 1
        // and 2, so a post with four photos shows only the first three.
        if (mListData.get(position).getSd_photolist().size() > 0 && !TextUtils.isEmpty(mListData.get(position).getSd_photolist().get(0))) {
            holder.showoderimgoneiv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mListData.get(position).getSd_photolist().get(0),
                    holder.showoderimgoneiv, ImageLoaderConfig.defaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
        } else {
            holder.showoderimgoneiv.setVisibility(View.GONE);
        }

        if (mListData.get(position).getSd_photolist().size() > 1 && !TextUtils.isEmpty(mListData.get(position).getSd_photolist().get(1))) {
            holder.showoderimgtwoiv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mListData.get(position).getSd_photolist().get(1),
                    holder.showoderimgtwoiv, ImageLoaderConfig.defaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
        } else {
            holder.showoderimgtwoiv.setVisibility(View.GONE);
        }

        if (mListData.get(position).getSd_photolist().size() > 2 && !TextUtils.isEmpty(mListData.get(position).getSd_photolist().get(2))) {
            holder.showoderimgthreeiv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mListData.get(position).getSd_photolist().get(2),
                    holder.showoderimgthreeiv, ImageLoaderConfig.defaultDisplayImageOptions(),
                    new AnimateFirstDisplayListener());
        } else {
            holder.showoderimgthreeiv.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Fades an image in over 500 ms only the first time its address finishes loading. The address
     * list is static, so every row and every instance of this listener shares it for the life of
     * the process. A picture loaded again, for example after scrolling back, appears without the
     * fade.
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
     * Caches the row's child views so a recycled row skips findViewById.
     */
    public class ViewHolder {
        public RoundImageView showoderuserhandiv;
        public TextView showoderusernametv;
        public TextView showoderusertimetv;
        public TextView showoderwinstatetv;
        public TextView showoderwincontenttv;
        public ImageView showoderimgoneiv;
        public ImageView showoderimgtwoiv;
        public ImageView showoderimgthreeiv;
    }
}
