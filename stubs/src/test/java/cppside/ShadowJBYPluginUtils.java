// Stand-in for the game's C++ side: receives JBYPluginUtils' native calls (see CppSide).
package cppside;

import com.mitatix.classes.JBYPluginUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JBYPluginUtils.class)
public class ShadowJBYPluginUtils {
	@Implementation
	public static void notifyCppPair(String key, String value) {
		CppSide.record("notifyCppPair", key, value);
	}

	@Implementation
	public static void notifyCppObject(String key, Object obj) {
		CppSide.record("notifyCppObject", key, obj);
	}
}
