/*
 * Callback base for AsyncHttpClient: subclasses must implement the success and failure methods,
 * while onStart and onFinish are optional hooks that do nothing by default.
 */
package cn.com.ixrelia.common.http;

import org.apache.http.Header;

/**
 * 请求回调，全部在主线程调用：onStart，然后 onSuccess 或 onFailure，最后 onFinish
 */
public abstract class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onFinish() {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	/** statusCode 为 0 表示没有连上服务器 */
	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
