/*
 * One plan row with an id, name and creation time as strings, all getters only.
 */
package com.velsalor.app.model.bean;

/**
 * 被照护人的一个康护方案 (列表一行: 方案名和创建时间).
 */
public class LookAfter_Plan_Bean {

	private String id;
	private String programName;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getProgramName() {
		return programName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
