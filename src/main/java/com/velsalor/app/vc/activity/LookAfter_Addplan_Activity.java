/*
 * Shows a list of plan templates fetched from the server and opens the custom-plan screen, either
 * blank from the add button or prefilled from a tapped template. onCreate reads the careId extra,
 * then binds the button and the list, whose adapter is backed by the shared dataList. Last, it
 * posts one request whose parsed items are appended to that list. Both paths into
 * LookAfter_CustomPlan_Activity forward careId, and a tapped row also sends its bean as the
 * "templatebean" extra.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_AddPlan_Bean;
import com.velsalor.app.vc.adapter.LookAfter_AddPlan_Adapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_lookafter_addplan)
public class LookAfter_Addplan_Activity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;

	// 添加方案按钮
	@ViewInject(R.id.btn_addplan)
	Button btn_addplan;

	// 方案列表
	@ViewInject(R.id.pl_lookafterplan_list)
	PullToRefreshListView pl_lookafterplan_list;

	/**
	 * Backing list shared with the adapter: the request callback only appends to it, and the item
	 * click reads from it by row index.
	 */
	private ArrayList<LookAfter_AddPlan_Bean> dataList = new ArrayList<LookAfter_AddPlan_Bean>();
	private LookAfter_AddPlan_Adapter lookAfter_AddPlan_Adapter;

	// 照护id
	private String careId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initTitle runs before initViews, so it relies on tv_topTitle already being filled by the
		// annotation injection.
		initTitle();
		initGetIntent();
		initViews();
		initDatas();
	}

	private void initTitle() {
		tv_topTitle.setText("添加方案");
	}

	private void initGetIntent() {
		careId = getIntent().getStringExtra("careId");
		if (!DataUtil.isnotnull(careId)) {
			showToast(context, "加载错误");
			finishMySelf(this);
		}

	}

	private void initViews() {
		// The views are looked up again here, so these fields are set by findViewById whether or
		// not annotation injection has filled them.
		btn_addplan = (Button) findViewById(R.id.btn_addplan);
		btn_addplan.setOnClickListener(this);
		pl_lookafterplan_list = (PullToRefreshListView) findViewById(R.id.pl_lookafterplan_list);

		// The adapter holds dataList itself, so later appends show up after notifyDataSetChanged
		// without building a new adapter.
		lookAfter_AddPlan_Adapter = new LookAfter_AddPlan_Adapter(this,
				dataList);
		pl_lookafterplan_list.setAdapter(lookAfter_AddPlan_Adapter);
		pl_lookafterplan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LookAfter_Addplan_Activity.this,
						LookAfter_CustomPlan_Activity.class);
				// 列表带有下拉刷新头部，位置需减一
				intent.putExtra("templatebean",
						dataList.get(position - 1));
				// careId is read when the row is tapped, so it is the value stored by
				// initGetIntent.
				intent.putExtra("careId", careId);
				startActivity(intent);

			}
		});
	}

	private void initDatas() {

		getProgramTemplateList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addplan:
			Intent intent = new Intent(this,
					LookAfter_CustomPlan_Activity.class);
			intent.putExtra("careId", careId);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	private void getProgramTemplateList() {
		// No body parameters are added, so this request carries neither careId nor a user id.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// The dialog opened here is closed as the first step of both callbacks, so it never
		// outlives the request.
		showDlg();
		http.send(HttpRequest.HttpMethod.POST,
				MyInterface.ProgramTemplateList, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeDlg();

						MyLog.i("json", responseInfo.result.toString());
						try {
							JSONObject resultJson = new JSONObject(
									responseInfo.result.toString());
							// The status is read as a string and parsed to an integer; only 10001
							// fills the list, and any other value shows the server's msg text.
							if (Integer.valueOf(resultJson.getString("status")) == 10001) {

								JSONArray jsonArray = resultJson
										.getJSONObject("data").getJSONArray(
												"info");
								// An empty info array adds nothing, but the adapter below is still
								// notified.
								if (jsonArray != null && jsonArray.length() > 0) {
									Gson gson = new Gson();
									@SuppressWarnings("all")
									ArrayList<LookAfter_AddPlan_Bean> tempList = gson
											.fromJson(
													jsonArray.toString(),
													new TypeToken<ArrayList<LookAfter_AddPlan_Bean>>() {
													}.getType());
									// New items are appended after any existing ones rather than
									// replacing them.
									dataList.addAll(tempList);
								}
								lookAfter_AddPlan_Adapter.notifyDataSetChanged();

							} else {
								showToast(context,
										resultJson.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not the expected JSON shows the exception text as a
							// toast.
							showToast(context, e.toString());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDlg();
						showToast(context, "连接服务器失败,请检查你的网络");

					}
				});
	}
}
