// Stand-in for the iAppPay payment result callback.
package com.iapppay.sdk.main;

public interface IPayResultCallback {

	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
