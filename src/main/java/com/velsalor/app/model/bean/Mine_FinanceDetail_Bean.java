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

	public void setType(String type) {
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
