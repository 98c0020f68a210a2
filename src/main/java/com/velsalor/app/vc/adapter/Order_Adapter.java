/*
 * Binds a list of order beans to list rows and sends row actions back to a caller-supplied
 * OnReceiver. getView fills each row's text and avatar from the bean at its position. It picks the
 * operator button label from the bean's status, and the status label and button visibility from
 * the flag fixed at construction. Click listeners capture that position and bean, and do nothing
 * when onReceiver is null. Refusing an order, or operating on one whose status is "2", first asks
 * for confirmation in a dialog.
 */
package com.velsalor.app.vc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.model.bean.Order_Bean;
import com.velsalor.app.vc.dialog.BeSureDialog;

import java.util.List;

@SuppressLint("InflateParams")
public class Order_Adapter extends BaseAdapter {
	private Activity activity;
	private String flag;
	private List<Order_Bean> list;
	private OnReceiver onReceiver;
	private LayoutInflater inflater;

	public Order_Adapter(Activity activity, String flag, List<Order_Bean> list,
			OnReceiver onReceiver) {
		super();
		this.activity = activity;
		this.flag = flag;
		this.list = list;
		this.onReceiver = onReceiver;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows and getView never reaches
		// list.get.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, a new one is inflated and its child views are cached in a
		// ViewHolder kept as the tag, so reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_order, null);
			holder = new ViewHolder();
			holder.layout_btn = convertView.findViewById(R.id.layout_btn);
			
			holder.tv_subjectName = (TextView) convertView.findViewById(R.id.tv_subjectName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_itemSubjectName = (TextView) convertView.findViewById(R.id.tv_itemSubjectName);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_orderInfo = (TextView) convertView.findViewById(R.id.tv_orderInfo);
			
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.btn_refuse = (Button) convertView.findViewById(R.id.btn_refuse);
			holder.btn_beCareOf = (Button) convertView.findViewById(R.id.btn_beCareOf);
			holder.btn_operator = (Button) convertView.findViewById(R.id.btn_operator);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Order_Bean bean = list.get(position);
		holder.tv_subjectName.setText(bean.getServerType());
		holder.tv_itemSubjectName.setText(bean.getPackageType());
		
		// A new loader is built on each bind with the default_head_icon drawable, and the URL is
		// the image host constant followed by the bean's logo path.
		new ImagLoader(activity, R.drawable.default_head_icon).showPic(MyInterface.IMAGE_HOST + bean.getLogoPath(), holder.iv_head);
		holder.tv_orderInfo.setText("订单号: " + bean.getOrderNo() + "\t\t" + bean.getNickName());
		holder.tv_time.setText("服务周期: " + bean.getTime());
		holder.tv_price.setText(bean.getTotal() + "元");
		
		// With both values the text is "company: name". With only a company it is "company: ".
		// With only a name it is the name. With neither, the text is cleared.
		if(!TextUtils.isEmpty(bean.getCompanyName())){
			holder.tv_company.setText(bean.getCompanyName() + ": ");
			if(!TextUtils.isEmpty(bean.getName())){
				holder.tv_company.setText(holder.tv_company.getText().toString() + bean.getName());
			}
		} else {
			if(!TextUtils.isEmpty(bean.getName())){
				holder.tv_company.setText(bean.getName());
			} else {
				holder.tv_company.setText("");
			}
		}
		
		// 订单状态
		switch (bean.getStatus()) {
		case "1":
			holder.btn_operator.setText("接受订单");
			break;
		case "2":
			holder.btn_operator.setText("完成");
			break;
		case "4":
			holder.btn_operator.setText("确定终止");
			break;
		}
		
		// Rows are recycled, so a view one branch hides stays hidden unless a later bind sets it
		// back; "order_all" changes nothing here.
		switch (flag) { // 待响应  进行中  已完成  公司总订单
		case "order_neworder":
			holder.tv_status.setText("待响应");
			holder.btn_refuse.setVisibility(View.VISIBLE);
			holder.layout_btn.setVisibility(View.VISIBLE);
		break;	
		case "order_underway":
			holder.tv_company.setVisibility(View.VISIBLE);
			holder.tv_status.setText("进行中");
			holder.btn_refuse.setVisibility(View.GONE);
			holder.layout_btn.setVisibility(View.VISIBLE);
			break;
			
		case "order_completed":
			holder.tv_company.setVisibility(View.VISIBLE);
			// Statuses "5", "3" and "6" each get their own label; any other status keeps the
			// previous text.
			if(bean.getStatus().equals("5")){
				holder.tv_status.setText("已终止");
			} else if(bean.getStatus().equals("3")){
				holder.tv_status.setText("已完成");
			} else if(bean.getStatus().equals("6")){
				holder.tv_status.setText("待评价");
			}
			holder.btn_refuse.setVisibility(View.GONE);
			holder.btn_operator.setVisibility(View.GONE);
			break;
		case "order_all":
			
			break;
		}

		// item点击事件
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onReceiver != null) {
					onReceiver.onItemClick(position);
				}
			}
		});
		
		holder.btn_beCareOf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onReceiver != null) {
					onReceiver.onLookUserInfo(position);
				}
			}
		});
		
		// Confirming calls onCancel; declining closes the dialog with no callback.
		holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onReceiver != null) {
					BeSureDialog dialog = new BeSureDialog(activity, "是否拒绝该订单");
					dialog.setOnSelected(new BeSureDialog.OnSelected() {
						@Override
						public void onSureSelected() {
							onReceiver.onCancel(position);
						}

						@Override
						public void onNotSureSelected() {
						}

					});
					dialog.show();
				}
			}
		});
		
		holder.btn_operator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onReceiver != null) {
					// Status "2" needs confirmation before onAccept; "1", "4" and any other status
					// call onAccept at once. Both paths use the same callback, so the receiver
					// must read the bean's status to tell these actions apart.
					if("2".equals(bean.getStatus())){
						BeSureDialog dialog = new BeSureDialog(activity, "是否完成该订单");
						dialog.setOnSelected(new BeSureDialog.OnSelected() {
							@Override
							public void onSureSelected() {
								onReceiver.onAccept(position);
							}

							@Override
							public void onNotSureSelected() {
							}

						});
						dialog.show();
					} else {
						onReceiver.onAccept(position);
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Each callback receives the row position, which indexes the list given to the constructor.
	 */
	public interface OnReceiver {
		public void onItemClick(int position);

		public void onCancel(int position);

		public void onAccept(int position);
		
		public void onLookUserInfo(int position);
	}

	class ViewHolder { 
		TextView tv_subjectName;
		TextView tv_time;
		TextView tv_price;
		TextView tv_itemSubjectName;
		TextView tv_company;
		TextView tv_status;
		TextView tv_orderInfo;
		
		ImageView iv_delete;
		ImageView iv_head;
		Button btn_refuse;
		Button btn_beCareOf;
		Button btn_operator;
		View layout_btn;
	}
}
