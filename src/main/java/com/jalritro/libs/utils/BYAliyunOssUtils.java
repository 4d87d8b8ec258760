/*
 * Uploads a local file to an OSS bucket and reports the outcome to native code. Each request is
 * signed on demand: signContent clears ossSignature, asks native code for a signature, then polls
 * until setOssServiceSignature supplies one or the wait runs out. After the upload, audio uploads
 * (kind 2) report "1" or "0", and other kinds report only success, with the file path. DoInit must
 * supply the activity before an upload builds its OSSClient.
 */
package com.jalritro.libs.utils;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class BYAliyunOssUtils {
	
	
	/**
	 * Volatile so that a value written by setOssServiceSignature on another thread is seen by the
	 * polling loop in signContent.
	 */
	public static volatile String ossSignature = "";
	
	public static int ossTimeOut = 0;
	
	/** 单例对象 */
	private static BYAliyunOssUtils mInstance = null;
	
	private static Activity appActivity = null;
	
	
	/**
	 * Native callbacks: the first sends the content to sign, the other two report the upload
	 * result.
	 */
	public static native void notifySendOssTokenReq(String contentToSign);
	public static native void notifySendOssTokenReqSuccess(String userHeadImagefilePath);
	public static native void notifySendOsAudioResp(String msg);
	
	public static String userHeadImagefilePath = "";
	// 2:代表语音 其他:代表头像
	public static int osFileKind = 0;
	
	
	// 设置OSS签名结果
	public static void setOssServiceSignature(String signatureStr) {
		// The only writer besides signContent; a non-empty value ends the wait in signContent.
		ossSignature = signatureStr;
	}
	
	/*********** 得到实例 *****************************/
	public static BYAliyunOssUtils getInstance() {
		if (mInstance == null) {
			mInstance = new BYAliyunOssUtils();
		}
		return mInstance;
	}
	
	/*********** 清除实例 *****************************/
	public static void purge() {
		mInstance = null;
	}

	// 初始化引入Activity
	public void DoInit(Activity context) {
		appActivity = context;
	}

	// 等待阿里云自身的签名结果
	public void delay() {
		// Each call blocks the calling thread for 2 seconds and is the polling interval of
		// signContent.
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void uploadHeadImage(final String photopath, final String picname, final int filekind) {
		userHeadImagefilePath = photopath;
		osFileKind = filekind;

		String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
		/*
		 * 服务器端OSS Sdk开发包生成签名
		 */
		OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
			@Override
			public String signContent(String contentToSign) {
				// 初始化为空，得到新的结果表示请求已返回
				ossSignature = "";
				notifySendOssTokenReq(contentToSign);
				// The loop tests the signature before incrementing the counter, so an early answer
				// ends the wait at once. On timeout, ossTimeOut ends at 11 after 10 delays, and an
				// empty signature is returned.
				ossTimeOut = 0;
				// 轮询直到签名返回，最多10次（约20秒），超时返回空签名，上传失败
				while (ossSignature.length() == 0 && ossTimeOut++ < 10) {
					delay();
				}
				return ossSignature;
			}
		};
		// Uses appActivity from DoInit.
		OSSClient client = new OSSClient(appActivity, endpoint, credentialProvider);

		System.out.println("hhhhhhhhhhh picname :" + picname);
		System.out.println("hhhhhhhhhhh photopath :" + photopath);

		/*
		 * 上传头像或录音
		 */
		PutObjectRequest put = new PutObjectRequest("faceicon", picname, photopath);

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});
		// The callbacks run asynchronously; filekind is captured from this call, not read from the
		// shared osFileKind.
		client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				if (filekind == 2) {
					notifySendOsAudioResp("1");
				} else {
					notifySendOssTokenReqSuccess(photopath);
				}

			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				// 请求异常
				if (clientExcepion != null) {
					// 本地异常如网络异常等
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					// 服务异常
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				// A failed non-audio upload sends nothing to native code; the failure is only
				// logged.
				if (filekind == 2) {
					notifySendOsAudioResp("0");
				}
			}
		});
	}
	
}
