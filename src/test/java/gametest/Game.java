package gametest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cppside.CppSide;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;

/** Starts the game as Android does and reads what it printed and sent to the C++ side. */
public final class Game {
	private static final PrintStream console = System.out;
	private static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	/** Forgets earlier output and C++ calls, then creates, starts and resumes AppActivity. */
	public static AppActivity start() {
		capture();
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	public static void capture() {
		CppSide.clear();
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		printed = buffer;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				buffer.write(b);
			}
		}, true));
	}

	public static String printed() {
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Runs the main looper until done holds; fails after ten seconds. */
	public static void await(BooleanSupplier done) {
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
		fail("timed out; printed:\n" + printed());
	}
}
