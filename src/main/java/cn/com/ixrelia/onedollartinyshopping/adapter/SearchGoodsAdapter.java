/*
 * Binds a list of search-result goods to list rows, reusing each inflated row through a ViewHolder
 * kept in the view's tag. Each bind shows the thumbnail through the image loader, the title, the
 * total and remaining counts, and a progress bar of the share already sold. Tapping the row's
 * button sends the item's id, as a string, to the registered callback. That callback is a no-op
 * until setgoodsAddShoppingCartInterface replaces it. Thumbnails fade in only the first time their
 * URI loads, tracked in a static list that all listener instances share.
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
import cn.com.ixrelia.onedollartinyshopping.entity.SearchEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SearchGoodsAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in. getCount treats null as empty, but getItem and getView read
     * the list without a null check.
     */
    private ArrayList<SearchEntity.DataEntity> mListData;
    private Context context;
    /**
     * Starts as a no-op so a button click before a listener is registered does nothing, since
     * onClick calls this field without a null check.
     */
    private goodsAddShoppingCartInterface goodsAddShoppingCartInterface = null;

    public interface goodsAddShoppingCartInterface {
        public void clickDetial(String id);
    }

    /**
     * The raw ArrayList is stored in the typed field unchecked, so its elements must be
     * SearchEntity.DataEntity or getView fails when it reads them.
     */
    public SearchGoodsAdapter(ArrayList mListData, Context context) {
        this.mListData = mListData;
        this.context = context;
        this.goodsAddShoppingCartInterface = new goodsAddShoppingCartInterface() {
            @Override
            public void clickDetial(String id) {

            }
        };
    }

    /**
     * Passing null here makes a later button click throw.
     */
    public void setgoodsAddShoppingCartInterface(goodsAddShoppingCartInterface Listener) {
        this.goodsAddShoppingCartInterface = Listener;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row pays for inflation and view lookups. A recycled row gets its cached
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
        // When the thumbnail URL is null or empty no load starts, and the ImageView keeps whatever
        // it last showed.
        if (!TextUtils.isEmpty(mListData.get(position).getThumb())) {
            ImageLoader.getInstance().displayImage(mListData.get(position).getThumb(), holder.goodsitemgoodsImgtv, ImageLoaderConfig.defaultDisplayImageOptions(), new AnimateFirstDisplayListener());
        }

        holder.goodsitemgoodsNametv.setText(mListData.get(position).getTitle());

        holder.goodsitemallcounttv.setText("总需 " + mListData.get(position).getZongrenshu());
        holder.goodsitemcounttv.setText("剩余 " + mListData.get(position).getShenyurenshu());

        // Progress is the sold share of the total, in percent, truncated: 1
        // remaining of 3 gives 66.67, shown as 66. A total of zero makes the quotient infinite or
        // NaN.
        double pro = ((Double.valueOf(mListData.get(position).getZongrenshu()) - Double.valueOf(mListData.get(position).getShenyurenshu())) / Double.valueOf(mListData.get(position).getZongrenshu())) * 100;
        // The cast truncates toward zero. NaN casts to 0, and infinity casts to Integer.MAX_VALUE,
        // which the ProgressBar clamps to its maximum.
        holder.goodsitempaogresspb.setProgress((int) pro);

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so each click reports the position captured in this bind.
        holder.goodsitemshoppingcartiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the id into a string whatever its type. A null id
                // becomes "null".
                goodsAddShoppingCartInterface.clickDetial(mListData.get(position).getId() + "");
            }
        });
        return convertView;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every listener in the process. It grows by one entry per
         * distinct URI and nothing here clears it. contains and add are separate synchronized
         * calls.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 ms, only on the first completed load of this
                    // URI.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public class ViewHolder {
        public ImageView goodsitemgoodsImgtv;
        public TextView goodsitemgoodsNametv, goodsitemallcounttv, goodsitemcounttv;
        public ProgressBar goodsitempaogresspb;
        public Button goodsitemshoppingcartiv;
    }
}
