/*
 * Turns a list of strings into a white, scrollable column of inflated rows and wraps it in a
 * dismissable PopupWindow. getFilterPopupView calls showView to build the content, then sizes the
 * popup with the same width and height. Every row's TextView gets the same tag and the same click
 * listener, so one listener receives clicks from all rows.
 */
package com.velsalor.app.common.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterPopupView {
	public static PopupWindow getFilterPopupView(Activity context,ArrayList<String> list, String tag, int layout_dropdown_resource, int containerId , int textViewId, View.OnClickListener listener, int width, int height) {
         ScrollView sl =showView(context,list,tag,layout_dropdown_resource,containerId,textViewId,listener,width,height);
         sl.setBackgroundColor(0xFFFFFFFF);
         @SuppressWarnings("deprecation")
		PopupWindow pop = new PopupWindow(sl, width,height);	
         pop.setFocusable(true);// 进入点击事件后阻止外部事件   
         pop.setOutsideTouchable(true);// 点击外部取消
         pop.setBackgroundDrawable(new BitmapDrawable());//必须设置背景    否则点击外部不会关闭  
		 return pop;  
    }

	public static ScrollView showView(Activity context,ArrayList<String> list, String tag, int layout_dropdown_resource, int containerId , int textViewId, View.OnClickListener listener, int width, int height) {
	
		ScrollView sv=new ScrollView(context);
		LinearLayout ll=new LinearLayout(context);
		// These LinearLayout params are set on the ScrollView, carrying the requested width and
		// height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		sv.setLayoutParams(lp);
		ll.setBackgroundColor(0xFFFFFFFF);
		ll.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		for(int i=0;i<list.size();i++){
			// Inflated without a parent, so the row root's layout_ attributes are ignored.
			ViewGroup row = (ViewGroup)layoutInflater.inflate(layout_dropdown_resource, null);
			// The row layout must hold a view with containerId that in turn holds a TextView with
			// textViewId, and the row root must be a ViewGroup; otherwise the cast or the setText
			// call throws, and nothing here catches it.
			View container = row.findViewById(containerId);
			TextView tv = (TextView)container.findViewById(textViewId);
			tv.setText(list.get(i));
			tv.setTag(tag);
			tv.setOnClickListener(listener);
			ll.addView(row);
			// Logs the running child count, e.g. the third row logs layout=3.
			Log.i("FilterPopupView","layout="+ll.getChildCount()+",tag="+tag+",list.get(i)="+list.get(i));
		}
		// A ScrollView accepts a single direct child, so all rows go into the LinearLayout, which
		// is added once.
		sv.addView(ll);
		Log.i("FilterPopupView","layout="+ll.getChildCount()+",tag="+tag);
		return  sv;  
	  }
}
