// Stand-in for ShareSDK's one-key share panel (share service, not rebuilt): showing it reports a
// failed share to the callback, since no platform can be reached here.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	/** the share action, as the callback receives it */
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener callback;

	public void addHiddenPlatform(String name) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String url) {
	}

	public void setUrl(String url) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		if (callback != null) {
			callback.onError(new Platform("share"), ACTION_SHARE,
					new IllegalStateException("sharing is not available"));
		}
	}
}
