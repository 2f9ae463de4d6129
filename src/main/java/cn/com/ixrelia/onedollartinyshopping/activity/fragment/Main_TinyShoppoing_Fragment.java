/*
 * Drives the home tab of a one-unit shopping screen: a banner carousel, four shortcut tiles, three
 * lottery slots with live countdowns, a scrolling list of latest results and a goods grid
 * re-sorted by tabs. onCreateView builds and wires the view once, keeps it in mView for later
 * calls, then starts a refresh loop in which runnable calls LoadData2 and LoadData2 schedules
 * runnable again every 10 seconds while isRun is true. LoadData fetches the home payload with a
 * loading overlay and, on status "1", fills banners, prizes and the first tab; LoadData2 repeats
 * the same request silently and refreshes only the prizes. rspEntity, mDataList (shared with
 * goodsAdapter), the mc1 to mc3 timers and isRun are the state these paths share, and onPause and
 * onResume stop and restart the loop and timers.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.MyGridView;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.common.view.RoundImageView;
import cn.com.ixrelia.common.view.ScrollTextViewLayout;
import cn.com.ixrelia.common.view.slidar.CycleViewPager;
import cn.com.ixrelia.common.view.slidar.ViewFactory;
import cn.com.ixrelia.onedollartinyshopping.BaseFragment;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.AllGoodsClassifyActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.activity.SearchActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ShowOrderActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.WebviewActivity;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ADInfo;
import cn.com.ixrelia.onedollartinyshopping.entity.AllGoodsEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyShoppingEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 1元微淘
 */
public class Main_TinyShoppoing_Fragment extends BaseFragment implements View.OnClickListener, GoodsAdapter.goodsAddShoppingCartInterface {

    /**
     * View references filled once by initViews from the cached root; they stay valid while mView
     * is reused across onCreateView calls.
     */
    private RelativeLayout mainTitleRl;
    private ImageView pageLogIv;
    private EditText pageSearchEt;
    private PercentLinearLayout tsClassifyLl;
    private RoundImageView tsClassifyIv;
    private TextView tsClassifyTv;
    private PercentLinearLayout tsPrefectureLl;
    private RoundImageView tsPrefectureIv;
    private TextView tsPrefectureTv;
    private PercentLinearLayout tsBackUtilLl;
    private RoundImageView tsBackUtilIv;
    private TextView tsBackUtilTv;
    private PercentLinearLayout tsProblemLl;
    private RoundImageView tsProblemIv;
    private TextView tsProblemTv;
    private TextView tsMoreNewannounceTv;
    private PercentLinearLayout tsRunALotteryOneRl;
    private ImageView tsRunALotteryGoodsImgOneIv;
    private TextView tsRunALotteryGoodsNameOneTv;
    private TextView tsRunALotteryTimeOneTv;
    private PercentLinearLayout tsRunALotteryTwoRl;
    private ImageView tsRunALotteryGoodsImgTwoIv;
    private TextView tsRunALotteryGoodsNameTwoTv;
    private TextView tsRunALotteryTimeTwoTv;
    private PercentLinearLayout tsRunALotteryThreeRl;
    private ImageView tsRunALotteryGoodsImgThreeIv;
    private TextView tsRunALotteryGoodsNameThreeTv;
    private TextView tsRunALotteryTimeThreeTv;
    private TextView tsTagRenqiTv;
    private ImageView tsTagRenqiIv;
    private TextView tsTagNewTv;
    private ImageView tsTagNewIv;
    private TextView tsTagJinduTv;
    private ImageView tsTagJinduIv;
    private TextView tsTagAllcountTv;
    private ImageView tsTagAllcountUpIv;
    private ImageView tsTagAllcountDownIv;
    private ImageView tsTagAllcountIv;
    private RelativeLayout mHeaderRl;
    private MyGridView tsTypeTagGv;
    /**
     * The carousel is a Fragment, not a View, so initViews gets it from the activity's fragment
     * manager rather than from findViewById.
     */
    private CycleViewPager tsViewPageFt;
    /**
     * Pager pages built by initialize: one more image at each end than infos, so the pager can
     * wrap from last to first.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * One ADInfo per banner, in server order; its content holds the banner link that the image
     * click opens.
     */
    private List<ADInfo> infos = new ArrayList<>();
    private LinearLayout mLoadingLl;              //正在加载
    private LinearLayout mPromptLl;
    /**
     * Last goods-list response from initGoodsList, kept only to read status, message and goods.
     */
    AllGoodsEntity rspGoodsEntity;
    /**
     * The same list instance is handed to goodsAdapter in initData, so initGoodsList refills it in
     * place instead of replacing it.
     */
    private ArrayList<AllGoodsEntity.DataEntity.GoodsEntity> mDataList;
    private GoodsAdapter goodsAdapter;
    /**
     * Last add-to-cart response, read only inside clickDetial's success handler.
     */
    private BaseEntity repaddShoppingCartEntity;
    /**
     * Timers for the three lottery slots; each refresh cancels them and may create new ones, and
     * onPause cancels them.
     */
    private MyCount1 mc1;
    private MyCount2 mc2;
    private MyCount3 mc3;
    /**
     * Set by the host through setMoreGoodsInterface; onClick calls it directly for the
     * latest-results link, so it has to be set before that link is tapped.
     */
    private moreGoodsInterface moreGoodsInterface;
    /**
     * Latest home payload, written by both LoadData and LoadData2; the lottery slot clicks read
     * prize ids from whichever response arrived last.
     */
    TinyShoppingEntity rspEntity;
    /**
     * Replaced with a new Handler on each LoadData2 call; onPause removes runnable only from the
     * handler held at that moment.
     */
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Schedules the first refresh 10 seconds out and sets isRun before LoadData and LoadData2
        // are called, since setTabClassification does nothing while isRun is false.
        handler = new Handler();
        handler.postDelayed(runnable, 10000);//每隔10s执行
        isRun = true;
        // mView survives when the fragment's view is torn down and created again, so image setup,
        // view lookup, listeners and the first full load run only on the first creation.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_main_tinyshopping, null);
            // 配置图片加载及显示选项
            configImageLoader();
            initViews();
            initEvents();
            // initData ends with LoadData, so on first creation the full load with overlay and
            // this call's LoadData2 both request the home data.
            initData();
        }

        // Runs on every creation, including reuse of the cached view, so the prize slots and
        // countdowns are refreshed each time the tab's view comes back.
        LoadData2();
        /*缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除*/
        ViewGroup parent = (ViewGroup) mView.getParent();
        // A View can have only one parent; returning the cached root while it is still attached
        // would make the container's addView throw IllegalStateException.
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    protected void initViews() {
        tsViewPageFt = (CycleViewPager) mActivity.getFragmentManager().findFragmentById(R.id.ts_viewpage_yywt);
        mainTitleRl = (RelativeLayout) findViewById(R.id.main_title_rl);
        pageLogIv = (ImageView) findViewById(R.id.page_Log_iv);
        pageSearchEt = (EditText) findViewById(R.id.page_search_et);
        // TYPE_NULL keeps the soft keyboard from opening, so the search field acts only as a
        // button that opens SearchActivity.
        pageSearchEt.setInputType(InputType.TYPE_NULL);
        tsClassifyLl = (PercentLinearLayout) findViewById(R.id.ts_classify_ll);
        tsClassifyIv = (RoundImageView) findViewById(R.id.ts_classify_iv);
        tsClassifyTv = (TextView) findViewById(R.id.ts_classify_tv);
        tsPrefectureLl = (PercentLinearLayout) findViewById(R.id.ts_prefecture_ll);
        tsPrefectureIv = (RoundImageView) findViewById(R.id.ts_prefecture_iv);
        tsPrefectureTv = (TextView) findViewById(R.id.ts_prefecture_tv);
        tsBackUtilLl = (PercentLinearLayout) findViewById(R.id.ts_backUtil_ll);
        tsBackUtilIv = (RoundImageView) findViewById(R.id.ts_backUtil_iv);
        tsBackUtilTv = (TextView) findViewById(R.id.ts_backUtil_tv);
        tsProblemLl = (PercentLinearLayout) findViewById(R.id.ts_problem_ll);
        tsProblemIv = (RoundImageView) findViewById(R.id.ts_problem_iv);
        tsProblemTv = (TextView) findViewById(R.id.ts_problem_tv);
        tsMoreNewannounceTv = (TextView) findViewById(R.id.ts_more_newannounce_tv);
        tsRunALotteryOneRl = (PercentLinearLayout) findViewById(R.id.ts_run_A_lottery_one_rl);
        tsRunALotteryGoodsImgOneIv = (ImageView) findViewById(R.id.ts_run_A_lottery_goodsImg_one_iv);
        tsRunALotteryGoodsNameOneTv = (TextView) findViewById(R.id.ts_run_A_lottery_goodsName_one_tv);
        tsRunALotteryTimeOneTv = (TextView) findViewById(R.id.ts_run_A_lottery_time_one_tv);
        tsRunALotteryTwoRl = (PercentLinearLayout) findViewById(R.id.ts_run_A_lottery_two_rl);
        tsRunALotteryGoodsImgTwoIv = (ImageView) findViewById(R.id.ts_run_A_lottery_goodsImg_two_iv);
        tsRunALotteryTimeTwoTv = (TextView) findViewById(R.id.ts_run_A_lottery_time_two_tv);
        tsRunALotteryGoodsNameTwoTv = (TextView) findViewById(R.id.ts_run_A_lottery_goodsName_two_tv);
        tsRunALotteryThreeRl = (PercentLinearLayout) findViewById(R.id.ts_run_A_lottery_three_rl);
        tsRunALotteryGoodsImgThreeIv = (ImageView) findViewById(R.id.ts_run_A_lottery_goodsImg_three_iv);
        tsRunALotteryTimeThreeTv = (TextView) findViewById(R.id.ts_run_A_lottery_time_three_tv);
        tsRunALotteryGoodsNameThreeTv = (TextView) findViewById(R.id.ts_run_A_lottery_goodsName_three_tv);
        tsTagRenqiTv = (TextView) findViewById(R.id.ts_tag_renqi_tv);
        tsTagRenqiIv = (ImageView) findViewById(R.id.ts_tag_renqi_iv);
        tsTagNewTv = (TextView) findViewById(R.id.ts_tag_new_tv);
        tsTagNewIv = (ImageView) findViewById(R.id.ts_tag_new_iv);
        tsTagJinduTv = (TextView) findViewById(R.id.ts_tag_jindu_tv);
        tsTagJinduIv = (ImageView) findViewById(R.id.ts_tag_jindu_iv);
        tsTagAllcountTv = (TextView) findViewById(R.id.ts_tag_allcount_tv);
        tsTagAllcountUpIv = (ImageView) findViewById(R.id.ts_tag_allcount_up_iv);
        tsTagAllcountDownIv = (ImageView) findViewById(R.id.ts_tag_allcount_down_iv);
        tsTagAllcountIv = (ImageView) findViewById(R.id.ts_tag_allcount_iv);
        tsTypeTagGv = (MyGridView) findViewById(R.id.ts_type_tag_gv);
        // mutiScrollText is declared further down, beside the home-data section.
        mutiScrollText = (ScrollTextViewLayout) findViewById(R.id.mutil_text_layout);
        mLoadingLl = (LinearLayout) findViewById(R.id.loading_ll);
        mPromptLl = (LinearLayout) findViewById(R.id.prompt_ll);
    }

    //初始化View的点击事件
    protected void initEvents() {
        // Only the row containers, tab texts, the two sort arrows, the search field and the
        // latest-results link get listeners; the tab background images do not.
        tsClassifyLl.setOnClickListener(this);
        tsPrefectureLl.setOnClickListener(this);
        tsBackUtilLl.setOnClickListener(this);
        tsProblemLl.setOnClickListener(this);
        tsRunALotteryOneRl.setOnClickListener(this);
        tsRunALotteryTwoRl.setOnClickListener(this);
        tsRunALotteryThreeRl.setOnClickListener(this);
        tsTagRenqiTv.setOnClickListener(this);
        tsTagJinduTv.setOnClickListener(this);
        tsTagAllcountTv.setOnClickListener(this);
        tsTagNewTv.setOnClickListener(this);
        pageSearchEt.setOnClickListener(this);
        // The up arrow picks ascending total count (flag 5) and the down arrow picks flag 4, the
        // same flag as tapping the total-count text.
        tsTagAllcountUpIv.setOnClickListener(this);
        tsTagAllcountDownIv.setOnClickListener(this);
        tsMoreNewannounceTv.setOnClickListener(this);
    }

    //初始化默认数据
    protected void initData() {
        mDataList = new ArrayList<>();
        // The adapter keeps the mDataList reference, so every later change to mDataList has to be
        // followed by notifyDataSetChanged.
        goodsAdapter = new GoodsAdapter(mDataList, mActivity);
        tsTypeTagGv.setAdapter(goodsAdapter);
        tsTypeTagGv.setOnItemClickListener(onItemClickListener);
        // Makes clickDetial the handler for the adapter's add-to-cart action on each grid cell.
        goodsAdapter.setgoodsAddShoppingCartInterface(this);
        LoadData();
    }

    @Override
    public void onClick(View v) {
        // One Bundle serves every case; only the cases that open screens with extras fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.page_search_et:
                startActivity(SearchActivity.class);
                break;
            case R.id.ts_classify_ll:
                //开始类别activity
                Intent intent = new Intent(getActivity(), AllGoodsClassifyActivity.class);
                // Starts the classify screen with request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.ts_prefecture_ll:
                CcAlertUtils.showToast(mActivity, "未开放");
                break;
            case R.id.ts_backUtil_ll:
                // ShowOrderActivity receives the key isMyShow with an empty value.
                bundle.putString("isMyShow", "");
                startActivity(ShowOrderActivity.class, bundle);
                break;
            case R.id.ts_problem_ll:
                // The FAQ tile opens WebviewActivity with a fixed page address and title in the
                // Url and Title extras.
                bundle.putString("Url", "http://www.shop.example/?/link/link/question");
                bundle.putString("Title", "常见问题");
                startActivity(WebviewActivity.class, bundle);
                break;
            case R.id.ts_more_newannounce_tv:
                // Passes control to the host through moreGoodsInterface; this fragment changes no
                // state here.
                moreGoodsInterface.moreGoods();
                break;
            case R.id.ts_run_A_lottery_one_rl:
                // Slot one reads prize index 0, slot two index 1 and slot three index 2. A slot
                // with no prize does nothing.
                if (rspEntity != null && rspEntity.getData().getPrize() != null && rspEntity.getData().getPrize().size() > 0
                        && CcFormatStr.isNotNull(rspEntity.getData().getPrize().get(0).getId())) {
                    bundle.putString("goodsId", rspEntity.getData().getPrize().get(0).getId() + "");
                    startActivity(Goods_Participation_Activity.class, bundle);
                }

                break;
            case R.id.ts_run_A_lottery_two_rl:
                if (rspEntity != null && rspEntity.getData().getPrize() != null && rspEntity.getData().getPrize().size() > 1
                        && CcFormatStr.isNotNull(rspEntity.getData().getPrize().get(1).getId())) {
                    bundle.putString("goodsId", rspEntity.getData().getPrize().get(1).getId() + "");
                    startActivity(Goods_Participation_Activity.class, bundle);
                }
                break;
            case R.id.ts_run_A_lottery_three_rl:
                if (rspEntity != null && rspEntity.getData().getPrize() != null && rspEntity.getData().getPrize().size() > 2
                        && CcFormatStr.isNotNull(rspEntity.getData().getPrize().get(2).getId())) {
                    bundle.putString("goodsId", rspEntity.getData().getPrize().get(2).getId() + "");
                    startActivity(Goods_Participation_Activity.class, bundle);
                }
                break;
            // Tab flags: 1, 2 and 3 select their own tabs; 4 is total count from the text or the
            // down arrow; 5 is total count from the up arrow.
            case R.id.ts_tag_renqi_tv:
                setTabClassification(1);
                break;
            case R.id.ts_tag_new_tv:
                setTabClassification(2);
                break;
            case R.id.ts_tag_jindu_tv:
                setTabClassification(3);
                break;
            case R.id.ts_tag_allcount_tv:
                setTabClassification(4);
                break;
            case R.id.ts_tag_allcount_up_iv:
                setTabClassification(5);
                break;
            case R.id.ts_tag_allcount_down_iv:
                setTabClassification(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Clearing isRun stops the loop even for a post that is not removed here. It also makes
        // setTabClassification ignore clicks until onResume or onCreateView sets isRun again.
        isRun = false;
        handler.removeCallbacks(runnable);
        cancelCountdowns();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from another screen with the view kept: the refresh loop, the countdowns and the
        // tabs start again.
        if (!isRun) {
            isRun = true;
            LoadData2();
        }
    }

    /** stops the prize countdowns, before new ones start or when the tab pauses */
    private void cancelCountdowns() {
        if (mc1 != null)
            mc1.cancel();
        if (mc2 != null)
            mc2.cancel();
        if (mc3 != null)
            mc3.cancel();
    }

    public void LoadData() {
        // Same endpoint and parameters as LoadData2; this path differs by showing the loading
        // overlay and by rebuilding banners and the goods tab too.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceCTinyShopping(),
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
                        rspEntity = GoodsXml.resolveCTinyShopping(response);
                        // Appending "" turns the status into text whatever its type, so a numeric
                        // 1 and the string "1" both pass; a null status becomes "null" and goes to
                        // the warning dialog.
                        if ("1".equals(rspEntity.getStatus() + "")) {
                            // Banners first, then prize slots and news, then tab 1, which resets
                            // the grid to the first sort and loads its goods, but only while isRun
                            // is true.
                            initialize();
                            initprize();
                            setTabClassification(1);
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        // Any network failure shows the prompt layer, and its retry button runs
                        // this full load again.
                        showPromptView(respDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重新加载数据
                                LoadData();
                            }
                        });
                    }
                });
    }

    /**
     * 刷新
     */
    public void LoadData2() {
        // Each call installs a fresh Handler and posts runnable 10 seconds later; runnable calls
        // back here, so the loop keeps itself going while isRun is true when it fires.
        handler = new Handler();
        handler.postDelayed(runnable, 10000);//每隔10s执行
        // No overlay callbacks here, so the periodic refresh does not cover the screen every 10
        // seconds.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceCTinyShopping(),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        rspEntity = GoodsXml.resolveCTinyShopping(response);
                        if ("1".equals(rspEntity.getStatus() + "")) {
                            // Only prizes and news are redrawn; banners and the goods grid stay as
                            // LoadData left them.
                            initprize2();
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        // A failed silent refresh still shows the prompt, and its retry runs the
                        // full LoadData rather than this method.
                        showPromptView(respDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重新加载数据
                                LoadData();
                            }
                        });
                    }
                });
    }

    /**
     * True from onCreateView or onResume until onPause; it gates both the refresh runnable and
     * setTabClassification.
     */
    public boolean isRun = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A post that fires after onPause finds isRun false and neither reloads nor
            // reschedules, which ends the loop.
            if (isRun) {
                LoadData2();
            }
        }
    };

    /*初始化ViewPage数据*/
    @SuppressLint("NewApi")
    private void initialize() {
        // Rebuilt from scratch on each full load, so banners removed on the server disappear here
        // too.
        infos.clear();
        for (TinyShoppingEntity.DataEntity.BannerEntity banner : rspEntity.getData().getBanner()) {
            ADInfo info = new ADInfo();
            info.setUrl(banner.getImg());
            info.setContent(banner.getLink());
            info.setId(banner.getId() + "");
            infos.add(info);
        }
        views.clear();
        // The banner list must hold at least one entry. With banners A, B and C the pages are C,
        // A, B, C, A: infos.size() plus two, with copies of the last and first at the ends.
        views.add(ViewFactory.getImageView(mActivity, infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(mActivity, infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(mActivity, infos.get(0).getUrl()));
        // Cycling is turned on before setData, and the image click listener checks isCycle before
        // acting.
        tsViewPageFt.setCycle(true);
        tsViewPageFt.setData(views, infos, mAdCycleViewListener);
        tsViewPageFt.setWheel(true);
        // Sets the value CycleViewPager uses for its automatic wheel between pages.
        tsViewPageFt.setTime(2000);
        tsViewPageFt.setIndicatorCenter();
    }

    /**
     * Grid positions match mDataList indexes because the adapter is built on that same list.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle bundle = new Bundle();
            // The goods id is made into text with "" so Goods_Participation_Activity always gets a
            // String extra.
            bundle.putString("goodsId", mDataList.get(position).getId() + "");
            startActivity(Goods_Participation_Activity.class, bundle);
        }
    };

    /**
     * Banner taps open the banner's link in WebviewActivity; a banner with no link opens a fixed
     * site page with the same title.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (tsViewPageFt.isCycle()) {
                if (CcFormatStr.isNotNull(info.getContent())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Url", info.getContent());
                    bundle.putString("Title", "一元微淘");
                    startActivity(WebviewActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Url", "http://m.shop.example/");
                    bundle.putString("Title", "一元微淘");
                    startActivity(WebviewActivity.class, bundle);
                }
            }
        }
    };

	/*=========================================一元微淘首页数据======================================================*/

    ScrollTextViewLayout mutiScrollText;//最新揭晓的内容

    /**
     * Fills the three lottery slots from prize indexes 0 to 2; a slot with no prize is left as it
     * is. A slot with no end time hides its countdown label. Each call cancels the last timers and
     * assigns new ones to mc1, mc2 and mc3.
     */
    private void initprize() {
        if (rspEntity.getData().getPrize() != null) {
            List<TinyShoppingEntity.DataEntity.PrizeEntity> mPrizeList = rspEntity.getData().getPrize();
            // Timers from the previous response are stopped first so two timers never write to the
            // same slot label.
            cancelCountdowns();
            if (mPrizeList.size() > 0) {
                if (!TextUtils.isEmpty(mPrizeList.get(0).getThumb())) {
                    ImageLoader.getInstance().displayImage(mPrizeList.get(0).getThumb(),
                            tsRunALotteryGoodsImgOneIv, ImageLoaderConfig.defaultDisplayImageOptions());
                }
                tsRunALotteryGoodsNameOneTv.setText(mPrizeList.get(0).getTitle());
                if (CcFormatStr.isNotNull(mPrizeList.get(0).getQ_end_time())) {
                    // The timer length comes from CcFormatStr.getTime on the end-time string; the
                    // 10 ms interval calls onTick up to about 100 times a second.
                    mc1 = new MyCount1(CcFormatStr.getTime(mPrizeList.get(0).getQ_end_time()), 10);
                    mc1.start();
                } else {
                    // The label stays hidden until a later timer's onTick sets it visible again.
                    tsRunALotteryTimeOneTv.setVisibility(View.INVISIBLE);
                }
            }

            if (mPrizeList.size() > 1) {
                if (!TextUtils.isEmpty(mPrizeList.get(1).getThumb())) {
                    ImageLoader.getInstance().displayImage(mPrizeList.get(1).getThumb(),
                            tsRunALotteryGoodsImgTwoIv, ImageLoaderConfig.defaultDisplayImageOptions());
                }
                tsRunALotteryGoodsNameTwoTv.setText(mPrizeList.get(1).getTitle());
                if (CcFormatStr.isNotNull(mPrizeList.get(1).getQ_end_time())) {
                    mc2 = new MyCount2(CcFormatStr.getTime(mPrizeList.get(1).getQ_end_time()), 10);
                    mc2.start();
                } else {
                    tsRunALotteryTimeTwoTv.setVisibility(View.INVISIBLE);
                }
            }

            if (mPrizeList.size() > 2) {
                if (!TextUtils.isEmpty(mPrizeList.get(2).getThumb())) {
                    ImageLoader.getInstance().displayImage(mPrizeList.get(2).getThumb(),
                            tsRunALotteryGoodsImgThreeIv, ImageLoaderConfig.defaultDisplayImageOptions());
                }
                tsRunALotteryGoodsNameThreeTv.setText(mPrizeList.get(2).getTitle());
                if (CcFormatStr.isNotNull(mPrizeList.get(2).getQ_end_time())) {
                    mc3 = new MyCount3(CcFormatStr.getTime(mPrizeList.get(2).getQ_end_time()), 10);
                    mc3.start();
                } else {
                    tsRunALotteryTimeThreeTv.setVisibility(View.INVISIBLE);
                }
            }

            //最新揭晓
            if (rspEntity.getData().getNews() != null) {
                // The news list is passed as a raw ArrayList to the scrolling text layout.
                mutiScrollText.setTextArray((ArrayList) rspEntity.getData().getNews());
            }
        }
    }

    /**
     * Same steps as initprize; the periodic refresh calls it, and the full load calls initprize.
     */
    private void initprize2() {
        if (rspEntity.getData().getPrize() != null) {
            List<TinyShoppingEntity.DataEntity.PrizeEntity> mPrizeList = rspEntity.getData().getPrize();
            cancelCountdowns();
            if (mPrizeList.size() > 0) {
                if (!TextUtils.isEmpty(mPrizeList.get(0).getThumb())) {
                    ImageLoader.getInstance().displayImage(mPrizeList.get(0).getThumb(),
                            tsRunALotteryGoodsImgOneIv, ImageLoaderConfig.defaultDisplayImageOptions());
                }
                tsRunALotteryGoodsNameOneTv.setText(mPrizeList.get(0).getTitle());
                if (CcFormatStr.isNotNull(mPrizeList.get(0).getQ_end_time())) {
                    mc1 = new MyCount1(CcFormatStr.getTime(mPrizeList.get(0).getQ_end_time()), 10);
                    mc1.start();
                } else {
                    tsRunALotteryTimeOneTv.setVisibility(View.INVISIBLE);
                }
            }

            if (mPrizeList.size() > 1) {
                if (!TextUtils.isEmpty(mPrizeList.get(1).getThumb())) {
                    ImageLoader.getInstance().displayImage(mPrizeList.get(1).getThumb(),
                            tsRunALotteryGoodsImgTwoIv, ImageLoaderConfig.defaultDisplayImageOptions());
                }
                tsRunALotteryGoodsNameTwoTv.setText(mPrizeList.get(1).getTitle());
                if (CcFormatStr.isNotNull(mPrizeList.get(1).getQ_end_time())) {
                    mc2 = new MyCount2(CcFormatStr.getTime(mPrizeList.get(1).getQ_end_time()), 10);
                    mc2.start();
                } else {
                    tsRunALotteryTimeTwoTv.setVisibility(View.INVISIBLE);
                }
            }

            if (mPrizeList.size() > 2) {
                if (!TextUtils.isEmpty(mPrizeList.get(2).getThumb())) {
                    ImageLoader.getInstance().displayImage(mPrizeList.get(2).getThumb(),
                            tsRunALotteryGoodsImgThreeIv, ImageLoaderConfig.defaultDisplayImageOptions());
                }
                tsRunALotteryGoodsNameThreeTv.setText(mPrizeList.get(2).getTitle());
                if (CcFormatStr.isNotNull(mPrizeList.get(2).getQ_end_time())) {
                    mc3 = new MyCount3(CcFormatStr.getTime(mPrizeList.get(2).getQ_end_time()), 10);
                    mc3.start();
                } else {
                    tsRunALotteryTimeThreeTv.setVisibility(View.INVISIBLE);
                }
            }

            //最新揭晓
            if (rspEntity.getData().getNews() != null) {
                mutiScrollText.setTextArray((ArrayList) rspEntity.getData().getNews());
            }
        }
    }

    public void initGoodsList(String type) {
        // type is the tab flag as text, with flag 5 already turned into "4" by
        // setTabClassification; the second parameter is always "1".
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceTinyAllGoods(type, "1"),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        rspGoodsEntity = GoodsXml.resolveAllGoods(response);
                        if ("1".equals(rspGoodsEntity.getStatus() + "")) {
                            // Cleared and refilled in place so goodsAdapter, which holds this
                            // list, sees the new goods after notifyDataSetChanged.
                            mDataList.clear();
                            // The goods list is cast to ArrayList of GoodsEntity before being
                            // added to mDataList.
                            mDataList.addAll((ArrayList<AllGoodsEntity.DataEntity.GoodsEntity>)
                                    rspGoodsEntity.getData().getGoods());
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspGoodsEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        // A failed goods request offers the full LoadData as retry, which reloads
                        // the home data and resets the tab to 1.
                        showPromptView(respDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 重新加载数据
                                LoadData();
                            }
                        });
                    }
                });
    }

    @Override
    public void clickDetial(String goodsId) {
        if (!mApplication.isLogin()) {
            CcAlertUtils.showToast(mActivity, "请先登录");
        } else {
            // Sends the logged-in user's uid and the goods id, with the loading overlay shown for
            // the length of the request.
            mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams
                            .spliceAddShopping(mApplication.getUid(), goodsId),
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
                            // The response is parsed with UserXml.resolveSignInConsult; status "1"
                            // shows the server message as a toast, any other status shows it in a
                            // warning dialog.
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

	/*=========================================一元微淘首页数据======================================================*/

    /*===============================用于1为微淘商品分类===============================================*/
    @SuppressLint("InflateParams")
    protected void showLoadingView() {
        // Showing the overlay hides any earlier error prompt, so only one of the two layers is
        // visible at a time.
        mLoadingLl.setVisibility(View.VISIBLE);
        mPromptLl.setVisibility(View.GONE);
        // setOnClickListener, even with null, makes the view clickable, so the overlay takes the
        // taps meant for views behind it.
        mLoadingLl.setOnClickListener(null);
    }

    protected void dismissLoadingView() {
        // Only the overlay is hidden; a prompt shown by onFailure stays up, since onFinish runs
        // after it.
        mLoadingLl.setVisibility(View.GONE);
    }

    /**
     * Does nothing while isRun is false, so taps and refreshes after onPause neither restyle the
     * tabs nor load goods.
     */
    private void setTabClassification(int mClassificationFlag) {
        if (isRun) {
            // Exactly one tab group turns red; flags 4 and 5 both light the total-count group.
            tsTagRenqiIv.setBackgroundResource(mClassificationFlag == 1 ?
                    R.mipmap.home_page_tag_bg_red : R.mipmap.home_page_tag_gray);
            tsTagRenqiTv.setTextColor(getResources().getColor(mClassificationFlag ==
                    1 ? R.color.cc_font_red : R.color.cc_font_black));
            tsTagJinduIv.setBackgroundResource(mClassificationFlag == 3 ?
                    R.mipmap.home_page_tag_bg_red : R.mipmap.home_page_tag_gray);
            tsTagJinduTv.setTextColor(getResources().getColor(mClassificationFlag ==
                    3 ? R.color.cc_font_red : R.color.cc_font_black));
            tsTagAllcountIv.setBackgroundResource(mClassificationFlag == 4
                    || mClassificationFlag == 5 ?
                    R.mipmap.home_page_tag_bg_red : R.mipmap.home_page_tag_gray);
            tsTagAllcountTv.setTextColor(getResources().getColor(mClassificationFlag ==
                    4
                    || mClassificationFlag == 5 ?
                    R.color.cc_font_red : R.color.cc_font_black));
            tsTagNewIv.setBackgroundResource(mClassificationFlag == 2 ?
                    R.mipmap.home_page_tag_bg_red : R.mipmap.home_page_tag_gray);
            tsTagNewTv.setTextColor(getResources().getColor(mClassificationFlag == 2 ?
                    R.color.cc_font_red : R.color.cc_font_black));
            // The two arrows mark direction: flag 4 gives the down arrow its active image and flag
            // 5 the up arrow, and every other flag shows both arrows inactive.
            tsTagAllcountDownIv.setImageResource(mClassificationFlag == 4 ?
                    R.mipmap.home_page_allcount_down :
                    R.mipmap.home_page_allcount_down_down);
            tsTagAllcountUpIv.setImageResource(mClassificationFlag == 5 ?
                    R.mipmap.home_page_allcount_up :
                    R.mipmap.home_page_allcount_up_domn);

            // Flags 4 and 5 both send type "4": the down arrow (4) and the up arrow (5) request
            // the same list and differ only in arrow images; flags 1 to 3 send their own number.
            if (mClassificationFlag == 5) {
                initGoodsList("4");
            } else {
                initGoodsList(mClassificationFlag + "");
            }
        }
    }

    /*===============================用于1为微淘商品分类===============================================*/

    public interface moreGoodsInterface {
        /**
         * Called when the latest-results link is tapped, so the host screen can show more goods.
         */
        public void moreGoods();
    }

    /**
     * Returns the callback set by setMoreGoodsInterface, or null when none has been set.
     */
    public moreGoodsInterface getMoreGoodsInterface() {
        return moreGoodsInterface;
    }

    public void setMoreGoodsInterface(moreGoodsInterface moreGoodsInterface) {
        this.moreGoodsInterface = moreGoodsInterface;
    }

    /**
     * Countdown for the third slot; when it ends, the label is hidden and LoadData runs the full
     * reload, which also rebuilds banners and resets the grid to tab 1.
     */
    class MyCount3 extends CountDownTimer {
        public MyCount3(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tsRunALotteryTimeThreeTv.setVisibility(View.INVISIBLE);
            LoadData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick makes the label visible again, undoing the INVISIBLE set when a slot had
            // no end time or an earlier timer finished.
            tsRunALotteryTimeThreeTv.setVisibility(View.VISIBLE);
            // The remaining milliseconds go through CcFormatStr.getTime to give the label text.
            tsRunALotteryTimeThreeTv.setText(CcFormatStr.getTime(millisUntilFinished));
        }
    }

    /**
     * Countdown for the second slot; it ends with the same full LoadData as the third slot.
     */
    class MyCount2 extends CountDownTimer {
        public MyCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tsRunALotteryTimeTwoTv.setVisibility(View.INVISIBLE);
            LoadData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tsRunALotteryTimeTwoTv.setVisibility(View.VISIBLE);
            tsRunALotteryTimeTwoTv.setText(CcFormatStr.getTime(millisUntilFinished));
        }
    }

    /**
     * Countdown for the first slot; unlike the other two it ends with LoadData2, the silent
     * refresh that redraws only prizes and news.
     */
    class MyCount1 extends CountDownTimer {
        public MyCount1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tsRunALotteryTimeOneTv.setVisibility(View.INVISIBLE);
            // LoadData2 also posts runnable on a new Handler, so each finished first-slot timer
            // adds one more pending refresh.
            LoadData2();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tsRunALotteryTimeOneTv.setVisibility(View.VISIBLE);
            tsRunALotteryTimeOneTv.setText(CcFormatStr.getTime(millisUntilFinished));
        }
    }

    /*============================图片的显示及缓存===============================================*/

    private void configImageLoader() {
        // 初始化ImageLoader

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub).showImageForEmptyUri(R.mipmap.icon_empty)
                .showImageOnFail(R.mipmap.icon_error).cacheInMemory(true).cacheOnDisc(true)
                .build();
        // Stub, empty and error images plus memory and disk caching are the defaults for
        // displayImage calls that pass no options; priority NORM_PRIORITY minus 2 is 3, and LIFO
        // loads the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Sets up the process-wide ImageLoader singleton, which the prize code uses through
        // ImageLoader.getInstance.
        ImageLoader.getInstance().init(config);
    }

    @SuppressLint("InflateParams")
    protected void showPromptView(Object promptTip, View.OnClickListener promptRefreshListener) {
        mPromptLl.setVisibility(View.VISIBLE);
        // Like the loading overlay, the prompt becomes clickable and takes taps meant for views
        // behind it.
        mPromptLl.setOnClickListener(null);
        // Icon, text and refresh button are all shown first; the branches below then hide or wire
        // the button.
        mPromptLl.findViewById(R.id.prompt_iv_icon).setVisibility(View.VISIBLE);
        mPromptLl.findViewById(R.id.prompt_tv_tips).setVisibility(View.VISIBLE);
        mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(View.VISIBLE);

        TextView mPromptTvTip = (TextView) mPromptLl.findViewById(R.id.prompt_tv_tips);
        if (promptRefreshListener == null) {
            if (promptTip != null && promptTip instanceof String) {
                mPromptTvTip.setText(promptTip.toString());
            } else if (promptTip != null && promptTip instanceof Integer) {
                // The Integer goes through text and back to int so setText(int) reads it as a
                // resource id.
                mPromptTvTip.setText(Integer.parseInt(promptTip.toString()));
            } else {
                mPromptTvTip.setText(R.string.cc_view_prompt_pictxt_text);
            }
            // Without a listener there is nothing to retry, so the refresh button is hidden again.
            mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(View.GONE);
        } else {
            // With a listener the text is always the retry message, so the respDesc passed by the
            // onFailure handlers is never shown; for example, a failed LoadData shows this message
            // and its button reruns LoadData.
            mPromptTvTip.setText(R.string.cc_view_prompt_clickretry_text);
            mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(View.VISIBLE);
            mPromptLl.findViewById(R.id.prompt_btn_refresh).setOnClickListener(promptRefreshListener);
        }
    }
}
