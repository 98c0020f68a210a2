package com.common.views.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Labels follow the pull sequence: pull label while dragging, release label once past the reset
 * point, refreshing label after letting go. The last-updated label is separate and sits beneath
 * the refreshing text. Implementations must treat null and empty labels differently, so pass null
 * to hide text rather than an empty string.
 */
public interface ILoadingLayout {

	/**
	 * Set the label displayed when Pulling. <br />
	 * <br />
	 * This is displayed when the user has started to pull the View. If this is
	 * null, no text will be displayed. If this is an empty string, an empty
	 * TextView will be displayed.
	 * 
	 * @param pullLabel
	 *            - Label to display
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label displayed when Refreshing. <br />
	 * <br />
	 * This is displayed when the user has let go of the View and it is now
	 * refreshing. If this is null, no text will be displayed. If this is an
	 * empty string, an empty TextView will be displayed.
	 * 
	 * @param refreshingLabel
	 *            - Label to display
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the label displayed when Releasing. <br />
	 * <br />
	 * This is displayed when the user has started to pull the View and have
	 * pulled it past it's reset point, so when they let go it will refresh. If
	 * this is null, no text will be displayed. If this is an empty string, an
	 * empty TextView will be displayed.
	 * 
	 * @param releaseLabel
	 *            - Label to display
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set's the Drawable that will be used for the Loading icon. <br/>
	 * <br/>
	 * It is not recommended that you use this to directly set an icon - see the
	 * methods under {@link LoadingLayoutProxy}.
	 * 
	 * @param imageDrawable
	 *            - the Drawable to use
	 */
	void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set's the Typeface that will be used for the Loading text. <br/>
	 * <br/>
	 * <br/>
	 * 
	 * @param tf
	 *            - the Typeface to use
	 */
	void setTextTypeface(Typeface tf);

	/**
	 * Set's the label displayed below the refreshing text which displays the
	 * last time the View was updated.
	 * 
	 * @param label
	 *            - the label to display
	 */
	void setLastUpdatedLabel(CharSequence label);
}
