// Stand-in for the OSS SDK's client and its storage server, which can't be reached here. An upload
// runs on a worker thread: it builds the string to sign for the PUT, gets its signature from the
// provider, then stores the file's bytes under the app's files dir as oss/<bucket>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OSSClient {
	private final Context context;
	private final OSSCustomSignerCredentialProvider credentialProvider;

	/**
	 * The endpoint is ignored in this stub, unlike the SDK's client, which sends its requests
	 * there.
	 */
	public OSSClient(Context context, String endpoint, OSSCustomSignerCredentialProvider credentialProvider) {
		this.context = context.getApplicationContext();
		this.credentialProvider = credentialProvider;
	}

	/**
	 * This returns nothing, unlike the SDK's asyncPutObject, which returns an OSSAsyncTask that
	 * can be waited on or cancelled.
	 */
	public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					callback.onSuccess(request, putObject(request));
				} catch (ClientException e) {
					callback.onFailure(request, e, null);
				} catch (ServiceException e) {
					callback.onFailure(request, null, e);
				}
			}
		}, "oss-put").start();
	}

	private PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
		byte[] data;
		try {
			data = Files.readAllBytes(new File(request.getUploadFilePath()).toPath());
		} catch (IOException | RuntimeException e) {
			throw new ClientException("can't read " + request.getUploadFilePath(), e);
		}
		SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
		String contentToSign = "PUT\n\napplication/octet-stream\n" + rfc822.format(new Date()) + "\n/"
				+ request.getBucketName() + "/" + request.getObjectKey();
		String signature = credentialProvider.signContent(contentToSign);
		if (signature == null || signature.length() == 0) {
			throw new ServiceException("SignatureDoesNotMatch", "", "", "empty signature");
		}
		File target = new File(context.getFilesDir(), "oss/" + request.getBucketName() + "/" + request.getObjectKey());
		try {
			target.getParentFile().mkdirs();
			Files.write(target.toPath(), data);
			if (request.getProgressCallback() != null) {
				// Progress is reported once, at full size, here; the SDK reports it as the upload
				// goes.
				request.getProgressCallback().onProgress(request, data.length, data.length);
			}
			return new PutObjectResult();
		} catch (IOException e) {
			throw new ClientException("can't store " + target, e);
		}
	}
}
