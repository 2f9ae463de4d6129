/*
 * Checks SearchActivity. A search word must fill the results grid and be kept as a recent search
 * that a later instance shows. Hot goods must open Goods_Participation_Activity, and a word with
 * no match must show the no-goods prompt. search() builds the screen, types the word and clicks
 * the search button. Results arrive asynchronously, so each check waits first.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.Goods_Participation_Activity;
import cn.com.ixrelia.onedollartinyshopping.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends ShopTestBase {

	private static SearchActivity search(String word) {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.search_page_search_td)).setText(word);
		s.findViewById(R.id.search_page_search_tv).performClick();
		return s;
	}

	@Test
	public void wordListsExactlyTheMatchingGoodsAndIsRememberedAsRecent() {
		SearchActivity s = search("小米");
		GridView results = s.findViewById(R.id.gv);
		waitFor(() -> results.getAdapter().getCount() > 0);
		// Exactly two goods match. The second has progress 62 and goodsId 4, and clicking it must
		// pass that id in the intent.
		assertEquals(2, results.getAdapter().getCount());
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("小米移动电源", ((TextView) row.findViewById(R.id.goods_item_goodsName_tv)).getText().toString());
		assertEquals(62, ((ProgressBar) row.findViewById(R.id.goods_item_paogress_pb)).getProgress());
		shadowOf(results).performItemClick(1);
		assertEquals("4", shadowOf(s).getNextStartedActivity().getStringExtra("goodsId"));

		// A newly built instance must list the word first among recent searches, so the word
		// outlives the activity that searched it.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView recent = again.findViewById(R.id.search_page_recently_search_lv);
		assertEquals("小米", recent.getAdapter().getItem(0));
	}

	@Test
	public void hotGoodsOpenTheirDetail() {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView hot = s.findViewById(R.id.search_page_hot_search_gv);
		waitFor(() -> hot.getAdapter().getCount() > 0);
		shadowOf(hot).performItemClick(0);
		assertEquals(Goods_Participation_Activity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wordWithNoMatchShowsNoGoodsPrompt() {
		SearchActivity s = search("不存在的东西");
		// The prompt view exists only after the empty reply is handled, so the wait polls for the
		// view itself.
		waitFor(() -> s.findViewById(R.id.prompt_tv_tips) != null);
		assertEquals("无商品", ((TextView) s.findViewById(R.id.prompt_tv_tips)).getText().toString());
	}
}
