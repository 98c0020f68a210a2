/*
 * One calendar work day, held as a day-of-month string with only a getter.
 */
package com.velsalor.app.model.bean;

/**
 * 工作日历里的一个工作日: day 是该月的第几天 ("1".."31").
 */
public class Index_WorkTime_Bean {

	private String day;

	public String getDay() {
		return day;
	}
}
