// Stand-in for Umeng push's agent. The push service can't be reached here: register answers with
// this device's token, a SHA-1 digest of the package name and the device's ANDROID_ID.
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushAgent {
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	/**
	 * This answers at once on the caller's thread, unlike Umeng push, which registers with its
	 * server and answers later.
	 */
	public void register(IUmengRegisterCallback callback) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			byte[] digest = sha1.digest((context.getPackageName() + ":" + deviceId).getBytes(StandardCharsets.UTF_8));
			StringBuilder token = new StringBuilder();
			for (byte b : digest) {
				token.append(String.format("%02x", b));
			}
			callback.onSuccess(token.toString());
		} catch (NoSuchAlgorithmException e) {
			callback.onFailure("no digest", e.getMessage());
		}
	}
}
