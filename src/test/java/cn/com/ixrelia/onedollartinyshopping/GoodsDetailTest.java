/*
 * Opens the goods detail screen for several goods ids. It checks progress and record paging, the
 * drawn winner, the links to earlier draws and to the picture-and-text page, an unknown id, the
 * countdown stopping, and join-now. open builds the activity from a goodsId extra, and text reads
 * a TextView's string. Where an expected value depends on server data, such as who holds the
 * winning code, the test asks the server for it.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.BeforsAnnounceActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.activity.WebviewActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Tools;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class GoodsDetailTest extends ShopTestBase {

	static Goods_Participation_Activity open(String goodsId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Participation_Activity.class).putExtra("goodsId", goodsId);
		return Robolectric.buildActivity(Goods_Participation_Activity.class, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void runningGoodsShowsProgressAndPagesItsRecords() {
		Goods_Participation_Activity detail = open("2");
		ListView records = detail.findViewById(R.id.goods_par_participation_lv);
		waitFor(() -> records.getAdapter().getCount() == 10);
		assertEquals("华为 荣耀畅玩", text(detail, R.id.goods_par_goods_name_tv));
		assertEquals("总需 30", text(detail, R.id.goods_par_goods_allcount));
		assertEquals(80, ((ProgressBar) detail.findViewById(R.id.goods_par_goods_progress_pb)).getProgress());
		// A footer refresh loads the next page of records: 10 plus 3 more gives 13.
		detail.onFooterRefresh(null);
		advance(1000);
		waitFor(() -> records.getAdapter().getCount() == 13);
	}

	@Test
	public void drawnGoodsNamesTheHolderOfTheWinningCode() throws Exception {
		Goods_Participation_Activity detail = open("6");
		// Waits until a winning code is shown before reading it.
		waitFor(() -> text(detail, R.id.wining_record_wining_num_tv).length() > 0);
		String code = text(detail, R.id.wining_record_wining_num_tv);
		String holder = null;
		for (String uid : new String[]{"1001", "1002", "1003"}) {
			for (JsonElement codes : api("f", "goods_info", "id", "6", "uid", uid).getAsJsonObject("data").getAsJsonArray("my_code")) {
				// Each my_code entry is a comma-separated list, so both sides are wrapped in
				// commas to match whole codes only. For example, ",12," does not match inside
				// ",112,5,".
				if ((',' + codes.getAsString() + ',').contains(',' + code + ',')) {
					holder = api("f", "user_sel", "uid", uid).getAsJsonObject("data").get("username").getAsString();
				}
			}
		}
		// If none of the three users holds the code, holder stays null and is compared as null.
		assertEquals(holder, text(detail, R.id.wining_record_wining_user_tv));
		assertEquals("已揭晓", text(detail, R.id.goods_par_lottery_time_tv));

		detail.findViewById(R.id.goods_par_wangqi_jixiao_ll).performClick();
		Intent earlier = shadowOf(detail).getNextStartedActivity();
		BeforsAnnounceActivity draws = Robolectric.buildActivity(BeforsAnnounceActivity.class, earlier).setup().get();
		ListView list = draws.findViewById(R.id.lv_pc_address_bill_list);
		// The earlier-draws screen opens from the recorded intent and is expected to list one
		// draw.
		waitFor(() -> list.getAdapter().getCount() == 1);

		detail.findViewById(R.id.goods_par_tuwen_xiangqing_ll).performClick();
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		// The WebView shadow reports the last URL that was loaded.
		assertEquals("http://www.shop.example/page/goods/6", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("图文详情", text(page, R.id.page_title_tv));
	}

	@Test
	public void unknownGoodsGetsTheServersMessage() {
		Goods_Participation_Activity detail = open("999");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("商品不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		detail.findViewById(R.id.goods_par_new_join_bt).performClick();
		// For id 999, after the server's message appears, the join button starts no activity.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void countdownStopsWhenTheDetailCloses() throws Exception {
		// Before the detail opens, user 1001 buys goods 20 through the server: 45 times at 1 each,
		// 45 in total.
		api("f", "pay_submit", "uid", "1001", "goods_id", "20", "goods_price", "1", "goods_times", "45", "money", "45");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods_Participation_Activity.class).putExtra("goodsId", "20");
		ActivityController<Goods_Participation_Activity> controller = Robolectric.buildActivity(Goods_Participation_Activity.class, intent).setup();
		Goods_Participation_Activity detail = controller.get();
		waitFor(() -> server.calls.contains("goods_buylog"));
		detail.onHeaderRefresh(null);
		advance(10);
		// The header refresh must send a second goods_buylog request before the activity is torn
		// down.
		waitFor(() -> asked("goods_buylog") == 2);
		controller.pause().stop().destroy();
		String shown = text(detail, R.id.goods_par_goods_surplus_count_down_tv);
		advance(1000);
		// After destroy, another 1000 ms must leave the countdown text as it was.
		assertEquals(shown, text(detail, R.id.goods_par_goods_surplus_count_down_tv));
	}

	@Test
	public void joinNowAddsToCartAndReturnsToTheMainScreen() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// Logs in by setting the uid and login flag on the application directly, without the login
		// screen.
		app.setUserId("1002");
		app.setIsLogin(true);
		Goods_Participation_Activity detail = open("1");
		waitFor(() -> text(detail, R.id.goods_par_goods_name_tv).length() > 0);
		detail.findViewById(R.id.goods_par_one_tiny_shopping_bt).performClick();
		waitFor(detail::isFinishing);
		// The detail finishes with result_quickAttent after cart_a is called. CartPayTest feeds
		// this same code to the main screen to show the cart tab.
		assertEquals(Tools.result_quickAttent, shadowOf(detail).getResultCode());
		assertTrue(server.calls.contains("cart_a"));
	}
}
