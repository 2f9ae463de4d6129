/*
 * Lists the user's earning records, loading them when the screen opens and again on each pull-down
 * of the swipe container. Every load goes through LoadData with a load type that only changes how
 * progress is shown. The request parameters are the same for every type, and a successful
 * non-empty reply replaces the whole list. The backing list is created in initEvents and shared
 * with the adapter, so it must exist before the first reply arrives.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.EarningRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.EarningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class UserEarningsActivity extends BaseActivity {
    private FrameLayout frameMain;
    private ListView lvPcAddressBillList;
    private EarningRecordAdapter mAdapter;
    private List<EarningRecordEntity.DataEntity> mDataList;
    private EarningRecordEntity resEntity;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Load types passed to LoadData; they affect only the loading indicators, not what is
     * requested.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_earning_record;
    }

    @Override
    protected void initViews() {
        frameMain = ((FrameLayout) findViewById(R.id.frame_main));
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        lvPcAddressBillList = (ListView) findViewById(R.id.lv_pc_address_bill_list);
    }

    @Override
    protected void initEvents() {
        mDataList = new ArrayList<>();
        mAdapter = new EarningRecordAdapter(mDataList, mActivity);
        lvPcAddressBillList.setAdapter(mAdapter);

        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
    }

    @Override
    protected void initData() {
        mHeaderTv.setText("我的收益");
        LoadData(LOAD_REFRESH);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    public void LoadData(final int loadType) {
        mClient.post(mActivity, "api/gdsapi.php?",
                ProjectGetParams.spliceEarningRecord(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        // On a refresh with rows already shown, the swipe spinner is the only
                        // indicator; with 0 rows the full loading view appears. Any other type
                        // always shows it.
                        if (loadType == LOAD_REFRESH) {//下拉刷新
                            if (mDataList.size() < 1) {//当数据为空时显示
                                showLoadingView();
                            }
                        } else {
                            showLoadingView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only a refresh stops the swipe spinner and dismisses the loading view;
                        // the first load is a refresh too, so its loading view is dismissed here.
                        if (loadType == LOAD_REFRESH) {
                            swipeContainer.setRefreshing(false);
                            dismissLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(String resultCode, String desc) {
                        // The retry always reloads as a refresh, whatever type failed.
                        showPromptView(desc, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LoadData(LOAD_REFRESH);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String response) {
                        resEntity = UserXml.resolveEarningRecord(response);
                        if ("1".equals(resEntity.getStatus() + "")) {
                            // Null or empty data shows the "无记录" prompt and leaves existing rows
                            // in place, so a pull-down that returns nothing keeps the old rows in
                            // mDataList.
                            if (resEntity.getData() != null && resEntity.getData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(resEntity.getData());
                                mAdapter.notifyDataSetChanged();
                            }else {
                                showPromptView("无记录", null);
                            }
                        } else {
                            // A status other than 1, compared as text, shows the server message
                            // and leaves the list unchanged.
                            CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                        }
                    }
                });
    }

    /**
     * Bound to the swipe container in initEvents; each pull-down triggers a refresh-type load.
     */
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            LoadData(LOAD_REFRESH);
        }
    }
}
