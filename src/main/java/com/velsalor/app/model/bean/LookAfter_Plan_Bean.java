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

	public void setId(String id) {
		this.id = id;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
