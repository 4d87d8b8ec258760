/*
 * Calls JBYShareHelper.shareGame the way the C++ side does, with share type and platform passed as
 * digit strings. Results are read from notifyShareCallback calls, which carry the platform and "1"
 * or "0", and from toasts. Which clients are present is set per test with Game.install, so each
 * test begins with none installed.
 */
package com.mitatix.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

import cppside.CppSide;

import gametest.Game;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing as the game's C++ side asks for it, through each platform. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String URL = "https://game.example/share";

	/**
	 * The text, title and link stay fixed; only the type, platform and image change between calls.
	 */
	private static void share(String type, String platform, String image) {
		JBYShareHelper.shareGame(type, platform, image, "come and play", "fishing", URL);
	}

	/**
	 * Each call writes a fresh readable PNG into the cache directory and returns its path.
	 */
	private static String picture(Activity activity) throws Exception {
		File png = new File(activity.getCacheDir(), "share.png");
		Game.writePng(png);
		return png.getPath();
	}

	@Test
	public void sharesToEachInstalledPlatform() throws Exception {
		AppActivity activity = Game.start();
		Game.install("com.tencent.mobileqq");
		Game.install("com.tencent.mm");
		Game.install("com.sina.weibo");
		String[] toasts = {"QQ分享成功", "QQ空间分享成功", "微信分享成功", "微信朋友圈分享成功", "Sina分享成功"};
		for (int platform = 1; platform <= 5; platform++) {
			// Platform 2 gets type 2 and the rest get type 1; each share must report "1" and show
			// that platform's own toast.
			share(platform == 2 ? "2" : "1", "" + platform, picture(activity));
			assertTrue(CppSide.calls().contains("notifyShareCallback " + platform + " 1"));
			assertEquals(toasts[platform - 1], ShadowToast.getTextOfLatestToast());
		}

		// A web page is shared with or without its thumbnail; a picture that can't be read isn't.
		CppSide.clear();
		share("3", "3", picture(activity));
		// Type 3 still goes through with an asset path that doesn't exist.
		share("3", "4", "assets/none.png");
		share("1", "1", "assets/none.png");
		share("2", "1", new File(activity.getCacheDir(), "none.png").getPath());
		// Only the two type-3 shares report; the picture shares with no readable file make no
		// callback at all.
		assertEquals(Arrays.asList("notifyShareCallback 3 1", "notifyShareCallback 4 1"), CppSide.calls());
	}

	@Test
	public void missingClientsStopTheShareButSina() throws Exception {
		AppActivity activity = Game.start();
		share("1", "1", picture(activity));
		// With no client installed, platform 1 stops with an install toast and no callback.
		assertEquals("请先安装最新的QQ客户端", ShadowToast.getTextOfLatestToast());
		share("3", "2", picture(activity));
		// Platform 2 also stops, which the toast count rising to two shows.
		assertEquals(2, ShadowToast.shownToastCount());
		share("1", "4", picture(activity));
		// Platform 4 stops the same way, with its own install toast.
		assertEquals("请先安装最新的微信客户端", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), CppSide.calls());

		share("1", "5", picture(activity));
		// Platform 5 still goes ahead without its client and reports "0" along with a failure
		// toast.
		assertEquals(Arrays.asList("notifyShareCallback 5 0"), CppSide.calls());
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareApiHearsActivityResultsAndIsReleased() {
		// Only captures output; this test builds AppActivity itself to keep its controller for the
		// lifecycle steps at the end.
		Game.capture();
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		Intent authorize = new Intent("com.tencent.mobileqq.authorize");
		controller.get().startActivityForResult(authorize, 77);
		shadowOf(controller.get()).receiveResult(authorize, Activity.RESULT_OK, null);
		// The result travels through AppActivity.onActivityResult and the listener wrapper to the
		// share API, which logs the request and result codes; -1 is RESULT_OK.
		assertTrue(ShadowLog.getLogsForTag("UMShareAPI").stream().anyMatch(log -> log.msg.equals("onActivityResult 77 -1")));

		UMShareAPI before = UMShareAPI.get(controller.get());
		controller.pause().stop().destroy();
		// Destroying the activity releases the share API, so get returns a new instance
		// afterwards.
		assertNotSame(before, UMShareAPI.get(controller.get()));
	}
}
