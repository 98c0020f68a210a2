/*
 * Shows a paged list of care records for one person, who is passed in as a serialized bean under
 * "bean". The list header shows that person's avatar, name and phone, plus tabs that open other
 * screens. onCreate takes careId from the bean, builds the views and loads page 1. Pull-down
 * reloads page 1 and pull-up asks for the next page, ten rows at a time; the page field is shared
 * between the pull handlers and the request callbacks. Publishing or deleting a record in a child
 * screen reports back through onActivityResult, which either reloads the list or removes one row
 * in place.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.circleimageview.CircleImageView;
import com.common.views.imagloader.ImagLoader;
import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;
import com.velsalor.app.model.bean.LookAfter_Record_Bean;
import com.velsalor.app.vc.adapter.LookAfter_Record_Adapter;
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

/**
 * 
 * Description 康护记录列表页面
 */
public class LookAfter_Record_Activity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pl_lookafter_list,pl_lookaftertime_head;
	private LookAfter_Record_Adapter lookAfter_Record_Adapter;
	private TextView tv_topTitle, tv_name,tv_number;
	/**
	 * Backing list handed to the adapter by reference; it is only changed in place (clear, addAll,
	 * remove), and each change is followed by notifyDataSetChanged so the ListView stays in step.
	 */
	private ArrayList<LookAfter_Record_Bean> dataList = new ArrayList<LookAfter_Record_Bean>();
	private CircleImageView iv_head;
	private Index_LookAfter_Bean lookAfterBean;
	private String careId;
	/**
	 * Last page requested, counted from 1. It is reset to 1 on every reload and moved back by one
	 * when a later page fails.
	 */
	private int page = 1;
	private Button btn_publish;
	private RadioButton record,asset,report,rb_plan;
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int Publish_Record = 50001; // 发布康护记录
	private static final int Publish_Delete = 50002; // 通知删除康护记录
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookafter_recordlist);
		initTitle();
		initGetIntent();
		initViews();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clicking the asset, report or plan tab checks that tab and opens another screen, so the
		// record tab is checked again each time this screen comes back to the front.
		record.setChecked(true);
	}
	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("康护时光");
	}

	private void initGetIntent() {
		lookAfterBean = (Index_LookAfter_Bean) getIntent().getSerializableExtra("bean");
		// Without a bean the screen shows an error and finishes, but onCreate still goes on to
		// initViews and initDatas, so careId is assigned in both branches.
		if (!DataUtil.isnotnull(lookAfterBean)) {
			showToast(context, "加载错误");
			finishMySelf(this);
			careId = "";
		}else {
			careId = lookAfterBean.getId();
		}
		
	}

	private void initViews() {
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
		pl_lookafter_list = (PullToRefreshListView) findViewById(R.id.pl_lookafter_list);
		View headView = LayoutInflater.from(this).inflate(R.layout.view_lookafter_head, null);
		rl_layout = (RelativeLayout) headView.findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		record = (RadioButton) headView.findViewById(R.id.record);
		asset = (RadioButton) headView.findViewById(R.id.asset);
		report = (RadioButton) headView.findViewById(R.id.report);
		 rb_plan = (RadioButton) headView.findViewById(R.id.rb_plan);
		asset.setOnClickListener(this);
		report.setOnClickListener(this);
		rb_plan.setOnClickListener(this);
		record = (RadioButton) headView.findViewById(R.id.record);
		iv_head = (CircleImageView) headView.findViewById(R.id.iv_head);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_number = (TextView) headView.findViewById(R.id.tv_number);
		lookAfter_Record_Adapter = new LookAfter_Record_Adapter(this,
				dataList);
		pl_lookafter_list.setAdapter(lookAfter_Record_Adapter);
		// The header goes on the inner ListView, so it scrolls with the records and takes up a row
		// position ahead of them.
		pl_lookafter_list.getRefreshableView().addHeaderView(headView);
		pl_lookafter_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are rows ahead of the data, one of them the header above, so
				// record i sits at position i + 2; for example, a tap on position 5 opens dataList
				// index 3.
				if (position < 2) {
					return;
				}
				Intent intent = new Intent(LookAfter_Record_Activity.this,LookAfter_RecordDetail_Activity.class);
				intent.putExtra("id", dataList.get(position-2).getId());
				// The index travels as a string, and the detail screen can send it back under
				// "index" so that a deletion removes just that row.
				intent.putExtra("index", (position-2)+"");
				startActivityForResult(intent,Publish_Delete);
			}
			
		});
		pl_lookafter_list.setOnRefreshListener(this);
		// The header is filled only when the bean exists; the image URL is the image host followed
		// by the bean's logo path.
		if (DataUtil.isnotnull(lookAfterBean)) {
			ImagLoader imgLoader = new ImagLoader(this,R.drawable.default_head_icon);
			imgLoader.showPic(MyInterface.IMAGE_HOST+(lookAfterBean==null?"":lookAfterBean.getLogoPath()), iv_head);
			tv_name.setText(lookAfterBean==null?"":lookAfterBean.getNickName());
			tv_number.setText(lookAfterBean==null?"":lookAfterBean.getPhone());
		}
	}

	private void initDatas() {
		if (DataUtil.isnotnull(careId)) {
			showDlg();
			// Every full load starts again from page 1, so the success callback clears the old
			// rows before adding new ones.
			page = 1;
			getRecordList(careId, page);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on; a cancelled child screen leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// After a new record is published, the whole list is reloaded from page 1 so that the
			// new record shows.
			case Publish_Record:
				initDatas();
				break;
			case Publish_Delete:
				// After a deletion the row at the returned index is removed locally, for example
				// "3" removes the fourth record. With no data or no index, the list is reloaded
				// from the server instead.
				if (DataUtil.isnotnull(data)) {
					String index = data.getStringExtra("index");
					if (DataUtil.isnotnull(index)) {
						dataList.remove(Integer.parseInt(index));
						lookAfter_Record_Adapter.notifyDataSetChanged();
					}else {
						initDatas();
					}
				}else {
					initDatas();
				}
				break;
			}

		}
	}

	

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_publish:
			intent = new Intent(this,LookAfter_RecordPublish_Activity.class);
			// The publish screen gets careId and is started for a result, so a successful publish
			// reloads this list.
			intent.putExtra("careId", careId);
			startActivityForResult(intent, Publish_Record);
			break;
		case R.id.rl_layout:
			intent = new Intent(LookAfter_Record_Activity.this,LookAfter_LookBeCarePeople_Activity.class);
			intent.putExtra("bean", lookAfterBean);
			startActivity(intent);
			break;
		case R.id.asset:
			intent = new Intent(LookAfter_Record_Activity.this,LookAfter_Property.class);
			// The asset and report screens get the bean's id under "carePeopleId"; the plan screen
			// below gets the same id, taken from careId, under "careId".
			intent.putExtra("carePeopleId", lookAfterBean.getId());
			startActivity(intent);
			break;
		case R.id.report:
			intent = new Intent(LookAfter_Record_Activity.this,LookAfter_Health.class);
			intent.putExtra("carePeopleId", lookAfterBean.getId());
			startActivity(intent);
			break;
			
		case R.id.rb_plan:
			intent = new Intent(LookAfter_Record_Activity.this,LookAfter_Plan_Activity.class);
			intent.putExtra("careId",careId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1, and the response then replaces the list.
		page = 1;
		getRecordList(careId, page);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up moves the shared page counter forward before the request; onFailure moves it
		// back if the request fails.
		page++;
		getRecordList(careId, page);
	}

	/**
	 * 康护记录列表数据查询
	 * 
	 * @param userId
	 *            用户id
	 * @param page
	 *            页数
	 */
	private void getRecordList(String userId, final int page) {
		// page is a final parameter, so each callback knows which page it answered even if the
		// field changes while the request is in flight; each request asks for 10 rows.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("rows", "10");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.RecordList,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh indicator and the dialog are closed before parsing, so they
						// end even when the JSON cannot be read.
						pl_lookafter_list.onRefreshComplete();
						closeDlg();
						MyLog.i("json", responseInfo.result.toString());
						try {
							JSONObject resultJson = new JSONObject(
									responseInfo.result.toString());
							// Only a status of 10001 updates the list; any other status shows the
							// server's "msg" text and leaves the rows unchanged.
							if (Integer.valueOf(resultJson.getString("status")) == 10001) {
								// Rows are cleared only once a page-1 response has come back, so a
								// failed reload keeps the old rows on screen.
								if (1 == page) {
									dataList.clear();
								}
								JSONObject dataObj = resultJson
										.getJSONObject("data");
								JSONArray jsonArray = dataObj
										.getJSONArray("info");
								// An empty or missing "info" page adds nothing, but
								// notifyDataSetChanged still runs, which covers a page-1 clear
								// with no results.
								if (jsonArray != null && jsonArray.length() > 0) {
									Gson gson = new Gson();
									ArrayList<LookAfter_Record_Bean> tempList = gson
											.fromJson(
													jsonArray.toString(),
													new TypeToken<ArrayList<LookAfter_Record_Bean>>() {
													}.getType());
									dataList.addAll(tempList);
								}
								lookAfter_Record_Adapter.notifyDataSetChanged();
							} else {
								showToast(context,
										resultJson.getString("msg"));
							}
						} catch (JSONException e) {
							// Malformed JSON leaves the list as it was and shows the exception
							// text as a toast.
							e.printStackTrace();
							showToast(context, e.toString());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The failed page is handed back so that the next pull-up asks for it
						// again. For example, if page 3 fails the field becomes 2, and the next
						// pull-up asks for 3 again. Page 1 needs no rollback.
						if (page > 1) {
							LookAfter_Record_Activity.this.page = page - 1;
						}
						pl_lookafter_list.onRefreshComplete();
						closeDlg();
						showToast(context, "连接服务器失败,请检查你的网络");
					}
				});
	}
}
