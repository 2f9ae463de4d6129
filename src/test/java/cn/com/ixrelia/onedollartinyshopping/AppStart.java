/*
 * Walks the launch path by hand. The loading screen's for-result guide intent is opened, its exit
 * is tapped, RESULT_OK is handed back, and the intent the loading screen starts next is opened as
 * the main screen. Then three tabs are opened in turn. On each screen the test waits for its grid
 * to fill, pauses for pictures, and saves the window as a PNG.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import cn.com.ixrelia.onedollartinyshopping.activity.LoadingActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.LoadingGuideActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start (README): opens the launcher as a user would, through the guide to the main
 * screen, with the shop server replacement running, and writes a picture of each tab to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends ShopTestBase {

	@Test
	public void start() throws IOException {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Robolectric records started activities instead of launching them, so each next screen is
		// built from the intent the previous one recorded.
		ShadowActivity.IntentForResult guide = shadowOf(loading).getNextStartedActivityForResult();
		LoadingGuideActivity guideActivity = Robolectric.buildActivity(LoadingGuideActivity.class, guide.intent).setup().get();
		save(guideActivity, "guide");
		guideActivity.findViewById(R.id.iv_exit).performClick();
		// Delivering RESULT_OK back to the loading screen is what lets it start the next screen
		// and finish.
		shadowOf(loading).receiveResult(guide.intent, Activity.RESULT_OK, null);
		waitFor(loading::isFinishing);
		Intent next = shadowOf(loading).getNextStartedActivity();
		Main_FragmentActivity main = Robolectric.buildActivity(Main_FragmentActivity.class, next).setup().get();
		GridView home = main.findViewById(R.id.ts_type_tag_gv);
		// Waits until the home grid has at least one item, then settle gives the images extra time
		// before the capture.
		waitFor(() -> home.getAdapter().getCount() > 0);
		settle();
		save(main, "tab-home");
		main.findViewById(R.id.main_tab_allgoods_tv).performClick();
		GridView goods = main.findViewById(R.id.ag_gv);
		waitFor(() -> goods.getAdapter().getCount() > 0);
		settle();
		save(main, "tab-allgoods");
		main.findViewById(R.id.main_tab_newannounce_tv).performClick();
		GridView draws = main.findViewById(R.id.na_newAnnounce_gv);
		waitFor(() -> draws.getAdapter().getCount() > 0);
		settle();
		save(main, "tab-newannounce");
	}

	/** gives the pictures time to arrive */
	private static void settle() {
		// A fixed 1500 ms pause, run through waitFor rather than a sleep.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out. A width or height of zero would make
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens if it is absent. The path is relative to the working directory of
		// the test run.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getAbsolutePath());
	}
}
