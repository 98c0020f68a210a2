/*
 * Shows record entries in rows that alternate between two layouts, left for even positions and
 * right for odd ones. Because getItemViewType and getViewTypeCount report the two types, ListView
 * only passes back a convertView of the same type, so the cached holder always matches the layout.
 * Each row shows an image loaded from IMAGE_HOST plus the entry's url, a creation date reformatted
 * for display, the content and the nickname.
 */
package com.velsalor.app.vc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_Record_Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LookAfter_Record_Adapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<LookAfter_Record_Bean> dataList;
	/**
	 * The server time is parsed with sdf, then printed with dsf, keeping only the year, month and
	 * day.
	 */
	private SimpleDateFormat dsf=new SimpleDateFormat("yyyy年MM月dd日");
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
/**
 * ListView requires view types from 0 to getViewTypeCount() minus 1, which these two values fill.
 */
public static final int LEFT = 0;
public static final int RIGHT = 1;
	public LookAfter_Record_Adapter(Context mcontext,
			ArrayList<LookAfter_Record_Bean> dataList) {
		super();
		this.mcontext = mcontext;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// dataList is read directly, so it must not be null.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Position 0 gives LEFT, 1 gives RIGHT, 2 gives LEFT again.
		if(position%2 == 1){
			return RIGHT ;
		}else{
			return LEFT ;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position) ;
		LookAfter_Record_Bean bean = dataList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Both layouts fill the same four holder fields, so each layout must contain all four
			// ids.
			switch (type) {
			case LEFT:
				convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_lookafter_detailleft, null);
				viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
				viewHolder.tv_nameiml = (TextView) convertView.findViewById(R.id.tv_nameiml);
				convertView.setTag(viewHolder);
				break;
				case RIGHT:
					convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_lookafter_detailright, null);
					viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
					viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
					viewHolder.tv_nameiml = (TextView) convertView.findViewById(R.id.tv_nameiml);
					convertView.setTag(viewHolder);
				break;	
			// Not reached, because getItemViewType only returns LEFT or RIGHT.
			default:
				break;
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyLog.i("test", bean.getContent()+":"+"http://203.0.113.10:8999/"+bean.getUrl());
		new ImagLoader(mcontext,R.drawable.defaultimage).showPic(MyInterface.IMAGE_HOST+bean.getUrl(), viewHolder.iv_image); 
		String timeStr = null ;
		// Any parse exception, including a missing or malformed createTime, leaves timeStr null,
		// and the row then shows an empty date.
		try {
			Date date = sdf.parse(bean.getCreateTime());
			timeStr = dsf.format(date);
		} catch (Exception e) {
		}
		viewHolder.tv_time.setText(timeStr==null?"":timeStr);
		// Null values become empty strings so that a reused row does not keep the previous entry's
		// text.
		viewHolder.tv_introduce.setText(bean.getContent()==null?"":bean.getContent());
		viewHolder.tv_nameiml.setText(bean.getNickName()==null?"":bean.getNickName());
		return convertView;
	}

	public static final class ViewHolder {
		ImageView iv_image;
		TextView tv_time;
		TextView tv_introduce;
		TextView tv_nameiml;
	}
}
