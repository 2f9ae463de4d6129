/*
 * Fetches the calculation-method entries once when the screen opens and shows them in a list.
 * initEvents creates mDataList and binds it to CalculateMethodAdapter. initData sets the header
 * and calls LoadData, which posts the parameters from ProjectGetParams to the goods API. On a
 * status of 1 it replaces the list contents in place and notifies the adapter; any other status
 * shows the server message in a warning dialog. No onFailure is overridden here, so this screen
 * adds no retry prompt of its own.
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
import cn.com.ixrelia.onedollartinyshopping.adapter.CalculateMethodAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.CalculateMethodEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class CalculateMethodActivity extends BaseActivity {


    /** 主要区域*/
    private FrameLayout frameMain;
    /** 下拉刷新控件 */
    private SwipeRefreshLayout swipeContainer;
    /** 数据列表控件 */
    private ListView lvPcAddressBillList;
    private CalculateMethodAdapter mAdapter;
    private List<CalculateMethodEntity.DataEntity> mDataList;
    private CalculateMethodEntity resEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initViews() {
        frameMain = (FrameLayout)findViewById(R.id.frame_main);
        swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        lvPcAddressBillList = (ListView)findViewById(R.id.lv_pc_address_bill_list);
    }

    @Override
    protected void initEvents() {
        // Must exist before LoadData's success callback runs, since that callback clears and
        // refills this list.
        mDataList=new ArrayList<>();
        mAdapter=new CalculateMethodAdapter(mDataList,mActivity);
        lvPcAddressBillList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mHeaderTv.setText("计算方法");
        LoadData();
    }

    @Override
    public void onClick(View v) {

    }

    public void LoadData(){
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.splicecaculateMethod(), new XmlHttpResponseHandler(mActivity) {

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
                resEntity = UserXml.resolveCalculateMethod(response);
                // The string form of the status is compared, so both a numeric 1 and "1" count as
                // success.
                if ("1".equals("" + resEntity.getStatus())) {
                    mDataList.clear();
                    mDataList.addAll(resEntity.getData());
                    // The adapter holds this list by reference, so it has to be told about the
                    // in-place change for the ListView to redraw.
                    mAdapter.notifyDataSetChanged();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity,resEntity.getMsg());
                }
            }
        });
    }

}
