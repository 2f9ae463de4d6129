/*
 * Supplies WheelView rows as centred TextViews that show each array item's string value.
 */
package cn.com.ixrelia.common.view.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字项
 */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		// The array must not be null, since its length is read directly.
		return items.length;
	}

	/**
	 * Applied to every row on each getItem call; subclasses can override it to change the style,
	 * and the text size of 18 is in scaled pixels.
	 */
	protected void configureTextView(TextView view) {
		view.setGravity(Gravity.CENTER);
		view.setTextSize(18);
		view.setPadding(0, 8, 0, 8);
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		// A cached TextView is reused and restyled; anything else causes a new one to be created.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		configureTextView(view);
		// String.valueOf turns a null item into the text "null" instead of failing.
		view.setText(String.valueOf(items[index]));
		return view;
	}
}
