/*
 * Base for the home tabs: it takes the host activity, the application-wide user state and one HTTP
 * client per fragment, and fixes the setup order initViews, initEvents, initData inside
 * onCreateView. It also drives two panels in each tab's layout, a loading panel and a prompt panel
 * with an optional retry button. It starts activities so that their results return to the host
 * activity.
 */
package cn.com.ixrelia.onedollartinyshopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ixrelia.common.http.AsyncHttpClient;

/**
 * 主页各标签页的基类
 */
public abstract class BaseFragment extends Fragment {

	protected View mView;
	protected Activity mActivity;
	protected BaseApplication mApplication;
	/**
	 * One client per fragment, so onDestroy cancels only the requests made through this fragment.
	 */
	protected AsyncHttpClient mClient = new AsyncHttpClient();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
		// The cast requires BaseApplication to be the application class, otherwise it throws
		// ClassCastException.
		mApplication = (BaseApplication) mActivity.getApplication();
	}

	/** 子类先给 mView 赋值，再调用本方法完成初始化 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The subclass must already have set mView, because findViewById dereferences it; if mView
		// is unset, initViews throws NullPointerException.
		initViews();
		initEvents();
		initData();
		return mView;
	}

	@Override
	public void onDestroy() {
		// Asks the client to cancel pending requests for mActivity before the fragment itself is
		// torn down.
		mClient.cancelRequests(mActivity, true);
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initData();

	/** 布局中的 loading_ll 显示加载中 */
	protected void showLoadingView() {
		findViewById(R.id.loading_ll).setVisibility(View.VISIBLE);
		// Hides any earlier prompt so the loading and prompt panels never show together.
		findViewById(R.id.prompt_ll).setVisibility(View.GONE);
	}

	protected void dismissLoadingView() {
		findViewById(R.id.loading_ll).setVisibility(View.GONE);
	}

	/** 布局中的 prompt_ll 显示提示；有重试监听时显示“点击重试” */
	protected void showPromptView(Object promptTip, View.OnClickListener promptRefreshListener) {
		View promptLl = findViewById(R.id.prompt_ll);
		promptLl.setVisibility(View.VISIBLE);
		// Clears any click listener left on the panel by an earlier call; only the refresh button
		// gets the new listener.
		promptLl.setOnClickListener(null);
		TextView tip = (TextView) promptLl.findViewById(R.id.prompt_tv_tips);
		View refresh = promptLl.findViewById(R.id.prompt_btn_refresh);
		refresh.setVisibility(promptRefreshListener == null ? View.GONE : View.VISIBLE);
		refresh.setOnClickListener(promptRefreshListener);
		// Retry takes priority over the tip text. showPromptView("x", listener) shows the
		// click-to-retry string, showPromptView("无记录", null) shows 无记录, and a tip that is not a
		// String with no listener shows the default text.
		if (promptRefreshListener != null) {
			tip.setText(R.string.cc_view_prompt_clickretry_text);
		} else if (promptTip instanceof String) {
			tip.setText(promptTip.toString());
		} else {
			tip.setText(R.string.cc_view_prompt_pictxt_text);
		}
	}

	protected View findViewById(int id) {
		return mView.findViewById(id);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(mActivity, cls));
	}

	public void startActivity(Class<?> cls, Bundle extras) {
		startActivity(cls, extras, BaseActivity.REQUEST_DEFAULT);
	}

	/** 返回结果交给所在的界面处理 */
	public void startActivity(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(mActivity, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Started from the host activity, so the result arrives in the activity's
		// onActivityResult, not in this fragment's.
		mActivity.startActivityForResult(intent, requestCode);
	}
}
