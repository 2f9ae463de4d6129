/*
 * Shows goods grouped by category: it first fetches the category tags from the server, marks the
 * first one chosen and loads that category's goods into a grid page by page. A tag click or the
 * left and right arrows switch the category and reload its first page. A pull-down refreshes,
 * while a pull-up or a fast fling near the grid's end fetches the next page. The callbacks share
 * tagId, pageNum, isLoading and wan to decide what to request and whether more pages may follow.
 * The add-to-cart callback from the grid adapter posts a cart request only for a logged-in user.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.view.AutoAdjustRecylerView;
import cn.com.ixrelia.common.view.PullToRefreshView;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Tools;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsTypeTagAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.AllGoodsEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsTagEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 商品分类
 */
public class AllGoodsClassifyActivity extends BaseActivity implements GoodsAdapter.goodsAddShoppingCartInterface, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private GridView agGv;		//GridView控件
	private AutoAdjustRecylerView ccMainAllIndicator;		//分类标签栏
	private GoodsAdapter goodsAdapter;
	/** 分类适配器 **/
	public GoodsTypeTagAdapter goodsTypeTagAdapter;
	private ListView goodsTypeTagLv;
	/**
	 * Same list instance the tag adapter holds, so clear/addAll plus notifyDataSetChanged is
	 * enough to refresh the tag bar.
	 */
	public ArrayList<GoodsTagEntity.DataEntity> mGoodsTypeList;		//商品分类集合
	private ArrayList<AllGoodsEntity.DataEntity.GoodsEntity> mDataList;		//商品数据集合
	/** 所有商品标签列表-响应实体类 **/
	GoodsTagEntity goodsTagEntity;
	/** 所有商品列表-响应实体类 **/
	AllGoodsEntity rspEntity;
	/** 添加商品到购物车-响应实体类 **/
	private BaseEntity repaddShoppingCartEntity;
	/**
	 * Index into mGoodsTypeList of the chosen tag; the arrow handlers keep it between 0 and
	 * size-1.
	 */
	public  int tagPosition;
	private PopupWindow selectPopupWindow = null;
	LinearLayout mLoadingL2;
	private ImageView ccMainAllLefeIv;
	/**
	 * Category id as a string, kept so pull-down, pull-up and fling loads all ask for the same
	 * category.
	 */
	private String tagId;		//标签ID
	private final int LOAD_REFRESH = 0;		//刷新
	private final int LOAD_MORE = 1;		//加载更多
	/** 页数 **/
	private int pageNum = 1;
	/** 刷新，加载时，布局 **/
	private LinearLayout mLoadingLl;		//正在加载视图
	private LinearLayout mPromptLl;		//无信息时的提示信息
	/** 刷新用 **/
	PullToRefreshView mPullToRefreshView;
	private ImageView ccMainAllRightIv;		//滑动右移
	View mLvFooterMoreV = null;		//底部控件
	/**
	 * Set when a goods request returns no items; while true a fling no longer asks for more, and a
	 * tag change clears it.
	 */
	boolean wan = false;
	/**
	 * Guards fling loading so repeated onScroll calls during one fling queue only one request.
	 */
	private boolean isLoading = false;
	/**
	 * Written by onScrollStateChanged because onScroll does not receive the scroll state itself.
	 */
	int scrollState;		//滑动状态


	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_classify;
	}
	/**
	 * 初始化视图控件
	 */
	@Override
	protected void initViews() {
		mLoadingL2 = (LinearLayout) findViewById(R.id.loading_l2);
		ccMainAllLefeIv = (ImageView) findViewById(R.id.cc_main_all_lefe_iv);
		ccMainAllIndicator = (AutoAdjustRecylerView) this.findViewById(R.id.cc_main_all_indicator);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);	//设置RecyclerView布局
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		ccMainAllIndicator.setLayoutManager(linearLayoutManager);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mLoadingLl = (LinearLayout) findViewById(R.id.loading_ll);
		mPromptLl = (LinearLayout) findViewById(R.id.prompt_ll);
		ccMainAllRightIv = (ImageView) findViewById(R.id.cc_main_all_right_iv);
		agGv = (GridView) findViewById(R.id.ag_gv);
		agGv.setSelection(0);
		agGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {		//GridView监听器

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes mDataList, the same list the grid adapter shows, so the
				// clicked cell and its id match.
				bundle.putString("goodsId", mDataList.get(position).getId() + "");
				startActivity(Goods_Participation_Activity.class, bundle, 2);

			}
		});

		//AbsListView滚动时改变所需状态
		agGv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				AllGoodsClassifyActivity.this.scrollState = scrollState;
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						break;
					case SCROLL_STATE_FLING:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//快速滑动接近底部时，加载更多
					if (AllGoodsClassifyActivity.this.scrollState == SCROLL_STATE_FLING) {
						int visibleEnd = firstVisibleItem + visibleItemCount;
						// Loads when 8 or fewer cells remain below the visible ones, e.g. total
						// 20, first 10, visible 6: 16 >= 12 triggers it.
						if (totalItemCount > 0 && visibleEnd >= (totalItemCount - 8) && !isLoading && !wan) {
							isLoading = true;
							mLoadingL2.setVisibility(View.VISIBLE);		//加载更多时，底部显示
							Log.i("tan6458", "mLoadingL2：");
							setFooterMoreView(true);		//底部视图
							// The request starts one second later; isLoading is already true, so
							// onScroll calls made in that second are ignored.
							mPullToRefreshView.postDelayed(new Runnable() {
								@Override
								public void run() {
									// For LOAD_MORE the page argument is replaced inside
									// LoadGoodsData by pageNum, the next page to fetch.
									LoadGoodsData(LOAD_MORE, tagId, pageNum+"");		//加载更多数据
								}
							}, 1 * 1000);
						}
				}
			}
		});

		// Arrows stay hidden until the tag list arrives and the success handler shows them.
		ccMainAllLefeIv.setVisibility(View.GONE);
		ccMainAllRightIv.setVisibility(View.GONE);

	}

	/**
	 * 初始化事件，集合与适配器绑定、GridView适配器绑定、
	 */
	@Override
	protected void initEvents() {
		//标签分类条
		mGoodsTypeList = new ArrayList<GoodsTagEntity.DataEntity>();
		goodsTypeTagAdapter = new GoodsTypeTagAdapter(mGoodsTypeList,mActivity);		//两个参数--数据集合  上下文
		//商品数据列表
		mDataList = new ArrayList<AllGoodsEntity.DataEntity.GoodsEntity>();
		tagPosition = 0;
        goodsAdapter = new GoodsAdapter(mDataList, mActivity);
		agGv.setAdapter(goodsAdapter);
		goodsAdapter.setgoodsAddShoppingCartInterface(this);		//加入购物车回调
		goodsTypeTagAdapter.setOnItemClickLitener(new GoodsTypeTagAdapter.OnItemClickLitener() {		//RecyclerView监听器
			/** 分类标签的点击事件 **/
			@Override
			public void onItemClick(View view, int position) {
				// Clearing wan lets the new category page again even if the previous one ran out
				// of goods.
				wan = false;
				tagPosition = position;
				ccMainAllIndicator.checkAutoAdjust(position);		//要显示的位置
					//遍历点中的分类，破除其他分类的选中情况
					for (int i = 0; i < mGoodsTypeList.size(); i++) {
						mGoodsTypeList.get(i).setIschose(i == position);
					}
				tagId = mGoodsTypeList.get(position).getCateid()+"";	//商品分类ID
				mHeaderTv.setText(mGoodsTypeList.get(position).getName());	//获取商品分类名称
				// LOAD_REFRESH resets pageNum to 1 inside LoadGoodsData, so paging restarts for
				// the new category.
				LoadGoodsData(LOAD_REFRESH, mGoodsTypeList.get(position).getCateid()+"", "1");		//加载对应分类的商品数据
				goodsTypeTagAdapter.notifyDataSetChanged();		//当数据有修改时进行更新
			}
		});
		ccMainAllIndicator.setAdapter(goodsTypeTagAdapter);		//CC视图绑定适配器
		// The tag list is still empty here, so the loop inside finds nothing to load; it only
		// scrolls the bar and notifies the adapter.
		goodsTagChange(tagPosition);
		// 下拉刷新
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	protected void initData() {
		ccMainAllRightIv.setOnClickListener(this);
		ccMainAllLefeIv.setOnClickListener(this);
		// Goods are loaded only after the tags arrive, because the first tag's cateid is needed
		// for the request.
		LoadGoodsTagData();		//加载商品标签数据
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cc_main_all_lefe_iv:
			if(tagPosition>0){
				goodsTagChange(tagPosition-1);	//商品条目变动
			}
			break;
		case R.id.cc_main_all_right_iv:
			if(tagPosition < mGoodsTypeList.size()-1){
				goodsTagChange(tagPosition+1);
			}
			break;
		}
	}

	/**
	 * 所有商品标签列表
	 */
	public void LoadGoodsTagData(){
		mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAllGoodsTag(), new XmlHttpResponseHandler(mActivity) {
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
				goodsTagEntity = GoodsXml.resolveAllGoodsTag(response);
				// Prefixing "" turns the status into a string, so it is compared with "1" as text
				// whatever type getStatus returns.
				if ("1".equals("" + goodsTagEntity.getStatus())) {
					if(goodsTagEntity.getData() !=null && goodsTagEntity.getData().size()>0){
						mGoodsTypeList.clear();
						mGoodsTypeList.addAll(goodsTagEntity.getData());
						// The entities in the server list are the same objects just added to
						// mGoodsTypeList, so setting the flag here marks the first tag in the bar.
						goodsTagEntity.getData().get(0).setIschose(true);	//默认选中第一个分类
						tagPosition = 0;
						goodsTypeTagAdapter.notifyDataSetChanged();		//这里数据集合更改了，所以要对listView进行更新
						isLoading = false;
						// 加载第一个商品分类的数据
						tagId = goodsTagEntity.getData().get(0).getCateid()+"";
						mHeaderTv.setText(goodsTagEntity.getData().get(0).getName());
						LoadGoodsData(LOAD_REFRESH, goodsTagEntity.getData().get(0).getCateid()+"", "1");
						ccMainAllLefeIv.setVisibility(View.VISIBLE);
						ccMainAllRightIv.setVisibility(View.VISIBLE);
						ccMainAllIndicator.checkAutoAdjust(0);
					}else{
						// An empty tag list shows a prompt with no retry action, unlike the
						// failure case, which offers a retry that reloads the tags.
						showPromptView("无商品",null);
					}
				} else {
					CcAlertUtils.showWarnDialog(mActivity, goodsTagEntity.getMsg());
				}
			}

			@Override
			public void onFailure(String respCode, String respDesc) {
				isLoading = false;
				showPromptView(respDesc, new PromptRefreshListener());		//这里的提示是网络错误时的提示
				super.onFailure(respCode, respDesc);
			}
		});
	}

	/** 所有分类商品列表接口 **/
	public void LoadGoodsData(final int loadType, String tagId, String page){
		// Stores the id in the field so later refresh and load-more calls keep using this
		// category.
		this.tagId = tagId;
		// The caller's page string is always overwritten: "1" for a refresh, pageNum for
		// load-more.
		if(loadType == LOAD_REFRESH){
			pageNum = 1;
			page = "1";
		}else{
			page = pageNum + "";
		}
		mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAllGoods(tagId, page), new XmlHttpResponseHandler(mActivity) {
			@Override
			public void onStart() {
				if(loadType == LOAD_REFRESH){
					// The full loading view is used only when the grid is empty; otherwise the
					// pull header shows the progress.
					if(mDataList.size()<1){
						showLoadingView();
					}
				}else{
					setFooterMoreView(true);
				}
			}
			@Override
			public void onFinish() {
				mLoadingL2.setVisibility(View.GONE);
				// Cleared on every finish, success or failure, so fling loading can start again.
				isLoading = false;
				if(loadType == LOAD_REFRESH){
					mPullToRefreshView.onHeaderRefreshComplete();
					dismissLoadingView();
				}else{
					setFooterMoreView(false);
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
			@Override
			public void onSuccess(String response) {
				if(loadType == LOAD_REFRESH){
					// The grid is emptied before parsing, so a refresh with a non-1 status leaves
					// it empty behind the warning dialog.
					mDataList.clear();
					goodsAdapter.notifyDataSetChanged();
				}
				rspEntity = GoodsXml.resolveAllGoods(response);
				if ("1".equals("" + rspEntity.getStatus())) {
					if(rspEntity.getData() !=null && rspEntity.getData().getGoods().size()>0){
						mDataList.addAll(rspEntity.getData().getGoods());
						goodsAdapter.notifyDataSetChanged();
						// isLoading is cleared here and in onFinish, once the request has ended,
						// which lets the fling handler ask for the next page.
						isLoading = false;
						mLoadingL2.setVisibility(View.GONE);
						// pageNum always names the next page: a refresh sets it to 1 and a
						// non-empty reply moves it to 2, then each later non-empty load-more moves
						// it up by one.
						if (loadType == LOAD_MORE) {
							pageNum++;
						} else {
							if(pageNum==1){
								pageNum++;
							}
						}
					}else{
						// An empty reply stops fling loading until a tag changes; a load-more
						// shows a toast, a refresh shows the prompt.
						wan = true;
						if (loadType == LOAD_MORE) {
							mLoadingL2.setVisibility(View.GONE);
							CcAlertUtils.showToast(mActivity, "无更多商品");
						} else {
							showPromptView("无商品",null);
						}
					}
				} else {
					CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
				}
			}

			@Override
			public void onFailure(String respCode, String respDesc) {
				mLoadingL2.setVisibility(View.GONE);
				if(mLvFooterMoreV != null){
					mLvFooterMoreV.setVisibility(View.GONE);
				}
				// A failed refresh shows the retry prompt only when nothing is on screen; goods
				// already shown stay.
				if(loadType == LOAD_REFRESH && mDataList.size()<1){
					showPromptView(respDesc, new PromptRefreshListener());
				}
				super.onFailure(respCode, respDesc);
			}
		});
	}

	/**
	 * 商品条目变动
	 */
	public void goodsTagChange(int position){
		// Same selection steps as a tag click, plus scrolling the tag bar to the chosen position.
		wan = false;
		tagPosition = position;
		ccMainAllIndicator.scrollToPosition(position);
		// Marks only the given position as chosen and requests that category's first page; with an
		// empty list the loop body never runs.
		for(int i = 0;i<mGoodsTypeList.size();i++){
			mGoodsTypeList.get(i).setIschose(i==position);
			mHeaderTv.setText(mGoodsTypeList.get(position).getName());
			LoadGoodsData(LOAD_REFRESH, mGoodsTypeList.get(position).getCateid()+"","1");
		}
		goodsTypeTagAdapter.notifyDataSetChanged();
	}

	/**
	 * 添加商品到购物车
	 **/
	@Override
	public void clickDetial(String goodsId) {
		// Without a login only a toast is shown and no request is sent.
		if(!mApplication.isLogin()){
			CcAlertUtils.showToast(mActivity,"请先登录");
		}else {
			mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceAddShopping(mApplication.getUid(), goodsId), new XmlHttpResponseHandler(mActivity) {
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
					// The reply is parsed into a BaseEntity; status "1" shows the server message
					// as a toast, anything else as a warning dialog.
					repaddShoppingCartEntity = UserXml.resolveSignInConsult(response);
					if ("1".equals("" + repaddShoppingCartEntity.getStatus())) {
						CcAlertUtils.showToast(mActivity, repaddShoppingCartEntity.getMsg());
					} else {
						CcAlertUtils.showWarnDialog(mActivity, repaddShoppingCartEntity.getMsg());
					}
				}

			});
		}
	}


	class PromptRefreshListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Retrying reloads the tags, whose success handler then reloads the first category's
			// goods.
			LoadGoodsTagData();
		}
	}

	/**
	 * The parameter shadows the isLoading field and only chooses the footer's look: spinner and
	 * loading text, or no-more text. Nothing happens while mLvFooterMoreV is null.
	 */
	private void setFooterMoreView(boolean isLoading){
		if(mLvFooterMoreV!=null){
			mLvFooterMoreV.setVisibility(View.VISIBLE);
			mLvFooterMoreV.findViewById(R.id.pb_more).setVisibility(isLoading?View.VISIBLE:View.GONE);
			((TextView)mLvFooterMoreV.findViewById(R.id.tv_more)).setText(isLoading?R.string.cc_footer_more_loading:R.string.cc_footer_more_nomore);
		}
	}

	/** 下拉刷新 **/
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// LOAD_REFRESH replaces the pageNum passed here with "1", so a pull-down always
				// fetches the first page again.
				LoadGoodsData(LOAD_REFRESH, tagId,pageNum+"");
			}
		}, 1 * 1000);
	}

	/** 上拉加载更多 **/
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses pageNum, the next page not yet fetched, for the current tagId.
				LoadGoodsData(LOAD_MORE,tagId, pageNum+"");
			}
		}, 1 * 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("tan6458", "allGoodsClassifyActivity页面的requestCode:"+requestCode);
		// When the opened screen returns result_quickAttent, this screen passes
		// result_allGoodsClassifyActivity on to its own caller and closes.
		if (resultCode == Tools.result_quickAttent) {
			setResult(Tools.result_allGoodsClassifyActivity);
			Log.i("tan6458","result_allGoodsClassifyActivity结束前:");
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
