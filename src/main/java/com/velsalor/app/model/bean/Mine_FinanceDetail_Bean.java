/*
 * Holds one finance entry as strings with getters only. Nothing in the class sets a field, and
 * type is text such as "1", not a number.
 */
package com.velsalor.app.model.bean;

/**
 * 财务明细的一条: type 1 收入, 2 支出, 3 提现.
 */
public class Mine_FinanceDetail_Bean {

	private String type;
	private String amount;
	private String orderNo;
	private String createtime;

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getCreatetime() {
		return createtime;
	}
}
