// Stand-in for JPush's Android client (cn.jpush.android.api) JPushInterface, the push service: it keeps the
// alias this device is registered under (getAlias shows it) and reports success (0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	private static volatile String alias = "";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias == null ? "" : newAlias;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}

	/** The alias last set ("" when none). */
	public static String getAlias(Context context) {
		return alias;
	}
}
