/*
 * Collects a profile as Serializable string fields with getters and setters, so it can move
 * between screens in a Bundle. Each field stays null until its setter is called, and nothing here
 * checks the values. toString lists a subset of the fields for logging.
 */
package com.velsalor.app.model.bean;

import java.io.Serializable;

/**
 * 注册后完善资料: 填写资料页填好, 经 Bundle 交给身份验证页补齐服务、费用和证件照后提交.
 */
public class Login_FillData_Bean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable while the class stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String logoPath;
	private String nickName;
	private String cardNo;
	private String identity;
	private String sex;
	private String bankNo;
	private String bankNet;
	private String alipayNo;
	private String signid;
	private String userName;
	private String psw;
	private String services;
	private String price;
	private String unit;
	private String card_photo1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankNet() {
		return bankNet;
	}

	public void setBankNet(String bankNet) {
		this.bankNet = bankNet;
	}

	public String getAlipayNo() {
		return alipayNo;
	}

	public void setAlipayNo(String alipayNo) {
		this.alipayNo = alipayNo;
	}

	public String getSignid() {
		return signid;
	}

	public void setSignid(String signid) {
		this.signid = signid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCard_photo1() {
		return card_photo1;
	}

	public void setCard_photo1(String card_photo1) {
		this.card_photo1 = card_photo1;
	}

	@Override
	public String toString() {
		// Leaves out psw, bankNo, bankNet, alipayNo and signid. price and unit are joined with no
		// separator, e.g. "100" and "/h" give "price=100/h", and two nulls give "nullnull".
		return "Login_FillData_Bean{id=" + id + ", userName=" + userName + ", nickName=" + nickName
				+ ", identity=" + identity + ", sex=" + sex + ", cardNo=" + cardNo + ", services=" + services
				+ ", price=" + price + unit + ", logoPath=" + logoPath + ", card_photo1=" + card_photo1 + "}";
	}
}
