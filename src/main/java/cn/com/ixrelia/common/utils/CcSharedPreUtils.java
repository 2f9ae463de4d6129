/*
 * Reads and writes settings in one private SharedPreferences file. Each getInstance call builds a
 * new wrapper, but they all open the same file, so a value written through one wrapper can be read
 * through any other. Writes use apply and are saved to disk in the background.
 */
package cn.com.ixrelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的键值（一个文件）
 */
public class CcSharedPreUtils {

	private static final String FILE_NAME = "cc_shared_pre";
	private final SharedPreferences sp;

	private CcSharedPreUtils(Context context) {
		// Using the application context avoids holding on to whichever Activity was passed in.
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static CcSharedPreUtils getInstance(Context context) {
		return new CcSharedPreUtils(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveKeyValue(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	/** 按值的类型保存 */
	public void saveKeyObjValue(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as Double, is stored as its toString text; a null value passed
			// to putString removes the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	public void clear() {
		sp.edit().clear().apply();
	}
}
