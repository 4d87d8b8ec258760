// Stand-in for Umeng share's platform keys: keeps each configured platform's keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
	private static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

	public static synchronized void setWeixin(String appId, String appSecret) {
		configs.put(SHARE_MEDIA.WEIXIN, new String[] {appId, appSecret});
		configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[] {appId, appSecret});
	}

	public static synchronized void setQQZone(String appId, String appKey) {
		configs.put(SHARE_MEDIA.QQ, new String[] {appId, appKey});
		configs.put(SHARE_MEDIA.QZONE, new String[] {appId, appKey});
	}

	public static synchronized void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
		configs.put(SHARE_MEDIA.SINA, new String[] {appKey, appSecret, redirectUrl});
	}

	/** The platform's keys, or null when it was not configured. */
	public static synchronized String[] getConfig(SHARE_MEDIA platform) {
		return configs.get(platform);
	}
}
