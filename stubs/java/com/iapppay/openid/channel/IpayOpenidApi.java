// Stand-in for the iAppPay open-id SDK (billing service, not rebuilt): it only records the app id.
package com.iapppay.openid.channel;

import android.app.Activity;

public class IpayOpenidApi {

	private static final IpayOpenidApi INSTANCE = new IpayOpenidApi();
	private String appId;

	public static IpayOpenidApi getInstance() {
		return INSTANCE;
	}

	public void initOpenId(Activity activity, int screenType, String appId) {
		this.appId = appId;
	}
}
