// Stand-in for the iAppPay billing SDK (billing service, not rebuilt). It answers every payment
// as not paid. Only a test, from code among the tests, may turn on `paid`; a paid answer first
// sends the order's notify request to the shop server, as the billing platform would.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class IAppPay {

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_ERROR = 1;

	static boolean paid = false;
	private static String appId;

	public static void init(Activity activity, int screenType, String id) {
		appId = id;
	}

	/** transdata: "transid=…&notifyurl=…" */
	public static void startPay(Activity activity, final String transdata, final IPayResultCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = PAY_ERROR;
				if (paid) {
					try {
						Uri data = Uri.parse("pay://order?" + transdata);
						String notify = data.getQueryParameter("notifyurl");
						HttpURLConnection conn = (HttpURLConnection) new URL(notify + "&transid="
								+ data.getQueryParameter("transid")).openConnection();
						code = conn.getResponseCode() == 200 ? PAY_SUCCESS : PAY_ERROR;
						conn.disconnect();
					} catch (Exception e) {
						code = PAY_ERROR;
					}
				}
				final int result = code;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onPayResult(result, "", result == PAY_SUCCESS ? "支付成功" : "支付未完成");
					}
				});
			}
		}).start();
	}
}
