/*
 * Binds shopping-cart entries to list rows and lets the user set how many of each item to buy.
 * Each quantity is kept in the "shopnumber" SharedPreferences, keyed by item id. getView checks
 * the stored quantity against the item's remaining count, then wires plus and minus buttons, a
 * delete button reported through OnListRemovedListener, and a tap on the count that opens a
 * quantity dialog. The dialog's buttons change the shared number field and refresh the dialog's
 * EditText through the Handler. Its confirm button checks the typed value, saves it and updates
 * the row's count through the same Handler. Every accepted change writes the entity's number and
 * the preference, then hands the whole list to the goodsAddShoppingCartInterface callback.
 */
package cn.com.ixrelia.onedollartinyshopping.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ShoppingCartEntity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Static and overwritten by each constructor call, so every instance and any outside reader
     * sees the list of the most recently built adapter.
     */
    public static ArrayList<ShoppingCartEntity.DataEntity> lists;
    private Context context;
    /**
     * Working quantity of the open dialog. showDialog seeds it, ButtonClickListener changes it,
     * and confirm overwrites it with the parsed text. It is a single field, so every dialog shares
     * it.
     */
    private int number = 0;
    private int position;
    private goodsAddShoppingCartInterface goodsAddShoppingCartInterface = null;
    private OnListRemovedListener mListener;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * These point at views of the most recently opened dialog. Handler message 2 writes into
     * editText.
     */
    private EditText editText;
    private TextView textview;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * adapter. That thread must have a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages write the current number. Message 1 carries the row's count TextView
            // as obj, while message 2 targets the dialog's EditText.
            if (msg.what == 1) {
                ((TextView) msg.obj).setText(String.valueOf(number));
            } else if (msg.what == 2) {
                editText.setText(String.valueOf(number));
            }
        }
    };

    public interface goodsAddShoppingCartInterface {
        /**
         * Receives the full list after each accepted quantity change. The constructor installs a
         * no-op default.
         */
        public void clickDetial(ArrayList<ShoppingCartEntity.DataEntity> dataEntitiest);
    }

    public ShoppingCartAdapter(Context context, ArrayList<ShoppingCartEntity.DataEntity> lists) {
        this.context = context;
        this.lists = lists;
        // One string entry per item id holds its chosen quantity. Sold-out items are given an
        // empty string.
        sp = context.getSharedPreferences("shopnumber", Context.MODE_PRIVATE);
        editor = sp.edit();
        goodsAddShoppingCartInterface = new goodsAddShoppingCartInterface() {
            @Override
            public void clickDetial(ArrayList<ShoppingCartEntity.DataEntity> dataEntitiest) {

            }
        };
    }

    public interface OnListRemovedListener {
        /**
         * number is the row's quantity, or 0 when the item is sold out.
         */
        public void onRemoved(int position, int number);
    }

    public void setgoodsAddShoppingCartInterface(goodsAddShoppingCartInterface Listener) {
        this.goodsAddShoppingCartInterface = Listener;
    }

    public void setOnListRemovedListener(OnListRemovedListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Captures the holder at creation so the click handler gets that row's views without looking
     * them up again.
     */
    private abstract class MyOnClickListener implements View.OnClickListener {
        public MyOnClickListener(ViewHolder holder) {
            mHolder = holder;
        }

        private ViewHolder mHolder;

        @Override
        public void onClick(View v) {
            onClick(v, mHolder);
        }

        public abstract void onClick(View v, ViewHolder holder);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.position = position;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shoppingcart_item, null);
            holder = new ViewHolder();
            holder.shopcartgoodsimgiv = (ImageView) convertView.findViewById(R.id.shopcart_goods_img_iv);
            holder.shopcartgoodsnametv = (TextView) convertView.findViewById(R.id.shopcart_goods_name_tv);
            holder.shopcartgoodszongxutv = (TextView) convertView.findViewById(R.id.shopcart_goods_zongxu_tv);
            holder.shopcartgoodsshengyutv = (TextView) convertView.findViewById(R.id.shopcart_goods_shengyu_tv);
            holder.shopcartgoodsnogoodsll = (PercentLinearLayout) convertView.findViewById(R.id.shopcart_goods_nogoods_ll);
            holder.shopcartgoodshavegoodsll = (PercentLinearLayout) convertView.findViewById(R.id.shopcart_goods_havegoods_ll);

            holder.ivless = (ImageView) convertView.findViewById(R.id.iv_less);
            holder.et_count = (TextView) convertView.findViewById(R.id.tv_edt_sp_count);
            holder.iv_cancel = (ImageView) convertView.findViewById(R.id.cancel);
            holder.ivplus = (ImageView) convertView.findViewById(R.id.iv_plus);
            holder.llzjmcount = (LinearLayout) convertView.findViewById(R.id.ll_zjm_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(lists.get(position).getThumb())) {
            ImageLoader.getInstance().displayImage(lists.get(position).getThumb(), holder.shopcartgoodsimgiv, ImageLoaderConfig.defaultDisplayImageOptions(), new AnimateFirstDisplayListener());
        }
        // A remaining count of "0" means sold out: the no-goods layout is shown and the quantity
        // controls are hidden.
        if (lists.get(position).getShenyurenshu().equals("0")) {
            holder.shopcartgoodsnogoodsll.setVisibility(View.VISIBLE);
            holder.shopcartgoodshavegoodsll.setVisibility(View.GONE);
        } else {
            holder.shopcartgoodsnogoodsll.setVisibility(View.GONE);
            holder.shopcartgoodshavegoodsll.setVisibility(View.VISIBLE);
        }
        holder.shopcartgoodsnametv.setText(lists.get(position).getTitle());
        // The count view's tag carries the list position so the delete handler and the dialog can
        // find the entry from the view. It is reset on every bind because rows are recycled.
        holder.et_count.setTag(position);
        // Stored quantities are capped to the remaining count. For example, a stored "5" with "3"
        // remaining shows 3 and saves "3", and a missing entry starts at "1". Integer.valueOf
        // throws if either string is not an integer.
        if (!lists.get(position).getShenyurenshu().equals("0")) {
            if (!sp.getString(lists.get(position).getId(), "").equals("")) {
                if (Integer.valueOf(sp.getString(lists.get(position).getId(), "")) > Integer.valueOf(lists.get(position).getShenyurenshu())) {
                    holder.et_count.setText(lists.get(position).getShenyurenshu());
                    editor.putString(lists.get(position).getId(), lists.get(position).getShenyurenshu()).commit();
                } else {
                    holder.et_count.setText(sp.getString(lists.get(position).getId(), ""));
                }
            } else {
                holder.et_count.setText("1");
                editor.putString(lists.get(position).getId(), "1").commit();
            }
        } else {
            // Storing "" sends this item through the empty-entry branch, and so back to 1, once it
            // has stock again.
            editor.putString(lists.get(position).getId(), "").commit();
        }
        holder.et_count.setOnClickListener(new ShopNumberClickListener());

        holder.shopcartgoodszongxutv.setText("总需" + lists.get(position).getZongrenshu());
        SpannableString sps = new SpannableString("剩余 " + lists.get(position).getShenyurenshu());
        // "剩余 " is three characters, so index 2 is the space. For remaining "12", the text "剩余 12"
        // has length 5, and style1 applies to " 12".
        sps.setSpan(new TextAppearanceSpan(context, R.style.style1), 2, sps.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.shopcartgoodsshengyutv.setText(sps);

        // The sold-out check reads the entry from the tag position. Sold-out rows report 0 without
        // parsing the count text, which this bind did not set for them. Other rows report the
        // parsed count.
        holder.iv_cancel.setOnClickListener(new MyOnClickListener(holder) {
            @Override
            public void onClick(View v, ViewHolder holder) {
                if (mListener != null) {
                    int rowPosition = (int) holder.et_count.getTag();
                    if (lists.get(rowPosition).getShenyurenshu().equals("0")) {
                        mListener.onRemoved(position, 0);
                    } else {
                        mListener.onRemoved(position, Integer.valueOf(holder.et_count.getText().toString()));
                    }
                }
            }
        });
        // holder is reassigned above, so it is not effectively final. This final copy lets the
        // anonymous listeners capture it.
        final ViewHolder holder1 = holder;
        holder.ivplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Increments only while below the remaining count. For example, count 2 with 3
                // remaining becomes 3 and is saved, then further taps do nothing. Each step
                // updates the view, the entity, the preference and then the callback, in that
                // order.
                int i = Integer.valueOf(holder1.et_count.getText().toString());
                if (i < Integer.valueOf(lists.get(position).getShenyurenshu())) {
                    i++;
                    holder1.et_count.setText(i + "");
                    lists.get(position).setNumber("" + i);
                    editor.putString(lists.get(position).getId(), "" + i).commit();
                    goodsAddShoppingCartInterface.clickDetial(lists);
                }

            }
        });
        holder.ivless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.valueOf(holder1.et_count.getText().toString());

                // Stops at 1, so removing an item goes only through the cancel button.
                if (i > 1) {
                    i--;
                    holder1.et_count.setText(i + "");
                    lists.get(position).setNumber("" + i);
                    editor.putString(lists.get(position).getId(), "" + i).commit();
                    goodsAddShoppingCartInterface.clickDetial(lists);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView shopcartgoodsimgiv;
        public TextView shopcartgoodsnametv, shopcartgoodszongxutv, shopcartgoodsshengyutv;
        public PercentLinearLayout shopcartgoodsnogoodsll, shopcartgoodshavegoodsll;

        public ImageView ivless;
        public TextView et_count;
        public ImageView ivplus;
        public ImageView iv_cancel;
        public LinearLayout llzjmcount;
    }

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
     * 显示购物数量
     *
     * @param shopNum
     * @param shengyu
     * @param textNum
     */
    private void showDialog(int shopNum, final int shengyu, final TextView textNum) {
        // Inflates a fresh number_update view on each call and keeps its EditText and TextView in
        // fields for the Handler and the confirm code. shengyu is shown as the limit and enforced
        // only on confirm.
        View view = LayoutInflater.from(context).inflate(R.layout.number_update, null);
        Button btnSub = (Button) view.findViewById(R.id.numSub);
        Button btnAdd = (Button) view.findViewById(R.id.numAdd);
        editText = (EditText) view.findViewById(R.id.edt);
        editText.setText(String.valueOf(shopNum));
        // number starts equal to the EditText's text. Typing changes only the text, which is why
        // confirm parses the text again.
        number = shopNum;
        textview = (TextView) view.findViewById(R.id.number_text);
        textview.setText("最多只能输入：" + shengyu);
        btnSub.setOnClickListener(new ButtonClickListener());
        btnAdd.setOnClickListener(new ButtonClickListener());

        new AlertDialog.Builder(context).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // This reads the position that getView stored in the tag of the row's count view.
                int position = (Integer) textNum.getTag();
                // Empty input saves nothing. A value above the remaining count or below 1 shows a
                // toast and saves nothing. Otherwise the value is stored and the row's text is
                // updated through handler message 1.
                if (!editText.getText().toString().equals("")) {
                    // Integer.valueOf throws on text that is not an integer.
                    number = Integer.valueOf(editText.getText().toString());
                    if (number > shengyu) {
                        Toast.makeText(context, "数量大于剩余数量", Toast.LENGTH_LONG).show();
                    } else if (number < 1) {
                        Toast.makeText(context, "数量最少是1", Toast.LENGTH_LONG).show();
                    } else {
                        lists.get(position).setNumber(number + "");
                        editor.putString(lists.get(position).getId(), number + "").commit();
                        goodsAddShoppingCartInterface.clickDetial(lists);
                        // Passing textNum as obj lets the Handler update just this row's count
                        // instead of rebinding the list.
                        handler.sendMessage(handler.obtainMessage(1, textNum));
                    }
                }

            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 加减按钮监听器
     */
    private final class ButtonClickListener implements View.OnClickListener {
        public ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.numSub) { // 减  
                // 数量大于1时才能减，最少是1
                if (number > 1) {
                    --number;
                    // 发Handler消息来改变TextView的数值  
                    handler.sendEmptyMessage(2);
                }
            } else if (v.getId() == R.id.numAdd) { // 加  
                // There is no upper bound here. A value above shengyu is rejected only when
                // confirm checks it.
                ++number;
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Opens the quantity dialog from a tapped count. The current quantity is parsed from the
     * view's text, and the limit is the remaining count of the entry found through the view's tag.
     */
    private final class ShopNumberClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = ((TextView) v).getText().toString();
            int shopNum = Integer.valueOf(str);
            // Integer.valueOf throws if the count text is empty or not a number.
            showDialog(shopNum, Integer.valueOf(lists.get((int) ((TextView) v).getTag()).getShenyurenshu()), (TextView) v);
        }
    }
}
