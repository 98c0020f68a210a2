/*
 * Binds each message to an item_lv_sysmsg row, copying title, time and content into their text
 * views unchanged. Rows appear in the order of the list passed in.
 */
package com.velsalor.app.vc.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.Mine_SysMsg_Bean;

import java.util.List;

/**
 * 系统消息列表: 每行一条消息 (标题, 时间, 内容).
 */
public class Mine_SystemMsg_Adapter extends AbstractAdapter<Mine_SysMsg_Bean> {

	public Mine_SystemMsg_Adapter(Activity activity, List<Mine_SysMsg_Bean> list) {
		super(activity, list, R.layout.item_lv_sysmsg);
	}

	@Override
	public void convert(ViewHolder holder, Mine_SysMsg_Bean bean) {
		((TextView) holder.getView(R.id.tv_title)).setText(bean.getTitle());
		((TextView) holder.getView(R.id.tv_time)).setText(bean.getCreateTime());
		((TextView) holder.getView(R.id.tv_content)).setText(bean.getContent());
	}
}
