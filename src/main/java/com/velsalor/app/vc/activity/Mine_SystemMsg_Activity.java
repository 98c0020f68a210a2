/*
 * Shows a paged, pull-to-refresh list of the current user's system messages and opens a tapped
 * message's detail in Webview_H5Index_Activity. onCreate sets up the title and list and then calls
 * getData for page 1. Pulling down clears the shared list and resets page to 1; pulling up
 * increments page. Both then call getData, which posts the user, page, rows, identity and city to
 * MyInterface.SysMessageList. Its callback appends the parsed beans to the same list the adapter
 * shows, or rolls page back when a later page is empty or the request fails. Every callback calls
 * endRefresh so the pull gesture stops.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DateUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Mine_SysMsg_Bean;
import com.velsalor.app.vc.adapter.Mine_SystemMsg_Adapter;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息列表
 * 
 */
public class Mine_SystemMsg_Activity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView lv_data;
	private TextView tv_topTitle;
	private Mine_SystemMsg_Adapter adapter;
	/**
	 * Backing list shared by reference with the adapter; each change to it is followed by
	 * adapter.notifyDataSetChanged() so the rows stay in step.
	 */
	private ArrayList<Mine_SysMsg_Bean> list = new ArrayList<Mine_SysMsg_Bean>();
	/**
	 * 1-based page number sent to the server; raised before a load-more request and lowered again
	 * when that page is empty or fails, so the next pull asks for the same page.
	 */
	private int page=1;
	/**
	 * Page size sent as the rows parameter, kept as a string because it goes straight into the
	 * request body.
	 */
	private String rows="10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_financedetail);
		initTitle();
		initViews();
		getData();
	}
	
	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("系统消息");
	}

	private void initViews() {
		lv_data = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new Mine_SystemMsg_Adapter(Mine_SystemMsg_Activity.this, list);
		lv_data.setAdapter(adapter);
		// BOTH lets one list do pull-down refresh and pull-up paging.
		lv_data.setMode(PullToRefreshBase.Mode.BOTH);
		lv_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				list.clear();
				// The list is emptied before page 1 is fetched, and the adapter is told at once so
				// it does not keep showing rows that are no longer in list.
				adapter.notifyDataSetChanged();
				page = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				page = page + 1;
				getData();
			}
		});
		lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 点击触发的监听
				Intent intent=new Intent(Mine_SystemMsg_Activity.this,Webview_H5Index_Activity.class);
				// arg2 counts a header row ahead of the data, so the first message arrives as 1
				// and maps to list index 0.
				intent.putExtra("id", list.get(arg2-1).getId()+"");
				intent.putExtra("fromActivity", Webview_H5Index_Activity.FromXiTongXiangQing);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
	}
	private void endRefresh(){
		lv_data.onRefreshComplete();
		// Finishes the pull animation and stamps the header with the current date, shown on the
		// next pull.
		lv_data.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新: " + DateUtil.getCurrentDate());
	}
	private void getData() {// 获取数据
		RequestParams params = new RequestParams();
		// User id, identity and city are read from MyApplication on every request, so the current
		// user and location bean must exist before this screen loads.
		params.addBodyParameter("userId", MyApplication.myApplication.getCurrentUser().getId());
		params.addBodyParameter("page" , page+"");
		params.addBodyParameter("type" , "2");
		params.addBodyParameter("rows", rows);
		params.addBodyParameter("identity", MyApplication.myApplication.getCurrentUser().getIdentity());
		params.addBodyParameter("city", MyApplication.myApplication.getLocationBean().getCityName());
		MyLog.i("test", "http://203.0.113.5:8999/khj/sysMessage/sysMessageList.do?userId="
				+ MyApplication.myApplication.getCurrentUser().getId()+"&page="+page+"&type=2&rows="+rows+"&identity="+MyApplication.myApplication.getCurrentUser().getIdentity()+"&city="+MyApplication.myApplication.getLocationBean().getCityName());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.SysMessageList, params, new RequestCallBack<String>() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyLog.i("json", responseInfo.result.toString());
						endRefresh();
						try {
							JSONObject dataJson = new JSONObject(responseInfo.result.toString());
							 // Items are read only when status parses to 10001; any other status
							 // shows the server's msg text instead.
							 if (Integer.valueOf(dataJson.getString("status"))== 10001) {
								  Gson gson = new Gson();
								  JSONObject data = dataJson.getJSONObject("data");
								  ArrayList<Mine_SysMsg_Bean> temp = gson.fromJson(data.getJSONArray("sysMessagelist").toString(), new TypeToken<ArrayList<Mine_SysMsg_Bean>>() {}.getType());
								  // An empty page 1 means there are no messages. An empty later
								  // page shows the no-more toast and steps page back: after two
								  // full pages, an empty page 3 sets page to 2, so the next
								  // pull-up asks for page 3 again.
								  if (temp.size() == 0) {
								   if (page == 1) {
								    showToast(context, "暂无数据");
								   } else {
								    showToast(context, "无更多数据");
								    page--;
								   }
								  } else {
								   list.addAll(temp);
								  }
								  // Runs in both branches so a just-cleared list is redrawn even
								  // when nothing was added.
								  adapter.notifyDataSetChanged();
							 } else {
									showToast(activity, dataJson.getString("msg"));
							 }
						} catch (JSONException e) {
							e.printStackTrace();
							showToast(activity, e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						endRefresh();
						// Only paging attempts are undone, so page never drops below 1 and a
						// failed refresh retries page 1.
						if (page > 1) {
							page--;
						}
						showToast(activity, "连接服务器失败,请检查你的网络");
					}
				});
	}
}
