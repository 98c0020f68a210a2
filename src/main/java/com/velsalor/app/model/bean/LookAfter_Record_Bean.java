/*
 * Holds one record of a list as plain strings, with a getter and a setter for each field. Nothing
 * is checked or converted, so a field that was never set reads back as null.
 */
package com.velsalor.app.model.bean;

/**
 * 康护记录列表的一条记录 (url 是第一张图片的相对路径).
 */
public class LookAfter_Record_Bean {

	private String id;
	private String url;
	private String content;
	/**
	 * Kept as the text it was given; nothing here parses or formats it.
	 */
	private String createTime;
	private String nickName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
