/*
 * Reports whether the shared Universal Image Loader instance has been initialized.
 */
package cn.com.ixrelia.common.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载器状态
 */
public class SelectImgsUniversalImageLoadTool {

	/** 图片加载器已初始化 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}
}
