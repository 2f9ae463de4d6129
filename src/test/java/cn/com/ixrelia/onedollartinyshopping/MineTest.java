/*
 * Covers the mine tab and the user screens it opens: name and avatar, addresses, mailbox, settings
 * and logistics of won goods. Each test logs in through loginAs from ShopTestBase and drives
 * activities built with Robolectric. It then reads the outcome back from the server with api calls
 * such as user_sel or address_s, rather than relying on the screen alone. Screens opened by a
 * click are checked through the next started intent. Picker results are delivered by hand with
 * receiveResult, because the activities are not linked by a real task.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.common.view.wheel.WheelView;
import cn.com.ixrelia.onedollartinyshopping.activity.AddLogisticsActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.CommonProblemActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.FeedbackConsultActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.GoodsTinyRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.LogisticsQueryActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.MyShowOrderActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PersonageBoundMailboxActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PersonageDatumActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PopularizeDownloadActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ProjectAboutActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ProjectMessageActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.RechargeRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.SelectImgsActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserLogisticsSetActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserSetActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.WiningRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends ShopTestBase {

	/**
	 * Builds a new main screen each call and opens the mine tab, so what it shows reflects the
	 * login state at that moment.
	 */
	private static Main_FragmentActivity mineTab() {
		Main_FragmentActivity main = Robolectric.buildActivity(Main_FragmentActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine_tv).performClick();
		return main;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a down event and an up event at the origin so the wheel sees a finished touch.
	 * pickFutian does this after the province and city changes but not after the area wheel, the
	 * last one.
	 */
	private static void touch(View wheel) {
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void mineTabShowsTheUserAndOpensEachRow() {
		loginAs("1001", "100").setUserName("张三");
		Main_FragmentActivity main = mineTab();
		assertEquals("张三", text(main, R.id.mine_user_name_tv));
		// The balance line joins the amount given to loginAs with the unit text.
		assertEquals("余额：100微淘币", text(main, R.id.mine_user_money_tv));
		// rows and screens are parallel arrays: the row at index i must open the screen at the
		// same index, so a new row needs its screen added at the same place.
		int[] rows = {R.id.mine_set_tv, R.id.mine_datum_tv, R.id.mine_address_tv, R.id.mine_logistics_tv, R.id.mine_record_tv,
				R.id.mine_wining_tv, R.id.mine_showorder_tv, R.id.mine_recharge_tv, R.id.mine_message_tv, R.id.mine_popularize_tv,
				R.id.mine_problem_tv, R.id.mine_feedback_tv, R.id.mine_about_tv};
		Class<?>[] screens = {UserSetActivity.class, PersonageDatumActivity.class, UserLogisticsSetActivity.class,
				LogisticsQueryActivity.class, GoodsTinyRecordActivity.class, WiningRecordActivity.class, MyShowOrderActivity.class,
				RechargeRecordActivity.class, ProjectMessageActivity.class, PopularizeDownloadActivity.class,
				CommonProblemActivity.class, FeedbackConsultActivity.class, ProjectAboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void nicknameChangeShowsOnTheTabAndAnEmptyOneIsRefused() throws Exception {
		loginAs("1002", "50").setUserName("李四");
		PersonageDatumActivity datum = Robolectric.buildActivity(PersonageDatumActivity.class).setup().get();
		EditText name = datum.findViewById(R.id.user_personage_datum_name_tv);
		// An empty name must be refused with a toast. A valid name then saves, finishes the
		// screen, and must show both in the server's user record and on a rebuilt mine tab.
		name.setText("");
		datum.findViewById(R.id.page_right_btn).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("小李");
		datum.findViewById(R.id.page_right_btn).performClick();
		waitFor(datum::isFinishing);
		assertEquals("小李", api("f", "user_sel", "uid", "1002").getAsJsonObject("data").get("username").getAsString());
		assertEquals("小李", text(mineTab(), R.id.mine_user_name_tv));
	}

	@Test
	public void avatarIsUploadedAndShownFromTheServer() throws Exception {
		BaseApplication app = loginAs("1003", "20");
		// Puts one 8x8 PNG into the public DCIM folder so the picker has exactly one item at
		// position 0.
		RecordsTest.picture("head.png");
		PersonageDatumActivity datum = Robolectric.buildActivity(PersonageDatumActivity.class).setup().get();
		datum.findViewById(R.id.user_personage_datum_head_iv).performClick();
		Intent pick = shadowOf(datum).getNextStartedActivity();
		SelectImgsActivity picker = Robolectric.buildActivity(SelectImgsActivity.class, pick).setup().get();
		shadowOf((android.widget.GridView) picker.findViewById(R.id.select_imgs_gv)).performItemClick(0);
		picker.findViewById(R.id.page_right_btn).performClick();
		// The picker's result intent is handed to the profile screen, which uploads the image. The
		// wait ends once getUserPic points into the server's uploads path, and that value must
		// equal user_img on the server.
		shadowOf(datum).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitFor(() -> String.valueOf(app.getUserPic()).startsWith("http://www.shop.example/uploads/"));
		assertEquals(app.getUserPic(), api("f", "user_sel", "uid", "1003").getAsJsonObject("data").get("user_img").getAsString());
	}

	/** scrolls the open picker to 广东省, 深圳市, 福田区 and confirms it */
	private static void pickFutian(AddLogisticsActivity add) {
		// Indices 2, 1 and 1 of the province, city and area wheels are the ones that must give the
		// Futian region text. Province is set before city because the city wheel is only touched
		// after its province.
		WheelView province = add.findViewById(R.id.provice), city = add.findViewById(R.id.city), area = add.findViewById(R.id.area);
		province.setCurrentItem(2);
		touch(province);
		city.setCurrentItem(1);
		touch(city);
		area.setCurrentItem(1);
		add.findViewById(R.id.pickcityconfirm).performClick();
	}

	@Test
	public void addressIsAddedFromTheWheelsEditedMadeDefaultAndDeleted() throws Exception {
		loginAs("1003", "20");
		AddLogisticsActivity add = Robolectric.buildActivity(AddLogisticsActivity.class).setup().get();
		add.findViewById(R.id.cc_add_address_region_ed).performClick();
		WheelView province = add.findViewById(R.id.provice), city = add.findViewById(R.id.city);
		// Scrolls first to a different province and city, indices 3 and 1, so pickFutian has to
		// move the wheels back rather than find them already in place.
		province.setCurrentItem(3);
		touch(province);
		city.setCurrentItem(1);
		touch(city);
		pickFutian(add);
		assertEquals("广东省深圳市福田区", text(add, R.id.cc_add_address_region_ed));
		// Picking the same region again must leave the text unchanged, and cancelling a third
		// opening of the picker must keep it too.
		add.findViewById(R.id.cc_add_address_region_ed).performClick();
		pickFutian(add);
		assertEquals("广东省深圳市福田区", text(add, R.id.cc_add_address_region_ed));
		add.findViewById(R.id.cc_add_address_region_ed).performClick();
		add.findViewById(R.id.pickcitycancle).performClick();
		((EditText) add.findViewById(R.id.cc_add_address_postcode_ed)).setText("518000");
		((EditText) add.findViewById(R.id.cc_add_address_person_ed)).setText("王五");
		((EditText) add.findViewById(R.id.cc_add_address_phone_ed)).setText("13800000003");
		// Postcode, person and phone are filled but the street is empty, so the commit must stop
		// with the street toast and not finish.
		add.findViewById(R.id.cc_add_address_commit_tv).performClick();
		assertEquals("请输入街道地址", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.cc_add_address_row_ed)).setText("深南大道1号");
		add.findViewById(R.id.cc_add_address_commit_tv).performClick();
		waitFor(add::isFinishing);
		// A second address is added straight through the server, so the list holds two rows with
		// the form's address first.
		api("f", "address_a", "uid", "1003", "street", "二号路", "name", "王五", "phone", "13800000003",
				"province", "北京市", "city", "北京市", "area", "海淀区", "zipcode", "100000");

		UserLogisticsSetActivity list = Robolectric.buildActivity(UserLogisticsSetActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.cc_logistics_set_lv_lv);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		assertEquals("广东省深圳市福田区深南大道1号王五", ((TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.cc_logistics_set_item_address_tv)).getText().toString());

		// Clicking the first row opens the add screen for editing. Only the street changes and the
		// region picker is cancelled, so the stored area must still be the one the form chose.
		shadowOf(rows).performItemClick(0);
		AddLogisticsActivity edit = Robolectric.buildActivity(AddLogisticsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.cc_add_address_row_ed)).setText("深南大道2号");
		edit.findViewById(R.id.cc_add_address_region_ed).performClick();
		edit.findViewById(R.id.pickcitycancle).performClick();
		edit.findViewById(R.id.cc_add_address_commit_tv).performClick();
		waitFor(edit::isFinishing);
		assertEquals("福田区", api("f", "address_s", "uid", "1003").getAsJsonArray("data").get(0).getAsJsonObject().get("xian").getAsString());

		// Ticking the second row and committing must set is_default to Y on that address on the
		// server; the dialog shown afterwards marks the reply as handled.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.cc_logistics_set_item_isselect_br).performClick();
		list.findViewById(R.id.cc_logistics_set_commit_bt).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Y", api("f", "address_s", "uid", "1003").getAsJsonArray("data").get(1).getAsJsonObject().get("is_default").getAsString());

		// Deleting needs confirmation in a dialog. Once it is confirmed only the server-added
		// address remains, so its street is first.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.cc_logistics_set_item_delect_tv).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("二号路", api("f", "address_s", "uid", "1003").getAsJsonArray("data").get(0).getAsJsonObject().get("jiedao").getAsString());
	}

	@Test
	public void mailboxIsBound() throws Exception {
		loginAs("1001", "100");
		PersonageBoundMailboxActivity bind = Robolectric.buildActivity(PersonageBoundMailboxActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.user_personage_bound_mailbox_mailbox_ed)).setText("zhang@example.com");
		bind.findViewById(R.id.user_personage_bound_mailbox_commit_tv).performClick();
		waitFor(bind::isFinishing);
		assertEquals("zhang@example.com", api("f", "user_sel", "uid", "1001").getAsJsonObject("data").get("email").getAsString());
	}

	@Test
	public void settingsCheckTheVersionAndLogoutBringsBackTheLoginPrompt() {
		loginAs("1001", "100");
		UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
		set.findViewById(R.id.user_set_app_versions_pl).performClick();
		// The version check's outcome arrives as a dialog after a request, so the test waits for
		// the dialog's title.
		waitFor(() -> "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// Logging out finishes settings at once, and a rebuilt mine tab must offer the login
		// button again.
		set.findViewById(R.id.user_set_safeguard_exit_bt).performClick();
		assertTrue(set.isFinishing());
		Main_FragmentActivity main = mineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login_bt).getVisibility());
	}

	@Test
	public void logisticsListTheWonGoods() throws Exception {
		String winner = "1001";
		// Steps the uid up from 1001 until the server reports at least one prize, because the
		// server's data decides who has won. The loop ends only once such a uid is found.
		while (api("f", "my_prizelist", "uid", winner).getAsJsonArray("data").size() == 0) {
			winner = String.valueOf(Integer.parseInt(winner) + 1);
		}
		int won = api("f", "my_prizelist", "uid", winner).getAsJsonArray("data").size();
		// Logs in with a zero balance; the logistics list must then hold one row for each prize
		// the server listed.
		loginAs(winner, "0");
		LogisticsQueryActivity logistics = Robolectric.buildActivity(LogisticsQueryActivity.class).setup().get();
		ListView rows = logistics.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() == won);
	}
}
