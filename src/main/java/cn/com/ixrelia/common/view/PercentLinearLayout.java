/*
 * Adds nothing to LinearLayout but the inflation constructor, so it lays out exactly as a
 * LinearLayout does.
 */
package cn.com.ixrelia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 百分比布局（线性）
 */
public class PercentLinearLayout extends LinearLayout {

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
