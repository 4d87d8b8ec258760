/*
 * Test harness shared by the tests. start clears CppSide, redirects System.out into a fresh
 * buffer, and builds AppActivity through create, start and resume. printed reads that buffer back,
 * runStarted stands in for Android with an activity started for result, and await polls while
 * idling the main looper. The buffer is a static replaced on every capture, so printed only sees
 * output since the last start or capture.
 */
package gametest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import cppside.CppSide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Starts the game as Android does and reads what it printed and sent to the C++ side. */
public final class Game {
	/**
	 * The real stdout, kept once at class load, so every capture still echoes to it instead of
	 * wrapping an earlier capture's stream.
	 */
	private static final PrintStream console = System.out;
	/**
	 * Replaced on each capture, never cleared.
	 */
	private static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Forgets earlier output and C++ calls, then creates, starts and resumes AppActivity. */
	public static AppActivity start() {
		capture();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	public static void capture() {
		CppSide.clear();
		// Held in a final local, so the stream keeps writing to this capture's buffer even after
		// printed is reassigned.
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		printed = buffer;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Each byte goes to both the console and the buffer, so test logs still show it.
				console.write(b);
				buffer.write(b);
			}
		}, true));
	}

	public static String printed() {
		// Decoded as UTF-8, so multi-byte text the game prints reads back intact.
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Runs the activity that from started last, as Android would, and hands its result back to
	 * from's onActivityResult; returns the started activity.
	 */
	public static Activity runStarted(Activity from) throws ClassNotFoundException {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		// The started intent must name its component; an intent with none fails here.
		Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Builds the activity with the started intent and runs create, start and resume, during
		// which it can set a result and finish.
		Activity activity = Robolectric.buildActivity(type, started.intent).setup().get();
		// A negative code, as a plain start gets, has no result to deliver.
		if (started.requestCode >= 0) {
			shadowOf(from).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
		return activity;
	}

	/** Writes a small PNG picture to the file, as a camera or a cropper does. */
	public static void writePng(File file) throws IOException {
		// A 32 by 32 solid blue bitmap, compressed as lossless PNG.
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Installs an app with this package name on the device. */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registers the package with the shadowed package manager, so later lookups of that name
		// find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Runs the main looper until done holds; fails after ten seconds. */
	public static void await(BooleanSupplier done) {
		// The deadline is wall time; each round idles the looper, tests the condition, then sleeps
		// 20 ms so background threads can move on.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The failure message includes everything printed so far, showing how far the game got.
		fail("timed out; printed:\n" + printed());
	}
}
