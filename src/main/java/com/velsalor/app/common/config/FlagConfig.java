/*
 * String constants used as flags, grouped by screen. Because callers compare them as strings, each
 * value must stay distinct from the others it is checked against.
 */
package com.velsalor.app.common.config;

/**
 * 一些用于比较的标识
 * 
 */
public class FlagConfig {

	public static final String FLAG_ATTENTION_NURSE="attention_nurse";
	public static final String FLAG_ATTENTION_LOOK_AFTER="attention_look_after";
	
	public static final String FLAG_MANAGE_FAMILY_ADD_IS_LOOK_AFTER="manage_family_add_is_look_after";
	
	public static final String FLAG_MANAGE_FAMILY_MODIFY_IS_LOOK_AFTER="manage_family_modify_is_look_after";
	
	public static final String FLAG_LOGIN_ADD_IS_LOOK_AFTER="login_add_is_look_after";
	
	/**
	 * The four order-list filters are all, completed, underway and new orders.
	 */
	public static final String FLAG_ORDER_ALL="order_all";
	public static final String FLAG_ORDER_COMPLETED="order_completed";
	public static final String FLAG_ORDER_UNDERWAY="order_underway";
	public static final String FLAG_ORDER_NEWORDER="order_neworder";
}
