/*
 * Lists finance detail entries. Each row is inflated once and its views are cached in a ViewHolder
 * kept in the view's tag. The entry's string type code decides the amount's sign, the icon, the
 * label and whether the order number is shown. Code "1" is income, "2" is expense and "3" is
 * withdrawal.
 */
package com.velsalor.app.vc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.model.bean.Mine_FinanceDetail_Bean;

import java.util.List;

@SuppressLint("InflateParams")
public class Mine_FinanceDetail_Adapter extends BaseAdapter{

	private Activity activity;
	private LayoutInflater inflater;
	private List<Mine_FinanceDetail_Bean> list;
	
	
	public Mine_FinanceDetail_Adapter(Activity activity,List<Mine_FinanceDetail_Bean> list) {
		this.activity = activity;
		this.list=list;
		inflater=LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list==null?0:list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.item_lv_finance_detail, null);
			holder= new ViewHolder();
			holder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_remark=(TextView) convertView.findViewById(R.id.tv_remark);
			holder.tv_orderNo=(TextView) convertView.findViewById(R.id.tv_orderNo);
			holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		Mine_FinanceDetail_Bean bean=list.get(position);
		// Only type "1" gets a plus sign: with an amount of 50, type "1" shows "+50", and types
		// "2", "3" or any other code show "-50". getType must not be null, because both the equals
		// call and the string switch would throw.
		holder.tv_money.setText((bean.getType().equals("1")?"+":"-")+bean.getAmount());
		switch (bean.getType()) {
		case "1":
			holder.iv_head.setImageResource(R.drawable.icon_in);
			holder.tv_remark.setText("收入");
			// This is set back to VISIBLE because a reused row may have been hidden by a
			// withdrawal entry.
			holder.tv_orderNo.setVisibility(View.VISIBLE);
			holder.tv_orderNo.setText("订单号: "+bean.getOrderNo());
			break;
		case "2":
			holder.iv_head.setImageResource(R.drawable.icon_out);
			holder.tv_remark.setText("支出");
			holder.tv_orderNo.setVisibility(View.VISIBLE);
			holder.tv_orderNo.setText("订单号: "+bean.getOrderNo());
			break;
		case "3":
			holder.iv_head.setImageResource(R.drawable.icon_out);
			holder.tv_remark.setText("提现");
			// Withdrawals have no order number, so the field is hidden instead of being filled.
			holder.tv_orderNo.setVisibility(View.GONE);
			break;

		// Unknown codes leave the icon, label and order-number state from whatever entry this
		// reused row showed before.
		default:
			break;
		}
		holder.tv_date.setText(bean.getCreatetime());
        return convertView;
    }
	
	
	class ViewHolder{
		ImageView iv_head;
		TextView tv_remark;
		TextView tv_orderNo;
		TextView tv_date;
		TextView tv_money;
    }
	
	public interface OnReceiver{
	    public void onCancelAttention(int position);
	}
}
