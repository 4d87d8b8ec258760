/*
 * Wraps the raw map from Alipay's payV2 and keeps only its resultStatus entry, which stays null
 * when the map is null or has no such key.
 */
package com.by2.sdklibps;

import java.util.Map;

/** The result map that Alipay's payV2 returns. */
public class AlipayPayResult {
	private String resultStatus;

	public AlipayPayResult(Map<String, String> rawResult) {
		if (rawResult != null) {
			resultStatus = rawResult.get("resultStatus");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
