package cn.com.ixrelia.onedollartinyshopping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Runs the shop server replacement on the shop's host (port 80) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	protected ShopServer server;
	/** seconds between a sell-out and its announcement */
	protected long countdown = 60;

	@Before
	public void startServer() throws Exception {
		server = new ShopServer(80, countdown).start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** the app as after a login of this seeded user */
	protected static BaseApplication loginAs(String uid, String money) {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		app.setUserId(uid);
		app.setUsermonry(money);
		app.setIsLogin(true);
		return app;
	}

	/** how often the app has asked the server for the function f */
	protected int asked(String f) {
		synchronized (server.calls) {
			return Collections.frequency(server.calls, f);
		}
	}

	/** runs the main looper until the condition holds (requests answer on other threads) */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** asks the shop server what a screen would ask it, over HTTP */
	protected static JsonObject api(String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL("http://www.shop.example/api/gdsapi.php").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStreamReader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, JsonObject.class);
		}
	}

	/** a pull-down on a list as the gesture ends it: the spinner shows and the layout's listener, if it has one, runs */
	protected static void pullDown(SwipeRefreshLayout swipe) throws Exception {
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		swipe.setRefreshing(true);
		if (listener.get(swipe) != null) {
			((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		}
	}

	/** lets the app's delayed work of the next milliseconds run */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
