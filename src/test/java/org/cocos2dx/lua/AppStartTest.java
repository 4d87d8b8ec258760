/*
 * Checks what the application did when Robolectric created it, then steps AppActivity through
 * create, start, resume, pause, stop and destroy with an ActivityController, in Android's order.
 * Each phase's effects are read back from Game.printed, and the last check needs destroy to have
 * run first.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitatix.classes.JBYCppCallMethod;
import com.mitatix.classes.JBYPluginWrapper;
import com.mitatix.classes.JBYToastUtil;
import com.solnebex.gwad.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import gametest.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The program's start: the application, then AppActivity created, started, resumed, paused, stopped, destroyed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsAndStopsAsAndroidRunsIt() {
		System.out.println("start: BYFishGameApplication created");
		// This matches the PushAgent stub's token: a SHA-1 digest is 20 bytes, written as 40
		// lowercase hex digits.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.matches("device token: [0-9a-f]{40}")));
		// getConfig gives null for any platform that no setter stored, so every SHARE_MEDIA value
		// must have been configured.
		for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
			assertNotNull(platform + " configured", PlatformConfig.getConfig(platform));
		}

		Game.capture();
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		System.out.println("start: AppActivity onCreate");
		AppActivity activity = controller.create().get();
		assertEquals(activity.getString(R.string.app_name), JBYCppCallMethod.getAppName());
		JBYToastUtil.showToast("tip", "welcome");
		// Robolectric runs work posted to the main looper only when it is idled, so any toast that
		// showToast queued there is shown before the check reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("welcome", ShadowToast.getTextOfLatestToast());

		System.out.println("start: AppActivity onStart, onResume");
		// These calls are chained so that onResume runs after onStart, as Android calls them.
		controller.start().resume();
		assertTrue(Game.printed().contains("showFloatButton"));
		System.out.println("start: AppActivity onPause, onStop");
		controller.pause().stop();
		assertTrue(Game.printed().contains("hideFloatButton"));
		System.out.println("start: AppActivity onDestroy");
		controller.destroy();
		assertTrue(Game.printed().contains("JBYPluginWrapper onDestroy"));

		Game.capture();
		JBYPluginWrapper.onResume();
		assertFalse("JBYSDKHelper's listener was removed", Game.printed().contains("showFloatButton"));
		System.out.println("start: stopped");
	}
}
