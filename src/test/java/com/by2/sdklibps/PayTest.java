/*
 * Drives BYPayManager.cppCallPayGw with hand-built orders and checks, through printed output, the
 * payCallback line each pay way ends with. payWayNo 10000, 10001 and 10002 pick the three ways,
 * which the expected lines show reported as payType 1, 3 and 2. The Alipay answer is set per call
 * through PayTask.answerForTest and reset after each test.
 */
package com.by2.sdklibps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.solnebex.gwad.wxapi.WXPayEntryActivity;

import gametest.Game;

import java.util.Hashtable;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's pay call, as its C++ side makes it, through each way to payCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Builds the order as the C++ side sends it: parmsExt is JSON holding payWayNo, and svparms is
	 * the order JSON, both as plain strings.
	 */
	private static Hashtable<String, String> order(String payWayNo, String svparms) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("parmsExt", "{\"payWayNo\": \"" + payWayNo + "\"}");
		map.put("svparms", svparms);
		return map;
	}

	/**
	 * A WeChat order with every extData field filled in; the same order with only appid ends in
	 * status 5 in ordersWithoutTheirFieldsFailBeforePaying.
	 */
	private static final String WECHAT_ORDER = "{\"orderid\": \"o3\", \"extData\": {\"appid\": \"wx1\", \"noncestr\": \"n\", "
			+ "\"package\": \"Sign=WXPay\", \"prepayid\": \"p\", \"timestamp\": \"1700000000\", \"sign\": \"s\", \"partnerid\": \"m\"}}";

	/**
	 * The answer can come back through the main looper, so the check polls with the looper idled;
	 * the match is a substring, so a shorter expected text also matches a longer printed line.
	 */
	private static void payAndAwait(String payWayNo, String svparms, String callback) {
		BYPayManager.cppCallPayGw("pay", order(payWayNo, svparms));
		Game.await(() -> Game.printed().contains("BYPayManager payCallback: " + callback));
	}

	@After
	public void unpaidAgain() {
		// Resets the Alipay answer so the next test starts from the default, which the first
		// Alipay call shows as a cancel.
		PayTask.answerForTest(null);
	}

	@Test
	public void alipayAnswersThroughTheHandler() {
		Game.start();
		String order = "{\"orderid\": \"o1\", \"extData\": {\"reqData\": \"app_id=1&biz_content=x\"}}";
		// With no answer set, the call comes back as a cancel, status 1.
		payAndAwait("10000", order, "payType:1 statusCode:1 msg:payCancel");
		PayTask.answerForTest("9000");
		payAndAwait("10000", order, "payType:1 statusCode:0 msg:paySuccess");
		PayTask.answerForTest("8000");
		// resultStatus 9000 maps to status 0, 8000 to status 3 with an empty message, and 4000 to
		// status 2, so each answer takes its own branch.
		payAndAwait("10000", order, "payType:1 statusCode:3 msg:");
		PayTask.answerForTest("4000");
		payAndAwait("10000", order, "payType:1 statusCode:2 msg:payFailed");
	}

	@Test
	public void wechatNeedsItsClientAndAnswersThroughWXPayEntryActivity() throws Exception {
		AppActivity activity = Game.start();
		// Without the WeChat package installed, the call ends with status 4.
		payAndAwait("10001", WECHAT_ORDER, "payType:3 statusCode:4 msg:BYWechatNotInstall");

		Game.install("com.tencent.mm");
		BYPayManager.cppCallPayGw("pay", order("10001", WECHAT_ORDER));
		// The started activity must be WXPayEntryActivity; it reports and finishes during setup,
		// so the cancel line is already printed when runStarted returns.
		assertTrue(Game.runStarted(activity) instanceof WXPayEntryActivity);
		assertTrue(Game.printed().contains("BYPayManager payCallback: payType:3 statusCode:1 msg:payCancel"));
	}

	@Test
	public void unionpayAnswersThroughOnActivityResult() throws Exception {
		AppActivity activity = Game.start();
		BYPayManager.cppCallPayGw("pay", order("10002", "{\"orderid\": \"o2\", \"extData\": {\"tn\": \"201612151234\"}}"));
		// The UnionPay activity is started from a main-looper task, so the looper must idle before
		// there is a started activity to run.
		shadowOf(Looper.getMainLooper()).idle();
		// Its result goes back through AppActivity.onActivityResult and JBYPluginWrapper, and it
		// ends as a cancel.
		Game.runStarted(activity);
		assertTrue(Game.printed().contains("BYPayManager payCallback: payType:2 statusCode:1 msg:payCancel"));
	}

	@Test
	public void ordersWithoutTheirFieldsFailBeforePaying() {
		Game.start();
		// An empty orderid, a missing tn, and WeChat extData with only appid each end with status
		// 5; the expected text stops at the status, so any message passes.
		payAndAwait("10000", "{\"orderid\": \"\", \"extData\": {\"reqData\": \"x\"}}", "payType:1 statusCode:5");
		payAndAwait("10002", "{\"orderid\": \"o2\", \"extData\": {}}", "payType:2 statusCode:5");
		payAndAwait("10001", "{\"orderid\": \"o3\", \"extData\": {\"appid\": \"wx1\"}}", "payType:3 statusCode:5");
		payAndAwait("10002", "{\"orderid\": \"\", \"extData\": {\"tn\": \"1\"}}", "payType:2 statusCode:5");
		// None of the incomplete orders reached a success.
		assertFalse(Game.printed().contains("statusCode:0"));
	}
}
