/*
 * Shows the signed-in user's care list in a pull-to-refresh list and opens a record screen for a
 * tapped entry. onCreateView inflates the layout, binds the adapter to the shared dataList and
 * then starts the load, so the adapter exists before any response arrives. getDatas posts the user
 * id, shows a progress dialog, and on a 10001 status replaces dataList's contents with beans
 * parsed by Gson before telling the adapter to redraw. Any other status, bad JSON or a network
 * failure only closes the dialog and shows a toast.
 */
package com.velsalor.app.vc.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;
import com.velsalor.app.vc.activity.LookAfter_Record_Activity;
import com.velsalor.app.vc.adapter.Index_LookAfter_Adapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Index_lookafter_Fragment extends BaseFragment implements View.OnClickListener {

	private Index_LookAfter_Adapter index_LookAfter_Adapter;
	private PullToRefreshListView pl_lookaftertime_list;
	/**
	 * The same list instance is handed to the adapter and refilled in place by the network
	 * callback, so it must be cleared and appended to, never reassigned, or the adapter would keep
	 * showing the old list.
	 */
	private ArrayList<Index_LookAfter_Bean> dataList = new ArrayList<Index_LookAfter_Bean>();	



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The view is inflated without a parent and is not attached here; the fragment framework
		// attaches the returned view.
		View lookafterView = inflater
				.inflate(R.layout.fragment_index_lookafter, null);
		initViews(lookafterView);
		initDatas();
		return lookafterView;
	}

	private void initViews(View lookafterView) {

		pl_lookaftertime_list = (PullToRefreshListView) lookafterView.findViewById(R.id.pl_lookaftertime_list);
		// The adapter is built after dataList exists and before initDatas runs, so the first
		// response has an adapter to notify.
		index_LookAfter_Adapter = new Index_LookAfter_Adapter(getActivity(), dataList);
		pl_lookaftertime_list.setAdapter(index_LookAfter_Adapter);
		
		pl_lookaftertime_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(getActivity(), LookAfter_Record_Activity.class);
				// The tapped position is reduced by one before indexing dataList, so position 1
				// maps to dataList.get(0); position 0 would index -1.
				intent.putExtra("bean", dataList.get(position-1));
				getActivity().startActivity(intent);
				
			}
		});
		
	}

	private void initDatas() {
		// Reads the id from the application's current user, so a user must be set before this
		// fragment creates its view.
		getDatas(MyApplication.myApplication.getCurrentUser().getId());
	}

	@Override
	public void onClick(View v) {

	}



	/**
	 * The dialog reference is kept in a field so the callback closes the same dialog that showdlg
	 * returned.
	 */
	AlertDialog dlg;
	private void getDatas(String userId) {
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		HttpUtils http = new HttpUtils();
		dlg=showdlg(dlg, getActivity());
		http.send(
				HttpRequest.HttpMethod.POST,
				MyInterface.LookUsers,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closedlg(dlg, getActivity());
						MyLog.i("json", responseInfo.result.toString());

						try {
							JSONObject resultJson = new JSONObject(responseInfo.result.toString());
							// Only status 10001 counts as success; any other value shows the
							// server's "msg" text instead.
							if (Integer.valueOf(resultJson.getString("status"))==10001) {
								JSONObject data = resultJson.getJSONObject("data");
								JSONArray jsonArray = data.getJSONArray("info");
								// The list is cleared before the array is checked, so an empty
								// "info" array empties the list rather than leaving old rows.
								dataList.clear();

								if (jsonArray!=null&&jsonArray.length()>0) {
									Gson gson = new Gson();
									// The TypeToken subclass carries the generic ArrayList element
									// type, which Gson cannot see from a plain class literal.
									ArrayList<Index_LookAfter_Bean> tempList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Index_LookAfter_Bean>>(){}.getType());
									dataList.addAll(tempList);
								}
								// This is called even when nothing was added, so a cleared list
								// also redraws as empty.
								index_LookAfter_Adapter.notifyDataSetChanged();
								
							}else {
								showToast(getActivity(), resultJson.getString("msg"));
							}

						} catch (JSONException e) {
							showToast(getActivity(), e.toString());
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closedlg(dlg, getActivity());
						showToast(getActivity(), "连接服务器失败,请检查你的网络");

					}
				});	
	}

}
