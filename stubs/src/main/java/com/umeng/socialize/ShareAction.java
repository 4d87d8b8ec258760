// Stand-in for Umeng share's share action. No platform can be reached here: share() reports
// onStart, then onResult when the platform was configured and its client is installed, else onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
	private final Activity activity;
	private Object media;
	private SHARE_MEDIA platform;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withMedia(Object media) {
		this.media = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * This answers at once without opening any client, unlike Umeng share, which reports onResult
	 * only after the platform's app returns.
	 */
	public void share() {
		listener.onStart(platform);
		if (media == null || PlatformConfig.getConfig(platform) == null) {
			listener.onError(platform, new IllegalStateException("platform not configured: " + platform));
		} else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
			listener.onError(platform, new IllegalStateException("client not installed: " + UMShareAPI.clientPackage(platform)));
		} else {
			listener.onResult(platform);
		}
	}
}
