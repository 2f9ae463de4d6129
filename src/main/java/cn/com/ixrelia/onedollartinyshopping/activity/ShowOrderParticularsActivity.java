/*
 * Shows one shared order, fetched by the sd_id extra. LoadData posts the request, and on status 1
 * with at least one item, show fills in the title, time, content, winner summary and a column of
 * photos. Each photo opens ImagePagerActivity at its own position in the full photo list. Errors
 * and empty results end in the prompt panel.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ShowOrderParticularsEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.GoodsXml;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;

import java.util.ArrayList;

/**
 * 晒单详情：参数 sd_id；点图片进入大图浏览
 */
public class ShowOrderParticularsActivity extends BaseActivity {

	private TextView titleTv, timeTv, infoTv, contentTv;
	private LinearLayout photosLl;
	private String sdId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_show_order_particulars;
	}

	@Override
	protected void getIntentBundle() {
		// Null when the caller passes no sd_id; it goes to spliceShowOrderParticulars without a
		// check.
		sdId = getIntent().getStringExtra("sd_id");
	}

	@Override
	protected void initViews() {
		titleTv = (TextView) findViewById(R.id.show_order_particulars_title_tv);
		timeTv = (TextView) findViewById(R.id.show_order_particulars_time_tv);
		infoTv = (TextView) findViewById(R.id.show_order_particulars_info_tv);
		contentTv = (TextView) findViewById(R.id.show_order_particulars_content_tv);
		photosLl = (LinearLayout) findViewById(R.id.show_order_particulars_photos_ll);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
		mHeaderTv.setText("晒单详情");
		LoadData();
	}

	@Override
	public void onClick(View v) {
	}

	public void LoadData() {
		mClient.post(mActivity, "api/gdsapi.php?", ProjectGetParams.spliceShowOrderParticulars(sdId), new XmlHttpResponseHandler(mActivity) {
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
				ShowOrderParticularsEntity resEntity = GoodsXml.resolveShowOrderParticulars(response);
				// Only the first item is shown. Status 1 with a null or empty list falls to the
				// prompt branch, which shows the server message with no retry.
				if ("1".equals("" + resEntity.getStatus()) && resEntity.getData() != null && !resEntity.getData().isEmpty()) {
					show(resEntity.getData().get(0));
				} else {
					showPromptView(resEntity.getMsg(), null);
				}
			}

			@Override
			public void onFailure(String respCode, String respDesc) {
				// A failed request gets a retry button that calls LoadData again.
				showPromptView(respDesc, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadData();
					}
				});
			}
		});
	}

	private void show(ShowOrderParticularsEntity.DataEntity data) {
		titleTv.setText(data.getSd_title());
		timeTv.setText(data.getSd_time());
		contentTv.setText(data.getSd_content());
		ShowOrderParticularsEntity.DataEntity.InfoEntity info = data.getInfo();
		// Without info, the summary view keeps whatever text it already had.
		if (info != null) {
			// Builds five lines: the title, winner, participation count, lucky number and reveal
			// time.
			infoTv.setText(info.getTitle() + "\n获得者：" + info.getQ_user() + "\n本期参与：" + info.getBuy_times()
					+ "人次\n幸运号码：" + info.getQ_user_code() + "\n揭晓时间：" + info.getQ_end_time());
		}
		// Cleared first so that a second show call replaces the photos instead of adding to them.
		photosLl.removeAllViews();
		// A null photo list becomes an empty one, so no image views are added.
		final ArrayList<String> urls = data.getSd_photolist() == null ? new ArrayList<String>()
				: new ArrayList<>(data.getSd_photolist());
		for (int i = 0; i < urls.size(); i++) {
			// Captured per photo so each listener opens the pager at its own image; for example,
			// with three photos, tapping the second passes index 1.
			final int index = i;
			ImageView iv = new ImageView(mActivity);
			// With MATCH_PARENT width and WRAP_CONTENT height, this lets the height follow the
			// image's aspect ratio.
			iv.setAdjustViewBounds(true);
			iv.setPadding(0, 8, 0, 0);
			photosLl.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageLoader.displayImage(urls.get(i), iv, ImageLoaderConfig.defaultDisplayImageOptions());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ImagePagerActivity.class);
					// All listeners share the same list, so every photo passes the full set of
					// URLs.
					intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
					intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index);
					startActivity(intent);
				}
			});
		}
	}
}
