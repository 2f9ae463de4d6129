/*
 * Lists the user's show orders in a pull-to-refresh list loaded by a POST with the user id;
 * tapping a row opens its details, passing "sd_id". The header button fetches the user's winning
 * records. If there are none it warns; otherwise it shows them in a dialog list. Choosing a record
 * there starts ShowOrderSendActivity with that record put into the Bundle as a serializable under
 * "showorder".
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.ShowOrderAdapter;
import cn.com.ixrelia.onedollartinyshopping.adapter.WiningRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

public class MyShowOrderActivity extends BaseActivity{

    private FrameLayout frameMain;
    private SwipeRefreshLayout swipeContainer;
    private ListView lvPcAddressBillList;
    private ShowOrderAdapter mAdapter;
    private ArrayList<ShowOrderEntity.DataEntity> mDataList;
    private ShowOrderEntity resEntity;
    private WiningRecordEntity winingRecordEntity;
    private WiningRecordAdapter winingRecordAdapter;
    private ArrayList<WiningRecordEntity.DataEntity> dataEntityArrayList;
    AlertDialog.Builder builder;
    AlertDialog dialog;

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
        mDataList = new ArrayList<>();
        mAdapter = new ShowOrderAdapter(mDataList, mActivity);
        lvPcAddressBillList.setAdapter(mAdapter);
        lvPcAddressBillList.setOnItemClickListener(onItemClickListener);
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
        mHeaderShowBtn.setVisibility(View.VISIBLE);
        // The header button routes its clicks to this activity's onClick, where a view with id
        // iv_show starts the winning-record request.
        mHeaderShowBtn.setOnClickListener(this);
        LoadData();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped show order's id opens its details.
            Bundle bundle = new Bundle();
            // Concatenating with "" sends the id as a string whatever its type in the entity.
            bundle.putString("sd_id", "" + mDataList.get(position).getSd_id());
            startActivity(ShowOrderParticularsActivity.class, bundle);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show:
                LoadWiningRecordData();
                break;
        }
    }

    /**
     * Unlike the logistics screen, this always shows the loading view at start and always clears
     * both the swipe spinner and the loading view when the request finishes.
     */
    public void LoadData() {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceMyOrderList(mApplication.getUid()), new XmlHttpResponseHandler(mActivity) {
            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                swipeContainer.setRefreshing(false);
                dismissLoadingView();
            }

            @Override
            public void onFailure(String respCode, String respDesc) {
                showPromptView(respDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadData();
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                resEntity = GoodsXml.resolveOrderList(response);
                if ("1".equals("" + resEntity.getStatus())) {
                    // A successful response replaces every row rather than appending to them.
                    mDataList.clear();
                    mDataList.addAll(resEntity.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                }
            }
        });
    }

    /**
     * Loads the user's winning records on demand. It shows only the loading view and touches no
     * swipe spinner, because the result goes into a dialog rather than the main list.
     */
    public void LoadWiningRecordData() {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceWiningRecord(mApplication.getUid()), new XmlHttpResponseHandler(mActivity) {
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
                winingRecordEntity = UserXml.resolveWiningRecord(response);
                if ("1".equals("" + winingRecordEntity.getStatus())) {
                    dataEntityArrayList = new ArrayList<>();
                    dataEntityArrayList.clear();
                    dataEntityArrayList.addAll(winingRecordEntity.getData());
                    // An empty record list produces a warning instead of an empty dialog, so
                    // showPop is only reached with at least one record.
                    if (winingRecordEntity.getData().size() == 0) {
                        CcAlertUtils.showWarnDialog(mActivity, "您暂时没有能晒的中奖商品哦");
                    } else {
                        showPop(dataEntityArrayList);
                    }

                } else {
                    CcAlertUtils.showWarnDialog(mActivity, winingRecordEntity.getMsg());
                }
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, and the item listener below reads the
     * parameter. Both refer to the same list when this is called from LoadWiningRecordData.
     */
    public void showPop(ArrayList<WiningRecordEntity.DataEntity> dataEntityArrayList) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_my_wining_record_pop, null);
        ListView lvRechargeRecordList = (ListView) view.findViewById(R.id.lv_pc_address_bill_list);

        winingRecordAdapter = new WiningRecordAdapter(dataEntityArrayList, mActivity);
        lvRechargeRecordList.setAdapter(winingRecordAdapter);
        lvRechargeRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen record goes to the send screen; the dialog is not dismissed before
                // the new screen starts.
                Bundle bundle = new Bundle();
                bundle.putSerializable("showorder", dataEntityArrayList.get(position));
                startActivity(ShowOrderSendActivity.class, bundle);
            }
        });

        // This local builder shadows the builder field, which stays unset. Only the dialog field
        // keeps a reference, to the most recently shown dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        builder.setView(view);
        // create the dialog first so the padding-free view can be set before showing
        dialog = builder.create();
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }
}
