/*
 * Fills one test-record row, choosing the header and the visible fields from the entry's numeric
 * type. Type 1 is the health scale: it shows the full block of sub-scores and the creation time.
 * Types 2 and 3 put the anxiety or depression score in the header and hide that block. Type 4
 * shows only a nursing-evaluation header and the time.
 */
package com.velsalor.app.vc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.Lookafter_TestRecord_Bean;

import java.util.List;

public class LookAfter_Property_Adapter extends AbstractAdapter<Lookafter_TestRecord_Bean.DataEntity.InfoEntity> {
	
	public LookAfter_Property_Adapter(Context context, List<Lookafter_TestRecord_Bean.DataEntity.InfoEntity> listData, int resId) {
		super(context, listData, resId);
	}
	
	@Override
	public void convert(ViewHolder holder,Lookafter_TestRecord_Bean.DataEntity.InfoEntity bean) {
		LinearLayout view=(LinearLayout) holder.getView(R.id.ll_health);
		LinearLayout ll_quanbu=(LinearLayout) holder.getView(R.id.ll_quanbu);
		TextView tv_biaotou=(TextView) holder.getView(R.id.tv_biaotou);
		TextView tv_health=(TextView) holder.getView(R.id.tv_health);
		TextView tv_jineng=(TextView) holder.getView(R.id.tv_jineng);
		TextView tv_zhineng=(TextView) holder.getView(R.id.tv_zhineng);
		TextView tv_yiban=(TextView) holder.getView(R.id.tv_yiban);
		TextView tv_jingli=(TextView) holder.getView(R.id.tv_jingli);
		TextView tv_shehui=(TextView) holder.getView(R.id.tv_shehui);
		TextView tv_qinggan=(TextView) holder.getView(R.id.tv_qinggan);
		TextView tv_jingshen=(TextView) holder.getView(R.id.tv_jingshen);
		TextView tv_quti=(TextView) holder.getView(R.id.tv_quti);
		TextView tv_jiankangbianhua=(TextView) holder.getView(R.id.tv_jiankangbianhua);
		
		// Types other than 1 to 4 match no branch, so every view keeps the text and visibility
		// from the entry last bound to this reused row.
		if (bean.getType()==1) {
			tv_biaotou.setText("健康量表");
			// The block must be made visible here because the other types set it to GONE, and a
			// reused row may still be in that state.
			ll_quanbu.setVisibility(View.VISIBLE);
			tv_health.setText(bean.getCreateTime());
			tv_jineng.setText(bean.getFunction());
			tv_zhineng.setText(bean.getFunctions());
			tv_jingli.setText(bean.getEnergy());
			tv_jingshen.setText(bean.getHealth());
			tv_qinggan.setText(bean.getEmotional());
			tv_yiban.setText(bean.getHealthStatus());
			tv_shehui.setText(bean.getSocialFunctions());
			tv_quti.setText(bean.getPain());
			tv_jiankangbianhua.setText(bean.getHealthChange());
		}else if (bean.getType()==2) {
			// The score is appended to the label, so an anxiety score of 45 is shown as "焦虑量表:
			// 45".
			tv_biaotou.setText("焦虑量表: "+bean.getAnxiety());
			tv_health.setText(bean.getCreateTime());
			ll_quanbu.setVisibility(View.GONE);
		}else if (bean.getType()==3) {
			tv_biaotou.setText("抑郁量表: "+bean.getDepression());
			tv_health.setText(bean.getCreateTime());
			ll_quanbu.setVisibility(View.GONE);
		}else if (bean.getType()==4) {
			// Only the label is shown for this type; no score value is appended.
			tv_biaotou.setText("护理评价: ");
			tv_health.setText(bean.getCreateTime());
			ll_quanbu.setVisibility(View.GONE);
		}
	}
}
