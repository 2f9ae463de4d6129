package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;
import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择图片：参数 maxCount（最多选几张）；确定后返回 files（file:// 地址列表）
 */
public class SelectImgsActivity extends BaseActivity {

	private GridView selectImgsGv;
	private final List<String> images = new ArrayList<>();
	private final ArrayList<String> selected = new ArrayList<>();
	private int maxCount;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_imgs;
	}

	@Override
	protected void getIntentBundle() {
		// Defaults to 5 when the caller passes no maxCount.
		maxCount = getIntent().getIntExtra("maxCount", 5);
	}

	@Override
	protected void initViews() {
		selectImgsGv = (GridView) findViewById(R.id.select_imgs_gv);
	}

	@Override
	protected void initEvents() {
		mHeaderBtn.setVisibility(View.VISIBLE);
		mHeaderBtn.setOnClickListener(this);
		selectImgsGv.setAdapter(adapter);
		selectImgsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String uri = images.get(position);
				// Tapping toggles the image, and removing one works even at the limit. For
				// example, with maxCount 3 and three already picked, tapping a fourth only shows
				// the toast. With a maxCount of 0 or less, nothing can be picked.
				if (selected.contains(uri)) {
					selected.remove(uri);
				} else if (selected.size() < maxCount) {
					selected.add(uri);
				} else {
					CcAlertUtils.showToast(mActivity, "您最多只能选择" + maxCount + "张照片");
				}
				// Redraws all cells so the highlight follows selected.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		mHeaderTv.setText("选择图片");
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		adapter.notifyDataSetChanged();
		// The empty case gets a prompt without a retry button.
		if (images.isEmpty()) {
			showPromptView("没有图片", null);
		}
	}

	/** 相册中的 jpg、png 图片 */
	private void findImages(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null when the folder is missing or cannot be listed, and the scan then
		// skips it.
		if (files == null) {
			return;
		}
		// Sorting by path gives a fixed order instead of the file system's listing order.
		Arrays.sort(files);
		for (File f : files) {
			// Lower-cased so extensions such as .JPG and .Png also match.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				findImages(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add("file://" + f.getAbsolutePath());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.page_right_btn) {
			Intent data = new Intent();
			// Sent even when nothing is picked, in which case the caller gets an empty list.
			data.putStringArrayListExtra("files", selected);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mActivity);
			// Each cell has a fixed height of 240 pixels, and its width fills the grid column.
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			boolean isSelected = selected.contains(images.get(position));
			// Selected cells get 8 pixels of padding on every side, so the red background shows as
			// a frame around the image.
			iv.setPadding(isSelected ? 8 : 0, isSelected ? 8 : 0, isSelected ? 8 : 0, isSelected ? 8 : 0);
			iv.setBackgroundResource(isSelected ? R.color.cc_font_red : R.color.list_bg_color);
			imageLoader.displayImage(images.get(position), iv, ImageLoaderConfig.defaultDisplayImageOptions());
			return iv;
		}
	};
}
