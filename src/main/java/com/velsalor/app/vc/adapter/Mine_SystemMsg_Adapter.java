package com.velsalor.app.vc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.Mine_SysMsg_Bean;

import java.util.List;

/**
 * 系统消息列表: 每行一条消息 (标题, 时间, 内容).
 */
@SuppressLint("InflateParams")
public class Mine_SystemMsg_Adapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Mine_SysMsg_Bean> list;

	public Mine_SystemMsg_Adapter(Activity activity, List<Mine_SysMsg_Bean> list) {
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
			convertView = inflater.inflate(R.layout.item_lv_sysmsg, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Mine_SysMsg_Bean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle() == null ? "" : bean.getTitle());
		holder.tv_time.setText(bean.getCreateTime() == null ? "" : bean.getCreateTime());
		holder.tv_content.setText(bean.getContent() == null ? "" : bean.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_time;
		TextView tv_content;
	}
}
