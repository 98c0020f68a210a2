/*
 * A plan template with a name and content, both with getters only; Serializable so it can be
 * passed between screens.
 */
package com.velsalor.app.model.bean;

import java.io.Serializable;

/**
 * 方案模板: 选中后带到自定义方案页作为初始名称和内容.
 */
public class LookAfter_AddPlan_Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String templateName;
	private String content;

	public String getTemplateName() {
		return templateName;
	}

	public String getContent() {
		return content;
	}
}
