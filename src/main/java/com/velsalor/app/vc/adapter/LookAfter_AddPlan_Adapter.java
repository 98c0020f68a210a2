/*
 * Binds each template to a single-string row and shows only its template name. The adapter sets up
 * no click handling of its own.
 */
package com.velsalor.app.vc.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.LookAfter_AddPlan_Bean;

import java.util.List;

/**
 * 添加方案: 每行一个方案模板的名称.
 */
public class LookAfter_AddPlan_Adapter extends AbstractAdapter<LookAfter_AddPlan_Bean> {

	public LookAfter_AddPlan_Adapter(Activity activity, List<LookAfter_AddPlan_Bean> list) {
		super(activity, list, R.layout.item_list_single_string);
	}

	@Override
	public void convert(ViewHolder holder, LookAfter_AddPlan_Bean bean) {
		((TextView) holder.getView(R.id.tv_string)).setText(bean.getTemplateName());
	}
}
