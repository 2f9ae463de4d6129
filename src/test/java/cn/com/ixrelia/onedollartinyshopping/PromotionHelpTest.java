/*
 * Checks the points, earnings, help and share screens against the server. Points are read back as
 * the score from user_sel. Refusals appear as the message of the latest AlertDialog, while
 * successes appear as toasts or as changed app state. Every test except the FAQ one logs in first
 * through loginAs.
 */
package cn.com.ixrelia.onedollartinyshopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.com.ixrelia.onedollartinyshopping.activity.CommonProblemActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.FeedbackConsultActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PopularizeDownloadActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.PopularizeShareActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserConversionActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserConvertRecordActivity;
import cn.com.ixrelia.onedollartinyshopping.activity.UserEarningsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PromotionHelpTest extends ShopTestBase {

	/**
	 * Reads the user's score as the server formats it, so comparisons are plain string matches.
	 */
	private static String points(String uid) throws Exception {
		return api("f", "user_sel", "uid", uid).getAsJsonObject("data").get("score").getAsString();
	}

	private static String latestDialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void signInGivesPointsOnceADay() throws Exception {
		loginAs("1002", "50");
		PopularizeDownloadActivity promotion = Robolectric.buildActivity(PopularizeDownloadActivity.class).setup().get();
		promotion.findViewById(R.id.user_popularize_download_sign_in_ll).performClick();
		// A sign-in adds 10 points. Reaching 130 means the server starts uid 1002 at 120, the
		// figure the refusal test below expects to stay unchanged.
		waitFor(() -> "签到成功，积分+10".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("130", points("1002"));
		// A second sign-in on the same day must be refused with a dialog and leave the score at
		// 130.
		promotion.findViewById(R.id.user_popularize_download_sign_in_ll).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("今天已经签到过了", latestDialog());
		assertEquals("130", points("1002"));
	}

	@Test
	public void pointsBecomeBalanceAndAreRecorded() throws Exception {
		BaseApplication app = loginAs("1001", "100");
		UserConversionActivity convert = Robolectric.buildActivity(UserConversionActivity.class).setup().get();
		// The thirty button turns points into balance. From a balance of 100 it must reach 103,
		// the points held by BaseApplication must read 500, and the record list must then show one
		// conversion.
		convert.findViewById(R.id.cc_conversion_thirty_bt).performClick();
		waitFor(() -> "103".equals(app.getUsermonry()));
		assertEquals("500", BaseApplication.getMyfufen());
		UserConvertRecordActivity records = Robolectric.buildActivity(UserConvertRecordActivity.class).setup().get();
		ListView rows = records.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() == 1);
	}

	@Test
	public void convertingMorePointsThanHeldIsRefused() throws Exception {
		loginAs("1002", "50");
		UserConversionActivity convert = Robolectric.buildActivity(UserConversionActivity.class).setup().get();
		// Uid 1002 holds 120 points, too few for the thirty button, so a dialog refuses and the
		// score stays 120.
		convert.findViewById(R.id.cc_conversion_thirty_bt).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("积分不足", latestDialog());
		assertEquals("120", points("1002"));
	}

	@Test
	public void earningsListTheInvitedUsersBuys() throws Exception {
		loginAs("1001", "100");
		// The expected row count comes from the server's welf list. The held > 0 part of the wait
		// means an empty list can never satisfy it.
		int held = api("f", "welf", "uid", "1001").getAsJsonArray("data").size();
		UserEarningsActivity earnings = Robolectric.buildActivity(UserEarningsActivity.class).setup().get();
		ListView rows = earnings.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() == held && held > 0);
	}

	@Test
	public void faqAndFeedbackShowWhatTheServerHolds() {
		CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
		ListView rows = faq.findViewById(R.id.lv_pc_address_bill_list);
		waitFor(() -> rows.getAdapter().getCount() == 3);
		android.view.View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("什么是一元微淘？", ((TextView) row.findViewById(R.id.cc_common_problen_problen_tv)).getText().toString());
		// Clicking the question shows its answer. Binding the same view to row 1 must hide the
		// answer again, so expanded state must not follow a recycled view.
		row.findViewById(R.id.cc_common_problen_problen_tv).performClick();
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.cc_common_problen_answer_tv).getVisibility());
		rows.getAdapter().getView(1, row, rows);
		assertEquals(android.view.View.GONE, row.findViewById(R.id.cc_common_problen_answer_tv).getVisibility());
		FeedbackConsultActivity feedback = Robolectric.buildActivity(FeedbackConsultActivity.class).setup().get();
		TextView phone = feedback.findViewById(R.id.feedback_consult_phone_tv);
		// The phone number is filled in only after a request, so the wait polls for non-empty text
		// before checking it.
		waitFor(() -> phone.getText().length() > 0);
		assertEquals("400-800-1234", phone.getText().toString());
	}

	@Test
	public void sharingThroughTheStandInLeavesTheScreenOpen() {
		loginAs("1001", "100");
		PopularizeShareActivity share = Robolectric.buildActivity(PopularizeShareActivity.class).setup().get();
		// The share screen must still be open after its share button is clicked.
		share.findViewById(R.id.popularize_share_commit_tv).performClick();
		waitFor(() -> !share.isFinishing());
	}
}
