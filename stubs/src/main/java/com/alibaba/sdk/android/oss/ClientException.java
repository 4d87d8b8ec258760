// Stand-in for the OSS SDK's local error (file, network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
	public ClientException(String message, Throwable cause) {
		super(message, cause);
	}
}
