/*
 * Exercises the home, all-goods and announce tabs of Main_FragmentActivity against the server used
 * through ShopTestBase. Each test builds the activity and clicks tabs or rows. It then polls with
 * waitFor until adapters fill or request counts from asked and server.calls reach the expected
 * values. advance moves time on for countdowns, paging delays and periodic refreshes. Rows are
 * checked by asking the adapter for a newly bound view, so the checks see the adapter's data
 * rather than what is drawn on screen.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_AllGoods_Fragment;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends ShopTestBase {

	/**
	 * Binds a new view for the row with no convertView and reads one TextView from it, so the text
	 * comes from the adapter's data at that position.
	 */
	private static String title(GridView grid, int row, int id) {
		return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(id)).getText().toString();
	}

	@Test
	public void homeTabShowsServerGoodsAndCartNeedsLogin() throws Exception {
		// The same 45-share purchase of goods 20 that RecordsTest uses is made before the screen
		// opens, so the home page has a newly drawn goods to show.
		api("f", "pay_submit", "uid", "1001", "goods_id", "20", "goods_price", "1", "goods_times", "45", "money", "45");
		ActivityController<Main_FragmentActivity> screen = Robolectric.buildActivity(Main_FragmentActivity.class).setup();
		Main_FragmentActivity main = screen.get();
		GridView grid = main.findViewById(R.id.ts_type_tag_gv);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals("华为 荣耀畅玩", title(grid, 0, R.id.goods_item_goodsName_tv));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.goods_item_shoppingcart_iv).performClick();
		// No user is logged in, so the cart icon only shows the login toast; the absence of any
		// cart_a request proves the click stopped before calling the server.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(server.calls.contains("goods_list"));
		assertFalse(server.calls.contains("cart_a"));

		// the countdown of the newest draw stops while the screen is away, after a periodic refresh too
		TextView left = main.findViewById(R.id.ts_run_A_lottery_time_one_tv);
		// Ten seconds of advanced time must bring at least four home_page requests in total, and
		// after settle fewer than six, which bounds the refresh to a periodic rate.
		advance(10000);
		waitFor(() -> asked("home_page") >= 4);
		settle();
		assertTrue(asked("home_page") < 6);
		// Pausing must stop the countdown: the text read right after the pause must be unchanged
		// after another advanced second.
		screen.pause();
		String shown = left.getText().toString();
		advance(1000);
		assertEquals(shown, left.getText().toString());
		screen.resume();
		// The goods_list count is taken before the new-goods tag is clicked, so the wait can tell
		// a fresh request from earlier ones.
		int before = asked("goods_list");
		main.findViewById(R.id.ts_tag_new_tv).performClick();
		waitFor(() -> asked("goods_list") > before);

		// a countdown row of the announce tab, recycled for a drawn goods, stops counting
		main.findViewById(R.id.main_tab_newannounce_tv).performClick();
		GridView draws = main.findViewById(R.id.na_newAnnounce_gv);
		waitFor(() -> draws.getAdapter().getCount() > 1);
		// The view bound for row 0 is passed back as convertView for row 1, as a list does when it
		// recycles; the countdown started for the first row must not keep writing into it.
		android.view.View row = draws.getAdapter().getView(0, null, draws);
		draws.getAdapter().getView(1, row, draws);
		String counted = text(row, R.id.newne_item_goods_time_tv);
		advance(1000);
		assertEquals(counted, text(row, R.id.newne_item_goods_time_tv));
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** lets the answers to requests already sent arrive */
	private static void settle() {
		// Waits on wall-clock time, not advanced time, for 300 ms, so replies to requests already
		// in flight can arrive before counts are compared.
		long until = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > until);
	}

	@Test
	public void allGoodsTabPagesACategoryAndAnnounceTabListsDraws() {
		Main_FragmentActivity main = Robolectric.buildActivity(Main_FragmentActivity.class).setup().get();
		main.findViewById(R.id.main_tab_allgoods_tv).performClick();
		GridView goods = main.findViewById(R.id.ag_gv);
		// The first category's first page holds ten goods.
		waitFor(() -> goods.getAdapter().getCount() == 10);
		assertEquals("手机数码", ((TextView) main.findViewById(R.id.ag_title_tv)).getText().toString());
		Main_AllGoods_Fragment allGoods = (Main_AllGoods_Fragment) main.getSupportFragmentManager().getFragments().get(1);
		// onFooterRefresh is called directly with a null view, and each call asks for the next
		// page. The first call brings the grid to 12, so the second finds nothing more and must
		// show the no-more-goods toast.
		allGoods.onFooterRefresh(null);
		advance(1000);
		waitFor(() -> goods.getAdapter().getCount() > 10);
		assertEquals(12, goods.getAdapter().getCount());
		allGoods.onFooterRefresh(null);
		advance(1000);
		waitFor(() -> "无更多商品".equals(ShadowToast.getTextOfLatestToast()));
		int before = asked("goods_list");
		// The right arrow moves to the next category. Its title changes at once, while loading is
		// complete only after exactly five more goods_list requests and a grid of three goods.
		main.findViewById(R.id.cc_main_all_right_iv).performClick();
		assertEquals("电脑办公", ((TextView) main.findViewById(R.id.ag_title_tv)).getText().toString());
		waitFor(() -> asked("goods_list") == before + 5 && goods.getAdapter().getCount() == 3);
		settle();
		// A fling followed by a scroll that shows the last of three items must send one more page
		// request, the sixth since the category switch.
		AbsListView.OnScrollListener scroll = shadowOf(goods).getOnScrollListener();
		scroll.onScrollStateChanged(goods, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScroll(goods, 0, 3, 3);
		advance(1000);
		waitFor(() -> asked("goods_list") == before + 6);

		main.findViewById(R.id.main_tab_newannounce_tv).performClick();
		GridView draws = main.findViewById(R.id.na_newAnnounce_gv);
		waitFor(() -> draws.getAdapter().getCount() > 0);
		assertEquals(4, draws.getAdapter().getCount());
		// The announce grid must hold four draws, and the first winning number must start with
		// 1000000.
		assertTrue(title(draws, 0, R.id.newne_item_good_luck_num_tv).startsWith("1000000"));
	}
}
