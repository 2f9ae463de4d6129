/*
 * Loads the earlier draws for one goods item and shows them in a list. The item is named by the
 * "goodsId" string extra. getIntentBundle stores the id, initEvents builds the shared mDataList
 * and its adapter, and initData starts LoadData only when the id is non-empty. LoadData posts to
 * the goods API, parses the XML reply into resEntity and refills mDataList in place, so the
 * adapter, which holds that same list, redraws. Tapping a row opens Goods_Participation_Activity
 * with that row's id.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.BeforeAnnounceAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.BeforeAnnounceEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;
import java.util.List;

public class BeforsAnnounceActivity extends BaseActivity {


    /** 主要区域*/
    private FrameLayout frameMain;
    /** 下拉刷新控件 */
    private SwipeRefreshLayout swipeContainer;
    /** 数据列表控件 */
    private ListView lvPcAddressBillList;
    private BeforeAnnounceAdapter mAdapter;
    private List<BeforeAnnounceEntity.DataEntity> mDataList;
    private BeforeAnnounceEntity resEntity;
    /**
     * Read from the launching intent; if it is null or empty, no request is sent and the list
     * stays blank.
     */
    private String goodsId;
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
    protected void getIntentBundle() {
        goodsId =  getIntent().getStringExtra("goodsId");
    }

    @Override
    protected void initEvents() {
        // The adapter keeps this same list instance, so later loads must clear and refill it
        // rather than assign a new list to the field.
        mDataList=new ArrayList<>();
        mAdapter=new BeforeAnnounceAdapter(mDataList,mActivity);
        lvPcAddressBillList.setAdapter(mAdapter);
        lvPcAddressBillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The entry id is turned into a string by concatenation (for example, id 42
                // becomes "42") and travels under the same "goodsId" key this activity itself
                // reads.
                bundle.putString("goodsId",""+mDataList.get(position).getId());
                startActivity(Goods_Participation_Activity.class,bundle);
            }
        });
    }

    @Override
    protected void initData() {
        mHeaderTv.setText("往期解晓");
        if(!TextUtils.isEmpty(goodsId)){
            LoadData(goodsId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void LoadData(String gid){
        mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceBeforeAnnounce(gid), new XmlHttpResponseHandler(mActivity) {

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
                showPromptView(respDesc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the goodsId field, which holds the same value LoadData was
                        // first given.
                        LoadData(goodsId);
                    }
                });
            }

            @Override
            public void onSuccess(String response) {
                resEntity = UserXml.resolveBeforeAnnounce(response);
                // Prefixing "" compares the string form of the status whatever its type: status 1
                // gives "1" and passes, while any other value, null included, goes to the warning
                // dialog with the server message.
                if ("1".equals("" + resEntity.getStatus())) {
                    if(resEntity.getData()!=null&&resEntity.getData().size()>0){
                        mDataList.clear();
                        mDataList.addAll(resEntity.getData());
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // A success status with no rows shows a prompt with no retry listener.
                        showPromptView("无记录",null);
                    }

                } else {
                    CcAlertUtils.showWarnDialog(mActivity,resEntity.getMsg());
                }
            }
        });
    }

}
