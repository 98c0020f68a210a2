/*
 * Supplies a list view with exactly two rows, independent of any data, each inflated from the
 * pay-history item layout. getView reuses a recycled row through the ViewHolder in its tag, or
 * else looks up the order number, company, date and amount text views once; it sets no text on
 * them.
 */
package com.velsalor.app.vc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalor.app.R;

@SuppressLint("InflateParams")
public class Order_PayHistory_Adapter extends BaseAdapter {
	private Activity activity;
	private OnReceiver onReceiver;
	private LayoutInflater inflater;

	public Order_PayHistory_Adapter(Activity activity, OnReceiver onReceiver) {
		super();
		this.activity = activity;
		this.onReceiver = onReceiver;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return 2;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no row to recycle, a fresh one is inflated and its views cached in the tag for
		// later reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_pay_history, null);
			holder = new ViewHolder();
			holder.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_payMoney = (TextView) convertView.findViewById(R.id.tv_payMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	public interface OnReceiver {
		public void onCancelAttention(int position);
	}

	class ViewHolder {
		TextView tv_order_no;
		TextView tv_company;
		TextView tv_date;
		TextView tv_payMoney;
	}
}
