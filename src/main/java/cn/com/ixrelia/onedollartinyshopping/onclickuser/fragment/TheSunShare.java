/*
 * Lists the share posts of the user whose uid is stored under "uid" in the "userid" preferences.
 * initView, called from onActivityCreated, finds the swipe layout, list and empty-state layout
 * through the hosting activity, binds the adapter and sends the first request. LoadMyShareData
 * posts the uid, parses the XML reply with GoodsXml and, on status "1", replaces the rows or shows
 * the empty-state layout; any other status opens a warning dialog with the server message.
 * Pull-to-refresh reloads only when a uid is stored, and tapping a row opens
 * ShowOrderParticularsActivity with that post's sd_id.
 */
package cn.com.ixrelia.onedollartinyshopping.onclickuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.ixrelia.common.http.AsyncHttpClient;
import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.ShowOrderParticularsActivity;
import cn.com.ixrelia.onedollartinyshopping.adapter.ShowOrderAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;

import java.util.ArrayList;

public class TheSunShare extends Fragment {

    /**
     * Holds the "userid" preferences; the uid is read again at each load instead of being cached.
     */
    private SharedPreferences sp;
    protected AsyncHttpClient mClient;
    /**
     * Load-type flags compared in the request callbacks; a refresh shows the overlay only on an
     * empty list and clears the spinner and overlay at finish.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;
    private ListView lvPcAddressBillList;
    private ShowOrderAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<ShowOrderEntity.DataEntity> mDataList;
    private ShowOrderEntity resEntity;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Loading overlay inflated on the first showLoadingView call and added to the activity's
     * frame_main container.
     */
    private LinearLayout mLoadingLl;
    private LinearLayout mLoadingL2;
    private LinearLayout mPromptLl;
    private String isMyShow;
    /**
     * Empty-state layout, shown when a successful reply lists no posts.
     */
    private LinearLayout the_linear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.thesunshare_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs the activity's views, which exist once onActivityCreated runs.
        initView();
    }

    public void initView(){
        // A missing uid reads as an empty string.
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        mClient = new AsyncHttpClient();
        swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_containerss);
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
        lvPcAddressBillList = (ListView) getActivity().findViewById(R.id.lv_pc_address_bill_list);
        mDataList = new ArrayList<>();
        mAdapter = new ShowOrderAdapter(mDataList, getActivity());
        lvPcAddressBillList.setAdapter(mAdapter);
        lvPcAddressBillList.setOnItemClickListener(onItemClickListener);
        the_linear = (LinearLayout) getActivity().findViewById(R.id.the_linear);

        // The initial load sends whatever uid is stored, even an empty one; only the refresh
        // listener checks for a stored uid first.
        LoadMyShareData(LOAD_REFRESH,sp.getString("uid",""));
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), ShowOrderParticularsActivity.class);
            // The position indexes mDataList directly since the list has no headers or footers;
            // sd_id is sent as a String.
            intent.putExtra("sd_id",""+mDataList.get(position).getSd_id());
            intent.putExtra("isMyShow",isMyShow);
            startActivity(intent);
        }
    };

    /**
     * 获取晒单列表
     * @param loadType
     * @param uid
     */
    public void LoadMyShareData(final int loadType, final String uid){
        // Posts the uid-based parameters and handles the reply in the callbacks below.
        mClient.post(getActivity(), "api/gdsapi.php?", ProjectGetParams.spliceMyOrderList(uid),
                new XmlHttpResponseHandler(getActivity()) {
                    @Override
                    public void onStart() {
                        // During a refresh over existing rows only the swipe spinner shows; any
                        // other load type always shows the overlay.
                        if (loadType == LOAD_REFRESH) {
                            if (mDataList.size() < 1) {
                                showLoadingView();
                            }
                        } else {
                            showLoadingView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Only a refresh stops the spinner and hides the overlay at the end of a
                        // request.
                        if (loadType == LOAD_REFRESH) {
                            swipeContainer.setRefreshing(false);
                            dismissLoadingView();
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {
                        // A failed request stops the swipe spinner and leaves the current rows in
                        // place.
                        swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String response) {
                        resEntity = GoodsXml.resolveOrderList(response);
                        // The status is turned into a String by concatenation, so a numeric 1 and
                        // a string "1" both match.
                        if ("1".equals(""+ resEntity.getStatus())){
                            if (resEntity.getData() == null || resEntity.getData().size() <= 0){
                                the_linear.setVisibility(View.VISIBLE);
                            }else {
                                the_linear.setVisibility(View.GONE);
                                // Rows are replaced rather than appended; every load fetches the
                                // whole list.
                                mDataList.clear();
                                mDataList.addAll(resEntity.getData());
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // Any status other than "1" shows the server's message and leaves the
                            // rows unchanged.
                            CcAlertUtils.showWarnDialog(getActivity(), resEntity.getMsg());
                        }
                    }
                });
    }

    protected void showLoadingView() {
        // The overlay is built and attached once; later calls reuse it.
        if(mLoadingLl == null) {
            mLoadingLl = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_loading, null);
            mLoadingL2 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_loading2, null);
            FrameLayout fl = (FrameLayout) getActivity().findViewById(R.id.frame_main);
            fl.addView(mLoadingLl);
        }
        if (mPromptLl!=null) {
            mPromptLl.setVisibility(View.GONE);
        }
        mLoadingLl.setVisibility(View.VISIBLE);
        // A null listener still makes the overlay clickable, so it blocks touches to the views
        // beneath while visible.
        mLoadingLl.setOnClickListener(null);
    }

    protected void dismissLoadingView() {
        // Guards against dismissing before the overlay has ever been created.
        if(mLoadingLl != null) {
            mLoadingLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with this activity context so late callbacks do not touch views of
        // a destroyed fragment.
        mClient.cancelRequests(getActivity(), true);
    }

    /** 下拉刷新. **/
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // Skips the request entirely when no uid is stored, and stops the spinner.
            if (!sp.getString("uid","").equals("")){
                LoadMyShareData(LOAD_REFRESH, sp.getString("uid", ""));
            } else {
                swipeContainer.setRefreshing(false);
            }
        }
    }

}
