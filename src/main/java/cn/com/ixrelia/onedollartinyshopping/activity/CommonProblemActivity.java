/*
 * Shows the common-questions list and lets the user reload it by pulling down or, after a failure,
 * by tapping the prompt. Unlike the other list screens it issues a GET to a fixed full URL with no
 * parameters. The swipe listener and initData both call LoadData. Every call shows the loading
 * view on start, and onFinish both stops the swipe spinner and dismisses that view. A status of 1
 * swaps the rows of the shared mDataList in place; any other status shows the server message in a
 * warning dialog.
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
import cn.com.ixrelia.onedollartinyshopping.adapter.CommonProblemAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.CommonProblemEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemActivity extends BaseActivity  {


    /** 主要区域*/
    private FrameLayout frameMain;
    /** 下拉刷新控件 */
    private SwipeRefreshLayout swipeContainer;
    /** 数据列表控件 */
    private ListView lvPcAddressBillList;
    private CommonProblemAdapter mAdapter;
    private List<CommonProblemEntity.DataEntity> mDataList;
    private CommonProblemEntity resEntity;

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
        mDataList=new ArrayList<>();
        mAdapter=new CommonProblemAdapter(mDataList,mActivity);
        lvPcAddressBillList.setAdapter(mAdapter);
        // Pull-to-refresh reuses the same request as the first load, so rows are replaced, not
        // appended.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadData();
            }
        });
    }

    @Override
    protected void initData() {
        mHeaderTv.setText(R.string.cc_tinyshoppoing_tag_wenti);
        LoadData();
    }

    @Override
    public void onClick(View v) {

    }

    public void LoadData(){
        mClient.get(mActivity, "http://www.shop.example/?/link/link/question", new XmlHttpResponseHandler(mActivity) {

            @Override
            public void onStart() {
                showLoadingView();
            }

            @Override
            public void onFinish() {
                // Clears the spinner started by a pull; without this the refresh indicator keeps
                // spinning after the request ends.
                swipeContainer.setRefreshing(false);
                dismissLoadingView();
            }


            @Override
            public void onFailure(String respCode, String respDesc) {
                showPromptView(respDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying from the prompt repeats the full request, including the loading
                        // view.
                        LoadData();
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                resEntity = UserXml.resolveCommonProblemConsult(response);
                if ("1".equals("" + resEntity.getStatus())) {
                    // Clearing first keeps a reload from duplicating rows already shown.
                    mDataList.clear();
                    mDataList.addAll(resEntity.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    CcAlertUtils.showWarnDialog(mActivity, resEntity.getMsg());
                }
            }
        });
    }

}
