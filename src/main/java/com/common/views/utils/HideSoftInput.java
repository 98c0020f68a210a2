/*
 * Hides the on-screen keyboard for an activity's focused view.
 */
package com.common.views.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 该类用来隐藏软键盘
 * 
 */
public class HideSoftInput {
	public static void hiddenSoft(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = context.getCurrentFocus();
		// Does nothing when no view has focus or the input method is inactive, so repeated calls
		// need no guard.
		if (imm.isActive() && focus != null) {
			imm.hideSoftInputFromWindow(focus
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
