/*
 * Shows the goods catalogue as a horizontal strip of category tags above a paged grid of goods.
 * Loading starts with the tag list. Its first tag becomes the selected one and triggers a refresh
 * of page 1 for that tag, and picking another tag by tap or arrow repeats that refresh. Further
 * pages come from a fling near the grid's end or from a footer pull; both wait one second and then
 * call LoadGoodsData, which appends the results and advances pageNum. The shared flags isLoading
 * and wan gate fling paging, and the adapter's cart callback posts an add-to-cart request for a
 * logged-in user.
 */
package cn.com.ixrelia.onedollartinyshopping.activity.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.view.AutoAdjustRecylerView;
import cn.com.ixrelia.common.view.PullToRefreshView;
import cn.com.ixrelia.common.view.PullToRefreshView.OnFooterRefreshListener;
import cn.com.ixrelia.common.view.PullToRefreshView.OnHeaderRefreshListener;
import cn.com.ixrelia.onedollartinyshopping.BaseFragment;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsAdapter.goodsAddShoppingCartInterface;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsTypeTagAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.AllGoodsEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.GoodsTagEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 主页全部商品的界面
 */
public class Main_AllGoods_Fragment extends BaseFragment implements
		OnClickListener, goodsAddShoppingCartInterface, OnFooterRefreshListener, OnHeaderRefreshListener {

	private TextView agTitleTv;
	private ImageView ccMainAllLefeIv;
	private ImageView ccMainAllRightIv;
	private AutoAdjustRecylerView ccMainAllIndicator;
	private PopupWindow selectPopupWindow = null;

	private GridView agGv;
	ProgressDialog pbDialog;
	public GoodsTypeTagAdapter goodsTypeTagAdapter;
	private GoodsAdapter goodsAdapter;
	/** 全部商品分页列表数据 */
	private ArrayList<AllGoodsEntity.DataEntity.GoodsEntity> mDataList;
	/** 商品分类 */
	public ArrayList<GoodsTagEntity.DataEntity> mGoodsTypeList;
	/**
	 * Index into mGoodsTypeList of the selected tag; the arrow buttons move it by one within
	 * 0..size-1.
	 */
	public int tagPosition;
	/**
	 * True once the current tag has run out of pages; only the fling handler in onScroll checks
	 * it, onFooterRefresh does not.
	 */
	boolean wan = false;
	/** 当前分类ID */
	private String tagId;
	/**
	 * loadType values for LoadGoodsData: refresh restarts at page 1 and replaces the list, while
	 * more requests pageNum and appends to it.
	 */
	private final int LOAD_REFRESH = 0x00, LOAD_MORE = 0x01;
	PullToRefreshView mPullToRefreshView;
	private LinearLayout mLoadingLl, mPromptLl, mLoadingL2;
	// 商品标签
	GoodsTagEntity goodsTagEntity;
	// 全部商品
	AllGoodsEntity rspEntity;
	private BaseEntity repaddShoppingCartEntity;

	/**
	 * Last scroll state reported by the grid, read by onScroll so that paging happens only during
	 * a fling.
	 */
	int scrollState;
	// 当前请求的页数
	private int pageNum = 1;
	// 更多
	View mLvFooterMoreV = null;
	// 是否是最后一页
	private boolean isLastRow = false;
	// 是否正在异步加载数据，避免多次提交
	private boolean isLoading = false;
	// 提示一次
	private boolean isToast = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in mView, so when the fragment's view is recreated the same
		// tree, listeners and loaded data are reused and initAll runs only once.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_all_goods, null);
			initAll();
		}
		// A View can have only one parent; detaching it from the previous container avoids the
		// IllegalStateException that adding an already attached view would raise.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	/**
	 * Order matters: initEvents uses the views found in initViews, and initData starts the tag
	 * request whose callback fills the adapters created in initEvents.
	 */
	private void initAll() {
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {	

		/** View尾部布局（listview加载更多） */
		initFooterMoreView();
		agTitleTv = (TextView) findViewById(R.id.ag_title_tv);
		ccMainAllLefeIv = (ImageView) findViewById(R.id.cc_main_all_lefe_iv);
		ccMainAllRightIv = (ImageView) findViewById(R.id.cc_main_all_right_iv);
		ccMainAllIndicator = (AutoAdjustRecylerView) findViewById(R.id.cc_main_all_indicator);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		ccMainAllIndicator.setLayoutManager(layoutManager);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mLoadingLl = (LinearLayout) findViewById(R.id.loading_ll);
		mLoadingL2 = (LinearLayout) findViewById(R.id.loading_l2);
		mPromptLl = (LinearLayout) findViewById(R.id.prompt_ll);
		agGv = (GridView) findViewById(R.id.ag_gv);
		agGv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The position indexes mDataList, the list backing goodsAdapter, so the tapped
				// cell maps to its goods; the id is turned into text with +"".
				bundle.putString("goodsId", mDataList.get(position).getId()+"");
				startActivity(Goods_Participation_Activity.class, bundle,
						2);
			}
		});
        agGv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The parameter shadows the field, hence the qualified assignment that onScroll
                // later reads.
                Main_AllGoods_Fragment.this.scrollState = scrollState;

				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 快速滑动接近底部时加载下一页
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					Log.i("AllGoodsLog", "pageNum：" + pageNum);					
					Log.i("AllGoodsLog", "totalItemCount：" +totalItemCount);
					if (totalItemCount > 0) {
						// Fires when the last visible cell is within 8 of the end; e.g. with 20
						// items, first visible 10 and 3 visible, 13 >= 12, so the next page is
						// requested.
						if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 8)) {
							Log.i("AllGoodsLog", "isLoading：" +isLoading);
							// isLoading is set here and cleared only in the request's onFinish, so
							// the many onScroll calls of one fling queue a single load.
							if (!isLoading) {
								Log.i("AllGoodsLog", "wan：" +wan);
								if (!wan) {
									isLoading = true;
									mLoadingL2.setVisibility(View.VISIBLE);
									setFooterMoreView(true);
									 // The load is posted with a one-second delay; mLoadingL2
									 // stays visible until LoadGoodsData hides it just before
									 // sending the request.
									 mPullToRefreshView.postDelayed(new Runnable() {
										 
								            @Override
								            public void run() {
												LoadGoodsData(LOAD_MORE, tagId, pageNum + "");

								            }
								        }, 1000);
								}		
							}				
						}
					}
				}
			}
		});
		// The arrows stay hidden until the tag request succeeds with at least one tag.
		ccMainAllLefeIv.setVisibility(View.GONE);
		ccMainAllRightIv.setVisibility(View.GONE);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	protected void initEvents() {

		agTitleTv.setText("全部商品");	
		// 分类列表
		mGoodsTypeList = new ArrayList<GoodsTagEntity.DataEntity>();
		goodsTypeTagAdapter = new GoodsTypeTagAdapter(mGoodsTypeList, mActivity);
		// 分页列表
		mDataList = new ArrayList<AllGoodsEntity.DataEntity.GoodsEntity>();
		// mGoodsTypeList is still empty here, so goodsTagChange only stores the position and
		// scrolls, and loads nothing.
		tagPosition = 0;
		goodsAdapter = new GoodsAdapter(mDataList, mActivity);
		agGv.setAdapter(goodsAdapter);
		
		goodsTypeTagAdapter.setOnItemClickLitener(new GoodsTypeTagAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// A new tag clears the end-of-pages flag so that flinging can page again.
				wan=false;
				pageNum=2;
				// 提示一次
				isToast = false;
				tagPosition = position;
				ccMainAllIndicator.checkAutoAdjust(position);
				// Marks only the tapped tag as chosen before the strip is redrawn.
				for (int i = 0; i < mGoodsTypeList.size(); i++) {
					mGoodsTypeList.get(i).setIschose((i == position));
				}
				agTitleTv.setText(mGoodsTypeList.get(position).getName());
				// Requests page 1 of the tapped category; the grid content is replaced once the
				// answer arrives.
				LoadGoodsData(LOAD_REFRESH, mGoodsTypeList.get(position).getCateid()
						+ "", "1");
				goodsTypeTagAdapter.notifyDataSetChanged();
			}
		});
		ccMainAllIndicator.setAdapter(goodsTypeTagAdapter);
		// 商品标签改变
		goodsTagChange(tagPosition);
		goodsAdapter.setgoodsAddShoppingCartInterface(this);

	}

	@Override
	protected void initData() {
		// Arrow clicks go to this fragment's onClick, which moves the selection one tag left or
		// right.
		ccMainAllRightIv.setOnClickListener(this);
		ccMainAllLefeIv.setOnClickListener(this);
		//加载全部商品的标签
		LoadGoodsTagData();


	}

	@Override
	public void onClick(View v) {
		isToast = false;
		switch (v.getId()) {
		case R.id.cc_main_all_lefe_iv:
			// The bounds keep tagPosition inside the list; with 5 tags at position 4 the right
			// arrow does nothing.
			if (tagPosition > 0) {
				goodsTagChange(tagPosition - 1);
			}
			break;
		case R.id.cc_main_all_right_iv:
			if (tagPosition < mGoodsTypeList.size() - 1) {
				goodsTagChange(tagPosition + 1);
			}
			break;

		default:
			break;
		}

	}

	//得到—下全部商品标签
	public void LoadGoodsTagData() {

		// Fetches the category list. On success the list is replaced, the first tag becomes
		// selected and its goods page 1 is requested, so this is also the entry point for a full
		// retry from the prompt view.
		mClient.post(mActivity, "api/gdsapi.php?",
				ProjectGetParams.spliceAllGoodsTag(),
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
						goodsTagEntity = GoodsXml.resolveAllGoodsTag(response);
						// Concatenating with "" turns the status into text, so a null status
						// yields "null" and takes the warning branch instead of throwing.
						if (("1").equals(goodsTagEntity.getStatus() + "")) {
							if (goodsTagEntity.getData() != null
									&& goodsTagEntity.getData().size() > 0) {
								// 商品标签
								mGoodsTypeList.clear();
								mGoodsTypeList.addAll(goodsTagEntity.getData());
								// addAll copies references, so flagging the first element of the
								// response data also flags the first entry of mGoodsTypeList.
								goodsTagEntity.getData().get(0).setIschose(true);
								tagPosition = 0;
								goodsTypeTagAdapter.notifyDataSetChanged();
								tagId = goodsTagEntity.getData().get(0)
										.getCateid()
										+ "";
								agTitleTv.setText(goodsTagEntity.getData()
										.get(0).getName());
								// 加載全部的商品
								LoadGoodsData(LOAD_REFRESH, goodsTagEntity
										.getData().get(0).getCateid()
										+ "", "1");
								ccMainAllLefeIv.setVisibility(View.VISIBLE);
								ccMainAllRightIv.setVisibility(View.VISIBLE);
								ccMainAllIndicator.checkAutoAdjust(0);
							} else {
								showPromptView("无商品", null);
							}

						} else {
							CcAlertUtils.showWarnDialog(mActivity,
									goodsTagEntity.getMsg());
						}

					}

					@Override
					public void onFailure(String respCode, String respDesc) {
						// The retry button reloads the tags, which in turn reloads the goods of
						// the first tag.
						showPromptView(respDesc, new PromptRefreshListener());
						super.onFailure(respCode, respDesc);
					}
				});
	}

	/**
	 * 
	 * 根据分类Id加载商品列表
	 * 
	 * @param loadType
	 *            加载类型（刷新/更多）
	 * @param locationTagId
	 *            当前标签Id
	 * @param pageN
	 *            页数（实际请求页数取自pageNum）
	 * */
	public void LoadGoodsData(final int loadType, String locationTagId,
			String pageN) {
		// tagId is updated before the request, so header and footer pulls reuse the category last
		// requested even if this request fails.
		tagId = locationTagId;
		String page;
		// A refresh always asks for page 1 and resets pageNum; load-more asks for the current
		// pageNum, which an earlier successful page has already advanced.
		if (loadType == LOAD_REFRESH) {
			page = "1";
			pageNum = 1;
		}else{
			 page=pageNum+"";
			 Log.i("AllGoodsLog", "page:" + page);
		}
		mLoadingL2.setVisibility(View.GONE);
		mClient.post(mActivity, "api/gdsapi.php?",
				ProjectGetParams.spliceAllGoods(locationTagId, page),
				new XmlHttpResponseHandler(mActivity) {
					@Override
					public void onStart() {
						// The full-screen loader appears only when the grid is empty; with goods
						// already shown, the grid stays visible during the refresh.
						if (loadType == LOAD_REFRESH) {
							// 添加刷新动画效果
							 if (mDataList.size() < 1) {
								   showLoadingView();
							 }
						} else {
							 			setFooterMoreView(true);
			                    }
					}

					@Override
					public void onFinish() {
						// Clearing isLoading here reopens fling paging whether the request
						// succeeded or failed.
						isLoading = false;
						if (loadType == LOAD_REFRESH) {
							mPullToRefreshView.onHeaderRefreshComplete();
							dismissLoadingView();
						} else {
							 mPullToRefreshView.onFooterRefreshComplete();
						}

					}

					@Override
					public void onSuccess(String response) {
						mLoadingL2.setVisibility(View.GONE);
						// The old items are dropped only once a refresh gets an answer. A refresh
						// that fails on the network keeps the current list on screen.
						if (loadType == LOAD_REFRESH) {
							mDataList.clear();
							goodsAdapter.notifyDataSetChanged();
						}
						rspEntity = GoodsXml.resolveAllGoods(response);

						if (("1").equals(rspEntity.getStatus() + "")) {
							if (rspEntity.getData() != null
									&& rspEntity.getData().getGoods().size() > 0) {
								mDataList.addAll(rspEntity.getData().getGoods());
								goodsAdapter.notifyDataSetChanged();
								// Trace: a refresh sets pageNum to 1, loads page 1 and moves
								// pageNum to 2; a load-more then requests page 2 and on success
								// moves it to 3. An empty page leaves pageNum unchanged, so a
								// later footer pull asks for the same page again.
								if (loadType == LOAD_MORE) {
									// 页内加1
									 pageNum++;
								}else{
									if (pageNum == 1) {
										pageNum++;
									}
								}

							} else {
								if (loadType == LOAD_MORE) {
									// This stops fling paging for the current tag. It is cleared
									// when another tag is picked in the indicator or by an arrow.
									wan=true;
									CcAlertUtils.showToast(mActivity, "无更多商品");
								} else {
									// An empty first page shows the 无商品 prompt without a refresh
									// button, because showPromptView hides the button when no
									// listener is passed.
									showPromptView("无商品", null);
								}
							}
						} else {
							// For a refresh the list was already cleared above, so a non-"1"
							// status leaves an empty grid behind the warning dialog.
							CcAlertUtils.showWarnDialog(mActivity,
									rspEntity.getMsg());
						}

					}

					@Override
					public void onFailure(String respCode, String respDesc) {
						mLoadingL2.setVisibility(View.GONE);
						mLvFooterMoreV.setVisibility(View.GONE);
						// A failed refresh shows the retry prompt only when the grid is empty;
						// otherwise the earlier goods stay on screen with no message.
						if (loadType == LOAD_REFRESH) {
							if (mDataList.size() < 1) {
								showPromptView(respDesc, new PromptRefreshListener());
							}
						}

					}
				});
	}

	/**
	 * Selects the tag at position, scrolls the strip to it and reloads its goods from page 1;
	 * callers pass an index checked against mGoodsTypeList.
	 */
	public void goodsTagChange(int position) {
		wan = false;
		tagPosition = position;
		ccMainAllIndicator.scrollToPosition(position);
		for (int i = 0; i < mGoodsTypeList.size(); i++) {
			mGoodsTypeList.get(i).setIschose((i == position));
			agTitleTv.setText(mGoodsTypeList.get(position).getName());
			LoadGoodsData(LOAD_REFRESH, mGoodsTypeList.get(position).getCateid()
					+ "", "1");
		}
		goodsTypeTagAdapter.notifyDataSetChanged();
	}


	@SuppressLint("InflateParams")
	protected void showLoadingView() {
		// Showing the loader hides any prompt, so the two never overlap; the null listener drops
		// clicks on the loader.
		mLoadingLl.setVisibility(View.VISIBLE);
		mPromptLl.setVisibility(View.GONE);
		mLoadingLl.setOnClickListener(null);
	}

	protected void dismissLoadingView() {
		mLoadingLl.setVisibility(View.GONE);
	}

	@Override
	public void clickDetial(String goodsId) {
		// Adding to the cart needs a logged-in user; otherwise only a toast is shown and no
		// request is sent.
		if (!mApplication.isLogin()) {
			CcAlertUtils.showToast(mActivity, "请先登录");
		} else {
			// Posts the user id and the goods id. onFailure is not overridden here, so failures
			// are handled by the base XmlHttpResponseHandler.
			mClient.post(mActivity, "api/gdsapi.php?",
					ProjectGetParams.spliceAddShopping(
							mApplication.getUid(), goodsId),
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

							repaddShoppingCartEntity = UserXml
									.resolveSignInConsult(response);
							// A status of "1" is confirmed with a toast of the server message; any
							// other status shows that message in a warning dialog.
							if (("1").equals(repaddShoppingCartEntity
									.getStatus() + "")) {
								CcAlertUtils.showToast(mActivity,
										repaddShoppingCartEntity.getMsg());
							} else {
								CcAlertUtils.showWarnDialog(mActivity,
										repaddShoppingCartEntity.getMsg());
							}
						}
					});
		}

	}

	/**
	 * Retry handler for the prompt view; it restarts from the tag list rather than reloading only
	 * the goods.
	 */
	class PromptRefreshListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			LoadGoodsTagData();

		}
	}

	/**
	 * 提示
	 * 
	 * @param promptTip
	 */
	@SuppressLint("InflateParams")
	protected void showPromptView(Object promptTip,
			OnClickListener promptRefreshListener) {
		mPromptLl.setVisibility(View.VISIBLE);
		mPromptLl.setOnClickListener(null);
		mPromptLl.findViewById(R.id.prompt_iv_icon).setVisibility(View.VISIBLE);
		mPromptLl.findViewById(R.id.prompt_tv_tips).setVisibility(View.VISIBLE);
		mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(
				View.VISIBLE);
		TextView mPromptTvTip = (TextView) mPromptLl
				.findViewById(R.id.prompt_tv_tips);

		// Without a listener the prompt shows a String as is, an Integer as a string resource id
		// and anything else as the default text, and the refresh button is hidden.
		if (promptRefreshListener == null) {
			if ((promptTip != null) && (promptTip instanceof String)) {
				mPromptTvTip.setText(promptTip.toString());
			} else if ((promptTip != null) && (promptTip instanceof Integer)) {
				mPromptTvTip.setText(Integer.parseInt(promptTip.toString()));
			} else {
				mPromptTvTip.setText(R.string.cc_view_prompt_pictxt_text);
			}
			mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(
					View.GONE);

		} else {
			// With a listener the given tip is not shown; the cc_view_prompt_clickretry_text
			// resource replaces it and the button runs the listener.
			mPromptTvTip.setText(R.string.cc_view_prompt_clickretry_text);
			mPromptLl.findViewById(R.id.prompt_btn_refresh).setVisibility(
					View.VISIBLE);
			mPromptLl.findViewById(R.id.prompt_btn_refresh).setOnClickListener(
					promptRefreshListener);
		}
	}

	/**
	 * 页脚更多布局
	 * 
	 * @return
	 */
	private View initFooterMoreView() {
		// Inflated without a parent and left hidden; setFooterMoreView changes only its progress
		// bar and text.
		mLvFooterMoreV = View.inflate(mActivity, R.layout.inc_v_more, null);
		mLvFooterMoreV.setVisibility(View.GONE);
		return mLvFooterMoreV;
	}

	/**
	 * 页脚更多视图重设置
	 */
	private void setFooterMoreView(boolean isLoading) {
		// The parameter shadows the isLoading field, which this method leaves unchanged; true
		// shows progress with the loading text, false hides it with the no-more text.
		mLvFooterMoreV.findViewById(R.id.pb_more)
				.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		((TextView) mLvFooterMoreV.findViewById(R.id.tv_more))
				.setText(isLoading ? R.string.cc_footer_more_loading
						: R.string.cc_footer_more_nomore);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 // A header pull reloads page 1 of the current tagId after a one-second delay.
		 mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
					LoadGoodsData(LOAD_REFRESH, tagId, pageNum + "");

	            }
	        }, 1000);
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		 // A footer pull loads the next page after one second; unlike the fling path, it checks
		 // neither wan nor isLoading.
		 mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {
					LoadGoodsData(LOAD_MORE, tagId, pageNum + "");

	            }
	        }, 1000);
	}

}
