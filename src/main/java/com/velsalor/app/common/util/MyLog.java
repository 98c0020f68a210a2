/*
 * Passes info and debug messages to android.util.Log only while the isOpen switch is true; it
 * starts true and nothing shown changes it. d(String) logs under TAG_D.
 */
package com.velsalor.app.common.util;

import android.util.Log;

public class MyLog {

	public static final String TAG_D="debug";
	public static final String TAG_I_JSON="json";
	public static final String TAG_I_URL="url";
	public static final String TEST="test";
	public static final String TEST_GETINFO="testinfo";
	
	private static boolean isOpen = true;
	public static void i(String tag, String s){
		if (isOpen){
			Log.i(tag, s);
		}
	}

	public static void d(String s){
		if (isOpen){
			Log.d(TAG_D, s);
		}
	}
	
	public static void d(String tag, String s){
		if (isOpen){
			Log.d(tag, s);
		}
	}
}
