/*
 * Shows the user's logistics records in a pull-to-refresh list that is filled from one POST
 * request carrying the user id. Every refresh, whether from the first load, a swipe or a retry
 * tap, replaces the list contents with the server's data. The list adapter calls back into
 * clickDetial, which only shows a "not available" notice.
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
import cn.com.ixrelia.onedollartinyshopping.adapter.LogisticsQueryAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsQueryEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class LogisticsQueryActivity extends BaseActivity implements LogisticsQueryAdapter.logisticsQueryInterface{
    /**
     * The load type decides how onStart and onFinish treat the loading view and the swipe spinner;
     * every call shown here passes LOAD_REFRESH.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;

    private FrameLayout frameMain;
    private SwipeRefreshLayout swipeContainer;
    private ListView lvPcAddressBillList;
    private LogisticsQueryAdapter mAdapter;
    private List<LogisticsQueryEntity.DataEntity> mDataList;
    private LogisticsQueryEntity resEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        frameMain = (FrameLayout) findViewById(R.id.frame_main);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        lvPcAddressBillList = (ListView) findViewById(R.id.lv_pc_address_bill_list);
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
    }

    /**
     * Creates the list and adapter that LoadData fills, so LoadData must not run before this
     * method.
     */
    @Override
    protected void initEvents() {
        mDataList = new ArrayList<>();
        mAdapter = new LogisticsQueryAdapter(mDataList, mActivity);
        mAdapter.setlogisticsQueryInterface(this);
        lvPcAddressBillList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mHeaderTv.setText("物流发放");
        LoadData(LOAD_REFRESH);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * On refresh, the full-screen loading view appears only while the list is still empty; later
     * refreshes rely on the swipe spinner. onFinish clears the spinner and the loading view only
     * for a refresh.
     */
    public void LoadData(final int loadType) {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceLogisticsQuery(mApplication.getUid()), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                if (loadType == LOAD_REFRESH) {
                    if (mDataList.size() < 1)
                        showLoadingView();
                } else {
                    showLoadingView();
                }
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
                // The prompt's click listener retries with a full refresh.
                showPromptView(respDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadData(LOAD_REFRESH);
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                resEntity = UserXml.resolveLogisticsQuery(response);
                // Concatenating with "" turns the status into a string, so the check passes for a
                // value of 1 whatever its type.
                if ("1".equals("" + resEntity.getStatus())) {
                    if (resEntity.getData() != null && resEntity.getData().size() > 0) {
                        mDataList.clear();
                        mDataList.addAll(resEntity.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing data list shows a prompt with no retry action and
                        // leaves the previously loaded rows in place.
                        showPromptView("无记录", null);
                    }
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                }
            }
        });
    }

    @Override
    public void clickDetial() {
        CcAlertUtils.showWarnDialog(mActivity,"暂不提供此功能");
    }

    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            LoadData(LOAD_REFRESH);
        }
    }
}
