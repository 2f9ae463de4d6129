/*
 * Sends HTTP requests through the xUtils HttpUtils client, with results delivered as strings to a
 * RequestCallBack. The GET, POST and raw-body variants all end in the four-argument send, which
 * passes the method, URL and parameters straight to the client. Every method stores a new client
 * in the shared static field before sending. shutdown then acts on whichever client was stored
 * last.
 */
package cn.com.ixrelia.common.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 发送网络请求
 * 
 */
public class NetManager {
	/**
	 * This one static reference is shared by all callers and replaced on every request. Its last
	 * value is the only client that shutdown can reach.
	 */
	private static HttpUtils httpUtils = new HttpUtils();

	/**
	 * 发送网络请求，post get 也通过它来发送
	 * 
	 * @param method
	 *            方法
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param callBack
	 *            回调函数
	 */
	public static void send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		httpUtils = new HttpUtils();
		httpUtils.send(method, url, params, callBack);
	}

	/**
	 * 发送post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param callBack
	 *            回调函数
	 */
	public static void sendPost(String url, RequestParams params,
			RequestCallBack<String> callBack) {
		httpUtils = new HttpUtils();
		send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * 发送get请求
	 * 
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public static void sendGet(String url, RequestParams params,
			RequestCallBack<String> callBack) {
		httpUtils = new HttpUtils();
		send(HttpRequest.HttpMethod.GET, url, params, callBack);
	}

	/**
	 * 以UTF-8编码的字符串作为请求体发送post请求
	 */
	public static void send(String url, String jsons,
			RequestCallBack<String> callBack) throws UnsupportedEncodingException {
		httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The string becomes the raw request body, encoded as UTF-8, instead of form fields. The
		// StringEntity constructor declares UnsupportedEncodingException, which is why this method
		// throws it.
		params.setBodyEntity(new StringEntity(jsons, "UTF-8"));
		send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	public static void shutdown() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		if (httpUtils != null) {
			// Closes the connection manager of the stored client only. Clients created by earlier
			// requests and already replaced are not reached.
			httpUtils.getHttpClient().getConnectionManager().shutdown();
		}
	}
}
