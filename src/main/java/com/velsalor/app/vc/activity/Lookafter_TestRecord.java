/*
 * Lists assessment records for the person whose id arrives as the "carePeopleId" extra, ten per
 * page, with pull-down to reload and pull-up for more. The adapter wraps mdate, which createData
 * clears on page 1 and adds to on every accepted response. The page field is shared between the
 * pull handlers and the failure callback, which moves it back after an error. Tapping a row opens
 * a web view screen whose mode depends on the record's type.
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
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Lookafter_TestRecord_Bean;
import com.velsalor.app.vc.adapter.LookAfter_Property_Adapter;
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

/* 
 * 测评记录
 */
public class Lookafter_TestRecord extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>  {
	private PullToRefreshListView mlistView;
	/**
	 * Rows shown by the adapter; they are replaced on page 1 and added to on later pages.
	 */
	private ArrayList<Lookafter_TestRecord_Bean.DataEntity.InfoEntity> mdate = new ArrayList<Lookafter_TestRecord_Bean.DataEntity.InfoEntity>();
	private int page =1;
	private TextView tv_topTitle;
	private String carePeopleId;//CARE PEOPLE ID
	private LookAfter_Property_Adapter adapter;
	private Lookafter_TestRecord_Bean lookafter_testRecord_bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookafter_testrecord);
		initTitle();
		initGetIntent();
		initViews();
		// initelistview uses mlistView, so it must run after initViews has looked the view up.
		initelistview();
		// The loading dialog and the first request run only when an id was supplied; otherwise
		// initGetIntent has already started closing the screen.
		if (DataUtil.isnotnull(carePeopleId)) {
			showDlg();
			initDatas();
		}
	}
	private void initDatas() {
		createData(1);
	}
	private void initGetIntent() {
		carePeopleId = getIntent().getStringExtra("carePeopleId");
		// A missing id shows an error and finishes the screen; onCreate still completes its
		// remaining steps.
		if (!DataUtil.isnotnull(carePeopleId)) {
			showToast(context, "加载错误");
			finishMySelf(this);
		}
		
	}
	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("测评记录");
	}
	private void initViews() {
		mlistView = (PullToRefreshListView) findViewById(R.id.pl_lookafter_list);
	}
	private void initelistview() {
		// The list reuses LookAfter_Property_Adapter, with the testrecord row layout.
		adapter = new LookAfter_Property_Adapter(context,mdate,R.layout.testrecord);
		mlistView.setAdapter(adapter);
		mlistView.setOnRefreshListener(this);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, Webview_H5Index_Activity.class);
				// Position 0 is the row ahead of the data, so record i is at position i + 1. Type
				// 4 opens the ZongHePingJia mode; any other type, such as 2, opens ChaKanJiaoLv
				// with oper_type "2".
				if (mdate.get(position-1).getType()==4) {
					intent.putExtra("fromActivity", Webview_H5Index_Activity.ZongHePingJia);
				}else {
					intent.putExtra("fromActivity", Webview_H5Index_Activity.ChaKanJiaoLv);
					intent.putExtra("oper_type",mdate.get(position-1).getType()+"");
				}
				intent.putExtra("carePeopleId",carePeopleId);
				// The web view screen gets the person's id and the record's createTime to pick out
				// which assessment to show.
				intent.putExtra("createTime",mdate.get(position-1).getCreateTime());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * get the testRecord message
	 * @param requestPage
	 */
	private void createData(final int requestPage) {
		// requestPage is final so each callback knows which page it answered; each request asks
		// for 10 rows.
		RequestParams params = new RequestParams();
		params.addBodyParameter("carePeopleId",carePeopleId);
		params.addBodyParameter("page",requestPage+"");
		params.addBodyParameter("rows", "10");
		MyLog.i("test", "http://203.0.113.10:8999/khj/healthAssets/searchHealthAssetsList.do"+"?carePeopleId="+carePeopleId+"&page=1&rows=5");
		HttpUtils http = new HttpUtils();
		   http.send(HttpRequest.HttpMethod.POST,
				MyInterface.Health_List_Url,
		        params,
		        new RequestCallBack<String>() {

		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	// Moves the shared counter back after a failed later page, so the next
		            	// pull-up asks for the same page again; for example, a failed page 4
		            	// leaves page at 3.
		            	if (requestPage > 1) {
		            		page = requestPage - 1;
		            	}
		            	mlistView.onRefreshComplete();
		            	closeDlg();
		            	showToast(context, "连接服务器失败,请检查你的网络");
		            	
		            }

		            @Override
		            public void onSuccess(ResponseInfo<String> responseInfo) {
		               MyLog.i("json",responseInfo.result.toString());
		               // The refresh indicator and the dialog are closed before parsing, so they
		               // end even when the JSON is rejected.
		               mlistView.onRefreshComplete();
		               closeDlg();
		               try {
						JSONObject resultJson = new JSONObject(responseInfo.result.toString());
						if (Integer.valueOf(resultJson.getString("status"))==10001) {
							MyLog.i("test", "page = "+requestPage);
							// Old rows are dropped only once page 1 has been answered, so a failed
							// reload keeps what is on screen.
							if (1==requestPage){
								mdate.clear();
							}

							Gson gson = new Gson();
							// Gson maps the whole response onto the bean, and the info list inside
							// data is added to the end of mdate.
							lookafter_testRecord_bean = gson.fromJson(resultJson.toString(), Lookafter_TestRecord_Bean.class);
							mdate.addAll(lookafter_testRecord_bean.getData().getInfo());
							adapter.notifyDataSetChanged();

						}else {
							showToast(context,resultJson.getString("msg"));
						}
		               
		               } catch (JSONException e) {
						e.printStackTrace();
						showToast(context, e.toString());
		               }
		            }
		        });
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		createData(page);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up moves the counter forward first, and onFailure undoes that step when the request
		// fails.
		page++;
		createData(page);
		
	}



}
