/*
 * Holds the signed-in user's profile, wallet and payout details as strings. Each field has a
 * getter and a setter that store and return the value unchanged, except companyId, which has only
 * a setter. Nothing is validated or converted, so every field is null until set, and numbers such
 * as price and wallet stay text.
 */
package com.velsalor.app.model.bean;

/**
 * 当前登录的护理人员: Login_BaseActivity.parseUserJson 从登录结果里填入, 各页面读取.
 */
public class UserBean {

	private String id;
	private String identity;
	private String logoPath;
	private String nickName;
	/**
	 * price and wallet are text, so parse them before adding or comparing; as strings "10" sorts
	 * before "9".
	 */
	private String price;
	private String qrcode;
	/**
	 * services is a single string, not a list.
	 */
	private String services;
	private String sex;
	private String userName;
	private String wallet;
	/**
	 * pwd and payPwd hold whatever strings were set; nothing here checks, changes or clears them.
	 */
	private String pwd;
	/**
	 * isOrder is a flag kept as a string, so a check against it compares text, not a boolean.
	 */
	private String isOrder;
	private String payPwd;
	private String city;
	private String companyId;
	/**
	 * The payout fields from here to cardNo are independent strings, and any of them may be null
	 * while the others are set.
	 */
	private String alipayNo;
	private String bankName;
	private String bankNet;
	private String bankNo;
	private String cardNo;
	private String cardPhoto1;
	private String cardPhoto2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getWallet() {
		return wallet;
	}

	public void setWallet(String wallet) {
		this.wallet = wallet;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getIsOrder() {
		return isOrder;
	}

	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getAlipayNo() {
		return alipayNo;
	}

	public void setAlipayNo(String alipayNo) {
		this.alipayNo = alipayNo;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNet() {
		return bankNet;
	}

	public void setBankNet(String bankNet) {
		this.bankNet = bankNet;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardPhoto1() {
		return cardPhoto1;
	}

	public void setCardPhoto1(String cardPhoto1) {
		this.cardPhoto1 = cardPhoto1;
	}

	public String getCardPhoto2() {
		return cardPhoto2;
	}

	public void setCardPhoto2(String cardPhoto2) {
		this.cardPhoto2 = cardPhoto2;
	}
}
