/*
 * Shows the current user's recharge records in a pull-to-refresh list. initData sets the header,
 * builds the list and adapter once, wires the refresh listener and starts the first load; LoadData
 * posts a request keyed by the user id and its handler refills mDataList in place before notifying
 * the adapter. Rows have no click handling.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.RechargeRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.RechargeRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 充值记录
 *
 */
public class RechargeRecordActivity extends BaseActivity {
    private SwipeRefreshLayout swipeContainer;
    private ListView lvRechargeRecordList;

    /**
     * Only LOAD_REFRESH makes the handler stop the swipe spinner and dismiss the loading view on
     * finish.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;

    /**
     * Kept as one instance for the activity's life; each non-empty successful load clears and
     * refills it before the adapter is notified.
     */
    private ArrayList<RechargeRecordEntity.DataEntity> mDataList;
    private RechargeRecordAdapter mListAdapter;
    private RechargeRecordEntity rspEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void initViews() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        lvRechargeRecordList = (ListView) findViewById(R.id.lv_recharge_record_list);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        mHeaderTv.setText(R.string.cc_recharge_record_text);
        mDataList = new ArrayList<>();
        mListAdapter = new RechargeRecordAdapter(mDataList, mActivity);
        lvRechargeRecordList.setAdapter(mListAdapter);
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
        // The first load is a refresh over an empty list, so the full loading view is shown.
        LoadData(LOAD_REFRESH);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 加载数据
     * @param loadType
     */
    public void LoadData(final int loadType) {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceRechargeRecord(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        // 发起请求时弹出提示框
                        if (loadType == LOAD_REFRESH) {
                            // A pull-to-refresh over rows already shown skips the loading view,
                            // since the swipe spinner is visible; only an empty list gets it.
                            if (mDataList.size() < 1)
                                showLoadingView();
                        } else
                            showLoadingView();
                    }

                    @Override
                    public void onFinish() {
                        if (loadType == LOAD_REFRESH) {
                            swipeContainer.setRefreshing(false);
                            dismissLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        showPromptView(respDesc, new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // Retrying from the failure prompt always reloads as a refresh.
                                LoadData(LOAD_REFRESH);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String response) {
                        rspEntity = UserXml.resolveRechargeRecord(response);
                        // Status is turned into text by concatenation, so only a value printing as
                        // "1" is success; anything else, null included, shows the server message
                        // in a warning dialog.
                        if ("1".equals(rspEntity.getStatus() + "")) {

                            // An empty or null result keeps whatever rows were already shown.
                            if (rspEntity.getData() != null && rspEntity.getData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(rspEntity.getData());
                                mListAdapter.notifyDataSetChanged();
                            } else {
                                // 添加没有信息图标
                                showPromptView("无记录", null);
                            }

                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }
                });
    }
    /**
     * 刷新
     */
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pulling down reloads the full record list for the user.
            LoadData(LOAD_REFRESH);
        }

    }
}
