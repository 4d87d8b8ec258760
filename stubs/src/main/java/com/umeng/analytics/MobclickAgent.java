// Stand-in for Umeng analytics. The analytics service can't be reached here: the end of the
// session is written to the Android log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onKillProcess(Context context) {
		Log.i("MobclickAgent", "session ends: " + context.getPackageName());
	}
}
