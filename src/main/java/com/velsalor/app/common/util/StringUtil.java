/*
 * Wraps a string in a SpannableStringBuilder and colours one character range with a
 * ForegroundColorSpan.
 */
package com.velsalor.app.common.util;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class StringUtil {
	/**ForegroundColorSpan  为色彩上的操作 */
	public static SpannableStringBuilder setColor(String string,int color, int start, int end) {  
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);  
	    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(string); //string字符串
	    // start is inclusive and end exclusive; an index outside the string makes setSpan throw an
	    // IndexOutOfBoundsException.
	    spanBuilder.setSpan(fcs, start, end, 0);
	    return spanBuilder;
	}
}
