/*
 * Template for the app's screens: onCreate sets up shared objects, binds the common title bar and
 * then calls the subclass hooks in a fixed order. It also owns the loading and prompt overlays,
 * which are inflated lazily into one container and shown one at a time. When the screen is
 * destroyed, it cancels this screen's HTTP requests. A click on the title bar's left button
 * reaches the subclass's onClick before the screen goes back.
 */
package cn.com.ixrelia.onedollartinyshopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ixrelia.common.http.AsyncHttpClient;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面基类：公共标题栏、加载及提示视图、网络请求客户端
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/** 默认请求码：用于接收被打开界面的返回结果 */
	public static final int REQUEST_DEFAULT = 0;

	protected Activity mActivity;
	protected BaseApplication mApplication;
	/**
	 * One client per screen, so cancelling requests by this Activity in onDestroy affects only
	 * this screen.
	 */
	protected AsyncHttpClient mClient;
	protected ImageLoader imageLoader;

	/**
	 * These title bar views are null when the layout lacks the matching ids, so subclasses should
	 * check them before use.
	 */
	protected LinearLayout mHeaderLl;
	protected TextView mHeaderTv;
	protected Button mHeaderBtn;
	protected ImageView mHeaderShowBtn;
	protected ImageView mHeaderAddIv;

	/**
	 * Both overlays start null and are inflated on first use, then shown or hidden afterwards.
	 */
	private View mLoadingV;
	private View mPromptV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mApplication = (BaseApplication) getApplication();
		mClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		// The layout must be set before initHeader, because findViewById needs it.
		setContentView(getLayoutId());
		initHeader();
		// Extras are read before initViews and initData so both can use them.
		getIntentBundle();
		initViews();
		initEvents();
		initData();
	}

	private void initHeader() {
		mHeaderLl = (LinearLayout) findViewById(R.id.header_ll);
		mHeaderTv = (TextView) findViewById(R.id.page_title_tv);
		mHeaderBtn = (Button) findViewById(R.id.page_right_btn);
		mHeaderShowBtn = (ImageView) findViewById(R.id.iv_show);
		mHeaderAddIv = (ImageView) findViewById(R.id.iv_add);
		View leftBtn = findViewById(R.id.page_left_btn);
		if (leftBtn != null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The subclass sees the click first; if it finishes the screen itself, the
					// back action is skipped.
					BaseActivity.this.onClick(v);
					if (!isFinishing()) {
						onBackPressed();
					}
				}
			});
		}
	}

	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initData();

	/** 读取传入的参数 */
	protected void getIntentBundle() {
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the application-wide list of activities.
		BaseApplication.activityList.remove(this);
		// Drops callbacks for requests still in flight, so none of them run against this destroyed
		// screen.
		mClient.cancelRequests(this, true);
		super.onDestroy();
	}

	/** 加载视图与提示视图所在的区域 */
	private ViewGroup getOverlayParent() {
		View frame = findViewById(R.id.frame_main);
		// Overlays go into the layout's frame_main container when it exists, otherwise into the
		// window content root.
		return (ViewGroup) (frame != null ? frame : findViewById(android.R.id.content));
	}

	public void showLoadingView() {
		if (mLoadingV == null) {
			mLoadingV = View.inflate(this, R.layout.view_loading, null);
			getOverlayParent().addView(mLoadingV);
		}
		if (mPromptV != null) {
			// Only one overlay is visible at a time, so the prompt is hidden while loading is
			// shown.
			mPromptV.setVisibility(View.GONE);
		}
		mLoadingV.setVisibility(View.VISIBLE);
		// setOnClickListener makes the overlay clickable even with a null listener, so taps do not
		// reach the views underneath.
		mLoadingV.setOnClickListener(null);
	}

	public void dismissLoadingView() {
		if (mLoadingV != null) {
			mLoadingV.setVisibility(View.GONE);
		}
	}

	/**
	 * 提示：无数据时显示文字，有重试监听时显示“点击重试”
	 */
	public void showPromptView(Object promptTip, View.OnClickListener promptRefreshListener) {
		if (mPromptV == null) {
			mPromptV = View.inflate(this, R.layout.view_prompt, null);
			getOverlayParent().addView(mPromptV);
		}
		dismissLoadingView();
		mPromptV.setVisibility(View.VISIBLE);
		mPromptV.setOnClickListener(null);
		TextView mPromptTvTip = (TextView) mPromptV.findViewById(R.id.prompt_tv_tips);
		View refreshBtn = mPromptV.findViewById(R.id.prompt_btn_refresh);
		// Without a retry listener, the tip can be a String, a string resource id given as an
		// Integer, or anything else, which falls back to the default text; with a listener, the
		// text is always the retry prompt and the button is shown.
		if (promptRefreshListener == null) {
			if (promptTip instanceof String) {
				mPromptTvTip.setText(promptTip.toString());
			} else if (promptTip instanceof Integer) {
				mPromptTvTip.setText((Integer) promptTip);
			} else {
				mPromptTvTip.setText(R.string.cc_view_prompt_pictxt_text);
			}
			refreshBtn.setVisibility(View.GONE);
		} else {
			mPromptTvTip.setText(R.string.cc_view_prompt_clickretry_text);
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(promptRefreshListener);
		}
	}

	public void startActivity(Class<?> cls) {
		// This overload uses the plain startActivity, so no result comes back.
		startActivity(new Intent(this, cls));
	}

	/** 打开界面，其返回结果交给 onActivityResult */
	public void startActivity(Class<?> cls, Bundle extras) {
		// Uses REQUEST_DEFAULT, so the opened screen's result arrives in onActivityResult with
		// request code 0.
		startActivity(cls, extras, REQUEST_DEFAULT);
	}

	public void startActivity(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}

	/** 关闭软键盘 */
	public void closekeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the window that holds v, so v must be attached to a window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
