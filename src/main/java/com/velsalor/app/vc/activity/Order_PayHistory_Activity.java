/*
 * Shows the payment history screen. It sets the header title and attaches an
 * Order_PayHistory_Adapter to the pull-to-refresh list view. No request is made here; the list
 * shows only what the adapter builds from the arguments it is given.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.velsalor.app.R;
import com.velsalor.app.vc.adapter.Order_PayHistory_Adapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 支付记录
 */
@ContentView(R.layout.activity_mine_financedetail)
public class Order_PayHistory_Activity extends BaseActivity {

	@ViewInject(R.id.lv_data)
	PullToRefreshListView lv_data;
	// 标题
	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;

	// 适配器
	private Order_PayHistory_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle();
		initView();
	}

	private void initTitle() {
		tv_topTitle.setText("支付记录");
	}

	private void initView() {
		// The data argument is null, so the rows come entirely from the adapter itself.
		adapter = new Order_PayHistory_Adapter(activity, null);
		lv_data.setAdapter(adapter);
	}
}
