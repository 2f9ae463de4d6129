/*
 * Holds the signed-in user's profile for the whole process: onCreate sets up the image loader and
 * reloads the user fields from shared preferences, and screens then read and change them through
 * the getters and setters. Being logged in is worked out once at start-up from whether a user id
 * was stored, and changes after that go through setIsLogin. The setters only change memory, so a
 * value that must survive a restart also has to be saved under its preference key.
 */
package cn.com.ixrelia.onedollartinyshopping;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.com.ixrelia.common.utils.CcSharedPreUtils;
import cn.com.ixrelia.common.utils.ImageLoaderConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：保存登录用户的信息
 */
public class BaseApplication extends Application {

	/** 打开过的界面 */
	public static List<Activity> activityList = new ArrayList<>();
	/** 福分 */
	private static String myfufen;

	private String userId;
	private String userName;
	private String userPic;
	private String phoneNumber;
	private String usermonry;
	private String shareID;
	private boolean isLogin;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before the profile is restored, so the shared ImageLoader is set up before any
		// screen calls displayImage.
		ImageLoaderConfig.initImageLoader(this);
		// 恢复登录时保存的用户信息
		CcSharedPreUtils pre = CcSharedPreUtils.getInstance(this);
		userId = pre.getString("user_id_string", "");
		userName = pre.getString("user_Name_string", "");
		userPic = pre.getString("user_pic_string", "");
		phoneNumber = pre.getString("user_phoneNumber_string", "");
		usermonry = pre.getString("user_money_string", "");
		shareID = pre.getString("shsre_id", "");
		myfufen = pre.getString("my_fufen", "");
		// A missing or empty user_id_string means signed out; for example, a stored id of "12"
		// gives true and the default "" gives false.
		isLogin = !TextUtils.isEmpty(userId);
	}

	public static String getMyfufen() {
		return myfufen;
	}

	/**
	 * Static like getMyfufen, so every caller shares one value, and this method does not write it
	 * back to preferences.
	 */
	public static void setMyfufen(String fufen) {
		myfufen = fufen;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUid() {
		return userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setUsermonry(String usermonry) {
		this.usermonry = usermonry;
	}

	public String getUsermonry() {
		return usermonry;
	}

	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getShareID() {
		return shareID;
	}

	/**
	 * Only the flag changes; the user fields are left as they are, so callers keep the two
	 * consistent.
	 */
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}
}
