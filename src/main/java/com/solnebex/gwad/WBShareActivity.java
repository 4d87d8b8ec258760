/*
 * Exposes the share SDK's Weibo callback activity under this app's package.
 */
package com.solnebex.gwad;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
