/*
 * Sends string and map messages through JBYPluginUtils as the C++ side does and checks where they
 * arrive: hook names printed to stdout, calls recorded by CppSide, and dialogs or toasts. Dialogs
 * and toasts are posted to the main looper, so each check idles it first. The last test builds the
 * share callback activities on their own, without AppActivity.
 */
package com.mitatix.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;

import com.solnebex.gwad.R;
import com.solnebex.gwad.WBShareActivity;
import com.solnebex.gwad.wxapi.WXEntryActivity;

import cppside.CppSide;

import gametest.Game;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's messages to the Java side, its toasts and alerts, and the share callback activities. */
@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest {
	@Test
	public void loginLogoutAndExitReachTheHooks() {
		Game.start();
		JBYPluginUtils.callJavaMethodWithString("login", "");
		// The upper-case "LOGOUT" still reaches its hook.
		JBYPluginUtils.callJavaMethodWithString("LOGOUT", "");
		assertTrue(Game.printed().contains("doThirdSdkLogin"));
		assertTrue(Game.printed().contains("doThirdSdkLogout"));

		JBYPluginUtils.callJavaMethodWithString("exit", "");
		// The exit dialog is shown from a posted task, so the looper must idle before the dialog
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getTitle());
		// The dialog carries the app's icon from R.drawable.
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dismissing through the negative button also needs an idle before the dialog reports it
		// is no longer showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mapMessagesAndReturnsReachTheGame() {
		Game.start();
		Hashtable<String, String> role = new Hashtable<String, String>();
		role.put("roleId", "7");
		// A null map is dropped before the hook, so nothing is printed for it.
		JBYPluginUtils.callJavaMethodWithMap("pay", null);
		assertFalse(Game.printed().contains("doThirdSdkPay"));
		JBYPluginUtils.callJavaMethodWithMap("pay", role);
		JBYPluginUtils.callJavaMethodWithMap("createrole", role);
		JBYPluginUtils.callJavaMethodWithMap("UpdateRole", role);
		// The map's entries are printed as --key->value, so "--roleId->7" shows the map itself got
		// through.
		for (String hook : new String[] {"doThirdSdkPay", "doThirdSdkCreateRoleInfo", "doThirdSdkUpdateRoleInfo", "--roleId->7"}) {
			assertTrue(hook, Game.printed().contains(hook));
		}

		// Besides answering "success", the string-returning call sends the C++ side a fixed pair
		// and then a fixed map, in that order; neither echoes the key and value given.
		assertEquals("success", JBYPluginUtils.callJavaMethodWithStringReturn("key", "value"));
		assertEquals(Arrays.asList("notifyCppPair testkey testvalue", "notifyCppObject testmap {\"hh\":\"single\"}"), CppSide.calls());
		// The map-returning call gives back a fixed single-entry map, not the role map passed in.
		assertEquals("{\"hh\":\"single\"}", JBYPluginUtils.callJavaMethodWithMapReturn("key", role).toString());
	}

	@Test
	public void toastsAndAlertsShowOnTheGame() {
		Game.start();
		JBYToastUtil.showAlertDialog("公告", "维护中");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("公告", shadowOf(alert).getTitle());
		assertEquals("维护中", shadowOf(alert).getMessage());
		// The pay toast's text is fixed and needs its own idle before it can be read.
		JBYToastUtil.showPayToast();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付处理中,请您于5-10分钟到银行内查账,如未到账请联系客服", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareCallbackActivitiesStartAndClose() throws Exception {
		for (Class<? extends Activity> type : Arrays.asList(WXEntryActivity.class, WBShareActivity.class)) {
			// setup runs create, start and resume, and each callback activity must finish by
			// itself during them.
			Activity activity = Robolectric.buildActivity(type).setup().get();
			// getActivityInfo throws when the activity is not declared in the manifest, so this
			// line also checks the declaration.
			activity.getPackageManager().getActivityInfo(new ComponentName(activity, type), 0);
			assertTrue(activity.isFinishing());
		}
	}
}
