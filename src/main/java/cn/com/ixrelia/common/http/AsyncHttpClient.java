/*
 * Runs HTTP requests on one shared cached thread pool and delivers each result back on the main
 * thread. send records a Request in the requests list, queues onStart on the main looper, then
 * gives execute to the pool. execute builds the URL or a form or multipart body, reads the status,
 * headers and body, and posts onSuccess or onFailure followed by onFinish. Every main-thread
 * callback goes through post, which drops it once the request's cancelled flag is set, so
 * cancelRequests silences a request without stopping its network work. The requests list is shared
 * across threads, and each access to it holds its own lock.
 */
package cn.com.ixrelia.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 客户端：请求在后台线程执行，回调在主线程。
 * 相对地址以商城服务器地址为基础。
 */
public class AsyncHttpClient {

	/** 商城服务器地址 */
	public static final String BASE_URL = "http://www.shop.example/";

	/**
	 * One unbounded pool shared by every client instance; each request holds a pool thread for its
	 * whole blocking exchange.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	/**
	 * Used for both connecting and reading, in milliseconds, so a stalled server fails after 15
	 * seconds in either phase.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Requests whose final callback has not yet run and that have not been cancelled;
	 * cancelRequests finds them here by Context, and the result callback removes its own entry.
	 */
	private final List<Request> requests = new ArrayList<>();

	public void get(String url, AsyncHttpResponseHandler handler) {
		send(null, "GET", url, null, handler);
	}

	public void get(Context context, String url, AsyncHttpResponseHandler handler) {
		send(context, "GET", url, null, handler);
	}

	public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(context, "GET", url, params, handler);
	}

	public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(context, "POST", url, params, handler);
	}

	/** 取消该界面发出的请求，被取消的请求不再回调 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// A null context matches every entry, so passing null cancels all of this client's
		// outstanding requests; setting the flag only suppresses queued main-thread callbacks, and
		// the connection itself still completes.
		synchronized (requests) {
			for (Iterator<Request> it = requests.iterator(); it.hasNext(); ) {
				Request r = it.next();
				if (context == null || r.context == context) {
					r.cancelled = true;
					it.remove();
				}
			}
		}
	}

	static String absoluteUrl(String url) {
		return url.startsWith("http://") || url.startsWith("https://") ? url : BASE_URL + url;
	}

	private void send(Context context, String method, String url, RequestParams params,
					  AsyncHttpResponseHandler handler) {
		final Request r = new Request(context, method, absoluteUrl(url), params, handler);
		synchronized (requests) {
			requests.add(r);
		}
		// This is queued before the background work begins, so on the main thread it runs ahead of
		// the result callback that execute posts later.
		post(r, new Runnable() {
			@Override
			public void run() {
				r.handler.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute(r);
			}
		});
	}

	/**
	 * A new Handler on the main looper runs the callback, and the cancelled check happens when it
	 * runs, so a request cancelled after queuing still gets no callback.
	 */
	private void post(final Request r, final Runnable callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!r.cancelled) {
					callback.run();
				}
			}
		});
	}

	private void execute(final Request r) {
		// These are the values the handler receives when an IOException cuts the exchange short:
		// status stays 0 if no response code was read, and the body stays null.
		int code = 0;
		byte[] body = null;
		Header[] headers = new Header[0];
		Throwable error = null;
		try {
			String target = r.url;
			String query = r.params == null ? "" : r.params.getParamString();
			// Only GET puts the parameters in the URL: a target already holding "?b=1" with query
			// "c=2" becomes "…?b=1&c=2"; POST sends them in the body instead.
			if ("GET".equals(r.method) && query.length() > 0) {
				target += (target.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(r.method);
			conn.setRequestProperty("Accept", "application/json, */*");
			if ("POST".equals(r.method)) {
				conn.setDoOutput(true);
				// Any file parameter switches the whole body to multipart; otherwise the
				// form-encoded query is written, which is zero bytes when there are no text
				// parameters.
				if (r.params != null && r.params.hasFiles()) {
					writeMultipart(conn, r.params);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(query.getBytes(StandardCharsets.UTF_8));
					}
				}
			}
			code = conn.getResponseCode();
			List<Header> list = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection reports the status line under a null key; skipping it keeps
				// only real headers, with one Header for each value.
				if (e.getKey() != null) {
					for (String v : e.getValue()) {
						list.add(new BasicHeader(e.getKey(), v));
					}
				}
			}
			headers = list.toArray(new Header[0]);
			// Status 400 and above is read from the error stream, which can be null when the
			// server sent no body; that case yields an empty array, not null.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			body = in == null ? new byte[0] : readAll(in);
			conn.disconnect();
		} catch (IOException e) {
			error = e;
		}
		final int statusCode = code;
		final byte[] responseBody = body;
		final Header[] responseHeaders = headers;
		final Throwable failure = error;
		post(r, new Runnable() {
			@Override
			public void run() {
				// Only a 2xx status with no exception counts as success; a 404, for example, goes
				// to onFailure with its body and a synthesized IOException reading "HTTP 404".
				if (failure == null && statusCode >= 200 && statusCode < 300) {
					r.handler.onSuccess(statusCode, responseHeaders, responseBody);
				} else {
					r.handler.onFailure(statusCode, responseHeaders, responseBody,
							failure != null ? failure : new IOException("HTTP " + statusCode));
				}
				// onFinish follows either outcome, then the request leaves the list; a cancelled
				// request never reaches this point because post dropped the whole runnable.
				r.handler.onFinish();
				synchronized (requests) {
					requests.remove(r);
				}
			}
		});
	}

	private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
		// The boundary is made unique per call from the current time; all text fields are written
		// as parts first, then each file, then the closing boundary.
		String boundary = "----TinyShopping" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				// Each file is read wholly into memory before it is written to the request body.
				try (InputStream in = new FileInputStream(e.getValue())) {
					out.write(readAll(in));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * Reads to the end of the stream in 4 KB chunks and closes the stream it was given, including
	 * on failure.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = input.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/**
	 * State for one call; every field except cancelled is fixed at creation, and cancelled is
	 * volatile because the caller's thread sets it and the main thread reads it.
	 */
	private static class Request {
		final Context context;
		final String method;
		final String url;
		final RequestParams params;
		final AsyncHttpResponseHandler handler;
		volatile boolean cancelled;

		Request(Context context, String method, String url, RequestParams params, AsyncHttpResponseHandler handler) {
			this.context = context;
			this.method = method;
			this.url = url;
			this.params = params;
			this.handler = handler;
		}
	}
}
