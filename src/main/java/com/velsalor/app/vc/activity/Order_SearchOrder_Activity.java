package com.velsalor.app.vc.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.velsalor.app.R;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.vc.adapter.Order_Adapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 搜索订单
 */
@ContentView(R.layout.activity_order_search)
@SuppressLint("InflateParams")
public class Order_SearchOrder_Activity extends BaseActivity implements OnClickListener {

	// top title
	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;

	@ViewInject(R.id.iv_search)
	ImageView iv_search;
	@ViewInject(R.id.et_keyword)
	EditText et_keyword;
	@ViewInject(R.id.lv_data)
	PullToRefreshListView lv_data;

	private Order_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		tv_topTitle.setText("订单");

		adapter = new Order_Adapter(activity, "order_all", null, null);
		lv_data.setAdapter(adapter);

		iv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		et_keyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search();
				}
				return false;
			}
		});
	}

	/**
	 * 搜索
	 */
	private void search() {
		String keyword = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToast(context, "请输入关键字");
		} else {
			MyLog.d("--->search");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
