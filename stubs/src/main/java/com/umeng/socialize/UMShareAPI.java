// Stand-in for Umeng share's API object. A platform's client counts as installed when its app's
// package is (QQ and QZONE: com.tencent.mobileqq, WEIXIN and WEIXIN_CIRCLE: com.tencent.mm,
// SINA: com.sina.weibo).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	private static UMShareAPI instance = null;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	static String clientPackage(SHARE_MEDIA platform) {
		switch (platform) {
			case QQ:
			case QZONE:
				return "com.tencent.mobileqq";
			case WEIXIN:
			case WEIXIN_CIRCLE:
				return "com.tencent.mm";
			default:
				return "com.sina.weibo";
		}
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		if (platform == null) {
			return false;
		}
		try {
			activity.getPackageManager().getPackageInfo(clientPackage(platform), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * This only logs, unlike Umeng share, which hands the result to the platform that started the
	 * activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode);
	}

	/** Frees this object: the next get() makes a new one. */
	public void release() {
		synchronized (UMShareAPI.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
