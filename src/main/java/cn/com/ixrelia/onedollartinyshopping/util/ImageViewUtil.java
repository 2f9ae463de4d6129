/*
 * A RoundImageView that has only the (Context, AttributeSet) constructor, the one used when a view
 * is inflated from layout XML.
 */
package cn.com.ixrelia.onedollartinyshopping.util;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.ixrelia.common.view.RoundImageView;

/**
 * 圆形头像
 */
public class ImageViewUtil extends RoundImageView {

	public ImageViewUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
