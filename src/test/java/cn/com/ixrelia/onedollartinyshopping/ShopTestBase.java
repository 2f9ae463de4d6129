package cn.com.ixrelia.onedollartinyshopping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Runs the shop server replacement on the shop's host (port 80) around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = new ShopServer(80, 60).start();
	}

	@After
	public void stopServer() {
		server.stop();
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

	/** lets the app's delayed work of the next milliseconds run */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
