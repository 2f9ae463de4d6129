/*
 * Shows one line of text at a time and steps through a list every INTERVAL milliseconds.
 * setTextArray shows the first item and starts the cycle only when there is more than one; the
 * next runnable re-posts itself, and both setTextArray and detaching from the window cancel it.
 */
package cn.com.ixrelia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 上下滚动的消息：每隔3秒换下一条
 */
public class ScrollTextViewLayout extends LinearLayout {

	private static final long INTERVAL = 3000;
	private final TextView textView;
	private ArrayList<?> texts = new ArrayList<>();
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!texts.isEmpty()) {
				// The index wraps, so with three items it goes 1, 2, 0, and so on.
				index = (index + 1) % texts.size();
				textView.setText(String.valueOf(texts.get(index)));
				postDelayed(this, INTERVAL);
			}
		}
	};

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setSingleLine(true);
		addView(textView);
	}

	public void setTextArray(ArrayList list) {
		// The pending step is removed before it is re-posted below; otherwise each call would
		// start another loop running alongside the old one.
		removeCallbacks(next);
		texts = list == null ? new ArrayList<>() : list;
		index = 0;
		textView.setText(texts.isEmpty() ? "" : String.valueOf(texts.get(0)));
		// With zero or one item there is nothing to rotate, so no loop is started.
		if (texts.size() > 1) {
			postDelayed(next, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-posting loop so it does not keep running after the view has left the
		// screen.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
