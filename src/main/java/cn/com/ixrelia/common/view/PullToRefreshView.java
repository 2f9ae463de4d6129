/*
 * Detects a vertical pull on its first child and notifies the listeners. A downward drag while the
 * content is at the top calls the header listener, and an upward drag while it is at the bottom
 * calls the footer listener. Each side then stays locked until its matching complete method is
 * called. It only watches touch events and never takes them over, so it draws no refresh UI of its
 * own.
 */
package cn.com.ixrelia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载：内容在顶部时下拉通知刷新，在底部时上拉通知加载更多
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private final int pullDistance;
	private float downY;
	private boolean headerRefreshing;
	private boolean footerRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// A pull must go four times the system touch slop before it counts, so ordinary scrolling
		// does not trigger a refresh.
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		if (content == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Every later move is measured from the point where this gesture started.
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// A positive dy means a downward drag; canScrollVertically(-1) being false means
				// the content is already at its top.
				if (dy > pullDistance && !content.canScrollVertically(-1) && !headerRefreshing && headerListener != null) {
					// The flag is set before calling the listener, so further moves in the same
					// gesture cannot trigger it again until onHeaderRefreshComplete.
					headerRefreshing = true;
					headerListener.onHeaderRefresh(this);
				} else if (dy < -pullDistance && !content.canScrollVertically(1) && !footerRefreshing && footerListener != null) {
					footerRefreshing = true;
					footerListener.onFooterRefresh(this);
				}
				break;
			default:
				break;
		}
		// Always false, so the child keeps receiving the whole gesture and can still scroll
		// normally.
		return false;
	}
}
