// Stand-in for the game's C++ side and its server: receives BYAliyunOssUtils' native calls (see
// CppSide). Asked for a storage signature, it answers as the game does after asking its server:
// setOssServiceSignature with the HMAC-SHA1 of the content under the server's key, in Base64,
// unless a test says the server doesn't answer. The wait between looks for that answer is 20 ms
// here instead of 2 s, so that a wait for an answer that never comes ends within a test.
package cppside;

import com.jalritro.libs.utils.BYAliyunOssUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BYAliyunOssUtils.class)
public class ShadowBYAliyunOssUtils {
	private static final String SERVER_KEY = "stand-in server key";

	public static volatile boolean serverAnswers = true;

	@Implementation
	public static void notifySendOssTokenReq(String contentToSign) throws Exception {
		CppSide.record("notifySendOssTokenReq", contentToSign.replace('\n', '|'));
		if (!serverAnswers) {
			return;
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(SERVER_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		byte[] signature = mac.doFinal(contentToSign.getBytes(StandardCharsets.UTF_8));
		BYAliyunOssUtils.setOssServiceSignature(Base64.getEncoder().encodeToString(signature));
	}

	@Implementation
	public void delay() throws InterruptedException {
		Thread.sleep(20);
	}

	@Implementation
	public static void notifySendOssTokenReqSuccess(String userHeadImagefilePath) {
		CppSide.record("notifySendOssTokenReqSuccess", userHeadImagefilePath);
	}

	@Implementation
	public static void notifySendOsAudioResp(String msg) {
		CppSide.record("notifySendOsAudioResp", msg);
	}
}
