package com.velsalor.app.vc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.LookAfter_AddPlan_Bean;

import java.util.List;

/**
 * 添加方案: 每行一个方案模板的名称.
 */
@SuppressLint("InflateParams")
public class LookAfter_AddPlan_Adapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<LookAfter_AddPlan_Bean> list;

	public LookAfter_AddPlan_Adapter(Activity activity, List<LookAfter_AddPlan_Bean> list) {
		this.activity = activity;
		this.list = list;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_single_string, null);
			holder = new ViewHolder();
			holder.tv_string = (TextView) convertView.findViewById(R.id.tv_string);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LookAfter_AddPlan_Bean bean = list.get(position);
		holder.tv_string.setText(bean.getTemplateName() == null ? "" : bean.getTemplateName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_string;
	}
}
