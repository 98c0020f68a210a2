/*
 * Contract for supplying a wheel's items as strings, indexed by position.
 */
package com.common.views.wheelview;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();

}
