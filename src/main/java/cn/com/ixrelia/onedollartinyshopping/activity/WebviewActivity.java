/*
 * Shows a web page whose address and header title come from the Url and Title extras of the
 * launching Intent. initData needs initViews to have run first, because it loads the page into the
 * webview field that initViews fills. Back moves through the page's own history before it leaves
 * the screen.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.ixrelia.onedollartinyshopping.BaseActivity;
import cn.com.ixrelia.onedollartinyshopping.R;

/**
 * 网页：参数 Url（地址）、Title（标题）
 */
public class WebviewActivity extends BaseActivity {

	private WebView webview;
	private String url;
	private String title;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void getIntentBundle() {
		url = getIntent().getStringExtra("Url");
		title = getIntent().getStringExtra("Title");
	}

	@Override
	protected void initViews() {
		webview = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initEvents() {
		// JavaScript is off by default in a WebView, so scripted pages would not work without this
		// setting.
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initData() {
		mHeaderTv.setText(title);
		webview.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		// A page reached through a link goes back to the previous page instead of closing the
		// screen; the screen closes only when no history is left.
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
