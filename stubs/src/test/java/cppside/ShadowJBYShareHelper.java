// Stand-in for the game's C++ side: receives JBYShareHelper's share results (see CppSide).
package cppside;

import com.mitatix.classes.JBYShareHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JBYShareHelper.class)
public class ShadowJBYShareHelper {
	@Implementation
	public static void notifyShareCallback(String platformId, String result) {
		CppSide.record("notifyShareCallback", platformId, result);
	}
}
