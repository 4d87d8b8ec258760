/*
 * Calls JBYCppCallMethod's static device queries the way the C++ side does, once Game.start has
 * set the activity up. Between calls each test changes the shadowed device, such as telephony,
 * connectivity, sticky broadcasts or files, to show which source every answer comes from. All
 * answers come back as strings, with "1" and "0" for yes and no.
 */
package com.mitatix.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import gametest.Game;

import java.io.File;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Device information as the game's C++ side reads it through JBYCppCallMethod. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	@Test
	public void uuidIsKeptInBothFilesAndTrackIdPrefersTheDeviceId() {
		AppActivity activity = Game.start();
		// Granted before any call, so every query below runs with the phone-state permission in
		// place.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String uuid = JBYCppCallMethod.getUUID();
		assertFalse(uuid.isEmpty());
		// Android 6 and later give every app the same MAC; it doesn't tell devices apart.
		assertFalse(uuid.contains("02:00:00:00:00:00"));
		// The UUID is written both to uuid.txt in the app's data directory and, as a relative name
		// with the external flag, to a file on external storage, and both must hold the same
		// value.
		assertEquals(uuid, JBYCppCallMethod.txtContent(activity.getApplicationInfo().dataDir + "/uuid.txt", false));
		assertEquals(uuid, JBYCppCallMethod.txtContent("com.by.fishgame2_uuid.txt", true));
		// A second call returns the stored value rather than making a new one.
		assertEquals(uuid, JBYCppCallMethod.getUUID());

		// With no device ID set, the track ID falls back to the UUID.
		assertEquals(uuid, JBYCppCallMethod.getTrackId());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864209031234567");
		// Once a device ID exists, it takes precedence over the UUID.
		assertEquals("864209031234567", JBYCppCallMethod.getTrackId());
	}

	@Test
	public void networkStateComesFromTheDevice() {
		AppActivity activity = Game.start();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = null;
		// Gives each shadowed network a type name and keeps the Wi-Fi one, so it can be connected
		// later.
		for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
			// Robolectric's networks have no type names; a device's have.
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			wifi = info.getType() == ConnectivityManager.TYPE_WIFI ? info : wifi;
		}
		// The default active network counts as connected, while Wi-Fi is not yet connected.
		assertEquals("1", JBYCppCallMethod.isNetworkConnected());
		assertEquals("0", JBYCppCallMethod.isWifi(""));
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
		// Only after the Wi-Fi network itself is marked connected does isWifi answer "1".
		assertEquals("1", JBYCppCallMethod.isWifi(""));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network at all, the answer drops to "0".
		assertEquals("0", JBYCppCallMethod.isNetworkConnected());
	}

	@Test
	public void batteryLevelComesFromTheStickyIntent() {
		AppActivity activity = Game.start();
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37).putExtra("scale", 50));
		// The level is scaled to a percentage: 37 of 50 is 74.
		assertEquals("74", JBYCppCallMethod.getBatteryLevel(""));
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37));
		// Without a scale extra the answer is "50", even though the level is 37.
		assertEquals("50", JBYCppCallMethod.getBatteryLevel(""));
	}

	@Test
	public void clipboardAndTextFilesKeepWhatWasWritten() {
		AppActivity activity = Game.start();
		JBYCppCallMethod.copy("room 1024");
		// The clipboard round trip keeps the text exactly, spaces included.
		assertEquals("room 1024", JBYCppCallMethod.pasteText());

		String local = new File(activity.getFilesDir(), "note.txt").getPath();
		assertTrue(JBYCppCallMethod.writeTxtContent(local, "line one\nline two", false));
		// Reading joins lines without their line breaks: "line one\nline two" comes back as "line
		// oneline two".
		assertEquals("line oneline two", JBYCppCallMethod.txtContent(local, false));
		// With the flag true, the name is taken relative to external storage, as reading the full
		// path below shows.
		assertTrue(JBYCppCallMethod.writeTxtContent("note.txt", "on the card", true));
		assertEquals("on the card", JBYCppCallMethod.txtContent(new File(Environment.getExternalStorageDirectory(), "note.txt").getPath(), false));
		// A file that doesn't exist reads as the empty string, not null.
		assertEquals("", JBYCppCallMethod.txtContent("missing.txt", true));
		// Writing beneath a path that is a regular file fails and returns false.
		assertFalse(JBYCppCallMethod.writeTxtContent(local + "/inside", "x", false));
	}
}
