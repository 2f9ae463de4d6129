/*
 * Lists the current user's winning records in a swipe-to-refresh list. initData binds
 * WiningRecordAdapter to mDataList and calls LoadData(LOAD_REFRESH). That POSTs the user's uid
 * and, on status 1 with records, replaces the list contents; a pull gesture repeats the same load.
 * Tapping a row opens Goods_Participation_Activity with that record's id as goodsId. When a child
 * screen returns Tools.result_quickAttent, this screen returns Tools.result_winingRecordActivity
 * to its own caller and closes.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.BaseApplication;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Tools;
import cn.com.ixrelia.onedollartinyshopping.adapter.WiningRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 中奖记录列表
 */
public class WiningRecordActivity extends BaseActivity {
    //中奖记录
    private ListView lvRechargeRecordList;

    //加载
    private SwipeRefreshLayout swipeContainer;
    /**
     * Backing list shared with mListAdapter. LoadData clears and refills it in place before
     * notifying the adapter.
     */
    private ArrayList<WiningRecordEntity.DataEntity> mDataList;
    private WiningRecordAdapter mListAdapter;

    /**
     * Load-type flags read by LoadData's onStart and onFinish. LOAD_REFRESH stops the swipe
     * spinner and dismisses the loading view at the end, while LOAD_MORE does neither.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;
    //返回的数据
    private WiningRecordEntity rspEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {

        // Adds this screen to the application-wide activityList held by BaseApplication.
        BaseApplication.activityList.add(this);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        lvRechargeRecordList = (ListView) findViewById(R.id.lv_pc_address_bill_list);

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        mHeaderTv.setText("中奖记录");

        mDataList = new ArrayList<>();
        mListAdapter = new WiningRecordAdapter(mDataList, mActivity);
        lvRechargeRecordList.setAdapter(mListAdapter);
        lvRechargeRecordList.setOnItemClickListener(onItemClickListener);

        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());

        LoadData(LOAD_REFRESH);
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * 点击事件    跳转到详情
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Bundle bundle = new Bundle();
            // position indexes mDataList directly. The id is sent as a string under the key
            // goodsId.
            bundle.putString("goodsId", "" + mDataList.get(position).getId());
            startActivity(Goods_Participation_Activity.class, bundle);
        }
    };


    /**
     * 中奖记录
     */
    public void LoadData(final int loadType) {
        // POST whose parameters are built from the logged-in user's uid by
        // ProjectGetParams.spliceWiningRecord.
        mClient.post(mActivity, "api/gdsapi.php?",
                ProjectGetParams.spliceWiningRecord(mApplication.getUid()),
                new XmlHttpResponseHandler(mActivity) {

                    @Override
                    public void onStart() {
                        // On refresh the full loading view appears only while the list is empty,
                        // so pulling over existing rows shows just the swipe spinner. Any other
                        // load type always shows the loading view.
                        if (loadType == LOAD_REFRESH) {
                            if (mDataList.size() < 1) {
                                showLoadingView();
                            }
                        } else {
                            showLoadingView();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.i("devlog", "获奖记录response:"+response);
                        rspEntity = UserXml.resolveWiningRecord(response);
                        if ("1".equals("" + rspEntity.getStatus())) {
                            // A non-empty result replaces all rows. A null or empty result keeps
                            // the old rows and shows a prompt with no retry action.
                            if (rspEntity.getData() != null && rspEntity.getData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll((ArrayList<WiningRecordEntity.DataEntity>) rspEntity.getData());
                                mListAdapter.notifyDataSetChanged();
                            } else {
                                showPromptView("无记录", null);
                            }
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Only refresh loads clear the spinner and loading view. Both refresh
                        // triggers, the initial load and the pull gesture, use LOAD_REFRESH.
                        if (loadType == LOAD_REFRESH) {
                            //刷新结束
                            swipeContainer.setRefreshing(false);
                            dismissLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        // The retry always reloads as a refresh, whatever loadType the failed call
                        // used.
                        showPromptView(respDesc, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadData(LOAD_REFRESH);
                            }
                        });
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child that returns Tools.result_quickAttent closes
        // this screen and passes Tools.result_winingRecordActivity upward.
        if ( resultCode ==Tools.result_quickAttent) {
            setResult(Tools.result_winingRecordActivity);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * lv刷新
     */
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull gesture reruns the same full load; there is no paging.
            LoadData(LOAD_REFRESH);
        }
    }
}
