/*
 * Shows the notices returned for the current user in a pull-to-refresh list, and opens a notice's
 * URL in a web view when its row is tapped. initData, which needs the views that initViews looks
 * up, builds the list and adapter once, wires the row-click and refresh listeners and starts the
 * first load. LoadData posts the request; its handler refills the shared mDataList in place and
 * notifies the adapter, and the row-click handler reads the same list by position.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.ProjectMessageAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ProjectMessageEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 项目信息activity
 */
public class ProjectMessageActivity extends BaseActivity {

    private FrameLayout frameMain;
    private SwipeRefreshLayout swipeContainer;
    private ListView lvPcAddressBillList;

    /**
     * Passed to LoadData; only this value makes the handler stop the swipe spinner and hide the
     * loading view when the request finishes.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;

    /**
     * The same list instance is kept for the activity's life: LoadData clears and refills it
     * rather than replacing it, and the row-click handler indexes into it.
     */
    private ArrayList<ProjectMessageEntity.DataEntity> mDataList;
    private ProjectMessageAdapter showOrderAdapter;
    /**
     * Holds the last parsed response; each successful load overwrites it.
     */
    private ProjectMessageEntity resEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        frameMain = (FrameLayout) findViewById(R.id.frame_main);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        lvPcAddressBillList = (ListView) findViewById(R.id.lv_pc_address_bill_list);
    }

    @Override
    protected void initEvents() {
        mHeaderTv.setText("通知");
    }

    @Override
    protected void initData() {
        mDataList = new ArrayList<ProjectMessageEntity.DataEntity>();
        showOrderAdapter = new ProjectMessageAdapter(mDataList, mActivity);
        lvPcAddressBillList.setAdapter(showOrderAdapter);
        lvPcAddressBillList.setOnItemClickListener(onClickListener);
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
        // The first load runs as a refresh with an empty list, so onStart shows the full loading
        // view.
        LoadData(LOAD_REFRESH);
    }

    AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The row position is used directly as an index into mDataList, the same list the
            // adapter was built with.
            bundle.putString("Url", mDataList.get(position).getUrl());
            bundle.putString("Title", "通知");
            startActivity(WebviewActivity.class, bundle);
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 加载数据
     * @param loadType
     */
    public void LoadData(final int loadType) {
        // The user id is the only request parameter.
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceProjectMessage(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {
                    @Override
                    public void onStart() {
                        // For a refresh, the loading view appears only while the list is still
                        // empty: the first load (size 0) shows it, while a pull-to-refresh over
                        // existing rows relies on the swipe spinner. Any other load type always
                        // shows it.
                        if (loadType == LOAD_REFRESH) {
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
                        // The retry in the prompt always reloads as a refresh, whatever loadType
                        // the failed call used.
                        showPromptView(respDesc, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LoadData(LOAD_REFRESH);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String response) {
                        resEntity = UserXml.resolveProjectMessage(response);
                        // Concatenating the status with an empty string turns it into text
                        // whatever its type, so only a status that prints as "1" counts as success
                        // and a null status goes to the warning branch.
                        if ("1".equals(resEntity.getStatus() + "")) {
                            // Only a non-empty result replaces the rows; an empty or null data
                            // list leaves the previous rows untouched and shows the no-records
                            // prompt.
                            if (resEntity.getData() != null && resEntity.getData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(resEntity.getData());
                                showOrderAdapter.notifyDataSetChanged();
                            } else {
                                showPromptView("无记录", null);
                            }

                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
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
            LoadData(LOAD_REFRESH);
        }

    }

}
