/*
 * Shows one goods item's participation page, looked up by the goodsId intent extra. LoadData posts
 * the details request. On success it rebuilds the image carousel through initialize and picks a
 * panel set from the item's status: 0 for countdown, 1 for in progress, 2 for revealed. It then
 * shows the user's lucky codes and calls LoadParticipationRecordData, which pages participation
 * records into mDatalist through the shared pageNum counter. resEntity holds the last details
 * response for the click handlers, mc holds the single live countdown, and results with
 * Tools.result_quickAttent are passed back up the activity stack.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.common.view.ListViewForScrollView;
import cn.com.ixrelia.common.view.MyGridView;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.common.view.PullToRefreshView;
import cn.com.ixrelia.common.view.slidar.CycleViewPager;
import cn.com.ixrelia.common.view.slidar.ViewFactory;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.BaseApplication;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Tools;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsParticipationAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.MyCodeAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ADInfo;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.UserBalanceEntity;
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
 * 类的描述:商品参与页面
 */
public class Goods_Participation_Activity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private FrameLayout frameMain;
    private CycleViewPager tsViewPageFt;
    private TextView goodsParLotteryTimeTv;
    private TextView goodsParGoodsNameTv;
    private PercentLinearLayout goodsParticulareDaojishiLl;
    private TextView goodsParGoodsSurplusCountDownTv;
    private TextView goodsParGoodsSurplusCalculateDetailsTv;
    private PercentLinearLayout goodsParticulareYijiexiaoLl;
    private ImageView winingRecordGoodsImgIv;
    private TextView winingRecordAllCountTv;
    private TextView winingRecordWiningUserTv;
    private TextView winingRecordWiningTimeTv;
    private TextView winingRecordWiningNumTv;
    private PercentLinearLayout goodsParticulareJinxingzhongLl;
    private ProgressBar goodsParGoodsProgressPb;
    private TextView goodsParGoodsAllcount;
    private TextView goodsParGoodsSurplusCount;
    private PercentLinearLayout goodsParParticipationTypeLl;
    private TextView goodsParParticipationTypeTv;
    private MyGridView goodsParParticipationMyCordGv;
    private PercentLinearLayout goodsParTuwenXiangqingLl;
    private PercentLinearLayout goodsParWangqiJixiaoLl;
    private PercentLinearLayout goodsParShaidanFenxiangLl;
    private ListViewForScrollView goodsParParticipationLv;
    private PercentLinearLayout goodsParProgressYikaijaingLl;
    private TextView goodsParProgressDescribeTv;
    private Button goodsParNewJoinBt;
    private PercentLinearLayout goodsParProgressWeikaijiangLl;
    private Button goodsParOneTinyShoppingBt;
    private Button goodsParJoinShoppingcartBt;
    private TextView winingCalculateParticularsTv;
    private TextView goodsParStartTimeTv;
    /**
     * Footer row for the records list; setFooterMoreView and the record-failure handler only touch
     * it when it is non-null, so while it stays null they do nothing.
     */
    View mLvFooterMoreV = null;

    private GoodsParticipationAdapter goodsParticipationAdapter;
    private GridView mMyCodeGv;
    private MyCodeAdapter myCodeAdapter;
    private String goodsId;


    /**
     * Last parsed response of either the add-to-cart or the participate request; both post the
     * same add-shopping parameters.
     */
    private BaseEntity repaddShoppingCartEntity;
    /**
     * Last parsed details response. It is null until the first successful load, which is why
     * onClick checks it before reading URLs or the current period's id.
     */
    private GoodsParticipationEntity resEntity;
    private GoodsParticipationRecordEntity resRecordEntity;
    /**
     * Backing list handed to goodsParticipationAdapter in initEvents. A refresh clears it and each
     * non-empty page appends to it, always followed by notifyDataSetChanged so the adapter sees
     * the change.
     */
    private ArrayList<GoodsParticipationRecordEntity.DataEntity> mDatalist;

    /**
     * loadType values for LoadParticipationRecordData; the method tests refresh as the literal 0
     * in some places and LOAD_MORE in others, so these two values must stay 0 and 1.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;

    PullToRefreshView mPullToRefreshView;
    /**
     * At most one countdown runs: LoadData cancels the previous one before starting a new one, and
     * onDestroy cancels whatever is left.
     */
    private MyCount mc;
    /**
     * Next record page to request. A refresh resets it to 1 and each non-empty page advances it:
     * refresh loads page 1 and leaves 2, then a footer pull loads page 2 and leaves 3. An empty
     * page leaves it unchanged, so the next pull asks for the same page again.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_particulars;
    }

    @Override
    protected void initViews() {
        BaseApplication.activityList.add(this);
        frameMain = (FrameLayout) findViewById(R.id.frame_main);
        // The carousel is a fragment, so it is found through the fragment manager rather than
        // findViewById.
        tsViewPageFt = (CycleViewPager) mActivity.getFragmentManager().findFragmentById(R.id.ts_viewpage_ft);
        goodsParLotteryTimeTv = (TextView) findViewById(R.id.goods_par_lottery_time_tv);
        goodsParGoodsNameTv = (TextView) findViewById(R.id.goods_par_goods_name_tv);
        goodsParticulareDaojishiLl = (PercentLinearLayout) findViewById(R.id.goods_particulare_daojishi_ll);
        goodsParGoodsSurplusCountDownTv = (TextView) findViewById(R.id.goods_par_goods_surplus_count_down_tv);
        goodsParGoodsSurplusCalculateDetailsTv = (TextView) findViewById(R.id.goods_par_goods_surplus_calculate_details_tv);
        goodsParticulareYijiexiaoLl = (PercentLinearLayout) findViewById(R.id.goods_particulare_yijiexiao_ll);
        winingRecordGoodsImgIv = (ImageView) findViewById(R.id.wining_record_goods_img_iv);
        winingRecordAllCountTv = (TextView) findViewById(R.id.wining_record_all_count_tv);
        winingRecordWiningUserTv = (TextView) findViewById(R.id.wining_record_wining_user_tv);
        winingRecordWiningTimeTv = (TextView) findViewById(R.id.wining_record_wining_time_tv);
        winingRecordWiningNumTv = (TextView) findViewById(R.id.wining_record_wining_num_tv);
        goodsParticulareJinxingzhongLl = (PercentLinearLayout) findViewById(R.id.goods_particulare_jinxingzhong_ll);
        goodsParGoodsProgressPb = (ProgressBar) findViewById(R.id.goods_par_goods_progress_pb);
        goodsParGoodsAllcount = (TextView) findViewById(R.id.goods_par_goods_allcount);
        goodsParGoodsSurplusCount = (TextView) findViewById(R.id.goods_par_goods_surplus_count);
        goodsParParticipationTypeLl = (PercentLinearLayout) findViewById(R.id.goods_par_participation_type_ll);
        goodsParParticipationTypeTv = (TextView) findViewById(R.id.goods_par_participation_type_tv);
        goodsParParticipationMyCordGv = (MyGridView) findViewById(R.id.goods_par_participation_my_cord_gv);
        goodsParTuwenXiangqingLl = (PercentLinearLayout) findViewById(R.id.goods_par_tuwen_xiangqing_ll);
        goodsParWangqiJixiaoLl = (PercentLinearLayout) findViewById(R.id.goods_par_wangqi_jixiao_ll);
        goodsParShaidanFenxiangLl = (PercentLinearLayout) findViewById(R.id.goods_par_shaidan_fenxiang_ll);
        goodsParStartTimeTv = (TextView) findViewById(R.id.goods_par_start_time_tv);
        goodsParParticipationLv = (ListViewForScrollView) findViewById(R.id.goods_par_participation_lv);
        goodsParProgressYikaijaingLl = (PercentLinearLayout) findViewById(R.id.goods_par_progress_yikaijaing_ll);
        goodsParProgressDescribeTv = (TextView) findViewById(R.id.goods_par_progress_describe_tv);
        goodsParNewJoinBt = (Button) findViewById(R.id.goods_par_new_join_bt);
        goodsParProgressWeikaijiangLl = (PercentLinearLayout) findViewById(R.id.goods_par_progress_weikaijiang_ll);
        goodsParOneTinyShoppingBt = (Button) findViewById(R.id.goods_par_one_tiny_shopping_bt);
        goodsParJoinShoppingcartBt = (Button) findViewById(R.id.goods_par_join_shoppingcart_bt);
        winingCalculateParticularsTv = (TextView) findViewById(R.id.wining_calculate_particulars_tv);
        // Alpha 220 out of 255 makes the backgrounds of the two bottom bars slightly see-through.
        goodsParProgressWeikaijiangLl.getBackground().setAlpha(220);
        goodsParProgressYikaijaingLl.getBackground().setAlpha(220);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

        // Makes the root frame focusable and gives it focus, so initial focus sits on the
        // container rather than on one of its children.
        frameMain.setFocusable(true);
        frameMain.setFocusableInTouchMode(true);
        frameMain.requestFocus();
        // This activity handles both pull directions: the header reloads the whole page, and the
        // footer loads the next record page.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    protected void getIntentBundle() {
        // May be null when the extra is absent; initData then makes no request.
        goodsId = getIntent().getStringExtra("goodsId");
    }

    @Override
    protected void initEvents() {
        // The adapter keeps this same list instance, so the record loader only has to mutate
        // mDatalist and notify; no new adapter is created.
        mDatalist = new ArrayList<GoodsParticipationRecordEntity.DataEntity>();
        goodsParticipationAdapter = new GoodsParticipationAdapter(mDatalist, mActivity);
        goodsParParticipationLv.setAdapter(goodsParticipationAdapter);
    }


    @Override
    protected void initData() {
        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        mHeaderTv.setText(R.string.cc_goods_particulars);
        goodsParNewJoinBt.setOnClickListener(this);
        goodsParOneTinyShoppingBt.setOnClickListener(this);
        goodsParJoinShoppingcartBt.setOnClickListener(this);
        goodsParTuwenXiangqingLl.setOnClickListener(this);
        goodsParShaidanFenxiangLl.setOnClickListener(this);
        goodsParWangqiJixiaoLl.setOnClickListener(this);
        goodsParParticipationTypeTv.setOnClickListener(this);
        winingCalculateParticularsTv.setOnClickListener(this);
        goodsParGoodsSurplusCalculateDetailsTv.setOnClickListener(this);

        // Without a goodsId nothing is fetched and the page keeps its layout defaults.
        if (!TextUtils.isEmpty(goodsId))
            LoadData(goodsId);
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle per click. Request code 10 matters in onActivityResult: when data comes
        // back and the user is logged in, the page reloads and finishes with result 2. Screens
        // opened without a code only return through their own flow.
        Bundle bundle = new Bundle();
        int id = v.getId();
        switch (id) {
            case R.id.goods_par_goods_surplus_calculate_details_tv://奖品计算详情
                startActivity(CalculateMethodActivity.class, bundle, 10);
                break;
            case R.id.wining_calculate_particulars_tv://获奖计算详情
                // Does nothing until a details response with a non-empty compute URL has arrived.
                if (resEntity != null && CcFormatStr.isNotNull(resEntity.getData().getCompute_url())) {
                    bundle.putString("Url", resEntity.getData().getCompute_url());
                    bundle.putString("Title", "计算详情");
                    startActivity(WebviewActivity.class, bundle);
                }
                break;
            case R.id.goods_par_participation_type_tv://参与类型（查看我的幸运号码）
                // Only guests are sent to login, with code 10 so a successful login triggers
                // onActivityResult; logged-in users get no action from this tap.
                if (!mApplication.isLogin())
                    startActivity(UserLoginActivity.class, bundle, 10);
                break;
            case R.id.goods_par_tuwen_xiangqing_ll://图文详情
                if (resEntity != null && CcFormatStr.isNotNull(resEntity.getData().getGoods_url())) {
                    bundle.putString("Url", resEntity.getData().getGoods_url());
                    bundle.putString("Title", "图文详情");
                    startActivity(WebviewActivity.class, bundle);
                }
                break;
            case R.id.goods_par_wangqi_jixiao_ll://往期纪效
                bundle.putString("goodsId", goodsId);
                startActivity(BeforsAnnounceActivity.class, bundle);
                break;
            case R.id.goods_par_shaidan_fenxiang_ll://晒单分享
                bundle.putString("isMyShow","");
                startActivity(ShowOrderActivity.class, bundle);
                break;
            case R.id.goods_par_new_join_bt://最新参加
                // Opens another instance of this same activity for the period currently running. A
                // Tools.result_quickAttent result from that instance is passed on by
                // onActivityResult.
                if (resEntity != null && resEntity.getData() != null && resEntity.getData().getNow_goods() != null
                        && CcFormatStr.isNotNull(resEntity.getData().getNow_goods().getId())) {
                    bundle.putString("goodsId", resEntity.getData().getNow_goods().getId() + "");
                    startActivity(Goods_Participation_Activity.class, bundle, 22);
                }
                break;
            case R.id.goods_par_one_tiny_shopping_bt://立即参与
                // clickDetialOfParticipation repeats the login check, so this branch only decides
                // where the toast comes from.
                if (mApplication.isLogin())
                    clickDetialOfParticipation(goodsId);
                else
                    CcAlertUtils.showToast(mActivity, "请先登录");
                break;
            case R.id.goods_par_join_shoppingcart_bt://加入购物车
                // Logged-out taps are ignored here, so the login toast inside clickDetial is not
                // reached from this button.
                if (mApplication.isLogin() && !TextUtils.isEmpty(goodsId))
                    clickDetial(goodsId);
                break;
        }
    }


    /**
     * Fetches the item details and refreshes the whole page from them; the records list is
     * reloaded from page 1 as a side effect.
     */
    public void LoadData(final String id) {
        // Guests send an empty uid; logged-in users send their id, which lets the response include
        // their codes in my_code.
        String uid = "";
        if (mApplication.isLogin())
            uid = mApplication.getUid();
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGoodsParticipation(uid, id), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                Goods_Participation_Activity.this.showLoadingView();
            }

            @Override
            public void onFinish() {
                Goods_Participation_Activity.this.dismissLoadingView();
            }

            @Override
            public void onFailure(String respCode, String respDesc) {
                // The retry button reloads with the goodsId field, not the id argument, so the two
                // must stay the same.
                Goods_Participation_Activity.this.showPromptView(respDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadData(goodsId);
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                // Prefixing "" turns getStatus() into a string whatever its type, so a status of 1
                // matches as "1".
                resEntity = UserXml.resolveGoodsParticipation(response);
                if ("1".equals("" + resEntity.getStatus())) {
                    // initialize reads the first and last thumbnail by index, so it runs only when
                    // at least one thumbnail exists; otherwise the previous carousel is kept.
                    if (resEntity.getData().getThumb().size() > 0)
                        initialize();
                    goodsParGoodsNameTv.setText(resEntity.getData().getTitle());
                    // Each details load also restarts the records from page 1. The "1" argument is
                    // overwritten inside, because loadType 0 always forces page 1.
                    LoadParticipationRecordData(0, id,"1");
                    // Status 0 shows the countdown panel and the current period's banner. Status
                    // values other than 0, 1 and 2 change no panel visibility, so the previous
                    // layout stays.
                    if (resEntity.getData().getStatu() == 0) {//倒计时
                        goodsParLotteryTimeTv.setText("倒计时");
                        goodsParticulareYijiexiaoLl.setVisibility(View.GONE);//已揭晓
                        goodsParProgressYikaijaingLl.setVisibility(View.VISIBLE);
                        goodsParProgressWeikaijiangLl.setVisibility(View.GONE);
                        goodsParticulareJinxingzhongLl.setVisibility(View.GONE);
                        goodsParticulareDaojishiLl.setVisibility(View.VISIBLE);
                        if (resEntity.getData().getNow_goods() != null && CcFormatStr.isNotNull(resEntity.getData().getNow_goods().getId()))
                            goodsParProgressDescribeTv.setText("第" + resEntity.getData().getNow_goods().getQishu() + "期正在火热进行...");
                        // The countdown ticks every 10 ms. The first argument is used as the
                        // remaining milliseconds until the end, as CountDownTimer requires. Each
                        // successful load cancels the last MyCount, then starts a new one in mc.
                        if (mc != null)
                            mc.cancel();
                        mc = new MyCount(CcFormatStr.getTime(resEntity.getData().getEnd_time()), 10);
                        mc.start();
                    } else if (resEntity.getData().getStatu() == 1) {//进行中
                        // In-progress status fills the total count, the remaining count and the
                        // percent-sold bar.
                        goodsParGoodsAllcount.setText("总需 " + resEntity.getData().getZongrenshu().toString());
                        // "剩余 " is three characters, so the span from index 2 covers the space and
                        // the number: "剩余 50" has length 5, and the span covers " 50".
                        SpannableString sp = new SpannableString("剩余 " + resEntity.getData().getShenyurenshu().toString());
                        //用3号样式修饰第二参数至第三参数之间的文字
                        sp.setSpan(new TextAppearanceSpan(mActivity, R.style.style3), 2, sp.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        goodsParGoodsSurplusCount.setText(sp);
                        // Percent sold is (total − remaining) / total × 100. For example, a total
                        // of 200 with 50 remaining gives 75; the int cast then truncates, so 99.6
                        // shows as 99. The arithmetic is in double, so a total of 0 never throws:
                        // 0/0 gives NaN, which the cast turns into 0.
                        double pro = (Double.valueOf(resEntity.getData().getZongrenshu()) - Double.valueOf(resEntity.getData().getShenyurenshu())) / Double.valueOf(resEntity.getData().getZongrenshu()) * 100;
                        goodsParGoodsProgressPb.setProgress((int) pro);
                        goodsParLotteryTimeTv.setText("进行中");
                        goodsParticulareYijiexiaoLl.setVisibility(View.GONE);
                        goodsParProgressYikaijaingLl.setVisibility(View.GONE);
                        goodsParProgressWeikaijiangLl.setVisibility(View.VISIBLE);
                        goodsParticulareJinxingzhongLl.setVisibility(View.VISIBLE);
                        goodsParticulareDaojishiLl.setVisibility(View.GONE);
                    } else if (resEntity.getData().getStatu() == 2) {//已揭晓
                        goodsParLotteryTimeTv.setText("已揭晓");
                        goodsParticulareYijiexiaoLl.setVisibility(View.VISIBLE);
                        goodsParProgressYikaijaingLl.setVisibility(View.VISIBLE);
                        goodsParProgressWeikaijiangLl.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(resEntity.getData().getImg()))
                            ImageLoader.getInstance().displayImage(resEntity.getData().getImg(), winingRecordGoodsImgIv, ImageLoaderConfig.personIconDisplayImageOptions());
                        // The span covers only the digits: buy_times 120 gives "120人次", and the
                        // span from 0 to 3 styles "120".
                        SpannableString spb = new SpannableString(resEntity.getData().getBuy_times() + "人次");
                        spb.setSpan(new TextAppearanceSpan(mActivity, R.style.style2), 0, ("" + resEntity.getData().getBuy_times()).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        winingRecordAllCountTv.setText(spb);
                        winingRecordWiningUserTv.setText(resEntity.getData().getUser());
                        winingRecordWiningTimeTv.setText(CcFormatStr.getTime(CcFormatStr.timeStampConvertString(resEntity.getData().getEnd_time())));
                        winingRecordWiningNumTv.setText(resEntity.getData().getUser_code());

                        goodsParticulareJinxingzhongLl.setVisibility(View.GONE);
                        goodsParticulareDaojishiLl.setVisibility(View.GONE);
                        if (resEntity.getData().getNow_goods() != null && CcFormatStr.isNotNull(resEntity.getData().getNow_goods().getId()))
                            goodsParProgressDescribeTv.setText("第" + resEntity.getData().getNow_goods().getQishu() + "期正在火热进行...");
                    }
                    if (mApplication.isLogin()) {
                        // The code area is filled only for logged-in users; guests get a login
                        // hint with its first two characters styled.
                        if (resEntity.getData().getMy_code().size() == 0)
                            goodsParParticipationTypeTv.setText("您还没有参与本次微淘哦");
                        else {
                            ArrayList<String> codeList = new ArrayList<String>();
                            for (int i = 0; i < resEntity.getData().getMy_code().size(); i++) {
                                // Each my_code entry can hold several comma-separated codes, so
                                // they are flattened: ["101,102", "103"] becomes three codes and
                                // goes to the grid.
                                String[] test = resEntity.getData().getMy_code().get(i).split(",");
                                for (int ii = 0; ii < test.length; ii++) {
                                    codeList.add(test[ii]);
                                }
                            }
                            if (codeList.size() == 1) {
                                // Index 8 is the length of the prefix "您的幸运号码是：", so only the code
                                // itself gets style2.
                                SpannableString sp = new SpannableString("您的幸运号码是：" + codeList.get(0));
                                //用2号样式修饰第二参数至第三参数之间的文字
                                sp.setSpan(new TextAppearanceSpan(mActivity, R.style.style2), 8, sp.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                goodsParParticipationTypeTv.setText(sp);
                            } else if (codeList.size() > 1) {
                                goodsParParticipationTypeTv.setText("您的幸运号码是：");
                                myCodeAdapter = new MyCodeAdapter(codeList, mActivity);
                                goodsParParticipationMyCordGv.setAdapter(myCodeAdapter);
                            }
                        }
                    } else {
                        SpannableString sp = new SpannableString("登录以查看我的微淘号码");
                        //用0号样式修饰第二参数至第三参数之间的文字
                        sp.setSpan(new TextAppearanceSpan(mActivity, R.style.style0), 0, 2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        goodsParParticipationTypeTv.setText(sp);
                    }

                } else {
                    // Any status other than "1" shows the server's message and leaves the views as
                    // they were.
                    CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                }
            }
        });
    }


    /**
     * Loads one page of participation records. loadType 0 means refresh: page 1, list replaced.
     * Any other value loads page pageNum and appends. The page argument is always overwritten
     * here.
     */
    public void LoadParticipationRecordData(final int loadType, String id,String page) {
        if (loadType == 0) {
            page = "1";
            pageNum = 1;
        } else {
            page = "" + pageNum;
        }
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceParticipationRecord(id, page), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                // A refresh shows the full-screen spinner only while the list is empty, so
                // refreshing over existing rows stays quiet.
                if (loadType == 0) {
                    if (mDatalist.size() < 1)
                        Goods_Participation_Activity.this.showLoadingView();
                } else {
                    Goods_Participation_Activity.this.setFooterMoreView(true);
                }
            }

            @Override
            public void onFinish() {
                // Closes whichever pull gesture started this request.
                if (loadType == 0) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                    Goods_Participation_Activity.this.dismissLoadingView();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onFailure(String respCode, String respDesc) {
                if (mLvFooterMoreV != null)
                    mLvFooterMoreV.setVisibility(View.GONE);
                // The error prompt appears only for a refresh with nothing to show. Its retry
                // reloads the whole page through LoadData, not just the records.
                if (loadType == 0 && mDatalist.size() < 1) {
                    Goods_Participation_Activity.this.showPromptView(respDesc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadData(goodsId);
                        }
                    });
                }
                // The base handler also gets the failure after the local handling.
                super.onFailure(respCode, respDesc);
            }

            @Override
            public void onSuccess(String response) {
                if (loadType == 0) {
                    // A refresh clears the list before parsing, so a refresh answered with a
                    // non-"1" status leaves the list empty and hidden.
                    mDatalist.clear();
                    goodsParticipationAdapter.notifyDataSetChanged();
                }
                resRecordEntity = UserXml.resolveParticipationRecord(response);
                if ("1".equals("" + resRecordEntity.getStatus())) {
                    if (resRecordEntity.getData() != null && resRecordEntity.getData().size() > 0) {
                        mDatalist.addAll(resRecordEntity.getData());
                        goodsParticipationAdapter.notifyDataSetChanged();
                        goodsParParticipationLv.setVisibility(View.VISIBLE);
                        if (loadType == LOAD_MORE) {
                            pageNum++;
                        } else {
                            // After a refresh pageNum normally still holds the 1 set when the
                            // request was sent, so it moves to 2. The start-time label shows the
                            // first record's time.
                            if (pageNum == 1) {
                                pageNum++;
                                if (resRecordEntity.getData() != null && resRecordEntity.getData().size() > 0) {
                                    goodsParStartTimeTv.setText("（自"+resRecordEntity.getData().get(0).getTime()+"开始）");
                                }else
                                    goodsParStartTimeTv.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // An empty page only tells the user during load-more; an empty refresh
                        // just leaves the list cleared.
                        if (loadType == LOAD_MORE)
                            CcAlertUtils.showToast(mActivity, "无更多记录");
                    }
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, resRecordEntity.getMsg());
                    goodsParParticipationLv.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Fetches the user's balance and stores the formatted amount in shared preferences and in the
     * application. It then opens the payment screen with fixed one-unit price, count and amount
     * under request code 15. A non-"1" status shows the server message instead.
     */
    private void getUserBalance() {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceGetUserBalance(mApplication.getUid()), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                Goods_Participation_Activity.this.showLoadingView();
            }

            @Override
            public void onFinish() {
                Goods_Participation_Activity.this.dismissLoadingView();
            }

            @Override
            public void onSuccess(String response) {
                UserBalanceEntity userBalanceEntity = UserXml.resolveGetUserBalance(response);
                if ("1".equals("" + userBalanceEntity.getStatus())) {
                    CcSharedPreUtils.getInstance(mActivity).saveKeyValue("user_money_string", CcFormatStr.formatMoney(userBalanceEntity.getData()));
                    mApplication.setUsermonry(CcFormatStr.formatMoney(userBalanceEntity.getData()));
                    Bundle bundle = new Bundle();
                    bundle.putString("goods_id", goodsId);
                    bundle.putString("goods_price", "1");//商品单价
                    bundle.putString("goods_times", "1");//商品总的购买次数
                    bundle.putString("money", "1");//最终应付金额
                    startActivity(UserPayActivity.class, bundle, 15);
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, userBalanceEntity.getMsg());
                }
            }
        });

    }


    @SuppressLint("NewApi")
    private void initialize() {
        // Both lists are fields reused on every reload, so they are cleared first or pages would
        // pile up.
        infos.clear();
        views.clear();
        for (String imgUrl : resEntity.getData().getThumb()) {
            ADInfo info = new ADInfo();
            info.setUrl(imgUrl);
            info.setContent("");
            info.setId("");
            infos.add(info);
        }

        // 将最后一个ImageView添加进来
        ImageView lastImageView = ViewFactory.getImageView(mActivity, infos.get(infos.size() - 1).getUrl());
        lastImageView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
        lastImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        views.add(lastImageView);
        for (int i = 0; i < infos.size(); i++) {
            ImageView pageImageView = ViewFactory.getImageView(mActivity, infos.get(i).getUrl());
            pageImageView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            pageImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            views.add(pageImageView);
        }
        // 将第一个ImageView添加进来
        ImageView firstImageView = ViewFactory.getImageView(mActivity, infos.get(0).getUrl());
        firstImageView.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
        firstImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        views.add(firstImageView);

        // setCycle must be called before setData, because setData builds the pages based on the
        // cycle setting.
        tsViewPageFt.setCycle(true);
        // 在加载数据前设置是否循环
        tsViewPageFt.setData(views, infos, mAdCycleViewListener);
        // 设置轮播
        tsViewPageFt.setWheel(true);
        // 设置轮播时间
        tsViewPageFt.setTime(2000);
        // 设置圆点指示图标组居中显示
        tsViewPageFt.setIndicatorCenter();
    }


    /**
     * Carousel pages and their ADInfo entries, filled by initialize and handed to
     * tsViewPageFt.setData.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * Image taps in the carousel are received but do nothing.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
        }
    };

    /**
     * Sets up the global ImageLoader: stub, empty-URI and failure images, memory and disc caching,
     * MD5-named cache files, and LIFO task order, so the newest request is loaded first.
     */
    private void configImageLoader() {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub)
                .showImageForEmptyUri(R.mipmap.icon_empty)
                .showImageOnFail(R.mipmap.icon_error).cacheInMemory(true)
                .cacheOnDisc(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mActivity).defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Adds goodsId to the cart. A "1" status shows the server message as a toast; any other status
     * shows it as a warning dialog.
     */
    public void clickDetial(String goodsId) {
        if (!mApplication.isLogin()) {
            CcAlertUtils.showToast(mActivity, "请先登录");
            return;
        }

        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAddShopping(mApplication.getUid(), goodsId), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                Goods_Participation_Activity.this.showLoadingView();
            }

            @Override
            public void onFinish() {
                Goods_Participation_Activity.this.dismissLoadingView();
            }

            @Override
            public void onSuccess(String response) {
                repaddShoppingCartEntity = UserXml.resolveSignInConsult(response);
                if ("1".equals("" + repaddShoppingCartEntity.getStatus())) {
                    CcAlertUtils.showToast(mActivity, repaddShoppingCartEntity.getMsg());
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, repaddShoppingCartEntity.getMsg());
                }
            }
        });
    }

    /**
     * Posts the same add-shopping request as clickDetial, but shows the message whatever the
     * status. It then returns Tools.result_quickAttent and finishes, so the caller can react to
     * the participation.
     */
    public void clickDetialOfParticipation(String goodsId) {
        if (!mApplication.isLogin()) {
            CcAlertUtils.showToast(mActivity, "请先登录");
            return;
        }

        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAddShopping(mApplication.getUid(), goodsId), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                Goods_Participation_Activity.this.showLoadingView();
            }

            @Override
            public void onFinish() {
                Goods_Participation_Activity.this.dismissLoadingView();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("dev_user", "response：" + response);
                repaddShoppingCartEntity = UserXml.resolveSignInConsult(response);
                CcAlertUtils.showToast(mActivity, repaddShoppingCartEntity.getMsg());

                setResult(Tools.result_quickAttent);
                Log.i("dev_user", "result_quickAttent立即参与结束前:");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick updates views after the activity is destroyed.
        if (mc != null)
            mc.cancel();
        super.onDestroy();
    }

    /**
     * Countdown that writes the remaining time, formatted by CcFormatStr.getTime, on each tick. At
     * the end it only changes the label to "已揭晓"; it does not reload the page.
     */
    class MyCount extends CountDownTimer {           //倒计时控制

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 结束
            goodsParGoodsSurplusCountDownTv.setText("已揭晓");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 激发
            goodsParGoodsSurplusCountDownTv.setText(CcFormatStr.getTime(millisUntilFinished));

        }

    }

    /**
     * 上拉加载
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits one second, then requests page pageNum as read when the runnable runs, not when
        // the pull started.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadParticipationRecordData(LOAD_MORE, goodsId, pageNum + "");
            }
        }, 1000);
    }

    /**
     * 下拉刷新
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads everything after 10 ms and closes the header right away. The records request
        // started by LoadData closes it again when it finishes.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新当前页面
                if (!TextUtils.isEmpty(goodsId)) {
                    LoadData(goodsId);
                    mPullToRefreshView.onHeaderRefreshComplete();//通知ptv关闭顶布刷新操作
                }
            }
        }, 10);
    }

    /**
     * Shows the footer row, with a spinner and loading text when isLoading is true, or the no-more
     * text otherwise.
     */
    private void setFooterMoreView(boolean isLoading) {
        if (null != mLvFooterMoreV) {
            mLvFooterMoreV.setVisibility(View.VISIBLE);
            mLvFooterMoreV.findViewById(R.id.pb_more).setVisibility(isLoading ? View.VISIBLE : View.GONE);
            ((TextView) mLvFooterMoreV.findViewById(R.id.tv_more)).setText(isLoading ? R.string.cc_footer_more_loading : R.string.cc_footer_more_nomore);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code 10 result with data means the user may have logged in: the page reloads,
        // then returns result 2 and finishes. Otherwise a Tools.result_quickAttent from a child is
        // forwarded, so a participate action closes each stacked instance of this page in turn.
        if (10 == requestCode && data != null) {
            //再次获取商品参与信息
            if (mApplication.isLogin() && !TextUtils.isEmpty(goodsId)) {
                LoadData(goodsId);
                setResult(2);
                finish();
            }
        }else if(resultCode==Tools.result_quickAttent){
            setResult(Tools.result_quickAttent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
