/*
 * Turns the raw byte callbacks into a text success callback and a code-plus-message failure
 * callback. The body is decoded as UTF-8, and by default a failure shows its message as a toast
 * when a Context was given.
 */
package cn.com.ixrelia.common.http;

import android.content.Context;

import cn.com.ixrelia.common.utils.CcAlertUtils;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/**
 * 把服务器返回的内容按文本（UTF-8 的 JSON）交给 onSuccess(String)
 */
public abstract class XmlHttpResponseHandler extends AsyncHttpResponseHandler {

	private Context mContext;
	private String mTag;

	public XmlHttpResponseHandler(Context context) {
		this.mContext = context;
	}

	/**
	 * With this constructor mContext stays null, so the default failure handling shows nothing.
	 */
	public XmlHttpResponseHandler(String tag) {
		this.mTag = tag;
	}

	public abstract void onSuccess(String response);

	/** 网络或服务器错误；默认提示错误信息 */
	public void onFailure(String respCode, String respDesc) {
		if (mContext != null) {
			CcAlertUtils.showToast(mContext, respDesc);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body arrives as an empty string.
		onSuccess(responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Status 0 means no response was received, which is what AsyncHttpClient reports on an
		// IOException; any other code, such as 500, gives a server-error message containing that
		// number.
		onFailure(String.valueOf(statusCode), statusCode == 0 ? "网络连接失败，请检查网络" : "服务器错误（" + statusCode + "）");
	}
}
