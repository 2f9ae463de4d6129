/*
 * Shows a paged grid of newly announced goods under two tabs, fetched from the goods API and
 * parsed from XML. Picking a tab restyles both tab labels and reloads page 1 of that tab's type. A
 * header pull also reloads page 1, while a footer pull or scrolling near the end of the grid
 * fetches the next page and appends it. pageNum and isLoading are shared by every load path:
 * pageNum holds the next page to request, and isLoading keeps a second load-more from starting
 * while one runs. Tapping an item opens its detail screen, and the adapter calls back to add a
 * goods item to the cart for a logged-in user.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.view.PullToRefreshView;
import cn.com.ixrelia.onedollartinyshopping.BaseFragment;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.adapter.NewAnnounceAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.NewAnnounceEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

public class Main_NewAnnounce_Fragment extends BaseFragment implements View.OnClickListener, NewAnnounceAdapter.goodsAddShoppingCartInterface, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private NewAnnounceAdapter newAnnounceAdapter;
    /**
     * The adapter is given this same list, so clearing or appending here and then calling
     * notifyDataSetChanged updates the grid, and grid positions index into it directly.
     */
    private ArrayList<NewAnnounceEntity.DataEntity> mDataList;

    NewAnnounceEntity rspEntity;//上新实体

    private TextView allGoodsTagNewStartTv;
    private TextView allGoodsTagAlreadyStartTv;

    /**
     * In LoadNewAnnounce, a refresh restarts at page 1 and replaces the list, while a load-more
     * requests pageNum and appends to the list.
     */
    private final int LOAD_REFRESH = 0;//下拉刷新
    private final int LOAD_MORE = 1;//下拉加载
    /**
     * Holds the last chosen tab (0 or 1). The pull gestures use it to pick the type.
     */
    private int tag = 0;
    private RelativeLayout mHeaderRl;//标题栏
    private TextView mHeaderTitleTv;//标题栏文本

    /**
     * Holds the next page to request. A successful refresh leaves it at 2 and each non-empty
     * load-more adds 1, e.g. refresh gives 2, then loading page 2 gives 3.
     */
    private int pageNum = 1;

    /**
     * 刷新加载
     */
    PullToRefreshView mPullToRefreshView;
    View mLvFooterMoreV = null; //底部footer

    private LinearLayout mLoadingLl;
    private LinearLayout mPromptLl;

    private GridView naNewAnnounceGv;


    /**
     * 新增 handler   进度条
     */
    Handler handler;
    /**
     * The scroll-triggered load uses this field, not tag. Tab clicks and the retry prompt set it
     * just before calling setTabClassification, and both fields start at 0, so on these paths it
     * matches tag.
     */
    private int currentTabId = 0;
    /**
     * Set before each load-more request and cleared after a non-empty page or a failed load-more,
     * so scrolling and footer pulls don't start overlapping page requests.
     */
    private boolean isLoading = false;
    LinearLayout progressLayout;

    /**
     * 重新初始化数据
     */
    Runnable runnable = new Runnable() {
        // Re-running initData re-binds the tab clicks and reloads tab 0 from page 1.
        @Override
        public void run() {
            initData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mView is assigned first so the layout is in place when the base onCreateView runs.
        this.mView = inflater.inflate(R.layout.fragment_main_newannounce, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {

        progressLayout = (LinearLayout) findViewById(R.id.loading_l2);
        mHeaderRl = (RelativeLayout) findViewById(R.id.main_title_rl);
        mHeaderTitleTv = (TextView) findViewById(R.id.main_title_tv);
        allGoodsTagNewStartTv = (TextView) findViewById(R.id.all_goods_tag_new_start_tv);
        allGoodsTagAlreadyStartTv = (TextView) findViewById(R.id.all_goods_tag_already_start_tv);
        naNewAnnounceGv = (GridView) findViewById(R.id.na_newAnnounce_gv);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mLoadingLl = (LinearLayout) findViewById(R.id.loading_ll);
        mPromptLl = (LinearLayout) findViewById(R.id.prompt_ll);
        // The fragment handles both pull directions itself through onHeaderRefresh and
        // onFooterRefresh.
        mPullToRefreshView.setOnFooterRefreshListener(this);//下拉设置  接口
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        naNewAnnounceGv.setOnScrollListener(new AbsListView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // onScroll is called repeatedly while the grid moves, so isLoading is what stops each
            // call from sending another request.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.i("tan6458", "停止滚动:");
                if (isLoading) {
                    Log.i("tan6458", "加载中:");
                } else {
                    Log.i("tan6458", "停止滚动+没在加载中:");
                    //接近底部时加载新的数据
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 4) {
                        // Fires when the last visible item is within four of the end: with 20
                        // items, first visible 12 and 5 visible, 17 >= 16, so page pageNum is
                        // fetched for the current tab (tab 0 sends type 1, tab 1 sends type 2).
                        isLoading = true;
                        Log.i("tan6458", "停止滚动+到底自动加载:");
                        progressLayout.setVisibility(View.VISIBLE);
                        //回调去更新数据
                        LoadNewAnnounce(LOAD_MORE, currentTabId == 0 ? "1" : "2", pageNum + "");
                    }
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        // Both the list and the adapter are created here, so the grid has no data source until
        // this runs.
        mDataList = new ArrayList<>();

        newAnnounceAdapter = new NewAnnounceAdapter(mDataList, mActivity);
        naNewAnnounceGv.setAdapter(newAnnounceAdapter);
        naNewAnnounceGv.setOnItemClickListener(onItemClickListener);

        /**
         * 添加购物车
         */
        newAnnounceAdapter.setgoodsAddShoppingCartInterface(this);
    }

    /**
     * 私有进入详情控制
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The grid has no header items, so position maps straight to mDataList; the goods id
            // is sent as a string under the key goodsId.
            bundle.putString("goodsId", mDataList.get(position).getId() + "");
            startActivity(Goods_Participation_Activity.class, bundle, 1);

        }
    };

    @Override
    protected void initData() {
        mHeaderTitleTv.setText(R.string.cc_homepage_tab_newannounce);//标题文本
        allGoodsTagNewStartTv.setOnClickListener(Main_NewAnnounce_Fragment.this);//标签点击
        allGoodsTagAlreadyStartTv.setOnClickListener(Main_NewAnnounce_Fragment.this);

        setTabClassification(0);//默认至顶
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_goods_tag_new_start_tv:
                currentTabId = 0;
                setTabClassification(currentTabId);//最新开奖设置


                break;
            case R.id.all_goods_tag_already_start_tv:
                currentTabId = 1;
                setTabClassification(currentTabId);//最快开奖设置

                break;
            default:
                break;
        }
    }

    /**
     * Gives the chosen tab the pressed background and red text, resets the other, stores the
     * choice in tag and reloads page 1 of that tab's type. A flag other than 0 or 1 leaves both
     * tabs unhighlighted and requests type 2.
     */
    private void setTabClassification(int mClassificationFlag) {
        Log.i("tan6458", "刷新");
        allGoodsTagNewStartTv
                .setBackgroundResource(mClassificationFlag == 0 ? R.mipmap.pm_classification_screening_bg_down
                        : R.mipmap.pm_classification_screening_bg);
        allGoodsTagNewStartTv.setTextColor(getResources().getColor(
                mClassificationFlag == 0 ? R.color.cc_font_red : R.color.cc_font_black));

        allGoodsTagAlreadyStartTv
                .setBackgroundResource(mClassificationFlag == 1 ? R.mipmap.pm_classification_screening_bg_down
                        : R.mipmap.pm_classification_screening_bg);
        allGoodsTagAlreadyStartTv.setTextColor(getResources().getColor(
                mClassificationFlag == 1 ? R.color.cc_font_red : R.color.cc_font_black));

        tag = mClassificationFlag;
        LoadNewAnnounce(LOAD_REFRESH, mClassificationFlag == 0 ? "1" : "2", "1");

    }


    /**
     * 刷新一页
     *
     * @param type
     * @param page
     */
    public void LoadNewAnnounce(final int loadType, String type, String page) {
        // The page argument is replaced in both branches, so the page requested always comes from
        // pageNum, and a refresh first resets pageNum to 1.
        if (loadType == LOAD_REFRESH) {
            page = "1";
            pageNum = 1;
        } else {
            page = pageNum + "";
        }

        Log.i("tan6458", "page：" + page);
        // Each callback below branches on loadType, captured when the request is made.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceNewAnnounce(type, page), new XmlHttpResponseHandler(mActivity) {

            @Override
            public void onStart() {
                // The full-screen loading view appears only for a refresh into an empty list; when
                // items are already showing, the pull header is the only indicator.
                if (loadType == LOAD_REFRESH) {
                    if (mDataList.size() < 1) {
                        showLoadingView();
                    }
                } else {
                    // setFooterMoreView does nothing while mLvFooterMoreV is null.
                    setFooterMoreView(true);
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.i("tan6458", "response:" + response);
                if (loadType == LOAD_REFRESH) {
                    // Clearing before the status check means a refresh empties the list even when
                    // the reply carries no data or a failed status.
                    mDataList.clear();
                    newAnnounceAdapter.notifyDataSetChanged();
                }
                rspEntity = GoodsXml.resolveNewAnnounce(response);


                // Only status 1 counts as success; any other status shows the server's message in
                // a warning dialog.
                if ("1".equals(rspEntity.getStatus() + "")) {
                    if (rspEntity.getData() != null && rspEntity.getData().size() > 0) {
                        mDataList.addAll(rspEntity.getData());
                        newAnnounceAdapter.notifyDataSetChanged();

                        //前停后显
                        progressLayout.setVisibility(View.INVISIBLE);
                        isLoading = false;
                        // After a refresh pageNum is 1, so it becomes 2 and the next load-more
                        // asks for page 2; each non-empty load-more then moves it on by one.
                        if (loadType == LOAD_MORE) {
                            pageNum++;
                        } else {
                            if (pageNum == 1) {
                                pageNum++;
                            }
                        }


                    } else {
                        // An empty page on load-more only hides the progress and shows a toast;
                        // pageNum is unchanged, so the next attempt asks for the same page.
                        if (loadType == LOAD_MORE) {
                            progressLayout.setVisibility(View.INVISIBLE);
                            CcAlertUtils.showToast(mActivity, "无更多商品");

                        } else {
                            // With no listener, the prompt shows this message and hides the retry
                            // button.
                            showPromptView("无商品", null);

                        }

                    }

                } else {
                    CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());

                }

            }

            @Override
            public void onFinish() {
                // Ends the pull animation that matches the load mode; a refresh also hides the
                // loading view that onStart may have shown.
                if (loadType == LOAD_REFRESH) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    dismissLoadingView();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();


                }
            }

            @Override
            public void onFailure(String respCode, String respDesc) {
                // A failed refresh shows the retry prompt only when the list is empty, so existing
                // items stay visible. A failed load-more hides its progress and may be tried again.
                if (loadType == LOAD_REFRESH && mDataList.size() < 1) {
                    showPromptView(respDesc, new PromptRefreshListener());
                } else if (loadType == LOAD_MORE) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    isLoading = false;
                }
            }
        });
    }

    /**
     * A retry from the prompt always goes back to tab 0, whichever tab failed, and starts a fresh
     * refresh.
     */
    class PromptRefreshListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            currentTabId = 0;
            setTabClassification(currentTabId);
        }
    }

    /**
     * 布局加载
     */
    @SuppressLint("InflateParams")
    protected void showLoadingView() {
        // Showing the loading view hides any prompt, and dismissLoadingView does not bring the
        // prompt back.
        mLoadingLl.setVisibility(View.VISIBLE);
        mPromptLl.setVisibility(View.GONE);
        mLoadingLl.setOnClickListener(null);
    }

    protected void dismissLoadingView() {
        mLoadingLl.setVisibility(View.GONE);
    }


    /**
     * Holds the parsed reply of the last add-to-cart request and is replaced by each new reply.
     */
    private BaseEntity repaddShoppingCartEntity;

    /**
     * 添加购物车数据
     *
     * @param goodsId
     */
    @Override
    public void clickDetial(String goodsId) {
        //先判断用户是否登录
        if (!mApplication.isLogin()) {
            // When the user is not logged in, only a toast is shown and no request is sent.
            CcAlertUtils.showToast(mActivity, "请先登录");
        } else {
            // Posts the user id and goodsId to the same goods endpoint. The reply's message shows
            // as a toast on status 1 and as a warning dialog otherwise.
            mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAddShopping(mApplication.getUid(), goodsId), new XmlHttpResponseHandler(mActivity) {
                @Override
                public void onStart() {
                    // This is the same loading view the list uses, so it also hides any list
                    // prompt during the request.
                    showLoadingView();
                }

                @Override
                public void onFinish() {
                    dismissLoadingView();
                }

                @Override
                public void onSuccess(String response) {
                    repaddShoppingCartEntity = UserXml.resolveSignInConsult(response);
                    if ("1".equals(repaddShoppingCartEntity.getStatus() + "")) {
                        CcAlertUtils.showToast(mActivity, repaddShoppingCartEntity.getMsg());
                    } else {
                        CcAlertUtils.showWarnDialog(mActivity, repaddShoppingCartEntity.getMsg());
                    }

                }
            });

        }

    }

    /**
     * promptTip may be a String used as text or an Integer used as a string resource id; anything
     * else falls back to a default text. When a listener is given, promptTip is ignored, the fixed
     * retry text shows and the refresh button calls the listener; without one the button is
     * hidden.
     */
    @SuppressLint("InflateParams")
    protected void showPromptView(Object promptTip, View.OnClickListener promptRefreshListener) {
        mPromptLl.setVisibility(View.VISIBLE);
        mPromptLl.setOnClickListener(null);
        mPromptLl.findViewById(R.id.prompt_iv_icon).setVisibility(View.VISIBLE);//图
        mPromptLl.findViewById(R.id.prompt_tv_tips).setVisibility(View.VISIBLE);//文本文字
        mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(View.VISIBLE);//按钮

        TextView mPromptTvTip = (TextView) mPromptLl.findViewById(R.id.prompt_tv_tips);//显示文
        if (promptRefreshListener == null) {
            if (promptTip != null && (promptTip instanceof String)) {
                mPromptTvTip.setText(promptTip.toString());
            } else if (promptTip != null && (promptTip instanceof Integer)) {
                // Parsing the Integer back to an int makes setText take the resource-id overload
                // rather than treating the value as text.
                mPromptTvTip.setText(Integer.parseInt(promptTip.toString()));
            } else {
                mPromptTvTip.setText(R.string.cc_view_prompt_pictxt_text);
            }
            mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(View.GONE);
        } else {
            mPromptTvTip.setText(R.string.cc_view_prompt_clickretry_text);
            mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(View.VISIBLE);
            mPromptLl.findViewById(R.id.prompt_btn_refresh).setOnClickListener(promptRefreshListener);
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads one second after the pull for the tab stored in tag; the page passed here is
        // ignored because a refresh restarts at page 1.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                LoadNewAnnounce(LOAD_REFRESH, tag == 0 ? "1" : "2", pageNum + "");
            }
        }, 1000);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits one second after the pull, then uses tag to choose the type.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A load of the next page already running answers this pull too.
                if (isLoading) {
                    mPullToRefreshView.onFooterRefreshComplete();
                } else {
                    isLoading = true;
                    LoadNewAnnounce(LOAD_MORE, tag == 0 ? "1" : "2", pageNum + "");
                }
            }
        }, 1000);
    }

    /**
     * isLoading here is the parameter, not the field: true shows the spinner and the loading text,
     * false hides the spinner and shows the no-more text.
     */
    private void setFooterMoreView(boolean isLoading) {
        if (mLvFooterMoreV != null) {
            mLvFooterMoreV.setVisibility(View.VISIBLE);
            mLvFooterMoreV.findViewById(R.id.pb_more).setVisibility(isLoading ? View.VISIBLE : View.GONE);
            ((TextView) mLvFooterMoreV.findViewById(R.id.tv_more))
                    .setText(isLoading ? R.string.cc_footer_more_loading : R.string.cc_footer_more_nomore);
        }
    }
}
