/*
 * Area page: a goods grid inside a swipe-refresh container, backed by a GoodsAdapter over a list,
 * with the header title taken from a string resource.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.adapter.GoodsAdapter;
import cn.com.ixrelia.onedollartinyshopping.entity.AllGoodsEntity;

import java.util.ArrayList;

/**
 * 专区页面
 */
public class PrefectureActivity extends BaseActivity {

    private GoodsAdapter goodsAdapter;

    private GridView goodsClassifyGv;
    private ArrayList<AllGoodsEntity> mDataList;

    private SwipeRefreshLayout swipeContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grid;
    }

    @Override
    protected void initViews() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        goodsClassifyGv = (GridView) findViewById(R.id.gv);
    }

    @Override
    protected void initEvents() {
        // The list starts empty and is shared with the adapter. Nothing in this class adds items,
        // so the grid shows what the list holds.
        mDataList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(mDataList, mActivity);
        goodsClassifyGv.setAdapter(goodsAdapter);
    }

    @Override
    protected void initData() {
        mHeaderTv.setText(R.string.cc_tinyshoppoing_tag_zhuanqu);
    }

    /**
     * No click listeners are registered in this class, so this has nothing to handle.
     */
    @Override
    public void onClick(View v) {

    }
}
