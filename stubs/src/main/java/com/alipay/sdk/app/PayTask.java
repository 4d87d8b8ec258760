// Stand-in for Alipay's PayTask (billing). No payment can be made here: every order answers
// unpaid, resultStatus "6001" (cancelled by the user), unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static volatile String testResultStatus = null;

	/** For tests only: the status that the next orders answer; null answers "6001" again. */
	public static void answerForTest(String resultStatus) {
		testResultStatus = resultStatus;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * This ignores orderInfo; Alipay's payV2 pays that order and blocks until the user ends
	 * payment.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		String status = testResultStatus;
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status == null ? "6001" : status);
		result.put("result", "");
		result.put("memo", "");
		return result;
	}
}
