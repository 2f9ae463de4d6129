/*
 * Opens browsing screens one at a time from intents built by hand, and checks what each shows once
 * the server's data arrives. It covers show-order lists with their details and photos, the
 * category screen's arrows, paging and retry, the calculation list, and another user's page. When
 * a screen starts another one, the test checks the recorded intent, or builds the next activity
 * from it.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.AllGoodsClassifyActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.CalculateMethodActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.activity.ImagePagerActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ShowOrderActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.ShowOrderParticularsActivity;
import cn.com.ixrelia.onedollartinyshopping.onclickuser.OnclickUserMessageActivity;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrowseScreensTest extends ShopTestBase {

	@Test
	public void showOrdersOpenTheirDetailsAndPictures() {
		// Passes an empty isMyShow extra. With the server's data, this list is expected to hold
		// exactly two rows.
		Intent all = new Intent(RuntimeEnvironment.getApplication(), ShowOrderActivity.class).putExtra("isMyShow", "");
		ShowOrderActivity list = Robolectric.buildActivity(ShowOrderActivity.class, all).setup().get();
		ListView rows = list.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		shadowOf(rows).performItemClick(0);
		// Clicking the first row only records an intent, so the detail activity is built from that
		// intent.
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		ShowOrderParticularsActivity detail = Robolectric.buildActivity(ShowOrderParticularsActivity.class, detailIntent).setup().get();
		LinearLayout photos = detail.findViewById(R.id.show_order_particulars_photos_ll);
		// The photo views are added after the detail data loads, so the test waits for two of them
		// rather than checking at once.
		waitFor(() -> photos.getChildCount() == 2);
		assertEquals("鼠标收到了", ((TextView) detail.findViewById(R.id.show_order_particulars_title_tv)).getText().toString());
		photos.getChildAt(1).performClick();
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// Tapping the second photo must open the pager at index 1. The default of -1 would mean
		// the index extra was not set.
		assertEquals(1, pager.getIntExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, -1));
	}

	@Test
	public void classifyArrowsStepFromTheFirstCategory() {
		AllGoodsClassifyActivity classify = Robolectric.buildActivity(AllGoodsClassifyActivity.class).setup().get();
		TextView title = classify.findViewById(R.id.page_title_tv);
		// Waits until the first category's name appears in the title.
		waitFor(() -> "手机数码".equals(title.getText().toString()));
		// The arrows change the title at once, without waiting: right moves one category forward
		// and left moves one back.
		classify.findViewById(R.id.cc_main_all_right_iv).performClick();
		assertEquals("电脑办公", title.getText().toString());
		classify.findViewById(R.id.cc_main_all_lefe_iv).performClick();
		assertEquals("手机数码", title.getText().toString());
	}

	@Test
	public void classifyLoadsMoreUntilAnEmptyPageThenStopsUntilACategoryIsChosen() throws Exception {
		AllGoodsClassifyActivity classify = Robolectric.buildActivity(AllGoodsClassifyActivity.class).setup().get();
		GridView grid = classify.findViewById(R.id.ag_gv);
		// The first page of goods holds 10 items.
		waitFor(() -> grid.getAdapter().getCount() == 10);
		AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
		// Calls the grid's scroll listener directly. The state is set first, then onScroll runs
		// with first visible 4 and 6 visible out of 10, so 4 + 6 = 10 puts the last item on
		// screen.
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		// With the server stopped, the load-more request fails and the network-failure toast
		// appears.
		server.stop();
		scroll.onScroll(grid, 4, 6, 10);
		advance(1000);
		waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// Once the server restarts, the same scroll loads the next page, which adds only 2 items:
		// 10 + 2 = 12.
		startServer();
		scroll.onScroll(grid, 4, 6, 10);
		advance(1000);
		waitFor(() -> grid.getAdapter().getCount() == 12);
		// Scrolling again, with 6 + 6 = 12, reaches the end once more. This time the next page is
		// empty, so the no-more-goods toast appears.
		scroll.onScroll(grid, 6, 6, 12);
		advance(1000);
		waitFor(() -> "无更多商品".equals(ShadowToast.getTextOfLatestToast()));
		int before = asked("goods_list");
		scroll.onScroll(grid, 6, 6, 12);
		advance(1000);
		// After that empty page, further scrolls to the end send no new goods_list request.
		assertEquals(before, asked("goods_list"));
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		RecyclerView tags = classify.findViewById(R.id.cc_main_all_indicator);
		// Choosing a category starts paging over. Category 1 shows 3 items, and going back to
		// category 0 shows its first 10 again.
		tags.findViewHolderForAdapterPosition(1).itemView.performClick();
		waitFor(() -> grid.getAdapter().getCount() == 3);
		tags.findViewHolderForAdapterPosition(0).itemView.performClick();
		waitFor(() -> grid.getAdapter().getCount() == 10);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		scroll.onScroll(grid, 4, 6, 10);
		advance(1000);
		// After a category has been chosen, load-more works again and grows the grid from 10 to
		// 12.
		waitFor(() -> grid.getAdapter().getCount() == 12);
		scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		// Item 4 may be off screen, so the list is scrolled and given time before its view holder
		// is read. Otherwise findViewHolderForAdapterPosition can return null.
		tags.scrollToPosition(4);
		advance(100);
		tags.findViewHolderForAdapterPosition(4).itemView.performClick();
		// This category has no goods, so the grid ends up empty.
		waitFor(() -> grid.getCount() == 0);
		ViewGroup screen = classify.findViewById(android.R.id.content);
		// The retry button is looked up inside the last child added to the content view, which is
		// where the prompt is expected.
		View retry = screen.getChildAt(screen.getChildCount() - 1).findViewById(R.id.prompt_btn_refresh);
		server.stop();
		// A header refresh while the server is down must bring up the retry prompt.
		classify.onHeaderRefresh(null);
		advance(1000);
		waitFor(retry::isShown);
		startServer();
		retry.performClick();
		// With the server back, retry fills the grid with 10 items, and the category row still
		// holds 5 entries.
		waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals(5, tags.getAdapter().getItemCount());
	}

	@Test
	public void calculateMethodListsTheLatestBuys() {
		CalculateMethodActivity calc = Robolectric.buildActivity(CalculateMethodActivity.class).setup().get();
		ListView rows = calc.findViewById(R.id.lv_pc_address_bill_list);
		// Waits for exactly 29 rows of latest buys from the server.
		waitFor(() -> rows.getAdapter().getCount() == 29);
	}

	@Test
	public void participantPageShowsTheUserAndTheirBuys() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnclickUserMessageActivity.class).putExtra("uid", "1003");
		OnclickUserMessageActivity page = Robolectric.buildActivity(OnclickUserMessageActivity.class, intent).setup().get();
		TextView name = page.findViewById(R.id.user_phone);
		ListView buys = page.findViewById(R.id.tiny_shop_lv);
		// Waits for both the name and a list with more than one row before checking either.
		waitFor(() -> name.getText().length() > 0 && buys.getAdapter() != null && buys.getAdapter().getCount() > 1);
		// The label keeps its fixed prefix and spacing in front of the name.
		assertEquals("呢    称：王五", name.getText().toString());
		// Asks the server for the same buy list, page 1, and uses its size as the expected row
		// count.
		JsonArray bought = api("f", "buy_list", "uid", "1003", "page", "1", "type", "").getAsJsonArray("data");
		int rows = bought.size();
		// The adapter count includes footer views, so they are subtracted. The last item being
		// disabled shows that a footer is present.
		waitFor(() -> buys.getAdapter().getCount() - buys.getFooterViewsCount() == rows);
		assertFalse(buys.getAdapter().isEnabled(buys.getAdapter().getCount() - 1));
		// Builds the first row through getView outside the list and taps its cart icon. The
		// started detail must carry that purchase's shopid as goodsId.
		buys.getAdapter().getView(0, null, buys).findViewById(R.id.tiny_item_shoppingcart_iv).performClick();
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(Goods_Participation_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(bought.get(0).getAsJsonObject().get("shopid").getAsString(), detail.getStringExtra("goodsId"));
	}
}
