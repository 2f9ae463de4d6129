package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_AllGoods_Fragment;
import cn.com.ixrelia.onedollartinyshopping.activity.fragment.Main_FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends ShopTestBase {

	private static String title(GridView grid, int row, int id) {
		return ((TextView) grid.getAdapter().getView(row, null, grid).findViewById(id)).getText().toString();
	}

	@Test
	public void homeTabShowsServerGoodsAndCartNeedsLogin() {
		Main_FragmentActivity main = Robolectric.buildActivity(Main_FragmentActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.ts_type_tag_gv);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals("华为 荣耀畅玩", title(grid, 0, R.id.goods_item_goodsName_tv));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.goods_item_shoppingcart_iv).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(server.calls.contains("goods_list"));
		assertFalse(server.calls.contains("cart_a"));
	}

	@Test
	public void allGoodsTabPagesACategoryAndAnnounceTabListsDraws() {
		Main_FragmentActivity main = Robolectric.buildActivity(Main_FragmentActivity.class).setup().get();
		main.findViewById(R.id.main_tab_allgoods_tv).performClick();
		GridView goods = main.findViewById(R.id.ag_gv);
		waitFor(() -> goods.getAdapter().getCount() == 10);
		assertEquals("手机数码", ((TextView) main.findViewById(R.id.ag_title_tv)).getText().toString());
		Main_AllGoods_Fragment allGoods = (Main_AllGoods_Fragment) main.getSupportFragmentManager().getFragments().get(1);
		allGoods.onFooterRefresh(null);
		advance(1000);
		waitFor(() -> goods.getAdapter().getCount() > 10);
		assertEquals(12, goods.getAdapter().getCount());

		main.findViewById(R.id.main_tab_newannounce_tv).performClick();
		GridView draws = main.findViewById(R.id.na_newAnnounce_gv);
		waitFor(() -> draws.getAdapter().getCount() > 0);
		assertEquals(4, draws.getAdapter().getCount());
		assertTrue(title(draws, 0, R.id.newne_item_good_luck_num_tv).startsWith("1000000"));
	}
}
