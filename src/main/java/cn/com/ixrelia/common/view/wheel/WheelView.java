/*
 * A three-row picker that shows the current item with its neighbours and changes the item as the
 * user drags. The adapter supplies each row's view, and rebuild recreates all rows whenever the
 * current item changes. Drag distance is turned into whole steps of ITEM_STEP pixels, and each
 * registered scroll listener is told when a touch starts and when it ends.
 */
package cn.com.ixrelia.common.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.com.ixrelia.common.view.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示当前项及上下各一项，上下拖动切换
 */
public class WheelView extends LinearLayout {

	/**
	 * Pixels of drag per item step.
	 */
	private static final int ITEM_STEP = 40;
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// A new adapter always starts at its first item.
		currentItem = 0;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter != null && adapter.getItemsCount() > 0) {
			// The index is clamped to the items: with 5 items, 7 becomes 4 and -2 becomes 0; with
			// an empty or missing adapter the call does nothing.
			currentItem = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
			rebuild();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// At the first or last item only two rows appear, because neighbours outside the range are
		// skipped.
		for (int i = currentItem - 1; i <= currentItem + 1; i++) {
			if (i >= 0 && i < adapter.getItemsCount()) {
				// A null cached view is passed, so every rebuild inflates fresh rows.
				addView(adapter.getItem(i, null, this));
				// The current row is fully opaque and its neighbours are dimmed to 0.4.
				getChildAt(getChildCount() - 1).setAlpha(i == currentItem ? 1f : 0.4f);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
				// Returning true claims the gesture, so the moves and the release come to this
				// view.
				return true;
			case MotionEvent.ACTION_MOVE:
				// Dragging up 85 pixels gives (int)(85/40) = 2 steps forward, while dragging down
				// gives negative steps; resetting lastY throws away the 5 pixels left over.
				int steps = (int) ((lastY - event.getY()) / ITEM_STEP);
				if (steps != 0) {
					lastY = event.getY();
					setCurrentItem(currentItem + steps);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Both a release and a cancel end the scroll, so listeners always get a finish
				// after a start.
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
