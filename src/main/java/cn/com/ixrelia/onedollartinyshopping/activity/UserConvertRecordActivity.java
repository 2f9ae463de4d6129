/*
 * Shows the user's exchange history in a list, loaded by one request when the screen opens.
 * initEvents creates the backing list and hands it to the adapter, and LoadData later refills that
 * same list and notifies the adapter, so the list must exist before any reply arrives. Failures
 * show a prompt whose tap retries the request.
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
import cn.com.ixrelia.onedollartinyshopping.adapter.ConvertRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ConvertRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class UserConvertRecordActivity extends BaseActivity {
    private FrameLayout frameMain;
    private ListView lvPcAddressBillList;
    private ConvertRecordAdapter mAdapter;
    /**
     * Shared with the adapter by reference; it must be cleared and refilled in place rather than
     * reassigned, or the adapter keeps showing the old rows.
     */
    private List<ConvertRecordEntity.DataEntity> mDataList;
    private ConvertRecordEntity resEntity;
    private SwipeRefreshLayout swipeContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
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
        mAdapter = new ConvertRecordAdapter(mDataList, mActivity);
        lvPcAddressBillList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mHeaderTv.setText("兑换记录");
        LoadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Posts the user id for the record list; onStart and onFinish bracket the request with the
     * loading view.
     */
    public void LoadData() {
        mClient.post(mActivity, "api/gdsapi.php?",
                ProjectGetParams.spliceConvertRecord(mApplication.getUid()),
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
                    public void onFailure(String resultCode, String desc) {
                        // The retry listener calls LoadData again, so each tap sends a fresh
                        // request with the same parameters.
                        showPromptView(desc, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                LoadData();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String response) {
                        resEntity = UserXml.resolveConvertRecord(response);
                        if ("1".equals(resEntity.getStatus() + "")) {
                            // A null or empty data list counts as no records: the prompt is shown
                            // and any rows already in mDataList stay as they were.
                            if (resEntity.getData() != null && resEntity.getData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(resEntity.getData());
                                mAdapter.notifyDataSetChanged();
                            }else {
                                showPromptView("无记录", null);
                            }
                        } else {
                            // Any status other than 1 (compared as text, so null becomes "null")
                            // shows the server message instead of touching the list.
                            CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                        }
                    }
                });
    }
}
