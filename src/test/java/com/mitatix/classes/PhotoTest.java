/*
 * Starts photo jobs through the forPhoto map message and plays the camera, gallery and cropper by
 * hand. The test writes the picture file that app would write, then feeds RESULT_OK back to
 * AppActivity. The intents use request code 3023 for the camera, 3025 for the gallery and 3024 for
 * the crop. After a crop, the picture is uploaded into oss/faceicon under the app's files
 * directory, and the game learns the outcome from CppSide calls.
 */
package com.mitatix.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cppside.CppSide;

import gametest.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo jobs as the game's C++ side starts them: take or select, crop, upload. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	/**
	 * method picks take or select, photopathdir becomes the upload key under oss/faceicon, and
	 * picname names the cropped file.
	 */
	private static void askForPhoto(String method, String key) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("method", method);
		map.put("photopathdir", key);
		map.put("picname", "head.png");
		JBYPluginUtils.callJavaMethodWithMap("forPhoto", map);
	}

	/**
	 * Both the camera intent and the crop intent name their output file in EXTRA_OUTPUT as a file
	 * URI.
	 */
	private static File output(Intent intent) {
		return new File(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	/** Returns the crop request's picture, written by the cropper, once it reached the storage. */
	private static File cropAndAwaitUpload(AppActivity activity, String key) throws Exception {
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3024, crop.requestCode);
		File picture = output(crop.intent);
		// The cropped file goes under BYIMG/Portrait with the name taken from picname.
		assertTrue(picture.getPath().endsWith("/BYIMG/Portrait/head.png"));
		// Writes the picture as the cropper would, before RESULT_OK is sent back.
		Game.writePng(picture);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The upload runs off the main thread, so the test polls for the success call, which
		// carries the picture's path.
		Game.await(() -> CppSide.calls().contains("notifySendOssTokenReqSuccess " + picture.getPath()));
		// The token request is the first call the C++ side receives, before the success.
		assertTrue(CppSide.calls().get(0).startsWith("notifySendOssTokenReq PUT||"));
		File stored = new File(activity.getFilesDir(), "oss/faceicon/" + key);
		// The stored copy must match the cropped picture byte for byte.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored.toPath()));
		return picture;
	}

	@Test
	public void takePhotoCropsAndUploads() throws Exception {
		AppActivity activity = Game.start();
		// External storage must be mounted, or the take request fails at once, as
		// photoFailuresAreToldToTheGame shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		askForPhoto("take", "user/42/head");
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3023, camera.requestCode);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		File shot = output(camera.intent);
		// The camera is told to write into the external cache directory.
		assertEquals(activity.getExternalCacheDir(), shot.getParentFile());
		Game.writePng(shot);
		// A RESULT_OK from the camera leads to the crop request that cropAndAwaitUpload reads
		// next.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		cropAndAwaitUpload(activity, "user/42/head");
	}

	@Test
	public void selectedPhotoCropsAndUploads() throws Exception {
		AppActivity activity = Game.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		askForPhoto("select", "user/43/head");
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3025, gallery.requestCode);
		File picked = new File(activity.getCacheDir(), "picked.png");
		Game.writePng(picked);
		// The gallery's answer carries the picked file's URI as result data, whereas the camera's
		// answer data is null.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		cropAndAwaitUpload(activity, "user/43/head");
	}

	@Test
	public void photoFailuresAreToldToTheGame() throws Exception {
		AppActivity activity = Game.start();
		// Only this prefix of the failure message is checked; the rest of its JSON isn't.
		String failed = "notifyCppObject photocallback {\"status\":\"failed\"";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		askForPhoto("take", "user/44/head");
		// With no mounted storage, the take request fails with a toast and a failed photocallback.
		Game.await(() -> "没有SD卡".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(CppSide.calls().get(0).startsWith(failed));

		// A crop that wrote no file fails, even after an earlier photo succeeded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first round takes, crops and uploads; the second round only takes a photo, leaving
		// its crop request pending for the check below.
		for (int i = 0; i < 2; i++) {
			CppSide.clear();
			askForPhoto("take", "user/44/head");
			IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
			Game.writePng(output(camera.intent));
			shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
			if (i == 0) {
				cropAndAwaitUpload(activity, "user/44/head");
			}
		}
		CppSide.clear();
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// Deleting the output leaves the crop with no file, as when a cropper writes nothing.
		output(crop.intent).delete();
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		// The missing file fails with a toast and a failed photocallback, even though a file with
		// the same name was uploaded in the first round.
		Game.await(() -> "照片设置失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(CppSide.calls().get(0).startsWith(failed));

		// An unknown method and a forVideo message start no activity.
		askForPhoto("erase", "user/44/head");
		JBYPluginUtils.callJavaMethodWithMap("forVideo", new Hashtable<String, String>());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
