package com.velsalor.app.vc.adapter;

import com.velsalor.app.common.myinterface.MyInterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;

import java.util.List;

/**
 * 康护时光: 每行一个被照护人 (头像, 昵称, 电话).
 */
@SuppressLint("InflateParams")
public class Index_LookAfter_Adapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Index_LookAfter_Bean> list;

	public Index_LookAfter_Adapter(Activity activity, List<Index_LookAfter_Bean> list) {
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
			convertView = inflater.inflate(R.layout.item_lv_lookafter, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Index_LookAfter_Bean bean = list.get(position);
		new ImagLoader(activity, R.drawable.default_head_icon).showPic(MyInterface.IMAGE_HOST + bean.getLogoPath(), holder.iv_head);
		holder.tv_name.setText(bean.getNickName() == null ? "" : bean.getNickName());
		holder.tv_phone.setText(bean.getPhone() == null ? "" : bean.getPhone());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_name;
		TextView tv_phone;
	}
}
