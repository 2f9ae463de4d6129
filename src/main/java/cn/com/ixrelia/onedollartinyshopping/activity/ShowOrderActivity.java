/*
 * Lists shared orders, either everyone's or the signed-in user's, depending on whether the
 * isMyShow extra is empty. LoadData posts the matching request, replaces mDataList with the parsed
 * result and refreshes the adapter. It runs on start, on pull-to-refresh and from the retry
 * prompt. Tapping a row opens the detail screen with that order's id.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.ShowOrderAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;

import java.util.ArrayList;

/**
 * 晒单分享：参数 isMyShow 为空时是全部晒单，否则是我的晒单
 */
public class ShowOrderActivity extends BaseActivity {

	private SwipeRefreshLayout swipeContainer;
	private ListView lvPcAddressBillList;
	private ArrayList<ShowOrderEntity.DataEntity> mDataList;
	private ShowOrderAdapter mAdapter;
	private String isMyShow;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_list;
	}

	@Override
	protected void getIntentBundle() {
		isMyShow = getIntent().getStringExtra("isMyShow");
	}

	@Override
	protected void initViews() {
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		lvPcAddressBillList = (ListView) findViewById(R.id.lv_pc_address_bill_list);
	}

	@Override
	protected void initEvents() {
		// The list is created here, so LoadData must not run before initEvents.
		mDataList = new ArrayList<>();
		mAdapter = new ShowOrderAdapter(mDataList, mActivity);
		lvPcAddressBillList.setAdapter(mAdapter);
		lvPcAddressBillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// Passed as a String because the detail screen reads sd_id with getStringExtra.
				bundle.putString("sd_id", "" + mDataList.get(position).getSd_id());
				bundle.putString("isMyShow", isMyShow);
				startActivity(ShowOrderParticularsActivity.class, bundle);
			}
		});
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				LoadData();
			}
		});
	}

	@Override
	protected void initData() {
		mHeaderTv.setText(R.string.cc_tinyshoppoing_tag_shaidan);
		LoadData();
	}

	@Override
	public void onClick(View v) {
	}

	public void LoadData() {
		// An empty isMyShow selects the all-orders parameters; any other value fetches only the
		// orders of the user returned by getUid.
		mClient.post(mActivity, "api/gdsapi.php?", CcFormatStr.isNull(isMyShow) ? ProjectGetParams.spliceOrderList()
				: ProjectGetParams.spliceMyOrderList(mApplication.getUid()), new XmlHttpResponseHandler(mActivity) {
			@Override
			public void onStart() {
				// The full loading panel shows only when nothing is listed yet; a pull-to-refresh
				// keeps the old rows and shows the swipe spinner instead.
				if (mDataList.isEmpty()) {
					showLoadingView();
				}
			}

			@Override
			public void onFinish() {
				// Stops both the swipe spinner and the loading panel when the request ends.
				swipeContainer.setRefreshing(false);
				dismissLoadingView();
			}

			@Override
			public void onSuccess(String response) {
				ShowOrderEntity resEntity = GoodsXml.resolveOrderList(response);
				// Prefixing "" turns the status into text whatever its type, so both 1 and "1"
				// match.
				if ("1".equals("" + resEntity.getStatus())) {
					// The list is cleared only on success, so a failed refresh leaves the old rows
					// in place. A null data list counts as empty and shows the no-records prompt.
					mDataList.clear();
					if (resEntity.getData() != null) {
						mDataList.addAll(resEntity.getData());
					}
					mAdapter.notifyDataSetChanged();
					if (mDataList.isEmpty()) {
						showPromptView("无记录", null);
					}
				} else {
					// Any status other than 1 keeps the current rows and only shows the server
					// message.
					CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
				}
			}

			@Override
			public void onFailure(String respCode, String respDesc) {
				// Because a listener is passed, the prompt shows the retry text instead of
				// respDesc, and tapping the button runs LoadData again.
				showPromptView(respDesc, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadData();
					}
				});
			}
		});
	}
}
