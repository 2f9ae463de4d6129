/*
 * Asks the server whether a build newer than VERSION exists, and if so offers it in a dialog whose
 * OK button opens the download URL. checkUpdate posts the request and parses the XML reply through
 * UserXml. It then takes one of three paths: an update dialog, a toast with the server's message,
 * or nothing. mContext is used both to build the dialog and to start the viewing activity.
 */
package cn.com.ixrelia.onedollartinyshopping.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.com.ixrelia.common.http.AsyncHttpClient;
import cn.com.ixrelia.common.http.XmlHttpResponseHandler;
import cn.com.ixrelia.common.utils.CcAlertUtils;
import cn.com.ixrelia.onedollartinyshopping.R;
import cn.com.ixrelia.onedollartinyshopping.entity.ExamineUpdateEntity;
import cn.com.ixrelia.onedollartinyshopping.formatxml.ProjectGetParams;
import cn.com.ixrelia.onedollartinyshopping.formatxml.UserXml;

/**
 * 版本更新：向服务器查询（version_upd），有新版本时提示打开下载页面
 */
public class UpdateManager {

	/** 当前版本号 */
	private static final String VERSION = "151204";

	private final Context mContext;
	/** 1：没有新版本时也提示 */
	private final int isTip;

	public UpdateManager(Context context, int isTip) {
		this.mContext = context;
		this.isTip = isTip;
	}

	public void checkUpdate() {
		new AsyncHttpClient().post(mContext, "api/gdsapi.php?", ProjectGetParams.spliceexamineUpdate(VERSION),
				new XmlHttpResponseHandler(mContext) {
					@Override
					public void onSuccess(String response) {
						ExamineUpdateEntity rspEntity = UserXml.resolveExamineUpdate(response);
						// A reply with no data leaves isUpdate null. Null matches neither "1" nor
						// "2", so no dialog is shown.
						String isUpdate = rspEntity.getData() == null ? null : rspEntity.getData().getIs_update();
						// Status is compared as text through "" + getStatus(). is_update "1"
						// offers an optional update and "2" a forced one. Example: status 1 with
						// is_update "2" shows the dialog with coerce true.
						if ("1".equals("" + rspEntity.getStatus()) && ("1".equals(isUpdate) || "2".equals(isUpdate))) {
							showUpdateDialog(rspEntity, "2".equals(isUpdate));
						} else if (isTip == 1) {
							CcAlertUtils.showToast(mContext, rspEntity.getMsg());
						}
					}
				});
	}

	/** 必须升级时不能取消 */
	private void showUpdateDialog(final ExamineUpdateEntity entity, boolean coerce) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(entity.getMsg());
		builder.setMessage(entity.getData().getIntroduce());
		// When coerce is true, the back key cannot dismiss the dialog and no negative button is
		// added, so OK is the only way out.
		builder.setCancelable(!coerce);
		if (!coerce) {
			builder.setNegativeButton(R.string.cc_sys_no_text, null);
		}
		builder.setPositiveButton(R.string.cc_sys_ok_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The URL is read when OK is tapped, from the same reply the dialog was built
				// from.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getData().getVersion_url())));
			}
		});
		builder.show();
	}
}
