/*
 * Shows a list of image URLs as full-screen swipeable pages, with an "n / total" indicator. When
 * the image_del extra is set, a delete button removes the current URL. A menu entry saves the
 * current image to the system gallery by inserting a MediaStore row and then writing the
 * downloaded bytes into it. The activity and its adapter share one urls list, so deletions change
 * the page count directly. On back, the remaining list is returned to the caller as "files" with
 * RESULT_OK. pagerPosition tracks the page shown and is the index used for deleting and saving.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ixrelia.common.http.AsyncHttpClient;
import cn.com.ixrelia.common.http.AsyncHttpResponseHandler;
import cn.com.ixrelia.common.view.HackyViewPager;
import cn.com.ixrelia.onedollartinyshopping.R;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_DEL = "image_del";
	private static final String STATE_POSITION = "STATE_POSITION";

	private HackyViewPager mPager;
	private int pagerPosition = 0;
	private ArrayList<String> urls = null;
	private TextView indicator;
	private TextView function;
	private ImagePagerAdapter mAdapter = null;

	private boolean isRightShowDel = false;// 图片右上角是否显示删除按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail_pager);

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		if (savedInstanceState != null) {
			// After recreation the saved list replaces the intent's list, so images deleted
			// earlier stay deleted.
			urls = savedInstanceState.getStringArrayList(EXTRA_IMAGE_URLS);
		}
		isRightShowDel = getIntent().getBooleanExtra(EXTRA_IMAGE_DEL, false);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		// The adapter keeps a reference to urls, not a copy, so removals made by the delete button
		// change its count.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls, isRightShowDel);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		function = (TextView) findViewById(R.id.function);

		if (isRightShowDel) {
			function.setVisibility(View.VISIBLE);
			function.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (urls != null) {
						// Deleting the only image clears the list and leaves at once, returning an
						// empty "files" list.
						if (urls.size() == 1) {
							urls.clear();
							onBackPressed();
						} else {
							urls.remove(pagerPosition);
							indicator.setText(getString(R.string.viewpager_indicator, 1,
									mPager.getAdapter().getCount()));
							mAdapter.notifyDataSetChanged();
							// Setting the adapter again rebuilds the pages. With this adapter's
							// default item positions, notifyDataSetChanged alone keeps the pages
							// already created.
							mPager.setAdapter(mAdapter);

							// Example: with three images, deleting at position 2 leaves two and
							// moves to position 1. Deleting at position 0 stays at 0, which now
							// shows the former second image.
							if (pagerPosition > 0) {
								pagerPosition--;
							}

							mPager.setCurrentItem(pagerPosition);
						}
					}
				}
			});
		}

		indicator.setText(getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount()));

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				indicator.setText(getString(R.string.viewpager_indicator, position + 1,
						mPager.getAdapter().getCount()));

				// Keeps pagerPosition in step with the shown page, because deleting and saving
				// both read it.
				pagerPosition = position;

				mPager.setCurrentItem(pagerPosition);
			}
		});
		if (savedInstanceState != null) {
			// A restored position takes precedence over the image_index extra.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.FIRST, "保存到相册");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Every menu item saves the current image. Errors are printed and reported as a failed save.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Any exception, including a null or empty list or a failed gallery insert, is caught
			// below and reported as a failed save.
			saveFile(urls.get(pagerPosition));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存到相册失败", Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	/**
	 * The gallery row is created first to get a content Uri, and the image is then downloaded
	 * asynchronously. On success the bytes are decoded and written as JPEG into that Uri. On a
	 * download or write failure the row is deleted again, so the gallery is not left with an empty
	 * entry.
	 */
	public void saveFile(String url) throws Exception {

		/*
		 * 如果用普通的文件读写方式保存，相册是不会更新的，
		 * 相册是系统的Content Provider（内容提供者），
		 * 必须通过系统的 Content Resolver来修改文件
		 */
		ContentValues values = new ContentValues(8);
		// 设置文件名
		String newname = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis())
				.toString();
		values.put(MediaStore.Images.Media.TITLE, newname);
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, newname);
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "test"); // 文件描述
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis()); // 拍摄时间
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg"); // 文件类型
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0); // 角度

		// The bucket id is the hash of the path string. The display name is the path's last
		// segment in lower case, "camera".
		String CAMERA_IMAGE_BUCKET_ID = String.valueOf("/sdcard/dcim/camera".hashCode());
		File parentFile = new File("/sdcard/dcim/camera");
		String name = parentFile.getName().toLowerCase();

		// 文件夹名
		values.put(MediaStore.Images.ImageColumns.BUCKET_ID, CAMERA_IMAGE_BUCKET_ID);
		values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);

		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); // 返回新插入图片的content Uri

		AsyncHttpClient http = new AsyncHttpClient();
		http.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200 && responseBody != null) {
					Bitmap mBmpForSave = BitmapFactory.decodeByteArray(responseBody, 0,
							responseBody.length);
					// Try-with-resources closes the output stream even if compressing fails.
					try (OutputStream outStream = getContentResolver().openOutputStream(uri)) { // 得到输出流，输出图片文件
						mBmpForSave.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						mBmpForSave.recycle();

						Toast.makeText(ImagePagerActivity.this, "保存到相册成功", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						if (uri != null) {
							getContentResolver().delete(uri, null, null);
						}
						Toast.makeText(ImagePagerActivity.this, "保存到相册失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				if (uri != null) {
					getContentResolver().delete(uri, null, null);
				}
				Toast.makeText(ImagePagerActivity.this, "保存到相册失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putStringArrayListExtra("files", urls);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * This is the same list object as the activity's urls.
		 */
		public List<String> fileList;
		public boolean isRightShowDel;

		public ImagePagerAdapter(FragmentManager fm, List<String> fileList,
				boolean isShowDel) {
			super(fm);
			this.fileList = fileList;
			isRightShowDel = isShowDel;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new ImageDetailFragment, which gets the delete flag along with its
			// URL.
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url, isRightShowDel);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current page and the images left after deleting, so onCreate can restore them.
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
		outState.putStringArrayList(EXTRA_IMAGE_URLS, urls);
	}
}
