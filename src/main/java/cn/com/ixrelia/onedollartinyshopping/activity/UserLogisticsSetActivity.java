/*
 * Shows the user's shipping addresses and lets the user add, edit, delete and choose a default
 * one. LoadData fetches the list and refills mDataList in place, and that same list backs the
 * adapter. Adding and editing open another screen with request codes 10 and 11, and a returned
 * result reloads the list. The adapter's idDefault callback marks one row as default on this
 * screen only, and the confirm button later sends that row to the server. Long-pressing a row or
 * the adapter's deleteAddress asks for confirmation, deletes the address on the server and
 * reloads.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.CcFormatStr;
import cn.com.ixrelia.common.utils.ILog;
import cn.com.ixrelia.common.view.ListViewForScrollView;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.LogisticsAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.BaseEntity;
import cn.com.ixrelia.onedollartinyshopping.entity.LogisticsSetEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements the adapter's interface so rows can call idDefault and deleteAddress back on this
 * activity.
 */
public class UserLogisticsSetActivity extends BaseActivity implements LogisticsAdapter.addAddressInterface {
    private FrameLayout frameMain;
    private ListViewForScrollView ccLogisticsSetLvLv;
    private Button ccLogisticsSetCommitBt;
    private LogisticsAdapter mAdapter;

    private LogisticsSetEntity rspEntity;
    private BaseEntity rspDelectAddressEntity;
    /**
     * Created once and shared with mAdapter, so LoadData must clear and refill this same instance
     * rather than replace it, or the adapter would keep showing the old list.
     */
    private ArrayList<LogisticsSetEntity.DataEntity> mDataList;
    /**
     * Reset to null on each confirm click and then set by the scan over mDataList.
     */
    LogisticsSetEntity.DataEntity entity;

    private BaseEntity updataRspEntity;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_set;
    }

    @Override
    protected void initViews() {
        frameMain = (FrameLayout) findViewById(R.id.frame_main);
        ccLogisticsSetLvLv = (ListViewForScrollView) findViewById(R.id.cc_logistics_set_lv_lv);
        ccLogisticsSetCommitBt = (Button) findViewById(R.id.cc_logistics_set_commit_bt);
    }

    @Override
    protected void initEvents() {
        mDataList = new ArrayList<LogisticsSetEntity.DataEntity>();
        mAdapter = new LogisticsAdapter(mDataList, mActivity);
        mAdapter.setAddAddressInterface(this);
        ccLogisticsSetLvLv.setAdapter(mAdapter);
        ccLogisticsSetLvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes mDataList directly, and the row is passed as Serializable under
                // "address".
                bundle.putSerializable("address", (Serializable) mDataList.get(position));
                // Request code 11 matches the edit branch in onActivityResult.
                startActivity(AddLogisticsActivity.class, bundle, 11);
            }
        });
        ccLogisticsSetLvLv.setOnItemLongClickListener(new MyOnItemLongClickListener());
    }

    @Override
    protected void initData() {

        mHeaderTv.setText(R.string.cc_logistics_set);
        mHeaderAddIv.setVisibility(View.VISIBLE);
        mHeaderAddIv.setOnClickListener(this);
        ccLogisticsSetCommitBt.setOnClickListener(this);

        LoadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add://添加
                Class<AddLogisticsActivity> c = AddLogisticsActivity.class;
                Bundle bundle = new Bundle();
                // An empty bundle with request code 10 marks this as the add flow in
                // onActivityResult.
                startActivity(c, bundle, 10);
                break;
            case R.id.cc_logistics_set_commit_bt://确定

                if (mDataList!=null) {
                     entity=null;
                    ILog.e(mDataList.toString());
                    // If several rows carry "Y", the last one wins; for example, with flags N, Y,
                    // Y the third row is sent. idDefault leaves only one row marked "Y".
                    for (LogisticsSetEntity.DataEntity dataEntity : mDataList) {
                        if (dataEntity.getIs_default_address() != null && dataEntity.getIs_default_address().equals("Y")) {
                            entity=dataEntity;
                        }
                    }
                    if (entity!=null&&CcFormatStr.isNotNull(entity.getId())) {
                        // The server is told about the default only here; marking a row through
                        // idDefault alone changes nothing remotely.
                        mUpdataAddress( entity.getId(),"1");
                    }else {
                        CcAlertUtils.showToast(mActivity,"请选择要设置的默认地址");
                    }
                }
                break;
        }
    }

    /**
     * On a status of 1 with a non-empty list, the rows are replaced and the adapter is refreshed.
     * An empty or null list only shows a prompt, and mDataList keeps whatever it held before.
     */
    public void LoadData() {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceLogistics(mApplication.getUid()),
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
                    public void onFailure(String respCode, String respDesc) {
                        // A failed request shows its description with a retry handler that calls
                        // LoadData again.
                        showPromptView(respDesc,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        LoadData();
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(String response) {
                        rspEntity = UserXml.resolveLogistics(response);
                        if ("1".equals("" + rspEntity.getStatus())) {
                            if (rspEntity.getData() != null&&rspEntity.getData().size()>0) {
                                mDataList.clear();
                                mDataList.addAll(rspEntity.getData());
                                mAdapter.notifyDataSetChanged();
                            }else {
                                showPromptView("无地址信息 请添加",null);
                            }
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, rspEntity.getMsg());
                        }
                    }

                });
    }
    @Override
    public void idDefault(String id) {
       // The row whose id equals the given id gets "Y" and every other row gets "N". For example,
       // choosing id 7 from ids 3, 7, 9 gives N, Y, N.
       for (int i=0;i<mDataList.size();i++) {
           if (mDataList.get(i).getId().equals(id)) {
               mDataList.get(i).setIs_default_address("Y");
           }else {
               mDataList.get(i).setIs_default_address("N");
           }
       }
        ILog.e(mDataList.toString());
       mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteAddress(int id) {

        // The int is passed on as is, and DeleteAddress uses it as an index into mDataList.
        DeleteAddress(id);

    }
    class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so the item click that opens the edit screen
            // does not also fire.
            DeleteAddress(position);
            return true;
        }
    }
    /**
     * The address id is read when the user confirms, not when the dialog opens, so the position
     * indexes whatever mDataList holds at that moment.
     */
    public void DeleteAddress(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("确定删除？");

        builder.setTitle("删除此地址信息么 ");

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String mAddressId = mDataList.get(position).getId();

                        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceDeleteLogistics(mApplication.getUid(),
                                mAddressId),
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
                                    public void onSuccess(String response) {
                                        // The delete reply is parsed into a BaseEntity by
                                        // resolveSignInConsult. A status of 1 shows the message
                                        // and then reloads the list.
                                        rspDelectAddressEntity = UserXml.resolveSignInConsult(response);
                                        if ("1".equals("" + rspDelectAddressEntity.getStatus())) {

                               CcAlertUtils.showToast(mActivity, rspDelectAddressEntity.getMsg());
                                        LoadData();
                                        } else {
                                            CcAlertUtils.showWarnDialog(mActivity, rspDelectAddressEntity.getMsg());
                                        }
                                    }

                                });
                    }
                });


        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // The empty handler only lets the button close the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }
    private void mUpdataAddress( String id, String type) {
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceSetDefaultAddress(id,mApplication.getUid(), type)
                ,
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
                    public void onSuccess(String response) {
                        // On success the list is reloaded, so the default flags shown afterwards
                        // come from the server.
                        updataRspEntity = UserXml.resolveSignInConsult(response);
                        if ("1".equals("" + updataRspEntity.getStatus())) {
                            CcAlertUtils.showWarnDialog(mActivity, updataRspEntity.getMsg());

                            LoadData();
                        } else {
                            CcAlertUtils.showWarnDialog(mActivity, updataRspEntity.getMsg());
                        }
                    }

                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Either request code reloads only when the result carries an Intent; resultCode is not
        // checked.
        if (10 == requestCode && null != data) { //添加 成功 返回的数据

            LoadData();
        }else if (11 == requestCode && null != data) { //修改 成功 返回的数据
            LoadData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            LoadData();
        }
    }

}
