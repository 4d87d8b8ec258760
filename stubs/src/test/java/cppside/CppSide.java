// Stand-in for the game's C++ side, which receives the Java side's native calls. The shadows in
// this package answer those calls under Robolectric (robolectric.properties lists them): each call
// is printed as "cpp <- name args" and kept in a list that a test can read.
package cppside;

import java.util.ArrayList;
import java.util.List;

public class CppSide {
	private static final List<String> calls = new ArrayList<String>();

	static synchronized void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		System.out.println("cpp <- " + line);
		calls.add(line.toString());
	}

	/** The calls received so far, each "name arg1 arg2". */
	public static synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
