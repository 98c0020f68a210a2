/*
 * Searches the user's orders by keyword. Either the search icon or the keyboard's search/enter
 * action calls search(). That method posts the user id, the keyword, page 1 and the row count to
 * URL_ORDER, parses the data.info array with Gson, and replaces the contents of the list that
 * backs Order_Adapter. Only the first page is ever requested, and each search replaces the earlier
 * results instead of appending to them.
 */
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Order_Bean;
import com.velsalor.app.vc.adapter.Order_Adapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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
	/**
	 * This list is shared with the adapter and is only changed in place (clear, then addAll),
	 * never reassigned, so the adapter keeps seeing the current contents.
	 */
	private List<Order_Bean> list = new ArrayList<Order_Bean>();
	/**
	 * Page size, sent as a string body parameter.
	 */
	private String rows = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		tv_topTitle.setText("订单");

		// "order_all" and null are passed to the adapter exactly as shown.
		adapter = new Order_Adapter(activity, "order_all", list, null);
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
				// A search starts either from the IME search action or from an Enter key event.
				// The null check is needed because soft keyboard actions can arrive without a
				// KeyEvent. Returning false leaves the event to the default editor handling.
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
		// A keyword that is empty after trimming only shows a toast; no request is sent.
		if (TextUtils.isEmpty(keyword)) {
			showToast(context, "请输入关键字");
		} else {
			MyLog.d("--->search");
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", MyApplication.myApplication.getCurrentUser().getId());
			params.addBodyParameter("name", keyword);
			params.addBodyParameter("page", "1");
			params.addBodyParameter("rows", rows);
			new HttpUtils().send(HttpMethod.POST, MyInterface.URL_ORDER, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MyLog.i("json", responseInfo.result.toString());
					try {
						JSONObject resultJson = new JSONObject(responseInfo.result.toString());
						if (Integer.valueOf(resultJson.getString("status")) == 10001) {
							// A missing "data" object or "info" array throws JSONException, which
							// the catch below handles.
							List<Order_Bean> temp = new Gson().fromJson(resultJson.getJSONObject("data").getJSONArray("info").toString(), new TypeToken<List<Order_Bean>>() {
							}.getType());
							// An empty result still goes on to clear the list, so earlier results
							// disappear along with the "no data" toast.
							if (temp.size() == 0) {
								showToast(context, "无数据");
							}
							list.clear();
							list.addAll(temp);
							adapter.notifyDataSetChanged();
						} else {
							showToast(context, resultJson.getString("msg"));
						}
					} catch (JSONException e) {
						// A parse failure is only logged; the list and the adapter stay as they
						// were, and the user sees nothing.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					showToast(context, "连接服务器失败,请检查你的网络");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// This has no cases, because the clickable views get their own inline listeners in
		// initView.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
