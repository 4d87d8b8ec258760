// Stand-in for the OSS SDK's credential provider whose signature the app's own server computes.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSCustomSignerCredentialProvider {
	public abstract String signContent(String content);
}
