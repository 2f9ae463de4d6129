/*
 * Collects text and file parameters for a request, both in insertion order. The text fields become
 * a form-encoded string for the query or body, and any file makes AsyncHttpClient send multipart.
 */
package cn.com.ixrelia.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本字段与文件字段
 */
public class RequestParams {

	final Map<String, String> urlParams = new LinkedHashMap<>();
	final Map<String, File> fileParams = new LinkedHashMap<>();

	public void put(String key, String value) {
		// A null key or value is silently dropped; putting an existing key replaces its value but
		// keeps its original position in the order.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// Fails at once for a null or nonexistent file, so the request never starts with a missing
		// upload.
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		fileParams.put(key, file);
	}

	boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	/** application/x-www-form-urlencoded 形式 */
	String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, so key "a b" with value "x&y" becomes
				// "a+b=x%26y".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
