/*
 * Changes the status bar by API level: 19 and 20 get the translucent flag, 21 and up get a solid
 * colour from a resource, and anything older is left alone.
 */
package com.velsalor.app.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: API 19 起半透明, API 21 起可设颜色
 */
public class SystemBarUtils {

	/** 半透明状态栏 */
	public static void applyKitKatTranslucency(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/** 状态栏颜色为 colorRes (API 19, 20 只能半透明) */
	public static void applyKitKatTranslucency(Activity activity, int colorRes) {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = activity.getWindow();
			// The translucent flag would override setStatusBarColor, and the window paints the
			// bar's colour only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so one is cleared and the
			// other added.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorRes));
		} else if (Build.VERSION.SDK_INT >= 19) {
			applyKitKatTranslucency(activity);
		}
	}
}
