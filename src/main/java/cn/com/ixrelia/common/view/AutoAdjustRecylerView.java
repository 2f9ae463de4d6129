/*
 * A RecyclerView for a horizontal tab bar that scrolls so the selected tab and its neighbours come
 * into view.
 */
package cn.com.ixrelia.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向标签栏：选中的标签连同两侧的标签移入可见区域
 */
public class AutoAdjustRecylerView extends RecyclerView {

	public AutoAdjustRecylerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** @param position 要显示的位置 */
	public void checkAutoAdjust(int position) {
		int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
		if (count == 0) {
			return;
		}
		// The targets are clamped to the list: with 10 items and position 9, it scrolls to 9 and
		// then to 8.
		smoothScrollToPosition(Math.max(0, Math.min(count - 1, position + 1)));
		smoothScrollToPosition(Math.max(0, position - 1));
	}
}
