/*
 * Shows the logged-in user's tiny-shopping records in a paged list, filtered by three tabs: all,
 * in progress and announced. Tapping a tab, pulling to refresh or scrolling to the bottom all go
 * through LoadData, which posts the user id, page and type to the server and appends the parsed
 * rows to mDataList, the list the adapter draws from. pageNum, type and isLoadMoreOK are shared
 * between these entry points: a tab resets pageNum to 1 and sets type, each successful non-empty
 * load advances pageNum, and isLoadMoreOK lets only one load-more run at a time. The adapter calls
 * clickDetial to open a goods page, and a result from a child screen can close this one and pass a
 * result to its own caller.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Tools;
import cn.com.ixrelia.onedollartinyshopping.adapter.TinyRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.TinyRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 微淘记录(分页)
 * 
 */
public class GoodsTinyRecordActivity extends BaseActivity
		implements
			TinyRecordAdapter.goodsAddShoppingCartInterface {

	private SwipeRefreshLayout swipeContainer;
	private TextView tinyShopRecodeTagAllTv;// 全部
	private TextView tinyShopRecodeTagRuning;// 正在进行
	private TextView tinyShopRecodeTagAlreadyAnnounce;// 已经揭晓
	private ListView tinyShopGv;
	private TinyRecordAdapter mAdapter;

	/**
	 * Public and static, so it outlives this activity; clickDetial sets it to "jxz" just before
	 * finishing.
	 */
	public static String jxz = "";

	private BaseEntity repaddShoppingCartEntity;
	private TinyRecordEntity resEntity;// 返回数据实体
	private ArrayList<TinyRecordEntity.DataEntity> mDataList;
	private final int LOAD_REFRESH = 0;// 下拉刷新
	private final int LOAD_MORE = 1;// 加载更多
	private int pageNum = 1;//分页加载当前页
	/**
	 * Holds "0", "1" or "2", built from the tab index in setTabClassification.
	 */
	private String type = "";//分页加载的类别，0全部， 1正在进行，2已揭晓

	View mLvFooterMoreV = null;
	/**
	 * False while a load-more request is running, so the scroll listener does not start a second
	 * one; onFinish and onFailure set it back to true.
	 */
	boolean isLoadMoreOK = true;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_tiny_shop_record;
	}

	@Override
	protected void initViews() {
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		tinyShopRecodeTagAllTv = (TextView) findViewById(R.id.tiny_shop_recode_tag_all_tv);
		tinyShopRecodeTagRuning = (TextView) findViewById(R.id.tiny_shop_recode_tag_runing);
		tinyShopRecodeTagAlreadyAnnounce = (TextView) findViewById(R.id.tiny_shop_recode_tag_already_announce);

		tinyShopGv = (ListView) findViewById(R.id.tiny_shop_lv);

	}

	@Override
	protected void initEvents() {
		mDataList = new ArrayList<TinyRecordEntity.DataEntity>();
		mAdapter = new TinyRecordAdapter(mDataList, mActivity);
		mAdapter.setgoodsAddShoppingCartInterface(this);
		tinyShopGv.setAdapter(mAdapter);

		// 添加底部加载更多
		tinyShopGv.setOnScrollListener(new LvOnScrollListener());
		// The footer is added as not selectable, so taps on it do not reach the item click
		// listener. It starts hidden and is shown only by setFooterMoreView.
		tinyShopGv.addFooterView(initFooterMoreView(), null, false);
		tinyShopGv.setFooterDividersEnabled(false);//disable footer divider

		tinyShopGv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						// The position indexes mDataList directly, which works because the list
						// has no header views.
						bundle.putString("goodsId", ""
								+ mDataList.get(position).getShopid());
						startActivity(Goods_Participation_Activity.class,
								bundle);
					}
				});
	}

	@Override
	protected void initData() {
		mHeaderTv.setText(R.string.cc_user_mine_weitao_jilu_text);

		tinyShopRecodeTagAllTv.setOnClickListener(this);
		tinyShopRecodeTagRuning.setOnClickListener(this);
		tinyShopRecodeTagAlreadyAnnounce.setOnClickListener(this);
		
		swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());

		// Selecting the first tab also starts the first load, so the screen fetches page 1 of type
		// "0" on open.
		setTabClassification(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tiny_shop_recode_tag_all_tv :
				setTabClassification(0);
				break;
			case R.id.tiny_shop_recode_tag_runing :
				setTabClassification(1);
				break;
			case R.id.tiny_shop_recode_tag_already_announce :
				setTabClassification(2);
				break;
		}
	}

	/**
	 * 设置tab分类状态
	 *
	 * @param mClassificationFlag
	 */
	private void setTabClassification(int mClassificationFlag) {
		// 全部
		tinyShopRecodeTagAllTv
				.setBackgroundResource(mClassificationFlag == 0
						? R.mipmap.pm_classification_screening_bg_down
						: R.mipmap.pm_classification_screening_bg);
		tinyShopRecodeTagAllTv.setTextColor(getResources().getColor(
				mClassificationFlag == 0 ? R.color.cc_font_red : R.color.cc_font_black));
		// 正在进行
		tinyShopRecodeTagRuning
				.setBackgroundResource(mClassificationFlag == 1
						? R.mipmap.pm_classification_screening_bg_down
						: R.mipmap.pm_classification_screening_bg);
		tinyShopRecodeTagRuning.setTextColor(getResources().getColor(
				mClassificationFlag == 1 ? R.color.cc_font_red : R.color.cc_font_black));
		// 已经揭晓
		tinyShopRecodeTagAlreadyAnnounce
				.setBackgroundResource(mClassificationFlag == 2
						? R.mipmap.pm_classification_screening_bg_down
						: R.mipmap.pm_classification_screening_bg);
		tinyShopRecodeTagAlreadyAnnounce.setTextColor(getResources()
				.getColor(
						mClassificationFlag == 2 ? R.color.cc_font_red : R.color.cc_font_black));

		// Any tab change restarts paging, so a new filter always begins at page 1.
		pageNum = 1;
		type = mClassificationFlag + "";
		// 加载数据
		LoadData(0, pageNum + "", type);
	}

	/**
	 * A loadType of 0 (LOAD_REFRESH) ignores the page argument and fetches page 1. Any other value
	 * fetches the given page and appends to the rows already shown.
	 */
	public void LoadData(final int loadType, String page, final String type) {
		if (loadType == 0) {
			pageNum = 1;
			page = "1";
		}
		mClient.post(
				mActivity,
				"api/gdsapi.php?",
				ProjectGetParams.spliceTinyRecordJilu(mApplication.getUid(), page, type),
				new XmlHttpResponseHandler(mActivity) {

					@Override
					public void onStart() {
						if (loadType == 0) {
							// A refresh hides the footer. The full-screen loading view is shown
							// only when the list is empty; otherwise the swipe spinner shows
							// progress.
							mLvFooterMoreV.setVisibility(View.GONE);
							if (mDataList.size() < 1) {
								showLoadingView();
							}
						} else {
							isLoadMoreOK = false;
							setFooterMoreView(true);
						}
					}

					@Override
					public void onFinish() {
						// Any finished request, refresh or load-more, allows the next load-more.
						isLoadMoreOK = true;
						if (loadType == 0) {
							swipeContainer.setRefreshing(false);
							dismissLoadingView();
						} else {
							setFooterMoreView(false);
						}
					}

					@Override
					public void onFailure(String respCode, String respDesc) {
						isLoadMoreOK = true;
						showPromptView(respDesc, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Retry starts again from page 1 of the same type.
								LoadData(0, "1", type);
							}
						});
					}

					@Override
					public void onSuccess(String response) {
						// Rows are cleared only once a refresh gets an answer, so a refresh that
						// fails on the network keeps the old rows on screen.
						if (loadType == 0) {
							mDataList.clear();
							mAdapter.notifyDataSetChanged();
						}

						resEntity = UserXml.resolveTinyRecordJilu(response);
						// The status is compared as a string, so "1" matches whether getStatus
						// returns a number or text.
						if ("1".equals("" + resEntity.getStatus())) {// 操作成功

							if (resEntity.getData() != null && resEntity.getData().size() > 0) {

								mDataList.addAll(resEntity.getData());
								mAdapter.notifyDataSetChanged();

								// Example: after a tab selection, page 1 returns rows and pageNum
								// becomes 2. Scrolling to the bottom then loads "2", and success
								// makes it 3. A load-more that returns no rows leaves pageNum
								// unchanged, so the next scroll asks for the same page again.
								if (loadType == LOAD_MORE) {
									pageNum++;
								} else {
									// LoadData already reset pageNum to 1 for a refresh, so a
									// non-empty refresh moves it to 2, ready for the next
									// load-more.
									if (pageNum == 1) {
										pageNum++;
									}
								}
							} else {
								if (loadType == LOAD_MORE) {
									CcAlertUtils.showToast(mActivity, "无更多记录");
								} else {
									showPromptView("无记录", null);
								}
							}
						} else {// 操作失败
							CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
						}
					}
				});
	}

	/**
	 * 添加底部加载更多Loading View 
	 * 
	 */
	private View initFooterMoreView() {
		// The footer view is inflated once and reused, so setFooterMoreView always changes the
		// same view that was added to the list.
		if (mLvFooterMoreV == null) {
			mLvFooterMoreV = View.inflate(mActivity, R.layout.inc_v_more, null);
		}
		mLvFooterMoreV.setVisibility(View.GONE);
		return mLvFooterMoreV;
	}

	/**
	 * 设置加載更多View
	 * 
	 * @param isLoading
	 */
	private void setFooterMoreView(boolean isLoading) {
		// isLoading true shows the progress bar with the loading text. False hides the bar and
		// shows the no-more text; onFinish uses this after every load-more.
		if (mLvFooterMoreV != null) {
			mLvFooterMoreV.setVisibility(View.VISIBLE);
			mLvFooterMoreV.findViewById(R.id.pb_more).setVisibility(
					isLoading ? View.VISIBLE : View.GONE);
			((TextView) mLvFooterMoreV.findViewById(R.id.tv_more))
					.setText(isLoading ? R.string.cc_footer_more_loading
							: R.string.cc_footer_more_nomore);
		}
	}

	/**
	 * 滑动到底部加载更多
	 * 
	 */
	class LvOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
					// 判断滚动到底部
					if (!swipeContainer.isRefreshing()) {
						// getCount includes the footer row, so this is true when the footer
						// position, the row after the last record, is on screen.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							if (isLoadMoreOK) {
								LoadData(LOAD_MORE, pageNum + "", type);
							}

						}
					}
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
		}
	}

	class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			// pageNum is passed but ignored, because LOAD_REFRESH makes LoadData fetch page 1.
			LoadData(LOAD_REFRESH, pageNum + "", type);
		}
	}

	@Override
	public void clickDetial(String goodsId) {
		// The detail page opens only for a logged-in user, and this list closes when it opens.
		if (!mApplication.isLogin()) {
			CcAlertUtils.showToast(mActivity, "请先登录");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("goodsId", goodsId);
			startActivity(Goods_Participation_Activity.class, bundle);
			jxz = "jxz";
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a child screen returns result_quickAttent, this screen hands its own result code to
		// its caller and closes, so the result travels back one more level.
		if (resultCode == Tools.result_quickAttent) {
			this.setResult(Tools.result_goodsTinyRecordActivity);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
