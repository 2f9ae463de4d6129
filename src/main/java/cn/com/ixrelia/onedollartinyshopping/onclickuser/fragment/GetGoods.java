/*
 * Shows the winning records of the user whose uid is stored under "uid" in the "userid"
 * preferences. onActivityCreated calls initView, which looks up the list, swipe layout and
 * empty-state layout through the hosting activity and then sends the first request;
 * pull-to-refresh sends the same request again. LoadData posts the uid, parses the XML reply with
 * UserXml and, on status "1", either replaces the whole list or shows the empty-state layout; any
 * other status shows the server message in a warning dialog. Tapping a row opens
 * Goods_Participation_Activity with that record's id as "goodsId".
 */
package cn.com.ixrelia.onedollartinyshopping.onclickuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.adapter.WiningRecordAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.WiningRecordEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

import java.util.ArrayList;

/**
 * 获奖记录
 */
public class GetGoods extends Fragment {

    /**
     * Empty-state layout: made visible when a successful reply carries no records, and hidden when
     * it carries some.
     */
    private LinearLayout getgoods_linear;
    private SharedPreferences sp;
    /**
     * Parsed result of the most recent successful reply, replaced on every success.
     */
    private WiningRecordEntity rspEntity;
    protected AsyncHttpClient mClient;
    /**
     * Load-type flags read by LoadData's callbacks; LOAD_REFRESH shows the overlay only on an
     * empty list and clears the spinner and overlay at finish.
     */
    private final int LOAD_REFRESH = 0;
    private final int LOAD_MORE = 1;
    private WiningRecordAdapter mListAdapter;
    private ListView lvWiningRecordList;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<WiningRecordEntity.DataEntity> mDataList;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Full-screen loading overlay, inflated on the first showLoadingView call and added to the
     * activity's frame_main container.
     */
    private LinearLayout mLoadingLl;
    private LinearLayout mLoadingL2;
    private LinearLayout mPromptLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated unattached; the fragment manager attaches it to the container.
        return inflater.inflate(R.layout.getgoods_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initView finds its views through
        // getActivity().findViewById, which needs the activity's view hierarchy in place.
        initView();
    }

    public void initView() {
        // A missing uid reads as an empty string, which is still sent with every request from this
        // fragment.
        sp = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE);
        mClient = new AsyncHttpClient();
        swipeContainer = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_containerpp);
        lvWiningRecordList = (ListView) getActivity().findViewById(R.id.lv_pc_address_bill_listpp);
        mDataList = new ArrayList<>();
        mListAdapter = new WiningRecordAdapter(mDataList, getActivity());
        // The adapter starts on the empty list; rows appear only after the first successful reply.
        lvWiningRecordList.setAdapter(mListAdapter);
        lvWiningRecordList.setOnItemClickListener(onItemClickListener);
        swipeContainer.setOnRefreshListener(new LvSLOnRefreshListener());
        getgoods_linear = (LinearLayout) getActivity().findViewById(R.id.getgoods_linear);

        // The first load counts as a refresh, so with the list still empty onStart shows the
        // loading overlay.
        LoadData(LOAD_REFRESH,sp.getString("uid",""));
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), Goods_Participation_Activity.class);
            // The position indexes mDataList directly because the list has no header views; the id
            // becomes a String through concatenation.
            intent.putExtra("goodsId",""+mDataList.get(position).getId());
            startActivity(intent);
        }
    };

    /**
     * 获取获奖记录
     * @param loadType
     * @param uid
     */
    public void LoadData(final int loadType, final String uid){
        mClient.post(getActivity(), "api/gdsapi.php?", ProjectGetParams.spliceWiningRecord(uid),
                new XmlHttpResponseHandler(getActivity()){
                    @Override
                    public void onStart() {
                        // On a refresh over existing rows the overlay is skipped and only the
                        // swipe spinner shows; other load types always show the overlay.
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
                        Log.i("tan6458","获奖记录response:"+response);
                        rspEntity = UserXml.resolveWiningRecord(response);
                        // Concatenating with "" turns the status into a String whatever its type,
                        // so a status of 1 becomes "1" and matches.
                        if ("1".equals(""+ rspEntity.getStatus())){
                            // An empty or missing list clears the rows and reveals the empty-state
                            // layout.
                            if (rspEntity.getData() == null || rspEntity.getData().size() <= 0){
                                getgoods_linear.setVisibility(View.VISIBLE);
                                mDataList.clear();
                                mListAdapter.notifyDataSetChanged();
                            }else {
                                // A successful reply replaces the whole list; this fragment does
                                // no paging.
                                getgoods_linear.setVisibility(View.GONE);
                                mDataList.clear();
                                mDataList.addAll(rspEntity.getData());
                                mListAdapter.notifyDataSetChanged();
                            }
                        }else {
                            // A status other than "1" leaves the current rows and the empty-state
                            // layout as they were.
                            CcAlertUtils.showWarnDialog(getActivity(), rspEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String respCode, String respDesc) {

                    }

                    @Override
                    public void onFinish() {
                        // Only a refresh stops the swipe spinner and hides the overlay here.
                        if (loadType == LOAD_REFRESH) {
                            swipeContainer.setRefreshing(false);
                            dismissLoadingView();
                        }
                    }
                });
    }

    protected void showLoadingView() {
        // The overlay is created and added to frame_main once; later calls only make the same view
        // visible again.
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
        // Setting even a null listener makes the overlay clickable, so it takes touches meant for
        // the views beneath it while shown.
        mLoadingLl.setOnClickListener(null);
    }

    protected void dismissLoadingView() {
        // Guards against hiding the overlay before showLoadingView has ever created it.
        if(mLoadingLl != null) {
            mLoadingLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests sent with this activity as context so their callbacks do not reach
        // views after the fragment is destroyed.
        mClient.cancelRequests(getActivity(), true);
    }

    /** 下拉刷新. **/
    class LvSLOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            // Unlike the initial load path, nothing here checks the uid; an empty uid is still
            // posted.
            LoadData(LOAD_REFRESH,sp.getString("uid",""));
        }
    }

}
