// Stand-in for the WeChat OpenSDK's response: errCode 0 is success, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

/**
 * This holds only errCode; the OpenSDK's BaseResp is abstract and also carries errStr.
 */
public class BaseResp {
	public int errCode;
}
