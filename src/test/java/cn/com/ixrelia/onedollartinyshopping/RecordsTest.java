/*
 * Tests the records that follow a win: the buy and winning lists, the show-order flow with picture
 * picking and viewing, and the message list. Before each test, uid 1001 logs in and buys every
 * share of goods 20. The constructor sets the base class's countdown field to 0 for every test
 * here. The show-order test chains screens by hand: each next activity is built from the intent in
 * getNextStartedActivity, and results come back through receiveResult.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.GoodsTinyRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ImagePagerActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.MyShowOrderActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ProjectMessageActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.SelectImgsActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ShowOrderParticularsActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ShowOrderSendActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.WebviewActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.WiningRecordActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordsTest extends ShopTestBase {

	public RecordsTest() {
		// JUnit runs the constructor before the @Before method, so countdown is already 0 when
		// winGoods and each test run.
		countdown = 0;
	}

	/** 张三 buys every share of the phone cases (goods 20), so the draw is his */
	@Before
	public void winGoods() throws Exception {
		loginAs("1001", "100");
		// Forty-five shares at a price of 1 cost 45, the amount passed as money.
		api("f", "pay_submit", "uid", "1001", "goods_id", "20", "goods_price", "1", "goods_times", "45", "money", "45");
	}

	@Test
	public void buyRecordsListTheBuyAndWinningRecordsTheWin() {
		GoodsTinyRecordActivity buys = Robolectric.buildActivity(GoodsTinyRecordActivity.class).setup().get();
		ListView buyRows = buys.findViewById(R.id.tiny_shop_lv);
		waitFor(() -> buyRows.getAdapter() != null && buyRows.getAdapter().getCount() > 1);
		assertEquals("手机壳 套装", ((TextView) buyRows.getAdapter().getView(0, null, buyRows)
				.findViewById(R.id.tiny_item_goods_name_tv)).getText().toString());
		// The last adapter position must be disabled, so a ListView sends no item click for it.
		assertFalse(buyRows.getAdapter().isEnabled(buyRows.getAdapter().getCount() - 1));
		WiningRecordActivity wins = Robolectric.buildActivity(WiningRecordActivity.class).setup().get();
		ListView winRows = wins.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> winRows.getAdapter().getCount() > 0);
		assertEquals("手机壳 套装", ((TextView) winRows.getAdapter().getView(0, null, winRows)
				.findViewById(R.id.wining_record_goods_msg_tv)).getText().toString());
	}

	private static ShowOrderSendActivity sendScreen() {
		// The show button opens a dialog listing won goods. Picking the first starts
		// ShowOrderSendActivity, which is then built from that intent.
		MyShowOrderActivity mine = Robolectric.buildActivity(MyShowOrderActivity.class).setup().get();
		mine.findViewById(R.id.iv_show).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ListView won = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.lv_pc_address_bill_list);
		shadowOf(won).performItemClick(0);
		return Robolectric.buildActivity(ShowOrderSendActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
	}

	/**
	 * Writes an 8x8 PNG with the given name into the public DCIM folder, creating the folder if
	 * needed; MineTest uses this too.
	 */
	static void picture(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void showOrderWithTwoPicturesAppearsInMyShowOrdersAndItsDetails() throws Exception {
		// Three pictures are written and all three picked, yet the detail must end with two
		// photos. The click on the viewer's function button is the only step in between that can
		// remove one.
		picture("a.png");
		picture("b.png");
		picture("c.png");
		ShowOrderSendActivity send = sendScreen();
		send.findViewById(R.id.show_send_add_img).performClick();
		Intent pick = shadowOf(send).getNextStartedActivity();
		SelectImgsActivity picker = Robolectric.buildActivity(SelectImgsActivity.class, pick).setup().get();
		GridView grid = picker.findViewById(R.id.select_imgs_gv);
		shadowOf(grid).performItemClick(0);
		shadowOf(grid).performItemClick(1);
		shadowOf(grid).performItemClick(2);
		picker.findViewById(R.id.page_right_btn).performClick();
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		send.findViewById(R.id.show_send_show_three_img).performClick();
		Intent view = shadowOf(send).getNextStartedActivity();
		// The viewer's intent is written to a parcel before the first viewer runs, so the copy
		// stays as it was when sent.
		Parcel sent = Parcel.obtain();
		view.writeToParcel(sent, 0);
		ActivityController<ImagePagerActivity> viewer = Robolectric.buildActivity(ImagePagerActivity.class, view).setup();
		viewer.get().findViewById(R.id.function).performClick();
		// the viewer is recreated as the system does it: from its saved state and the intent as it was sent
		Bundle saved = new Bundle();
		viewer.saveInstanceState(saved).pause().stop().destroy();
		// Rewinds the parcel so createFromParcel reads the intent from its start.
		sent.setDataPosition(0);
		ImagePagerActivity again = Robolectric.buildActivity(ImagePagerActivity.class, Intent.CREATOR.createFromParcel(sent)).setup(saved).get();
		// Back on the recreated viewer must set the result that the send screen then receives.
		again.onBackPressed();
		shadowOf(send).receiveResult(view, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		((EditText) send.findViewById(R.id.show_send_title_tv)).setText("手机壳到了");
		((EditText) send.findViewById(R.id.show_send_msg_tv)).setText("质量很好");
		send.findViewById(R.id.show_send_confirm_send_bt).performClick();
		// Title and message are filled, so the send must go through and finish the screen.
		waitFor(send::isFinishing);

		MyShowOrderActivity mine = Robolectric.buildActivity(MyShowOrderActivity.class).setup().get();
		ListView rows = mine.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		SwipeRefreshLayout swipe = mine.findViewById(R.id.swipe_container);
		// A pull-down refresh must complete before the first row is opened.
		pullDown(swipe);
		waitFor(() -> !swipe.isRefreshing());
		shadowOf(rows).performItemClick(0);
		ShowOrderParticularsActivity detail = Robolectric.buildActivity(ShowOrderParticularsActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		LinearLayout photos = detail.findViewById(R.id.show_order_particulars_photos_ll);
		// Photo views are added after the detail loads, so the wait polls for exactly two.
		waitFor(() -> photos.getChildCount() == 2);
		assertEquals("手机壳到了", ((TextView) detail.findViewById(R.id.show_order_particulars_title_tv)).getText().toString());
	}

	@Test
	public void emptyTitleIsRefused() {
		ShowOrderSendActivity send = sendScreen();
		((EditText) send.findViewById(R.id.show_send_msg_tv)).setText("质量很好");
		send.findViewById(R.id.show_send_confirm_send_bt).performClick();
		// With a message but no title, the send must be refused with a toast.
		assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesListTheServersAndOpenTheirPage() throws Exception {
		// The expected row count is the size of the server's my_msg list. The first message must
		// open WebviewActivity with the download page as its Url extra.
		int held = api("f", "my_msg", "uid", "1001").getAsJsonArray("data").size();
		ProjectMessageActivity messages = Robolectric.buildActivity(ProjectMessageActivity.class).setup().get();
		ListView rows = messages.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() == held);
		shadowOf(rows).performItemClick(0);
		Intent page = shadowOf(messages).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.shop.example/page/download", page.getStringExtra("Url"));
	}
}
