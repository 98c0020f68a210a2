/*
 * Holds one order of a list as strings with getters only, so nothing in the class fills or changes
 * it. Every value, money and status included, stays text.
 */
package com.velsalor.app.model.bean;

/**
 * 订单列表的一条订单. careUserId 是被照护人的 id.
 */
public class Order_Bean {

	/**
	 * id, orderNo and careUserId are three different values, so keep them apart when passing one
	 * on.
	 */
	private String id;
	private String careUserId;
	private String orderNo;
	private String status;
	private String serverType;
	private String packageType;
	private String logoPath;
	private String nickName;
	private String phone;
	private String time;
	/**
	 * total is text, so parse it before adding or comparing; as strings "9.5" sorts after "10".
	 */
	private String total;
	private String companyName;
	private String name;

	public String getId() {
		return id;
	}

	public String getCareUserId() {
		return careUserId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getServerType() {
		return serverType;
	}

	public String getPackageType() {
		return packageType;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	public String getTotal() {
		return total;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getName() {
		return name;
	}
}
