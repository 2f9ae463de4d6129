/*
 * Shows the user's records page by page, with pull-to-refresh and load-more on scroll. initView
 * binds the adapter and an unselectable footer, then loads page 1 if a uid is stored in the
 * "userid" preferences. A refresh resets to page 1, clears the rows on success and reloads;
 * reaching the last row while the list is idle sends LOAD_MORE for the page held in pageNum and
 * appends the result. pageNum and isLoadMoreOK are shared between LoadData's callbacks and the
 * scroll listener: the first holds the next page to ask for, the second blocks a second load-more
 * until the first finishes. Row clicks and the adapter's callback both go through clickDetial to
 * open Goods_Participation_Activity.
 */
package cn.com.ixrelia.onedollartinyshopping.onclickuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.AsyncHttpClient;
import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.adapter.TinyRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 微淘记录
 */
public class WeiTaoRecord extends Fragment implements TinyRecordAdapter.goodsAddShoppingCartInterface {

    public static String jxz = "";

    private SharedPreferences sp;
    protected AsyncHttpClient mClient;
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;
    /**
     * Next page to request. A refresh fetches page 1 and moves it to 2; a load-more then sends "2"
     * and, if rows arrive, moves it to 3; an empty page leaves it unchanged.
     */
    private int pageNum = 1;
    private TinyRecordAdapter mAdapter;
    private ListView tinyShopGv;
    private ArrayList<TinyRecordEntity.DataEntity> mDataList;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Sent unchanged as the type parameter in every request from this fragment.
     */
    private String type = "";
    private TinyRecordEntity resEntity;
    /**
     * Footer view under the list, created once and reused; hidden during refreshes and shown for
     * load-more.
     */
    View mLvFooterMoreV = null;
    /**
     * False while a load-more request is running; onFinish sets it back to true.
     */
    boolean isLoadMoreOK = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weitao_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void initView(){
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        mClient = new AsyncHttpClient();
        swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container);
        tinyShopGv = (ListView) getActivity().findViewById(R.id.tiny_shop_lv);
        mDataList = new ArrayList<>();
        mAdapter = new TinyRecordAdapter(mDataList, getActivity());
        // Lets the adapter call clickDetial on this fragment from its own row views.
        mAdapter.setgoodsAddShoppingCartInterface(this);
        tinyShopGv.setAdapter(mAdapter);
        tinyShopGv.setOnScrollListener(new LvOnScrollListener());
        // Passing false makes the footer unselectable, so tapping it does not reach the item click
        // listener; it still counts in getCount, which the scroll check relies on.
        tinyShopGv.addFooterView(initFooterMoreView(), null, false);
        tinyShopGv.setFooterDividersEnabled(false);
        tinyShopGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDataList directly, since the list has no header and the
                // footer cannot be clicked.
                clickDetial(""+mDataList.get(position).getShopid());
            }
        });
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());

        // Without a stored uid no request is sent and the list stays empty.
        if (!sp.getString("uid","").equals("")){
            LoadData(LOAD_REFRESH,""+pageNum,type,sp.getString("uid",""));
        }
    }

    @Override
    public void clickDetial(String goodsId) {
        Intent intent = new Intent(getActivity(), Goods_Participation_Activity.class);
        intent.putExtra("goodsId", goodsId);
        // Started through the activity with the goods id as a String extra.
        getActivity().startActivity(intent);
    }

    /**
     * 获取微淘记录
     * @param loadType
     * @param page
     * @param type
     * @param uid
     */
    public void LoadData(final int loadType,String page,final String type,final String uid){
        // A refresh ignores the page argument and always asks for page 1, resetting pageNum to
        // match.
        if (loadType == LOAD_REFRESH){
            pageNum = 1;
            page = "1";
        }
        mClient.post(getActivity(), "api/gdsapi.php?", ProjectGetParams.spliceTinyRecordJilu(uid,page,type),
                new XmlHttpResponseHandler(getActivity()){
                    @Override
                    public void onStart() {
                        if (loadType == LOAD_REFRESH) {
                            // The footer stays hidden during a refresh so only the swipe spinner
                            // shows.
                            mLvFooterMoreV.setVisibility(View.GONE);
                            if (mDataList.size() < 1) {
                            }
                        } else {
                            // Blocks further load-more requests from the scroll listener until
                            // onFinish.
                            isLoadMoreOK = false;
                            setFooterMoreView(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reset for every load type so a finished refresh does not leave load-more
                        // blocked.
                        isLoadMoreOK = true;
                        if (loadType == LOAD_REFRESH) {
                            swipeContainer.setRefreshing(false);
                        } else {
                            // After a load-more, the footer stays visible with its progress bar
                            // hidden and the cc_footer_more_nomore text.
                            setFooterMoreView(false);
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A refresh clears the rows before parsing, so a refresh that returns no
                        // data or an error status leaves the list empty.
                        if (loadType == LOAD_REFRESH){
                            mDataList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        resEntity = UserXml.resolveTinyRecordJilu(response);
                        if ("1".equals("" + resEntity.getStatus())) {
                            if (resEntity.getData() != null && resEntity.getData().size() > 0) {
                                mDataList.addAll(resEntity.getData());
                                mAdapter.notifyDataSetChanged();
                                if (loadType == LOAD_MORE){
                                    pageNum++;
                                }else {
                                    if (pageNum == 1){
                                        pageNum++;
                                    }
                                }
                            } else {
                                // An empty page on load-more shows a toast; pageNum is left
                                // unchanged, so the next scroll to the bottom asks for the same
                                // page again.
                                if (loadType == LOAD_MORE) {
                                    CcAlertUtils.showToast(getActivity(), "无更多记录");
                                }
                            }
                        }else {
                            // A status other than "1" shows the server's message in a warning
                            // dialog.
                            CcAlertUtils.showWarnDialog(getActivity(), resEntity.getMsg());
                        }
                    }
                });
    }

    /** 初始化列表底部的加载更多视图. **/
    private View initFooterMoreView() {
        // Inflated only on the first call; the view starts hidden.
        if (mLvFooterMoreV == null) {
            mLvFooterMoreV = View.inflate(getActivity(), R.layout.inc_v_more, null);
        }
        mLvFooterMoreV.setVisibility(View.GONE);
        return mLvFooterMoreV;
    }

    private void setFooterMoreView(boolean isLoading) {
        if (mLvFooterMoreV != null) {
            mLvFooterMoreV.setVisibility(View.VISIBLE);// 设置更多视图可见
            // While loading, the progress bar shows with the loading text; otherwise the bar is
            // hidden and the no-more text shows.
            mLvFooterMoreV.findViewById(R.id.pb_more).setVisibility(isLoading ? View.VISIBLE : View.GONE);
            ((TextView) mLvFooterMoreV.findViewById(R.id.tv_more))
                    .setText(isLoading ? R.string.cc_footer_more_loading : R.string.cc_footer_more_nomore);
        }
    }

    /** listView滑动的监听. **/
    class LvOnScrollListener implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Paging is checked only when scrolling stops, not on every scroll event.
                case OnScrollListener.SCROLL_STATE_IDLE:// 当不滚动时
                    // getCount includes the footer. With 10 rows the count is 11, so the check
                    // passes once the footer at position 10 is the last visible item.
                    if (!swipeContainer.isRefreshing()
                            && view.getLastVisiblePosition() == view.getCount() - 1) {// 判断是滚动到底部
                        // Blocks a new load-more while one is running or when no uid is stored.
                        if (isLoadMoreOK&&!sp.getString("uid","").equals("")) {
                            LoadData(LOAD_MORE,""+pageNum,type,sp.getString("uid",""));
                        }
                    }
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with this activity context so late callbacks do not touch
        // destroyed views.
        mClient.cancelRequests(getActivity(), true);
    }

    /**
     * 下拉刷新
     */
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refreshes only when a uid is stored; otherwise the spinner started by the pull is
            // stopped at once.
            if (!sp.getString("uid","").equals("")) {
                LoadData(LOAD_REFRESH, "" + pageNum, type, sp.getString("uid", ""));
            } else {
                swipeContainer.setRefreshing(false);
            }
        }
    }
}
