/*
 * Lists the signed-in user's cart from the server and keeps each item's chosen quantity in the
 * "shopnumber" preferences. It shows the payable count and the total, and sends the payable items
 * to the pay screen. LoadData is the one refresh path: it runs on resume while visible, when the
 * tab is shown again, after a removal succeeds and from the retry prompt. mDataList is shared by
 * reference with ShoppingCartAdapter, so it is cleared and refilled in place and the adapter is
 * notified after each change. initEvents must run before LoadData, because it creates that list
 * and the adapter.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseFragment;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.UserLoginActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserPayActivity;
import cn.com.ixrelia.onedollartinyshopping.adapter.ShoppingCartAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.ShoppingCartEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.Map;

/**
 * 购物车：数量、删除、合计，结算进入支付
 */
public class Main_ShoppingCart_Fragment extends BaseFragment implements View.OnClickListener,
        ShoppingCartAdapter.goodsAddShoppingCartInterface, ShoppingCartAdapter.OnListRemovedListener {

    /**
     * These are the request codes passed when starting the login and pay screens.
     */
    public static final int REQUEST_LOGIN = 30, REQUEST_PAY = 31;

    private ListView cartLv;
    private TextView cartTotalTv;
    private Button cartSettleBt;
    private View mPromptLl;
    /**
     * The adapter reads and changes this same list, so quantity edits made in rows are visible
     * here.
     */
    private ArrayList<ShoppingCartEntity.DataEntity> mDataList;
    private ShoppingCartAdapter cartAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_shoppingcart, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        cartLv = (ListView) findViewById(R.id.cart_lv);
        cartTotalTv = (TextView) findViewById(R.id.cart_total_tv);
        cartSettleBt = (Button) findViewById(R.id.cart_settle_bt);
        mPromptLl = findViewById(R.id.prompt_ll);
    }

    @Override
    protected void initEvents() {
        mDataList = new ArrayList<>();
        cartAdapter = new ShoppingCartAdapter(mActivity, mDataList);
        cartAdapter.setgoodsAddShoppingCartInterface(this);
        cartAdapter.setOnListRemovedListener(this);
        cartLv.setAdapter(cartAdapter);
        cartSettleBt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /** 每次显示时刷新 */
    @Override
    public void onResume() {
        super.onResume();
        // Hidden tabs are still resumed along with the activity, so this check stops a hidden cart
        // from making a request.
        if (!isHidden()) {
            LoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching back to the cart tab reloads it, because showing a hidden fragment does not
        // call onResume.
        if (!hidden) {
            LoadData();
        }
    }

    public void LoadData() {
        // When signed out, the list is emptied and the total is redrawn before the prompt appears,
        // so no items from an earlier session stay on screen.
        if (!mApplication.isLogin()) {
            mDataList.clear();
            cartAdapter.notifyDataSetChanged();
            showTotal();
            showPromptView("请先登录", null);
            // 点提示进入登录
            mPromptLl.setOnClickListener(this);
            return;
        }
        // The request uses the user's uid; the handler below replaces mDataList only when the
        // status is 1.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceShoppingCart(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        // The loading view covers only an empty list, so reloading a filled cart
                        // keeps the items in view.
                        if (mDataList.size() < 1) {
                            showLoadingView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingView();
                    }

                    @Override
                    public void onSuccess(String response) {
                        ShoppingCartEntity rspEntity = GoodsXml.resolveShoppingCart(response);
                        // Appending "" turns the status into a String, so a status of 1 matches
                        // "1".
                        if ("1".equals(rspEntity.getStatus() + "")) {
                            mDataList.clear();
                            mDataList.addAll(rspEntity.getData());
                            // 数量以本地保存的为准，没有保存过的用购物车里的数量；已离开购物车（如已支付）的商品不再保留数量
                            SharedPreferences sp = mActivity.getSharedPreferences("shopnumber", Context.MODE_PRIVATE);
                            // The saved quantities are read before the clear. The editor then
                            // writes back only the ids still in the cart, so ids the server no
                            // longer returns are dropped when it commits.
                            Map<String, ?> kept = sp.getAll();
                            SharedPreferences.Editor editor = sp.edit().clear();
                            for (ShoppingCartEntity.DataEntity entity : mDataList) {
                                // For example, with saved {"7":"3"} and cart items 7 (cart
                                // quantity 1) and 9 (cart quantity 2), item 7 takes number 3 and
                                // "3" is stored again. Item 9 has no saved entry, so "2" is
                                // stored, and any other saved id is gone.
                                String saved = kept.containsKey(entity.getId()) ? kept.get(entity.getId()) + "" : "";
                                if (saved.equals("")) {
                                    saved = entity.getShoppingNum() + "";
                                } else {
                                    // Only a saved value overrides the entity's number; an item
                                    // with no saved value keeps what the server sent.
                                    entity.setNumber(saved);
                                }
                                editor.putString(entity.getId(), saved);
                            }
                            // commit writes synchronously, so the stored quantities are on disk
                            // before the list is redrawn.
                            editor.commit();
                            cartAdapter.notifyDataSetChanged();
                            showTotal();
                            // An empty cart shows a prompt; otherwise the prompt is hidden,
                            // including one left from a signed-out or failed load.
                            if (mDataList.isEmpty()) {
                                showPromptView("购物车是空的", null);
                            } else {
                                mPromptLl.setVisibility(View.GONE);
                            }
                        } else {
                            // On any status other than 1, the server's message is shown and the
                            // list stays as it was.
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        // On failure, the prompt shows the error, and tapping it runs LoadData
                        // again.
                        showPromptView(respDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadData();
                            }
                        });
                    }
                });
    }

    /** 可结算的商品 */
    private ArrayList<ShoppingCartEntity.DataEntity> payable() {
        ArrayList<ShoppingCartEntity.DataEntity> list = new ArrayList<>();
        for (ShoppingCartEntity.DataEntity entity : mDataList) {
            // Items whose remaining count is "0" are left out of both the count and checkout.
            if (!entity.getShenyurenshu().equals("0")) {
                list.add(entity);
            }
        }
        return list;
    }

    private void showTotal() {
        // The count comes from payable items, while the total comes from
        // UserPayActivity.getTotalPrice over the whole mDataList.
        cartTotalTv.setText("共" + payable().size() + "件商品，合计：" + UserPayActivity.getTotalPrice(mDataList) + "微淘币");
    }

    @Override
    public void clickDetial(ArrayList<ShoppingCartEntity.DataEntity> dataEntitiest) {
        // The adapter calls this when a row's quantity changes. The list argument is not read; the
        // total is recomputed from the shared mDataList.
        showTotal();
    }

    @Override
    public void onRemoved(final int position, int number) {
        // The entity is taken before the request, so the success handler removes the saved
        // quantity of this same item.
        final ShoppingCartEntity.DataEntity entity = mDataList.get(position);
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceDeleteShoppingCartGoods(mApplication.getUid(), entity.getId()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onSuccess(String response) {
                        BaseEntity rspEntity = UserXml.resolveSignInConsult(response);
                        if ("1".equals(rspEntity.getStatus() + "")) {
                            // The item's saved quantity is removed before the reload, so it does
                            // not come back if the item is added again later.
                            mActivity.getSharedPreferences("shopnumber", Context.MODE_PRIVATE).edit().remove(entity.getId()).commit();
                            LoadData();
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart_settle_bt:
                // Only payable items go to checkout; when there are none, a toast is shown and the
                // pay screen is not started.
                ArrayList<ShoppingCartEntity.DataEntity> list = payable();
                if (list.isEmpty()) {
                    CcAlertUtils.showToast(mActivity, "请先添加商品");
                    return;
                }
                Bundle bundle = new Bundle();
                // The id, price, times and money extras are all built by UserPayActivity helpers
                // from the same payable list.
                bundle.putString("goods_id", UserPayActivity.getGoodsId(list));
                bundle.putString("goods_price", UserPayActivity.getGoodsPrice(list));
                bundle.putString("goods_times", UserPayActivity.getGoodstimes(list));
                bundle.putString("money", UserPayActivity.getTotalPrice(list) + "");
                startActivity(UserPayActivity.class, bundle, REQUEST_PAY);
                break;
            // The prompt gets this listener only in the signed-out branch of LoadData.
            case R.id.prompt_ll:
                startActivity(UserLoginActivity.class, null, REQUEST_LOGIN);
                break;
        }
    }
}
