/*
 * Shows one goods item's detail page. initData wires the click handlers and calls LoadData, which
 * fetches the item over GET. On a status of 1 it does four things: it builds the looping slideshow
 * from the thumb URLs, chains LoadParticipationRecordData to fill the record list, switches the
 * three progress panels by getStatu() value 1, 2 or 3, and starts a 30-second MyCount for state 3.
 * The size of the my_code list decides whether the user's codes appear as text or in a grid
 * adapter. onDestroy cancels any running countdown, so it stops ticking into this screen's views.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.view.ListViewForScrollView;
import cn.com.ixrelia.common.view.PercentLinearLayout;
import cn.com.ixrelia.common.view.slidar.CycleViewPager;
import cn.com.ixrelia.common.view.slidar.ViewFactory;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsParticipationAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.MyCodeAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ADInfo;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsParticipationRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class WiningParticularsActivity extends BaseActivity {

    //幻灯片（轮播图）
    private CycleViewPager tsViewPageFt;
    /**
     * Countdown for the waiting state (statu 3). It stays null until LoadData sees that state,
     * which is why onDestroy checks it before cancelling.
     */
    private MyCount mc;
    /**
     * Slide image views handed to the pager. initialize() fills it with one more view at each end
     * than infos has.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * One ADInfo per thumb URL, passed to the pager together with views.
     */
    private List<ADInfo> infos = new ArrayList<>();

    //倒计时 开奖时间
    private TextView goodsParLotteryTimeTv;
    private TextView goodsParGoodsNameTv;
    private ProgressBar goodsParGoodsProgressPb;
    private TextView goodsParGoodsAllcount;
    private TextView goodsParGoodsSurplusCount;
    private PercentLinearLayout goodsParParticipationTypeLl;
    private TextView goodsParParticipationTypeTv;
    private PercentLinearLayout goodsParTuwenXiangqingLl;
    private PercentLinearLayout goodsParWangqiJixiaoLl;
    private PercentLinearLayout goodsParShaidanFenxiangLl;
    private TextView goodsParStartTimeTv;
    private ListViewForScrollView goodsParParticipationLv;
    private TextView goodsParProgressDescribeTv;
    private Button goodsParNewJoinBt;
    private GridView mMyCodeGv;
    //已开奖
    private PercentLinearLayout goodsParProgressYikaijaingLl;
    //未开奖
    private PercentLinearLayout goodsParProgressWeikaijiangLl;
    private Button goodsParOneTinyShoppingBt;
    private Button goodsParJoinShoppingcartBt;
    //进度 3 倒计时
    private PercentLinearLayout goodsParGoodsCountDownLl;
    //进度 3 商品剩余开奖倒计时TV
    private TextView goodsParGoodsSurplusCountDownTv;
    //进度 3 calculate 计算详情
    private TextView goodsParGoodsSurplusCalculateDetailsTv;

    /**
     * Backing list for goodsParticipationAdapter, which is handed this list in initEvents.
     * LoadParticipationRecordData clears and refills it in place, then notifies the adapter.
     */
    private ArrayList<GoodsParticipationRecordEntity.DataEntity> mDatalist;

    //商品详情返回数据
    private GoodsParticipationEntity resEntity;

    //参与记录返回数据
    private GoodsParticipationRecordEntity resRecordEntity;

    private GoodsParticipationAdapter goodsParticipationAdapter;
    /**
     * Created only when the user holds more than one code, in LoadData's success path.
     */
    private MyCodeAdapter myCodeAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_particulars;
    }

    @Override
    protected void initViews() {

        // The slideshow is a fragment declared in the layout, so it is looked up through the
        // fragment manager rather than findViewById. initialize() later calls setCycle, setData
        // and setWheel on it.
        tsViewPageFt = (CycleViewPager) mActivity.getFragmentManager().findFragmentById(R.id.ts_wining_viewpage_ft);
        //开奖时间
        goodsParLotteryTimeTv = (TextView) findViewById(R.id.goods_par_lottery_time_tv);
        //商品名称
        goodsParGoodsNameTv = (TextView) findViewById(R.id.goods_par_goods_name_tv);
        //总消费进度
        goodsParGoodsProgressPb = (ProgressBar) findViewById(R.id.goods_par_goods_progress_pb);
        //总消费金额数量
        goodsParGoodsAllcount = (TextView) findViewById(R.id.goods_par_goods_allcount);
        //剩余金额
        goodsParGoodsSurplusCount = (TextView) findViewById(R.id.goods_par_goods_surplus_count);
        //我的中奖码
        goodsParParticipationTypeLl = (PercentLinearLayout) findViewById(R.id.goods_par_participation_type_ll);
        //我的中奖码
        goodsParParticipationTypeTv = (TextView) findViewById(R.id.goods_par_participation_type_tv);
        //图文详情
        goodsParTuwenXiangqingLl = (PercentLinearLayout) findViewById(R.id.goods_par_tuwen_xiangqing_ll);
        //往期计算
        goodsParWangqiJixiaoLl = (PercentLinearLayout) findViewById(R.id.goods_par_wangqi_jixiao_ll);
        //晒单分享
        goodsParShaidanFenxiangLl = (PercentLinearLayout) findViewById(R.id.goods_par_shaidan_fenxiang_ll);
        //开始时间
        goodsParStartTimeTv = (TextView) findViewById(R.id.goods_par_start_time_tv);
        //参与列表  无滚动条
        goodsParParticipationLv = (ListViewForScrollView) findViewById(R.id.goods_par_participation_lv);
        //描述
        goodsParProgressDescribeTv = (TextView) findViewById(R.id.goods_par_progress_describe_tv);
        //再次参与
        goodsParNewJoinBt = (Button) findViewById(R.id.goods_par_new_join_bt);
        //我的号码
        mMyCodeGv = (GridView) findViewById(R.id.goods_par_participation_my_cord_gv);

        //已开奖
        goodsParProgressYikaijaingLl = (PercentLinearLayout) findViewById(R.id.goods_par_progress_yikaijaing_ll);
        //未开奖
        goodsParProgressWeikaijiangLl = (PercentLinearLayout) findViewById(R.id.goods_par_progress_weikaijiang_ll);
        //一元微淘
        goodsParOneTinyShoppingBt = (Button) findViewById(R.id.goods_par_one_tiny_shopping_bt);
        //↗加入购物车
        goodsParJoinShoppingcartBt = (Button) findViewById(R.id.goods_par_join_shoppingcart_bt);
        //进度 3 倒计时
        goodsParGoodsCountDownLl = (PercentLinearLayout) findViewById(R.id.goods_par_goods_count_down_ll);
        //进度 3 商品剩余开奖倒计时TV
        goodsParGoodsSurplusCountDownTv = (TextView) findViewById(R.id.goods_par_goods_surplus_count_down_tv);
        //进度 3 calculate 计算详情
        goodsParGoodsSurplusCalculateDetailsTv = (TextView) findViewById(R.id.goods_par_goods_surplus_calculate_details_tv);

    }

    @Override
    protected void initEvents() {
        // LoadParticipationRecordData clears and refills this list, so the list and its adapter
        // must exist before a record response arrives.
        mDatalist = new ArrayList<>();
        goodsParticipationAdapter = new GoodsParticipationAdapter(mDatalist, mActivity);
        goodsParParticipationLv.setAdapter(goodsParticipationAdapter);
    }

    @Override
    protected void initData() {
        mHeaderTv.setText(R.string.cc_goods_particulars);

        // The activity itself is the listener for all six controls, and onClick dispatches on the
        // view id.
        goodsParNewJoinBt.setOnClickListener(this);
        goodsParOneTinyShoppingBt.setOnClickListener(this);
        goodsParJoinShoppingcartBt.setOnClickListener(this);
        goodsParTuwenXiangqingLl.setOnClickListener(this);
        goodsParShaidanFenxiangLl.setOnClickListener(this);
        goodsParWangqiJixiaoLl.setOnClickListener(this);

        // Starts the detail request. The record list is requested only after this one succeeds.
        LoadData();
    }

    @Override
    public void onClick(View v) {
        // Five of the six cases open Goods_Participation_Activity. Only the wangqi_jixiao row
        // opens BeforsAnnounceActivity. No extras are passed in any case.
        switch (v.getId()) {
            //图文详情
            case R.id.goods_par_tuwen_xiangqing_ll:
                startActivity(Goods_Participation_Activity.class);
                break;
            //往期计算结果
            case R.id.goods_par_wangqi_jixiao_ll:
                startActivity(BeforsAnnounceActivity.class);
                break;
            //晒单分享
            case R.id.goods_par_shaidan_fenxiang_ll:
                startActivity(Goods_Participation_Activity.class);
                break;
            //再次参与
            case R.id.goods_par_new_join_bt:
                startActivity(Goods_Participation_Activity.class);
                break;
            //一元微淘
            case R.id.goods_par_one_tiny_shopping_bt:
                startActivity(Goods_Participation_Activity.class);
                break;
            //↗加入购物车
            case R.id.goods_par_join_shoppingcart_bt:
                startActivity(Goods_Participation_Activity.class);
                break;
        }
    }

    /**
     * 当前商品详情
     */
    public void LoadData() {
        // GET for the item detail. onStart and onFinish bracket the request with the loading
        // overlay, and onSuccess does all the view updates.
        mClient.get(mActivity, "api/gdsapi.php?",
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
                    public void onFailure(String respCode, String respDesc) {
                        // The prompt's click reruns LoadData, so a failed request can be retried
                        // repeatedly. Each retry shows the loading view again through onStart.
                        showPromptView(respDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadData();
                            }
                        });

                    }

                    @Override
                    public void onSuccess(String response) {
                        resEntity = UserXml.resolveGoodsParticipation(response);
                        // The status is turned into a string before comparing, so a status of 1
                        // passes whether it arrives as a number or as text. For any other value
                        // the else branch shows the server message and leaves every view
                        // unchanged.
                        if ("1".equals("" + resEntity.getStatus())) {
                            //幻灯片
                            if (resEntity.getData().getThumb().size() > 0) {
                                initialize();
                            }
                            //参与记录
                            LoadParticipationRecordData();
                            //⑴商品进行中（统计正常显示）1
                            if (resEntity.getData().getStatu() == 1) {
                                goodsParGoodsAllcount.setText("" + resEntity.getData().getZongrenshu().toString());
                                goodsParGoodsSurplusCount.setText("" + resEntity.getData().getShenyurenshu().toString());
                                goodsParLotteryTimeTv.setText("进行中");

                                goodsParProgressYikaijaingLl.setVisibility(View.GONE);
                                goodsParProgressWeikaijiangLl.setVisibility(View.VISIBLE);
                                goodsParGoodsCountDownLl.setVisibility(View.GONE);

                            }
                            //⑵商品结束（已揭晓）2
                            else if (resEntity.getData().getStatu() == 2) {
                                goodsParProgressYikaijaingLl.setVisibility(View.VISIBLE);
                                goodsParProgressWeikaijiangLl.setVisibility(View.GONE);
                                goodsParGoodsCountDownLl.setVisibility(View.GONE);

                            }
                            //⑶商品等待（倒计时）3
                            else if (resEntity.getData().getStatu() == 3) {
                                goodsParLotteryTimeTv.setText("倒计时");

                                goodsParProgressYikaijaingLl.setVisibility(View.GONE);
                                goodsParProgressWeikaijiangLl.setVisibility(View.VISIBLE);
                                goodsParGoodsCountDownLl.setVisibility(View.VISIBLE);

                                // 30000 ms total with a 1000 ms tick, so onTick fires roughly once
                                // a second as the shown seconds fall from about 29 to 0. The
                                // length is fixed here, not read from the response.
                                mc = new MyCount(30 * 1000, 1000);
                                mc.start();

                            }
                            //我的号码
                            if (resEntity.getData().getMy_code().size() == 0) {
                                goodsParParticipationTypeTv.setText("您还没有参与本次微淘哦");
                            } else if (resEntity.getData().getMy_code().size() == 1) {
                                //我的号码
                                goodsParParticipationTypeTv.setText("您的幸运号码是：" + resEntity.getData().getMy_code().get(0));
                            } else if (resEntity.getData().getMy_code().size() > 1) {
                                //我的号码
                                goodsParParticipationTypeTv.setText("您的幸运号码是：");

                                mMyCodeGv.setVisibility(View.VISIBLE);
                                // The cast requires getMy_code() to return an ArrayList at
                                // runtime. Any other List type would throw ClassCastException
                                // here.
                                myCodeAdapter = new MyCodeAdapter((ArrayList<String>) resEntity.getData().getMy_code(), mActivity);
                                mMyCodeGv.setAdapter( myCodeAdapter);
                            }

                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * 当前商品参与记录
     */
    public void LoadParticipationRecordData() {
        // Same endpoint as LoadData, with its own parser. The empty onStart and onFinish leave the
        // loading overlay entirely to LoadData.
        mClient.get(mActivity, "api/gdsapi.php?",
                new XmlHttpResponseHandler(mActivity) {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        resRecordEntity = UserXml.resolveParticipationRecord(response);
                        if ("1".equals("" + resRecordEntity.getStatus())) {
                            // Clearing before addAll makes a repeated load replace the rows rather
                            // than append to them.
                            mDatalist.clear();
                            mDatalist.addAll(resRecordEntity.getData());
                            goodsParticipationAdapter.notifyDataSetChanged();
                            goodsParParticipationLv.setVisibility(View.VISIBLE);
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, resRecordEntity.getMsg());
                            // On a non-1 status the list is hidden after the warning, so stale
                            // rows from an earlier load are not left on screen.
                            goodsParParticipationLv.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 初始化AD数据
     */
    @SuppressLint("NewApi")
    private void initialize() {
        // One ADInfo per thumb URL, each with empty content and id.
        for (String item : resEntity.getData().getThumb()) {
            ADInfo info = new ADInfo();
            info.setUrl(item);
            info.setContent("");
            info.setId("");
            infos.add(info);
        }
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(mActivity, infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(mActivity, infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(mActivity, infos.get(0).getUrl()));

        // 设置循环
        tsViewPageFt.setCycle(true);
        // 设置数据
        tsViewPageFt.setData(views, infos, mAdCycleViewListener);
        // 设置轮播及轮播时间
        tsViewPageFt.setWheel(true);
        // Automatic slide interval of 2000 ms, active because setWheel(true) is called just above.
        tsViewPageFt.setTime(2000);
        // 设置圆点指示图标组居中显示
        tsViewPageFt.setIndicatorCenter();
    }

    /**
     * Configures the ImageLoader singleton. It sets stub, empty-URI and error placeholder images,
     * memory and disc caching, MD5-named disc files and a lowered thread priority. LIFO task order
     * makes the most recently requested images load first.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub)
                .showImageForEmptyUri(R.mipmap.icon_empty)
                .showImageOnFail(R.mipmap.icon_error)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // init applies this configuration to the process-wide ImageLoader instance.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Click handler given to the pager in initialize(). In cycle mode, position is shifted down by
     * one to offset the leading copy slide, and a Toast shows the clicked item's content.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (tsViewPageFt.isCycle()) {
                position = position - 1;
                Toast.makeText(mActivity, "position-->" + info.getContent(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // mc exists only if state 3 was reached, hence the null check. Cancelling stops further
        // onTick and onFinish calls into this activity's views.
        if (mc != null)
            mc.cancel();
        super.onDestroy();
    }

    /**
     * CountDownTimer that writes the remaining seconds into the countdown text on each tick and
     * "finish" when it ends. It is an inner class because it reads this activity's views and
     * mActivity.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            goodsParGoodsSurplusCountDownTv.setText("finish");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29500 ms shows 29. Every tick also raises a long
            // Toast with the same number.
            goodsParGoodsSurplusCountDownTv.setText("请等待" + "30秒" + "(" + millisUntilFinished / 1000 + ")...");
            Toast.makeText(mActivity, "" + millisUntilFinished / 1000, Toast.LENGTH_LONG).show();
        }
    }
}
