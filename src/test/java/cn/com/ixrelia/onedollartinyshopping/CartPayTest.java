/*
 * Exercises the cart, payment and recharge screens for users set up by loginAs. Results are
 * checked on screen and also by querying the server directly through api. balance and codesOf read
 * a user's balance and purchase entries, so each test can compare server state before and after an
 * action. PaidBilling.set decides whether a recharge payment reports success, and unpaid resets it
 * after every test so the paid case does not leak into the others.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.RechargeRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserPayActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserRechargeActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Tools;

import com.iapppay.sdk.main.PaidBilling;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartPayTest extends ShopTestBase {

	@After
	public void unpaid() {
		PaidBilling.set(false);
	}

	/**
	 * Returns the data field of user_moneysee as text, for example "98".
	 */
	private static String balance(String uid) throws Exception {
		return api("f", "user_moneysee", "uid", uid).get("data").getAsString();
	}

	/**
	 * Counts the entries in my_code for one goods item. A single payment is expected to add one
	 * entry.
	 */
	private static int codesOf(String uid, String goodsId) throws Exception {
		return api("f", "goods_info", "id", goodsId, "uid", uid).getAsJsonObject("data").getAsJsonArray("my_code").size();
	}

	@Test
	public void cartCountsRemovesAndPaysFromTheBalance() throws Exception {
		// The second loginAs argument is the starting balance, as the later check of 100 − 2 = 98
		// shows. Both goods are put in the cart through the server, not through the screen.
		loginAs("1001", "100");
		api("f", "cart_a", "uid", "1001", "goods_id", "1");
		api("f", "cart_a", "uid", "1001", "goods_id", "2");
		ActivityController<Main_FragmentActivity> shown = Robolectric.buildActivity(Main_FragmentActivity.class).setup();
		Main_FragmentActivity main = shown.get();
		main.findViewById(R.id.main_tab_shoppingcart_tv).performClick();
		ListView cart = main.findViewById(R.id.cart_lv);
		waitFor(() -> cart.getAdapter().getCount() == 2);
		cart.getAdapter().getView(0, null, cart).findViewById(R.id.iv_plus).performClick();
		TextView total = main.findViewById(R.id.cart_total_tv);
		assertEquals("共2件商品，合计：3微淘币", total.getText().toString());
		cart.getAdapter().getView(0, null, cart).findViewById(R.id.tv_edt_sp_count).performClick();
		AlertDialog count = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) count.findViewById(R.id.edt)).setText("0");
		count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(0);
		// Entering 0 is refused with a toast, and the count and total stay at 3.
		assertEquals("数量最少是1", ShadowToast.getTextOfLatestToast());
		assertEquals("共2件商品，合计：3微淘币", total.getText().toString());
		// Removing the second line leaves 2 × 1 = 2. The list shrinks after a delay, so the test
		// waits for it.
		cart.getAdapter().getView(1, null, cart).findViewById(R.id.cancel).performClick();
		waitFor(() -> cart.getAdapter().getCount() == 1);
		assertEquals("共1件商品，合计：2微淘币", total.getText().toString());

		main.findViewById(R.id.cart_settle_bt).performClick();
		Intent payIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("2", payIntent.getStringExtra("money"));
		UserPayActivity pay = Robolectric.buildActivity(UserPayActivity.class, payIntent).setup().get();
		int before = codesOf("1001", "1");
		// Chooses paying from the balance before committing.
		pay.findViewById(R.id.pay_yue_ll).performClick();
		pay.findViewById(R.id.pay_commit_bt).performClick();
		waitFor(pay::isFinishing);
		// Both the server and the application's cached balance must read 100 − 2 = 98. After the
		// payment, the server cart is empty.
		assertEquals("98", balance("1001"));
		assertEquals("98", ((BaseApplication) RuntimeEnvironment.getApplication()).getUsermonry());
		assertEquals(before + 1, codesOf("1001", "1"));
		assertEquals(0, api("f", "cart_see", "uid", "1001").getAsJsonArray("data").size());

		// Pausing and resuming makes the cart tab reload. First it is empty, then it shows the
		// goods added through the server meanwhile.
		shown.pause().resume();
		waitFor(() -> cart.getAdapter().getCount() == 0);
		api("f", "cart_a", "uid", "1001", "goods_id", "1");
		shown.pause().resume();
		waitFor(() -> cart.getAdapter().getCount() == 1);
		assertEquals("共1件商品，合计：1微淘币", total.getText().toString());
	}

	@Test
	public void joinNowFurtherDownOpensTheCartTab() {
		Main_FragmentActivity main = Robolectric.buildActivity(Main_FragmentActivity.class).setup().get();
		android.widget.GridView home = main.findViewById(R.id.ts_type_tag_gv);
		waitFor(() -> home.getAdapter().getCount() > 0);
		shadowOf(home).performItemClick(0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(detail, Tools.result_quickAttent, null);
		assertTrue(main.findViewById(R.id.cart_lv).isShown());
	}

	@Test
	public void payingMoreThanTheBalanceOpensRecharge() {
		// User 1003 has 20, but the order costs 5 + 20 = 25 at 1 coin per time, so paying from the
		// balance must fail.
		loginAs("1003", "20");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPayActivity.class)
				.putExtra("goods_id", "2,5,").putExtra("goods_price", "1,1,").putExtra("goods_times", "5,20,").putExtra("money", "25");
		UserPayActivity pay = Robolectric.buildActivity(UserPayActivity.class, intent).setup().get();
		pay.findViewById(R.id.pay_yue_ll).performClick();
		pay.findViewById(R.id.pay_commit_bt).performClick();
		assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
		Intent recharge = shadowOf(pay).getNextStartedActivity();
		assertEquals(UserRechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// The order goes to recharge as goods-times pairs joined by commas. Goods_id "2,5," and
		// goods_times "5,20," become "2-5,5-20".
		assertEquals("2-5,5-20", recharge.getStringExtra("data"));
	}

	/**
	 * Opens the recharge screen, enters the amount and submits. The payment outcome arrives later.
	 */
	private UserRechargeActivity recharge(String money) {
		UserRechargeActivity recharge = Robolectric.buildActivity(UserRechargeActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.recharge_money_et)).setText(money);
		recharge.findViewById(R.id.recharge_commit_bt).performClick();
		return recharge;
	}

	@Test
	public void unpaidRechargeCreditsNothing() throws Exception {
		loginAs("1002", "50");
		recharge("10");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("支付失败：支付未完成", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With PaidBilling left false, the payment reports as not completed and the balance stays
		// at 50.
		assertEquals("50", balance("1002"));
	}

	@Test
	public void paidRechargeGrowsTheBalanceAndIsRecorded() throws Exception {
		// PaidBilling is set before the screen opens, so the payment succeeds. 50 + 10 = 60
		// appears on screen and on the server, and one recharge record is listed.
		PaidBilling.set(true);
		loginAs("1002", "50");
		UserRechargeActivity recharge = recharge("10");
		TextView shown = recharge.findViewById(R.id.recharge_balance_tv);
		waitFor(() -> shown.getText().toString().equals("账户余额：60微淘币"));
		assertEquals("60", balance("1002"));
		RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
		ListView list = records.findViewById(R.id.lv_recharge_record_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
	}
}
