/*
 * Declares no members; all behaviour comes from WXCallbackActivity in the Umeng social library.
 */
package com.solnebex.gwad.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
