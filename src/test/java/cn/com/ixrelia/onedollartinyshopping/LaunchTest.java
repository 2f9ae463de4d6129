/*
 * Checks the app's launch flow in Robolectric. A first LoadingActivity starts LoadingGuideActivity
 * for a result, and the guide's exit button finishes it with RESULT_OK. Feeding that result back
 * makes the loading screen open Main_FragmentActivity. A second LoadingActivity built afterwards
 * must go straight to the main screen, so the first run has to leave behind state that marks the
 * guide as seen.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.com.ixrelia.onedollartinyshopping.activity.LoadingActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.LoadingGuideActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LaunchTest extends ShopTestBase {

	@Test
	public void firstLaunchShowsGuideThenMainAndLaterLaunchesSkipIt() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// The guide must be the next activity started for a result, and its intent is reused both
		// to build the guide and to hand the result back.
		ShadowActivity.IntentForResult guide = shadowOf(loading).getNextStartedActivityForResult();
		assertEquals(LoadingGuideActivity.class.getName(), guide.intent.getComponent().getClassName());

		LoadingGuideActivity guideActivity = Robolectric.buildActivity(LoadingGuideActivity.class, guide.intent).setup().get();
		guideActivity.findViewById(R.id.iv_exit).performClick();
		assertTrue(guideActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(guideActivity).getResultCode());
		// Robolectric does not pass the guide's result to its caller by itself, so the result is
		// delivered by hand with the same intent.
		shadowOf(loading).receiveResult(guide.intent, Activity.RESULT_OK, null);
		assertMainStarted(loading);

		LoadingActivity second = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertMainStarted(second);
	}

	private void assertMainStarted(LoadingActivity loading) {
		// The main screen is started only once the loading screen is finishing, and that may
		// happen after setup returns, so the check polls first.
		waitFor(() -> loading.isFinishing());
		Intent main = shadowOf(loading).getNextStartedActivity();
		assertEquals(Main_FragmentActivity.class.getName(), main.getComponent().getClassName());
	}
}
