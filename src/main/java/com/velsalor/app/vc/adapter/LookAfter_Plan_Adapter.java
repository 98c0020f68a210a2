/*
 * Binds each plan to an item_lv_plan row: its program name goes in tv_name and its creation time,
 * as given, in tv_time. Nothing is formatted or sorted here.
 */
package com.velsalor.app.vc.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.LookAfter_Plan_Bean;

import java.util.List;

/**
 * 康护方案列表: 每行一个方案 (方案名, 时间).
 */
public class LookAfter_Plan_Adapter extends AbstractAdapter<LookAfter_Plan_Bean> {

	public LookAfter_Plan_Adapter(Activity activity, List<LookAfter_Plan_Bean> list) {
		super(activity, list, R.layout.item_lv_plan);
	}

	@Override
	public void convert(ViewHolder holder, LookAfter_Plan_Bean bean) {
		((TextView) holder.getView(R.id.tv_name)).setText(bean.getProgramName());
		((TextView) holder.getView(R.id.tv_time)).setText(bean.getCreateTime());
	}
}
