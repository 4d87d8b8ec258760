// Stand-in for the Speex voice tool, whose native codec isn't served. It hands the codec work on to
// the served Java Speex (org.xiph.speex): start records the microphone (8 kHz mono 16-bit) on a
// thread into an Ogg Speex file, stop ends and closes it; decodeSpx decodes a Speex file to WAV and
// plays it; stopMusic stops and releases the player.
package com.sixin.speex;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;
import org.xiph.speex.spi.SpeexAudioFileReader;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class SpeexTool {
	private static final int SAMPLE_RATE = 8000;
	private static volatile boolean recording = false;
	private static Thread recorder = null;
	private static MediaPlayer player = null;

	public static synchronized void start(final String path) {
		stop();
		recording = true;
		recorder = new Thread(new Runnable() {
			@Override
			public void run() {
				record(path);
			}
		}, "speex-record");
		recorder.start();
	}

	/** Ends the recording and waits until its file is closed. */
	public static synchronized void stop() {
		recording = false;
		if (recorder != null) {
			try {
				recorder.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			recorder = null;
		}
	}

	private static void record(String path) {
		SpeexEncoder encoder = new SpeexEncoder();
		encoder.init(0, 8, SAMPLE_RATE, 1);
		int frameBytes = encoder.getFrameSize() * 2;
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), frameBytes);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		OggSpeexWriter writer = new OggSpeexWriter(0, SAMPLE_RATE, 1, 1, false);
		byte[] pcm = new byte[frameBytes];
		byte[] packet = new byte[frameBytes];
		try {
			writer.open(path);
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);
			audioRecord.startRecording();
			while (recording) {
				int read = 0;
				while (read < frameBytes && recording) {
					int n = audioRecord.read(pcm, read, frameBytes - read);
					if (n < 0) {
						throw new IOException("AudioRecord read error " + n);
					}
					read += n;
				}
				if (read == frameBytes && encoder.processData(pcm, 0, frameBytes)) {
					int size = encoder.getProcessedData(packet, 0);
					writer.writePacket(packet, 0, size);
				}
			}
		} catch (IOException e) {
			Log.e("SpeexTool", "recording failed", e);
		} finally {
			audioRecord.stop();
			audioRecord.release();
			try {
				writer.close();
			} catch (IOException e) {
				Log.e("SpeexTool", "closing " + path, e);
			}
		}
	}

	/** Decodes the Speex file spx to the WAV file wav, then plays that. */
	public static synchronized void decodeSpx(Context context, String spx, String wav) {
		try {
			AudioInputStream speex = new SpeexAudioFileReader().getAudioInputStream(new File(spx));
			javax.sound.sampled.AudioFormat pcmFormat = new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false);
			try (AudioInputStream pcm = AudioSystem.getAudioInputStream(pcmFormat, speex)) {
				AudioSystem.write(pcm, AudioFileFormat.Type.WAVE, new File(wav));
			}
			stopMusic(context);
			player = new MediaPlayer();
			player.setDataSource(wav);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e("SpeexTool", "can't play " + spx, e);
		}
	}

	public static synchronized void stopMusic(Context context) {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
