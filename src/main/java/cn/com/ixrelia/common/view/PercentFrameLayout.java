/*
 * Adds nothing to FrameLayout but the inflation constructor, so it lays out exactly as a
 * FrameLayout does.
 */
package cn.com.ixrelia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 百分比布局（帧）
 */
public class PercentFrameLayout extends FrameLayout {

	public PercentFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
