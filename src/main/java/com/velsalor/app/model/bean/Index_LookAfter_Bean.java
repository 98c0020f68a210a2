/*
 * Holds one cared-for person's fields as strings. Serializable, with a fixed serialVersionUID, so
 * it can be passed as an Intent extra. id, phone, logoPath and nickName have setters; age, sex,
 * isSelves, disease and demand have only getters.
 */
package com.velsalor.app.model.bean;

import java.io.Serializable;

/**
 * 被照护人: 康护时光列表的一行, 也经 Intent 传给康护记录和被照护人信息页.
 */
public class Index_LookAfter_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String phone;
	private String logoPath;
	private String nickName;
	private String age;
	private String sex;
	private String isSelves;
	private String disease;
	private String demand;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getIsSelves() {
		return isSelves;
	}

	public String getDisease() {
		return disease;
	}

	public String getDemand() {
		return demand;
	}

	@Override
	public String toString() {
		// Only id, nickName and phone appear in the text form.
		return "Index_LookAfter_Bean{id=" + id + ", nickName=" + nickName + ", phone=" + phone + "}";
	}
}
