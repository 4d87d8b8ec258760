/*
 * Boots the native game through Cocos2dxActivity, then gives this activity to each helper and
 * forwards Android's lifecycle and activity results to the listeners those helpers registered with
 * JBYPluginWrapper. Each lifecycle override calls super first, so listeners only see a callback
 * after the Cocos2d-x base has handled it. An activity result goes to the base class only when no
 * listener claimed it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.by2.sdklibps.BYPayManager;
import com.jalritro.libs.utils.BYAliyunOssUtils;
import com.mitatix.classes.JBYAudioUtils;
import com.mitatix.classes.JBYCppCallMethod;
import com.mitatix.classes.JBYPhotoHelper;
import com.mitatix.classes.JBYPluginWrapper;
import com.mitatix.classes.JBYSDKHelper;
import com.mitatix.classes.JBYShareHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. It gives every helper this activity and hands the Android lifecycle
 * and activity results on to them through JBYPluginWrapper.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs the Cocos2d-x setup before any helper is given the activity.
		super.onCreate(savedInstanceState);
		// JBYSDKHelper first: JBYToastUtil shows on its activity.
		JBYSDKHelper.getInstance().DoInit(this);
		JBYShareHelper.getInstance().DoInit(this);
		JBYPhotoHelper.getInstance().DoInit(this);
		JBYAudioUtils.getInstance().DoInit(this);
		JBYCppCallMethod.getInstance().DoInit(this);
		BYPayManager.getInstance().DoInit(this);
		BYAliyunOssUtils.getInstance().DoInit(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super only gets results that no listener claimed, so a result a listener handled is not
		// handled again by the Cocos2d-x base.
		if (!JBYPluginWrapper.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Listeners receive the new intent after the base activity has.
		JBYPluginWrapper.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JBYPluginWrapper.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		JBYPluginWrapper.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JBYPluginWrapper.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JBYPluginWrapper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		JBYPluginWrapper.onStop();
	}

	@Override
	protected void onDestroy() {
		// Listeners hear of destruction after super.onDestroy has run, the same super-first order
		// that every other lifecycle override keeps.
		super.onDestroy();
		JBYPluginWrapper.onDestroy();
	}

	/** Ends the game's Java side: the helpers are created anew on their next use. */
	public static void endGame() {
		// Static and uses no activity; the helpers are purged in the same order onCreate set them
		// up.
		JBYSDKHelper.purge();
		JBYShareHelper.purge();
		JBYPhotoHelper.purge();
		JBYAudioUtils.purge();
		JBYCppCallMethod.purge();
		BYPayManager.purge();
		BYAliyunOssUtils.purge();
	}
}
