/*
 * Turns WeChat's pay answer into one of three purchase statuses for payCallback, then finishes, so
 * the activity never stays open after reporting.
 */
package com.solnebex.gwad.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.by2.sdklibps.BYPayManager;
import com.by2.sdklibps.BYPayManager.BYGW_PurchaseType;
import com.by2.sdklibps.BYPayManager.BYGW_PurchaseTypeCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this activity with its answer to a pay request. The answer goes on to
 * BYPayManager.payCallback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent parses the intent WeChat sent and calls back onReq or onResp on this
		// activity.
		BYPayManager.getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Code 0 is success and -2 is cancellation; every other code is reported as failure,
		// whatever its cause.
		if (resp.errCode == 0) {
			BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Wechat, BYGW_PurchaseTypeCode.SUCCESS, "paySuccess");
		} else if (resp.errCode == -2) {
			BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Wechat, BYGW_PurchaseTypeCode.CANCEL, "payCancel");
		} else {
			BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Wechat, BYGW_PurchaseTypeCode.FAILED, "payFailed");
		}
		// Reached in all three cases, after payCallback has returned.
		finish();
	}
}
