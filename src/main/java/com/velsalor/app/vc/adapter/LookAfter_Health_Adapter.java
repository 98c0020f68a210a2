/*
 * Binds each examination entry to a list row through AbstractAdapter's convert hook, showing the
 * nickname, the fill-in time and an avatar loaded from IMAGE_HOST plus the entry's logo path. Taps
 * on the delete icon and the content icon pass the entry to the two callbacks given to the
 * constructor. If a callback is null, tapping its icon does nothing. Tapping the rest of the row
 * skips the callbacks and opens Webview_H5Index_Activity for that entry. showToast is a separate
 * helper that shows a custom toast layout.
 */
package com.velsalor.app.vc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.model.bean.LookAfter_Healt_Bean.DataEntity.ExaminationListEntity;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;

import java.util.List;

public class LookAfter_Health_Adapter extends AbstractAdapter<ExaminationListEntity> {
	
	private OnReceiver onReceiver;
	private OnReceiver2 onReceiver2;

	public LookAfter_Health_Adapter(Context context, List<ExaminationListEntity> listData, int resId, OnReceiver onReceiver,OnReceiver2 onReceiver2) {
		super(context, listData, resId);
		this.onReceiver=onReceiver;
		this.onReceiver2 = onReceiver2;
	}
	
	@Override
	public void convert(ViewHolder holder,final ExaminationListEntity bean) {
		final RelativeLayout rl_layout=(RelativeLayout) holder.getView(R.id.rl_layout);
		
		ImageView iv_head=(ImageView) holder.getView(R.id.iv_head);
		
		TextView tv_name=(TextView) holder.getView(R.id.tv_name);
		TextView tv_time=(TextView) holder.getView(R.id.tv_time);
		
		ImageView iv_delete=(ImageView) holder.getView(R.id.iv_delete);
		ImageView iv_content=(ImageView) holder.getView(R.id.iv_content);
		
		tv_name.setText(bean.getNick_name());
		tv_time.setText("填写时间: "+bean.getUe_create_time());
		
		// The logo path is appended directly to IMAGE_HOST, and default_head_icon is the fallback
		// image passed to the loader.
		new ImagLoader(context,R.drawable.default_head_icon).showPic(MyInterface.IMAGE_HOST+bean.getLogo_path(), iv_head);
		
		// The null check runs at tap time, so a null callback only disables this icon.
		iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (onReceiver!=null) {
					onReceiver.onDelete(bean);
				}
			}
		});
		
		iv_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (onReceiver2!=null) {
					onReceiver2.onOpen(bean);
				}
			}
		});
		
		rl_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses the context held by AbstractAdapter to start the activity.
				Intent intent=new Intent(context, Webview_H5Index_Activity.class);
				// The extra keys have to match what Webview_H5Index_Activity reads. The id is sent
				// as a String, not a number.
				intent.putExtra("fromActivity", Webview_H5Index_Activity.TiJianBaoGao);
				intent.putExtra("userId",bean.getId()+"");
				intent.putExtra("createTime",bean.getUe_create_time());
				context.startActivity(intent);
			}
		});
	}
	
	public interface OnReceiver{
	    public void onDelete(ExaminationListEntity entry);
	}
	
	public interface OnReceiver2{
	    public void onOpen(ExaminationListEntity entry);
	}

	public void showToast(Context context,String str){
		// A null context or a null or empty message returns without showing anything.
		if (context!=null&&str!=null&& str.length()>0) {
			Toast toast = new Toast(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			// The inflated layout replaces the toast's default view, so the text must be set on
			// its tv field.
			View layout = inflater.inflate(R.layout.layout_toast, null);
			TextView tv=(TextView) layout.findViewById(R.id.tv);
			
			tv.setText(str);
			toast.setView(layout);
			toast.show();
		}
	}
}
