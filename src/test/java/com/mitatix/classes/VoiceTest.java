/*
 * Runs JBYAudioUtils' static voice calls against a shadowed microphone, media player and OSS
 * uploader, then checks the files left behind and the calls sent to the C++ side. Recording runs
 * on its own thread named speex-record, so the test polls for that thread rather than waiting on a
 * call. The @After step resets the shared microphone source and server flag, so a test that
 * changes them does not affect the next one.
 */
package com.mitatix.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import cppside.CppSide;
import cppside.ShadowBYAliyunOssUtils;

import gametest.Game;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** Voice chat as the game's C++ side runs it: record, stop, play, stop playing, upload. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	@After
	public void quietMicrophoneAndServer() {
		ShadowAudioRecord.clearSource();
		ShadowBYAliyunOssUtils.serverAnswers = true;
	}

	private static boolean recording() {
		// Scans all live threads for the recorder thread by name; true while recording is under
		// way.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("speex-record") && t.isAlive());
	}

	@Test
	public void recordsPlaysAndStopsSpeex() throws Exception {
		AppActivity activity = Game.start();
		// The microphone hears a 440 Hz tone, 8000 samples a second.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long sample = 0;

			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				// Fills the buffer with 16-bit little-endian samples, two bytes per step; an odd
				// trailing byte is left untouched.
				for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2, sample++) {
					// Amplitude 8000 on a 440 Hz sine at 8000 samples a second; sample keeps
					// counting across reads, so the tone carries on without a jump.
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
					audioData[i] = (byte) value;
					audioData[i + 1] = (byte) (value >> 8);
				}
				try {
					// Sleeps as long as the buffer lasts in real time: 8000 two-byte samples a
					// second is 16 bytes a millisecond, so 1600 bytes sleep 100 ms.
					Thread.sleep(sizeInBytes / 16);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// Always reports the whole buffer as read.
				return sizeInBytes;
			}
		});
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every source claims a 1000 ms duration, so a player can prepare and start on it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Collects each created MediaPlayer, so the test can check the one that playback starts.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		File spx = new File(activity.getCacheDir(), "a.spx");
		// The same JSON with the .spx path goes to record, stop and play.
		String param = "{\"path\": \"" + spx.getPath() + "\"}";

		JBYAudioUtils.recorderStart(param, 7);
		Game.await(VoiceTest::recording);
		JBYAudioUtils.recorderStop(param);
		// The file is read only after the recorder thread has gone, so it is complete.
		Game.await(() -> !recording());
		byte[] speex = Files.readAllBytes(spx.toPath());
		assertEquals("OggS", new String(speex, 0, 4, StandardCharsets.US_ASCII));
		// The file is an Ogg stream whose header holds the Speex marker.
		assertTrue(new String(speex, StandardCharsets.US_ASCII).contains("Speex   "));

		JBYAudioUtils.recorderPlay(param);
		// Playing decodes the .spx into a .wav of the same name beside it, and that file exists by
		// the time recorderPlay returns.
		byte[] wav = Files.readAllBytes(new File(activity.getCacheDir(), "a.wav").toPath());
		assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
		// 44 bytes is the WAV header; 8000 more bytes is 4000 16-bit samples, half a second at
		// 8000 a second.
		assertTrue("at least half a second decoded", wav.length > 44 + 8000);
		assertEquals(1, players.size());
		// Exactly one player was created, and it is playing.
		assertTrue(players.get(0).isPlaying());
		JBYAudioUtils.recorderStopPlay("");
		// Stopping takes the player to END, which may happen after recorderStopPlay returns, so
		// the test polls.
		Game.await(() -> shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.END);
	}

	@Test
	public void uploadsTheRecordingOrSaysItFailed() throws Exception {
		AppActivity activity = Game.start();
		File spx = new File(activity.getCacheDir(), "b.spx");
		// Any bytes will do, since only the stored copy is compared with them.
		Files.write(spx.toPath(), new byte[] {'O', 'g', 'g', 'S', 1, 2, 3});
		String dir = activity.getCacheDir().getPath();
		// Uploads the file named in the third argument under the key given second; success reports
		// "1".
		JBYAudioUtils.uploadChatRecorder(dir, "chat/b.spx", spx.getPath());
		Game.await(() -> CppSide.calls().contains("notifySendOsAudioResp 1"));
		// The shadowed uploader stores files under oss/faceicon in the files directory, keyed by
		// the upload key.
		File stored = new File(activity.getFilesDir(), "oss/faceicon/chat/b.spx");
		assertArrayEquals(Files.readAllBytes(spx.toPath()), Files.readAllBytes(stored.toPath()));

		CppSide.clear();
		JBYAudioUtils.uploadChatRecorder(dir, "chat/none.spx", new File(dir, "none.spx").getPath());
		Game.await(() -> CppSide.calls().contains("notifySendOsAudioResp 0"));
		// A missing source file reports "0", and that is the only call made.
		assertEquals(Arrays.asList("notifySendOsAudioResp 0"), CppSide.calls());

		// The server never sends the signature: the upload gives up and says so.
		CppSide.clear();
		// The flag stays false until the @After step sets it back.
		ShadowBYAliyunOssUtils.serverAnswers = false;
		JBYAudioUtils.uploadChatRecorder(dir, "chat/c.spx", spx.getPath());
		Game.await(() -> CppSide.calls().contains("notifySendOsAudioResp 0"));
	}
}
