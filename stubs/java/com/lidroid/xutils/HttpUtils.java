// Replacement for the xUtils HTTP client (no registry serves xUtils): sends the request over
// HttpURLConnection on a background thread and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing here, while xUtils's send returns a handler through which the request can be
	 * cancelled.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
					 final RequestCallBack<String> callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String form = params == null ? "" : params.getFormString();
					String target = method == HttpRequest.HttpMethod.GET && form.length() > 0
							? url + (url.contains("?") ? "&" : "?") + form : url;
					HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setDoOutput(true);
						try (OutputStream out = conn.getOutputStream()) {
							if (params != null && params.getBodyEntity() != null) {
								params.getBodyEntity().writeTo(out);
							} else {
								out.write(form.getBytes(StandardCharsets.UTF_8));
							}
						}
					}
					int code = conn.getResponseCode();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					try (InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
						byte[] buf = new byte[4096];
						int n;
						while (in != null && (n = in.read(buf)) > 0) {
							body.write(buf, 0, n);
						}
					}
					final String text = body.toString("UTF-8");
					if (code >= 400) {
						throw new java.io.IOException("HTTP " + code);
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		});
	}

	public Client getHttpClient() {
		return new Client();
	}

	/** 连接管理 */
	public class Client {

		public Client getConnectionManager() {
			return this;
		}

		public void shutdown() {
			// Stops this instance's only worker: queued requests are dropped, and any later send
			// on it throws RejectedExecutionException at once. In xUtils, getHttpClient gives its
			// Apache HTTP client instead.
			executor.shutdownNow();
		}
	}
}
