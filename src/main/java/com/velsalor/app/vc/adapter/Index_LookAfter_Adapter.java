/*
 * Binds each item to an item_lv_lookafter row. The head picture goes through ImagLoader with the
 * default head icon, and the nickname and phone go into two text views.
 */
package com.velsalor.app.vc.adapter;

import android.app.Activity;
import android.widget.TextView;
import android.widget.ImageView;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.R;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;

import java.util.List;

/**
 * 康护时光: 每行一个被照护人 (头像, 昵称, 电话).
 */
public class Index_LookAfter_Adapter extends AbstractAdapter<Index_LookAfter_Bean> {

	public Index_LookAfter_Adapter(Activity activity, List<Index_LookAfter_Bean> list) {
		super(activity, list, R.layout.item_lv_lookafter);
	}

	@Override
	public void convert(ViewHolder holder, Index_LookAfter_Bean bean) {
		// The address is IMAGE_HOST joined to logoPath as it stands, so a null logoPath ends the
		// address with the text "null". A new loader is created for every row bound.
		new ImagLoader(context, R.drawable.default_head_icon).showPic(MyInterface.IMAGE_HOST + bean.getLogoPath(), (ImageView) holder.getView(R.id.iv_head));
		((TextView) holder.getView(R.id.tv_name)).setText(bean.getNickName());
		((TextView) holder.getView(R.id.tv_phone)).setText(bean.getPhone());
	}
}
