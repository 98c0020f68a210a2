package com.velsalor.app.vc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.LookAfter_Plan_Bean;

import java.util.List;

/**
 * 康护方案列表: 每行一个方案 (方案名, 时间).
 */
@SuppressLint("InflateParams")
public class LookAfter_Plan_Adapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<LookAfter_Plan_Bean> list;

	public LookAfter_Plan_Adapter(Activity activity, List<LookAfter_Plan_Bean> list) {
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
			convertView = inflater.inflate(R.layout.item_lv_plan, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LookAfter_Plan_Bean bean = list.get(position);
		holder.tv_name.setText(bean.getProgramName() == null ? "" : bean.getProgramName());
		holder.tv_time.setText(bean.getCreateTime() == null ? "" : bean.getCreateTime());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_time;
	}
}
