/*
 * Sets up the Universal Image Loader singleton and builds the display options that image views
 * pass when loading. initImageLoader always builds and installs a configuration, with an LRU disk
 * cache in an app-owned cache folder. checkImageLoaderConfiguration installs a different
 * configuration only when SelectImgsUniversalImageLoadTool.checkImageLoader() returns false. That
 * configuration uses an age-limited disk cache with MD5 file names. The two option builders differ
 * only in their placeholder images: chat loading and failure images, or a default head icon for
 * avatars. Both decode to RGB_565 and cache in memory and on disk.
 */
package cn.com.ixrelia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.ixrelia.onedollartinyshopping.R;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderConfig {

	/**
	 * screenW and screenH are fixed values, not read from the device; they cap the size of decoded
	 * bitmaps kept in the memory cache.
	 */
	private static int screenW = 400;
	private static int screenH = 800;
	// 磁盘缓存的最长保存时间（秒），即15天
	private static final long discCacheLimitTime = 1296000L;
	
	static public void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"CrediblePay/Cache");
		// The folder keeps at most 50 MB, dropping the files used least recently.
		DiskCache discCache;
		try {
			// The LruDiscCache constructor can throw IOException while opening its journal in
			// cacheDir. The catch then uses an unbounded cache in the same folder, so
			// initialisation still completes.
			discCache = new LruDiscCache(cacheDir, new HashCodeFileNameGenerator(), 50 * 1024 * 1024);
		} catch (IOException e) {
			discCache = new UnlimitedDiscCache(cacheDir);
		}
		// Three loader threads run below normal priority, so decoding competes less with the UI
		// thread. LIFO order loads the most recently requested images first, for example the rows
		// just scrolled into view.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(screenW, screenH)// max width, max
															// height，即保存的每个缓存文件的最大长宽
				.threadPoolSize(3)// 线程池内线程的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(discCache)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.defaultDisplayImageOptions(defaultDisplayImageOptions())
				.build();
		// Images should be requested only after this init. Otherwise the singleton has no
		// configuration to use.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Universal 图片下载工具类
	 * 
	 * @return
	 */
	public static DisplayImageOptions defaultDisplayImageOptions() {

		// EXACTLY scales the image down to the target view size. RGB_565 uses 2 bytes per pixel
		// instead of 4, halving bitmap memory. resetViewBeforeLoading clears a recycled view, so a
		// list row does not briefly show the previous image.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.mipmap.im_chat_img_loading)
				.showImageForEmptyUri(
						R.mipmap.im_chat_img_loading)
				// 设置图片Uri为空或是错误的时候显示的图片，
				// 默认null
				.showImageOnFail(
						R.mipmap.im_chat_img_fail)
				// 设置图片加载/解码过程中错误时候显示的图片，
				// 默认null
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片设置与ImageView的适配方式
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.build();
	}

	/**
	 * Built like defaultDisplayImageOptions, but the head icon is used for loading, an empty URI
	 * and failure alike. An avatar view therefore never shows a blank slot.
	 */
	public static DisplayImageOptions personIconDisplayImageOptions() {

		return new DisplayImageOptions.Builder()
				.showImageOnLoading(
						R.mipmap.pm_sharinghappiness_fashion_head)
				.showImageForEmptyUri(
						R.mipmap.pm_sharinghappiness_fashion_head)
				// 设置图片Uri为空或是错误的时候显示的图片，
				// 默认null
				.showImageOnFail(
						R.mipmap.pm_sharinghappiness_fashion_head)
				// 设置图片加载/解码过程中错误时候显示的图片，
				// 默认null
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片设置与ImageView的适配方式
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.build();
	}

	/**
	 * 判断ImageLoader的配置信息是否有载入，若果没有则载入进去
	 * 
	 * @param pMainApplication
	 */
	public static void checkImageLoaderConfiguration(Context pMainApplication) {
		// This branch runs only when the helper reports the loader as not yet configured. Here the
		// disk cache lives in StorageUtils.getCacheDirectory, and files older than
		// discCacheLimitTime (1296000 s, 15 days) are treated as expired.
		if (!SelectImgsUniversalImageLoadTool.checkImageLoader()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					pMainApplication)
					.threadPriority(Thread.NORM_PRIORITY)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(
							new LimitedAgeDiscCache(StorageUtils
									.getCacheDirectory(pMainApplication), null,
									new Md5FileNameGenerator(),
									discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			// Initialize ImageLoader with configuration.
			ImageLoader.getInstance().init(config);
		}
	}
}
