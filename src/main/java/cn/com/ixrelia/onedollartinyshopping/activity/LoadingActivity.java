/*
 * Launch screen. It locks portrait mode, initialises the payment SDK, and then either shows the
 * guide screen for a result or moves on to the main screen. Two preference flags drive this:
 * loading_guide decides whether the guide is shown, and firstSetup records whether the app has
 * started before. When the guide returns, loading_guide is read again, and the main screen opens
 * only if the guide has turned it off; otherwise this activity just closes.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;

import com.iapppay.openid.channel.IpayOpenidApi;
import com.iapppay.sdk.main.IAppPay;

import java.util.Timer;

public class LoadingActivity extends Activity {
	private Activity mActivity;
	private int recLen = 1;
	Timer timer = new Timer();

	boolean firstSetup = false;
	boolean isLoadingGuide = true;

	private final int reqCode_NextProcess_Guide = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_loading);
		// 初始化支付SDK
		IpayOpenidApi.getInstance().initOpenId(this,
				1,
				"YOUR_IAPPPAY_APP_ID");
		IAppPay.init(this,
				1,
				"YOUR_IAPPPAY_APP_ID");
		mActivity = this;

		isLoadingGuide = CcSharedPreUtils.getInstance(mActivity).getBoolean("loading_guide", true);
		firstSetup = CcSharedPreUtils.getInstance(mActivity).getBoolean("firstSetup", false);

		// The local flag ends up true only on a run where nothing was stored yet, and true is then
		// stored for every later launch.
		if (firstSetup) {
			firstSetup = false;
		} else {
			firstSetup = true;
			CcSharedPreUtils.getInstance(mActivity).saveKeyObjValue("firstSetup", true);
		}

		// 第一次启动先看引导页，引导页返回后再进入主页
		if (isLoadingGuide) {
			startActivityForResult(new Intent(this, LoadingGuideActivity.class), reqCode_NextProcess_Guide);
		} else {
			goMainActivity();
		}

	}

	/**
	 * 跳转到主页
	 */
	private void goMainActivity() {
		// The wait runs on a new thread, so the launch screen stays responsive. Example: recLen 1
		// gives a 1000 ms pause before the main screen starts and this activity finishes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (timer != null) {
					timer.cancel();
				}
				if (recLen > 0) {
					try {
						Thread.sleep(recLen * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Uri uri = getIntent().getData();
				if (uri != null) {
					uri.getQueryParameter("type");
				}
				Intent intent = new Intent(mActivity, Main_FragmentActivity.class);
				startActivity(intent);
				finish();
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (reqCode_NextProcess_Guide == requestCode) {// 引导页面
			// The flag is read again here because the guide screen may have changed it.
			isLoadingGuide = CcSharedPreUtils.getInstance(mActivity).getBoolean("loading_guide", true);
			if (!isLoadingGuide) {
				goMainActivity();
			} else {
				finish();
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
