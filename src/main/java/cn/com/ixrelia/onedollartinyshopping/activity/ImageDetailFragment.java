/*
 * Builds one page of the full-size image viewer: newInstance stores the URL and a showDel flag in
 * the fragment arguments, and onCreateView reads the URL back and loads it into a plain ImageView.
 */
package cn.com.ixrelia.onedollartinyshopping.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.ixrelia.common.utils.ImageLoaderConfig;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图浏览的一页
 */
public class ImageDetailFragment extends Fragment {

	private static final String ARG_URL = "url";
	private static final String ARG_SHOW_DEL = "showDel";

	public static Fragment newInstance(String url, boolean showDel) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		// Kept in arguments rather than fields so the values come back when the system recreates
		// the fragment.
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		args.putBoolean(ARG_SHOW_DEL, showDel);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = new ImageView(getActivity());
		// FIT_CENTER keeps the whole image visible at its own aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(getArguments().getString(ARG_URL), imageView,
				ImageLoaderConfig.defaultDisplayImageOptions());
		return imageView;
	}
}
