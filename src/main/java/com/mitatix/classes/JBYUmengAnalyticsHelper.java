/*
 * Lazily created single instance whose one job is to tell MobclickAgent the process is being
 * killed, using AppActivity's context.
 */
package com.mitatix.classes;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lua.AppActivity;

public class JBYUmengAnalyticsHelper {
	private static JBYUmengAnalyticsHelper mInstance = null;

	public static JBYUmengAnalyticsHelper getInstance() {
		// Created on the first call and reused after that.
		if (mInstance == null) {
			mInstance = new JBYUmengAnalyticsHelper();
		}
		return mInstance;
	}

	/** Tells analytics that the process is about to end, so it can save the session. */
	public void finishUmengAnalytics() {
		MobclickAgent.onKillProcess(AppActivity.getContext());
	}
}
