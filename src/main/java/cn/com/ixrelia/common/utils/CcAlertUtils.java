/*
 * Shows short toasts, simple warning dialogs and a single app-wide loading dialog.
 */
package cn.com.ixrelia.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.com.ixrelia.onedollartinyshopping.R;

/**
 * 提示框
 */
public class CcAlertUtils {

	/**
	 * The one loading dialog being tracked; it is static, so showing a new one from any screen
	 * replaces the old one.
	 */
	private static ProgressDialog loadingDialog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 警告提示框；界面正在关闭时改用 Toast */
	public static void showWarnDialog(Context context, String msg) {
		// A dialog needs a live Activity window; for any other Context, or an Activity that is
		// finishing, the message falls back to a toast on the application context.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			new AlertDialog.Builder(context).setMessage(msg)
					.setPositiveButton(R.string.cc_sys_ok_text, null).show();
		} else {
			showToast(context.getApplicationContext(), msg);
		}
	}

	public static void showLoadingDialog(Context context) {
		// Dismissing first keeps at most one loading dialog tracked, so a later dismiss closes the
		// one actually on screen.
		dismissLoadingDialog();
		loadingDialog = ProgressDialog.show(context, null, context.getString(R.string.cc_view_loading_text));
	}

	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}
}
