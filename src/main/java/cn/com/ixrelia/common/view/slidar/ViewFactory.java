/*
 * Makes an ImageView and asks the shared Universal Image Loader to display the given URL in it,
 * returning the view at once while the image loads.
 */
package cn.com.ixrelia.common.view.slidar;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图片
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
