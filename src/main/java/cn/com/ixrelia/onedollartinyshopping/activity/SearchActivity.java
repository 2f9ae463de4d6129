/*
 * Lets the user search goods: on open it shows recent searches read from SharedPreferences and a
 * grid of hot items fetched from the server, and a search swaps that grid for a grid of results. A
 * search starts from the search button or from tapping a recent entry; LoadSearchData posts the
 * word, refills mDataList and toggles which layout is visible. Hot items and results open the
 * goods screen by id, and each result can add its goods to the cart through clickDetial, which
 * requires login. Recent searches live as one "~"-joined string under "recently_search", appended
 * by setRecentlySearch and split and de-duplicated by getRecentlySearch.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.view.ListViewForScrollView;
import cn.com.ixrelia.common.view.MyGridView;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.HotSearchAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.RecentlySearchAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.SearchGoodsAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.HotSearchEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.SearchEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * Implements the result adapter's callback so a result row can ask this activity to add its goods
 * to the cart.
 */
public class SearchActivity extends BaseActivity implements SearchGoodsAdapter.goodsAddShoppingCartInterface {

    private Button searchPageLeftBtn;
    private EditText searchPageSearchTd;
    private TextView searchPageSearchTv;
    private FrameLayout frameMain;
    private ScrollView searchSearchSv;
    private MyGridView searchPageHotSearchGv;
    private ListViewForScrollView searchPageRecentlySearchLv;
    private LinearLayout searchSearchLl;
    private GridView gv;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Backing list of the result grid gv; refilled in place by LoadSearchData and indexed by row
     * position on click.
     */
    private ArrayList<SearchEntity.DataEntity> mDataList;
    private SearchEntity rspEntity;
    private SearchGoodsAdapter mListAdapter;
    private BaseEntity repaddShoppingCartEntity;
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Backing list of the hot-search grid, replaced wholesale by LoadHotSearchData and indexed by
     * position on click.
     */
    private ArrayList<HotSearchEntity.DataEntity> mHotDataList;
    private HotSearchEntity rspHotEntity;
    /**
     * Filled once in initData from SharedPreferences; searches saved later go to storage only, so
     * they show up here the next time the screen is opened.
     */
    private ArrayList<String> mRecentlyDataList;
    private RecentlySearchAdapter recentlySearchAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        searchPageLeftBtn = (Button) findViewById(R.id.search_page_left_btn);
        searchPageSearchTd = (EditText) findViewById(R.id.search_page_search_td);
        searchPageSearchTv = (TextView) findViewById(R.id.search_page_search_tv);
        frameMain = (FrameLayout) findViewById(R.id.frame_main);
        searchSearchSv = (ScrollView) findViewById(R.id.search_search_sv);
        searchPageHotSearchGv = (MyGridView) findViewById(R.id.search_page_hot_search_gv);
        searchPageRecentlySearchLv = (ListViewForScrollView) findViewById(R.id.search_page_recently_search_lv);
        searchSearchLl = (LinearLayout) findViewById(R.id.search_search_ll);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
        gv = (GridView) findViewById(R.id.gv);
    }

    @Override
    protected void initEvents() {
        // Both the back button and the search button are routed to onClick.
        searchPageSearchTv.setOnClickListener(this);
        searchPageLeftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The shared header is hidden; this layout supplies its own back button and search field.
        mHeaderLl.setVisibility(View.GONE);
        // 最近搜索
        mRecentlyDataList = new ArrayList<String>();
        mRecentlyDataList.addAll(getRecentlySearch());
        recentlySearchAdapter = new RecentlySearchAdapter(mRecentlyDataList, mActivity);
        searchPageRecentlySearchLv.setAdapter(recentlySearchAdapter);
        searchPageRecentlySearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a recent entry copies it into the field and searches with isSave 0, so
                // the word is not appended to storage a second time.
                searchPageSearchTd.setText(mRecentlyDataList.get(position));
                String word = searchPageSearchTd.getText().toString().trim();
                LoadSearchData(word, 0);
            }
        });

        // 搜索
        mDataList = new ArrayList<SearchEntity.DataEntity>();
        mListAdapter = new SearchGoodsAdapter(mDataList, mActivity);
        // Registers this activity as the callback behind each result's add-to-cart action.
        mListAdapter.setgoodsAddShoppingCartInterface(this);

        // 热门搜素
        mHotDataList = new ArrayList<HotSearchEntity.DataEntity>();
        hotSearchAdapter = new HotSearchAdapter(mHotDataList, mActivity);
        searchPageHotSearchGv.setAdapter(hotSearchAdapter);
        searchPageHotSearchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The goods id is passed as text under the goodsId key; result rows use the same
                // key.
                bundle.putString("goodsId", mHotDataList.get(position).getId()+"");
                startActivity(Goods_Participation_Activity.class, bundle);
            }
        });

        gv.setAdapter(mListAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", mDataList.get(position).getId()+"");
                startActivity(Goods_Participation_Activity.class, bundle);
            }
        });

        // Start state: results hidden and hot grid shown, then the hot items are fetched.
        searchSearchLl.setVisibility(View.GONE);
        searchPageHotSearchGv.setVisibility(View.VISIBLE);
        LoadHotSearchData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_page_left_btn:
                // The keyboard is closed before the activity finishes or a search starts.
                closekeyboard(searchPageSearchTv);
                finish();
                break;
            case R.id.search_page_search_tv:
                closekeyboard(searchPageSearchTv);
                String word = searchPageSearchTd.getText().toString().trim();
                // A search from the button passes isSave 1, so the word is recorded once the
                // server reports success.
                LoadSearchData(word, 1);
                break;
        }
    }

    /**
     * 搜索商品
     */
    public void LoadSearchData(final String word, final int isSave) {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceSearchGoodsConsult(word),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        // Every search shows the loading view and onFinish hides it again.
                        showLoadingView();
                    }
                    @Override
                    public void onFinish() {
                        dismissLoadingView();
                    }
                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        showPromptView(respDesc, new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // The retry always passes 1, so a retried search is recorded even
                                // when the first attempt came from the recent list.
                                LoadSearchData(word, 1);
                            }
                        });
                    }
                    @Override
                    public void onSuccess(String response) {
                        rspEntity = UserXml.resolveSearchGoodsConsult(response);
                        if ("1".equals(rspEntity.getStatus() + "")) {
                            // 保存搜索
                            if (isSave == 1)
                                setRecentlySearch(word);

                            // With results, the rows are replaced and the result layout takes the
                            // place of the hot grid; with none, the no-goods prompt appears and
                            // the current layout and rows stay.
                            if (rspEntity.getData() != null && rspEntity.getData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(rspEntity.getData());
                                mListAdapter.notifyDataSetChanged();
                                searchSearchLl.setVisibility(View.VISIBLE);
                                searchPageHotSearchGv.setVisibility(View.GONE);
                            } else {
                                showPromptView("无商品", null);
                            }

                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * 热门搜索商品
     */
    public void LoadHotSearchData() {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceHotSearchGoodsConsult(),
                new XmlHttpResponseHandler(mActivity) {
                    // The hot load shows and hides no loading view.
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onFinish() {

                    }
                    @Override
                    public void onSuccess(String response) {
                        rspHotEntity = UserXml.resolveHotSearchGoodsConsult(response);
                        if ("1".equals(rspHotEntity.getStatus() + "")) {
                            // On success the hot items are replaced and the hot grid is shown
                            // again with the results hidden.
                            mHotDataList.clear();
                            mHotDataList.addAll(rspHotEntity.getData());
                            hotSearchAdapter.notifyDataSetChanged();
                            searchPageHotSearchGv.setVisibility(View.VISIBLE);
                            searchSearchLl.setVisibility(View.GONE);
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspHotEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * 取出数据
     * @return
     */
    public ArrayList<String> getRecentlySearch() {
        // 从SharedPreferences中取出缓存数据
        String recentlySearchData = CcSharedPreUtils.getInstance(mActivity).getString("recently_search", "");
        // 分割字符串 获取List
        String[] recentlySearchList = recentlySearchData.split("~");
        ArrayList<String> recentlySearches = new ArrayList<>();
        // Pieces rejected by CcFormatStr.isNotNull are dropped and only the first occurrence of
        // each word is kept, so pieces shoes, hat, shoes give shoes, hat in the order they were
        // saved.
        for (int i = 0; i < recentlySearchList.length; i++) {
            if (CcFormatStr.isNotNull(recentlySearchList[i])) {
                if (!recentlySearches.contains(recentlySearchList[i]))
                    recentlySearches.add(recentlySearchList[i]);
            }

        }
        return recentlySearches;
    }

    /**
     * 存入数据
     * @param data
     */
    public void setRecentlySearch(String data) {
        // 从SharedPreferences中取出缓存数据
        String recentlySearchData = CcSharedPreUtils.getInstance(mActivity).getString("recently_search", "");
        // Appends the word to the stored string with a leading "~"; the stored value is not
        // de-duplicated here, and a word that itself contains "~" reads back as several entries.
        CcSharedPreUtils.getInstance(mActivity).saveKeyObjValue("recently_search", recentlySearchData + "~" + data);
    }

    /**
     * Called with a result's goods id; a user who is not logged in gets a toast and no request is
     * sent.
     */
    @Override
    public void clickDetial(String goodsId) {
        if (!mApplication.isLogin()) {
            CcAlertUtils.showToast(mActivity, "请先登录");
        } else {
            // The cart request carries the user id and the goods id.
            mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAddShopping(mApplication.getUid(), goodsId),
                    new XmlHttpResponseHandler(mActivity) {
                        @Override
                        public void onStart() {
                            showLoadingView();
                        }
                        @Override
                        public void onFinish() {
                            dismissLoadingView();
                        }
                        @Override
                        public void onSuccess(String response) {
                            // The reply is parsed with the sign-in parser into a BaseEntity; only
                            // its status and message are used.
                            repaddShoppingCartEntity = UserXml.resolveSignInConsult(response);
                            if ("1".equals(repaddShoppingCartEntity.getStatus() + "")) {
                                // Success shows the server message as a toast, anything else as a
                                // warning dialog.
                                CcAlertUtils.showToast(mActivity, repaddShoppingCartEntity.getMsg());
                            } else {
                                CcAlertUtils.showWarnDialog(mActivity, repaddShoppingCartEntity.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 刷新
     */
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pulling down reloads nothing: the spinner is stopped at once.
            swipeContainer.setRefreshing(false);
        }

    }

}
