/*
 * Dispatches payment requests arriving from the plugin bridge to Alipay, WeChat Pay or UnionPay,
 * and collects each outcome into payCallback. cppCallPayGw reads the payWayNo from the request and
 * hands the server's pre-order JSON to the matching payFor method, which checks the required
 * fields and then starts the SDK. The activity and the WeChat API are static state set by DoInit,
 * so DoInit must run before any payment. Alipay results come back through mAlipayHandler and
 * UnionPay results through payGwListener.onActivityResult. For WeChat, this class reports only the
 * "not installed" case.
 */
package com.by2.sdklibps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.mitatix.classes.JBYPluginListener;
import com.mitatix.classes.JBYPluginUtils;
import com.mitatix.classes.JBYPluginWrapper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BYPayManager {

	
	/*支持支付宝、银联，微信参数*/
	public static final String BY_WX_APP_ID = "YOUR_WX_APP_ID";
	

	/**
	 * Passed as the last argument of UPPayAssistEx.startPayByJAR in pay_UnionPay.
	 */
	public static final String UNIONPAY_MODE = "00";
	
	
	
	/**
	 * Channel codes used as the first argument of payCallback.
	 */
	public class BYGW_PurchaseType {
		public static final int Unknown=0;	// 
		public static final int Alipay=1;	// 支付宝
		public static final int Unionpay=2;	// 银联
		public static final int Wechat=3;	// 微信
	}
	
	/**
	 * Server-side payWayNo strings that cppCallPayGw compares case-insensitively to choose a
	 * channel.
	 */
	public class BYGW_SVPurchaseType {
		public static final String Alipay="10000";	// 支付宝
		public static final String Unionpay="10002";	// 银联
		public static final String Wechat="10001";	// 微信
	}
	
	
	/**
	 * Status codes for payCallback; BYGetOrderFailed is reported whenever the pre-order JSON is
	 * missing a key or has an empty required value.
	 */
	public class BYGW_PurchaseTypeCode {
		public static final int SUCCESS=0;	// 
		public static final int CANCEL=1;	// 
		public static final int FAILED=2;	// 其它
		public static final int Unknown=3;	// 
		public static final int BYWechatNotInstall=4;	// 未安装微信
		public static final int BYGetOrderFailed=5;	// 获取SJ服务器订单失败
	}
	
	/**
	 * Static, so purge() does not clear it and a fresh instance from getInstance still sees the
	 * activity given to DoInit.
	 */
	static private Activity gameActivity=null;
	
	public static IWXAPI payWxApi;
	
	public static int currentPayType = BYGW_PurchaseType.Unknown; 

	public static IWXAPI getWxApi() {
		return payWxApi;
	}
	
	private static BYPayManager mInstance = null;
	/*********** 得到实例 *****************************/
	public static BYPayManager getInstance() {
		// Built lazily on first use; after purge() the next call creates a new instance.
		if (mInstance == null) {
			mInstance = new BYPayManager();
		}
	    return mInstance;
	}
	/*********** 清除实例 *****************************/
	public static void purge() {
		mInstance = null;
	}
	
	// 初始化引入Activity
	public void DoInit(Activity context) {
		// Must be set before InitThirdSdkInfo, which reads it through getGameActivity to create
		// the WeChat API.
		gameActivity = context;
		InitThirdSdkInfo();
		
		// Registering the listener is what routes the UnionPay activity result back into
		// payCallback.
		JBYPluginWrapper.addListener(payGwListener);
	}
	
	public Activity getGameActivity() {
		// Returns null and logs an error when DoInit has not run, so the SDK calls that use the
		// activity would get null.
		if (gameActivity==null) {
			Log.e("__", "____forget to call BYPayManager.DoInit(..) In onCreate function");
			return null;	
		}
		return gameActivity;		
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates this instance, so the
	 * Alipay result is handled there rather than on the payment thread. Mapping: "9000" gives
	 * SUCCESS, "6001" gives CANCEL, "8000" gives Unknown, and any other status gives FAILED.
	 */
	private Handler mAlipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
			Map<String, String> mapResult = (Map<String, String>)msg.obj;
			AlipayPayResult payResult = new AlipayPayResult(mapResult);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Alipay, BYGW_PurchaseTypeCode.SUCCESS, "paySuccess");
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "6001")) {
					BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Alipay, BYGW_PurchaseTypeCode.CANCEL, "payCancel");
				} else if (TextUtils.equals(resultStatus, "8000")) {
					BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Alipay, BYGW_PurchaseTypeCode.Unknown, "支付结果确认中");
				} else {
					BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Alipay, BYGW_PurchaseTypeCode.FAILED, "payFailed");
				}
			}
        }
	};
	 
	private JBYPluginListener payGwListener= new JBYPluginListener(){
		@Override
		public void onStart() {
		}

		@Override
		public void onRestart() {
		}

		@Override
		public void onResume() {
		}

		@Override
		public void onPause() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public void onNewIntent(Intent intent) {
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			// Acts only on a "pay_result" extra. Values other than success, cancel or fail produce
			// no callback, and the method returns false in every case.
			if (data != null) {
				Bundle bundle = data.getExtras();
	            if (bundle != null && bundle.containsKey("pay_result")) {
	                String sUnionpayResult = bundle.getString("pay_result");
	                if (sUnionpayResult.equalsIgnoreCase("success")) {
	                	BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Unionpay, BYGW_PurchaseTypeCode.SUCCESS, "paySuccess");
	                } else if (sUnionpayResult.equalsIgnoreCase("cancel")) {
	                	BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Unionpay, BYGW_PurchaseTypeCode.CANCEL, "payCancel");
	                } else if (sUnionpayResult.equalsIgnoreCase("fail")) {
	                	BYPayManager.getInstance().payCallback(BYGW_PurchaseType.Unionpay, BYGW_PurchaseTypeCode.FAILED, "payFail");
	                }
	            }
			}
			return false;
		}
	};
	
	// 根据payWayNo分发到对应的支付方式
	static public void cppCallPayGw(String key,Hashtable<String,String> parmmap) {
		// Both "parmsExt" and "svparms" must be JSON text. For example, parmsExt
		// {"payWayNo":"10001"} sends svparms to payForWechatpay. The three checks are independent
		// ifs, and a payWayNo that matches none of them does nothing. A JSONException is only
		// printed, so the caller gets no callback.
		if (parmmap != null) {
			System.out.println("call android pay method");
			JBYPluginUtils.printTableInfo(parmmap);
			String parmsExt = parmmap.get("parmsExt");
			String svparms = parmmap.get("svparms");
			
			try {
				JSONObject parmsExtJson = new JSONObject(parmsExt);
				JSONObject svparmsJson = new JSONObject(svparms);
				if(parmsExtJson.has("payWayNo")) {
					String payWayNo = parmsExtJson.getString("payWayNo");
					if (payWayNo.equalsIgnoreCase(BYGW_SVPurchaseType.Alipay)) {
						getInstance().payForAlipay(svparmsJson);
					}
					if (payWayNo.equalsIgnoreCase(BYGW_SVPurchaseType.Wechat)) {
						getInstance().payForWechatpay(svparmsJson);
					}
					if (payWayNo.equalsIgnoreCase(BYGW_SVPurchaseType.Unionpay)) {
						getInstance().payForUnionpay(svparmsJson);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * The single sink for every payment outcome; it only prints the channel, status and message.
	 */
	public void payCallback(int iPurchaseType, int iPurchaseTypeCode, String szDescription) {
		System.out.println("BYPayManager payCallback: payType:" + iPurchaseType + " statusCode:" + iPurchaseTypeCode + " msg:" + szDescription);
	}
	
	public void pay_Alipay(final String orderId, final String reqData) {
		// payV2 blocks until the user finishes, so it runs on a new thread and posts its result
		// map to mAlipayHandler.
		Runnable payRunnable = new Runnable() {
		    @Override
		    public void run() {
		        PayTask alipay = new PayTask(getGameActivity());
		        Map<String, String> result = alipay.payV2(reqData, true);
		        Message msg = new Message();
		        msg.obj = result;
		        mAlipayHandler.sendMessage(msg);
		    }
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	// 微信支付
	public void pay_Wechat(final String appid, String noncestr, String packageValue,
			String prepayid, String timestamp, String sign, String partnerid) {
		
		// Copies the server-signed fields unchanged into the WeChat request; altering any of them
		// would break the signed request.
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId= prepayid;
		req.nonceStr= noncestr;
		req.timeStamp= String.valueOf(timestamp);
		req.packageValue = packageValue;
		req.sign= sign;
		
		// payWxApi is null until InitThirdSdkInfo has run through DoInit.
		if (payWxApi.isWXAppInstalled()) {
			payWxApi.sendReq(req);
		} else {
			//您未安装微信，请先安装微信客户端!
			getInstance().payCallback(BYGW_PurchaseType.Wechat, BYGW_PurchaseTypeCode.BYWechatNotInstall, "BYWechatNotInstall");
		}
	}
	
	/**
	 * The plugin is launched on the main thread because it starts an activity; its result returns
	 * through payGwListener.onActivityResult.
	 */
	public void pay_UnionPay(final String tn) {
		/*************************************************
	    * 通过银联工具类启动支付插件
	    *************************************************/
		JBYPluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

				UPPayAssistEx.startPayByJAR(getGameActivity(), PayActivity.class,
						null, null, tn, UNIONPAY_MODE);

			}
		});
	}
	
	public void InitThirdSdkInfo() {
    	System.out.println("BYPayManager InitThirdSdkInfo");
		// Creates the WeChat API from the stored activity and registers the app id; this fills the
		// static payWxApi that pay_Wechat relies on.
		payWxApi = WXAPIFactory.createWXAPI(getGameActivity(), BY_WX_APP_ID);
		payWxApi.registerApp(BY_WX_APP_ID);
	}
	
	// 支付宝
	public void payForAlipay(JSONObject payPreOrderResp) {
		// Requires a non-empty "orderid" and "extData.reqData". For example,
		// {"orderid":"A1","extData":{"reqData":""}} reports BYGetOrderFailed. A missing key
		// throws, and the catch reports the same failure code.
		try {
			String orderId = payPreOrderResp.getString("orderid");
			JSONObject extData = payPreOrderResp.getJSONObject("extData");
			String reqData = extData.getString("reqData");
			if (orderId.length()>0 && reqData.length() >0) {
				getInstance().pay_Alipay(orderId, reqData);
			} else {
				getInstance().payCallback(BYGW_PurchaseType.Alipay, BYGW_PurchaseTypeCode.BYGetOrderFailed, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			getInstance().payCallback(BYGW_PurchaseType.Alipay, BYGW_PurchaseTypeCode.BYGetOrderFailed, "");
		}
	}
	
	// 银联
	public void payForUnionpay(JSONObject payPreOrderResp) {
		// Same validation pattern as payForAlipay, but the value passed on is "extData.tn"; the
		// order id is only checked, never used.
		try {
			String orderId = payPreOrderResp.getString("orderid");
			JSONObject extData = payPreOrderResp.getJSONObject("extData");
			String tn = extData.getString("tn");
			if (orderId.length()>0 && tn.length()>0) {
				getInstance().pay_UnionPay(tn);
			} else {
				getInstance().payCallback(BYGW_PurchaseType.Unionpay, BYGW_PurchaseTypeCode.BYGetOrderFailed, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			getInstance().payCallback(BYGW_PurchaseType.Unionpay, BYGW_PurchaseTypeCode.BYGetOrderFailed, "");
		}
	}
	
	// 微信
	public void payForWechatpay(JSONObject payPreOrderResp) {
		// Reads every field from "extData" and never reads "orderid". "partnerid" must be present,
		// because a missing key throws, but unlike the other six fields it may be empty.
		try {
			JSONObject extData = payPreOrderResp.getJSONObject("extData");
			String appid = extData.getString("appid");
			String noncestr = extData.getString("noncestr");
			String packageValue = extData.getString("package");
			String prepayid = extData.getString("prepayid");
			String timestamp = extData.getString("timestamp");
			String sign = extData.getString("sign");
			String partnerid = extData.getString("partnerid");
			
			if (appid.length()>0 && noncestr.length()>0 && packageValue.length()>0 && prepayid.length()>0 && timestamp.length()>0 && sign.length()>0) {
				getInstance().pay_Wechat(appid, noncestr, packageValue, prepayid, timestamp, sign, partnerid);
			} else {
				getInstance().payCallback(BYGW_PurchaseType.Wechat, BYGW_PurchaseTypeCode.BYGetOrderFailed, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			getInstance().payCallback(BYGW_PurchaseType.Wechat, BYGW_PurchaseTypeCode.BYGetOrderFailed, "");
		}
	}
}
