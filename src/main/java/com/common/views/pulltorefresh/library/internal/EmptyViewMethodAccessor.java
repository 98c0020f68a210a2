package com.common.views.pulltorefresh.library.internal;

import android.view.View;

/**
 * Simple Interface to allow an PullToRefreshAdapterViewBase (and subclasses) to
 * set the Empty View directly on it's internal View.
 * 
 * 
 */
public interface EmptyViewMethodAccessor {

	// 为了调用PullToRefreshAdapterViewBase.setEmptyViewInternal()
	/**
	 * Calls the PullToRefreshAdapterViewBase's
	 * setEmptyViewInternal(View)method.
	 * 
	 * @param emptyView
	 *            - View to be set as the Empty View
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Calls the PullToRefreshAdapterViewBase's setEmptyView(View) method.
	 * 
	 * @param emptyView
	 *            - View to be set as the Empty View
	 */
	public void setEmptyView(View emptyView);

}
