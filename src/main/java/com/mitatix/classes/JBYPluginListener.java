/*
 * Lifecycle callbacks registered through JBYPluginWrapper.addListener; JBYPhotoHelper uses
 * onActivityResult to move its photo flow forward.
 */
package com.mitatix.classes;

import android.content.Intent;

public interface JBYPluginListener {
	  boolean onActivityResult(int requestCode, int resultCode, Intent data);
	  void onRestart();
	  void onStart();
	  void onNewIntent(Intent intent);
	  void onResume();
	  void onPause();
	  void onStop();
	  void onDestroy(); 

}
