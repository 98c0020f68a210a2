/*
 * Lists a cared-for person's examination reports, lets each one be opened or deleted, and reloads
 * the list after a pull or on return from the report web page. onCreate sets the layout, reads
 * carePeopleId and builds the adapter over alist with a delete callback and an open callback. It
 * then loads through createData, but only when the id is present. Every reload clears alist first,
 * and createData appends the parsed examinationList, so alist holds only the latest response. The
 * top-right button and the open callback both start Webview_H5Index_Activity with request code 11,
 * and onActivityResult reloads afterwards.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_Healt_Bean;
import com.velsalor.app.vc.adapter.LookAfter_Health_Adapter;
import com.velsalor.app.vc.dialog.BeSureDialog;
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

public class LookAfter_Health extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pl_lookafter_list;

	private ArrayList<LookAfter_Healt_Bean.DataEntity.ExaminationListEntity> alist;
	private LookAfter_Health_Adapter lookAfter_Health_Adapter;
	// 被照护人id
	private String carePeopleId;
	private TextView tv_topTitle;
	private LookAfter_Healt_Bean LookAfter_healt_bean;
	private ImageView iv_topRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTitle and initViews, because both use findViewById.
		setContentView(R.layout.activity_lookafter_health);
		initTitle();
		initGetIntent();
		initViews();
		// The first load shows the dialog itself; pull refreshes call createData without it.
		if (DataUtil.isnotnull(carePeopleId)) {
			showDlg();
			createData();
		}
	}

	private void initGetIntent() {
		carePeopleId = getIntent().getStringExtra("carePeopleId");
		MyLog.i("test", "carePeopleId = " + carePeopleId);
		if (!DataUtil.isnotnull(carePeopleId)) {
			showToast(context, "加载错误");
			finishMySelf(this);
		}

	}

	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		iv_topRight = (ImageView) findViewById(R.id.iv_topRight);
		tv_topTitle.setText("体检报告");
		iv_topRight.setVisibility(View.VISIBLE);
		iv_topRight.setImageResource(R.drawable.tianjia);
		iv_topRight.setOnClickListener(new View.OnClickListener() {
			// Kept as a listener field and replaced on each click.
			private Intent intent;

			@Override
			public void onClick(View v) {
				intent = new Intent(LookAfter_Health.this,
						Webview_H5Index_Activity.class);
				// Unlike onOpen, no createTime or "Look" extra is sent from this button.
				intent.putExtra("fromActivity", Webview_H5Index_Activity.TiJianBaoGao);
				intent.putExtra("userId", carePeopleId);
				startActivityForResult(intent, 11);
			}

		});
	}

	private void initViews() {

		pl_lookafter_list = (PullToRefreshListView) findViewById(R.id.pl_lookafter_list);
		alist = new ArrayList<LookAfter_Healt_Bean.DataEntity.ExaminationListEntity>();

		lookAfter_Health_Adapter = new LookAfter_Health_Adapter(this, alist,
				R.layout.health_item, new LookAfter_Health_Adapter.OnReceiver() {

					@Override
					public void onDelete(
							final LookAfter_Healt_Bean.DataEntity.ExaminationListEntity item) {
						// Deletion is sent only after the user confirms; onNotSureSelected does
						// nothing, so cancelling leaves the list unchanged.
						BeSureDialog mBeSureDialog = new BeSureDialog(context,
								"是否删除该条?");
						mBeSureDialog
								.setOnSelected(new BeSureDialog.OnSelected() {

									@Override
									public void onSureSelected() {
										RequestParams params = new RequestParams();
										// ue_id is turned into a string by concatenation, because
										// body parameters are strings.
										params.addBodyParameter(
												"id",
												item.getUe_id() + "");
										HttpUtils http = new HttpUtils();
										// No progress dialog is shown for deletion, unlike the
										// list load.
										http.send(
												HttpRequest.HttpMethod.POST,
												MyInterface.Delete_Health_Test,
												params,
												new RequestCallBack<String>() {

													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														try {
															JSONObject resultJson = new JSONObject(
																	responseInfo.result
																			.toString());
															if (Integer
																	.valueOf(resultJson
																			.getString("status")) == 10001) {
																// On success the row is removed locally instead of
																// reloading the whole list from the server.
																alist.remove(item);
																lookAfter_Health_Adapter
																		.notifyDataSetChanged();
																showToast(
																		context,
																		"删除成功");
															} else {
																showToast(
																		context,
																		resultJson
																				.getString("msg"));
															}
														} catch (JSONException e) {
															// A malformed delete reply is only printed; no toast
															// is shown, unlike in createData.
															e.printStackTrace();
														}
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														showToast(context,
																"连接服务器失败,请检查你的网络");
													}

												});

									}

									@Override
									public void onNotSureSelected() {

									}
								});
						mBeSureDialog.show();
					}
				}, new LookAfter_Health_Adapter.OnReceiver2() {

					@Override
					public void onOpen(
							LookAfter_Healt_Bean.DataEntity.ExaminationListEntity item) {
						Intent intent = new Intent(LookAfter_Health.this,
								Webview_H5Index_Activity.class);
						intent.putExtra("fromActivity", Webview_H5Index_Activity.TiJianBaoGao);
						intent.putExtra("userId", carePeopleId);
						// createTime and "Look" are added here, unlike the top-right button, so
						// the page gets the chosen report's creation time.
						intent.putExtra("createTime", item.getUe_create_time());
						intent.putExtra("Look", "Look");
						startActivityForResult(intent, 11);
					}
				});

		pl_lookafter_list.setAdapter(lookAfter_Health_Adapter);

		pl_lookafter_list.setOnRefreshListener(this);

	}

	private void createData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", carePeopleId);
		// Logging only; the request itself is the POST below with carePeopleId as the userId body
		// parameter.
		MyLog.i("test", "http://203.0.113.10:8999/khj/examination/examinationList.do?userId=" + carePeopleId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				MyInterface.Health_Test, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Both callbacks stop the pull indicator and close the dialog, so the list
						// can be pulled again after any outcome.
						pl_lookafter_list.onRefreshComplete();
						closeDlg();
						showToast(context, "连接服务器失败,请检查你的网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyLog.i("json", responseInfo.result.toString());
						pl_lookafter_list.onRefreshComplete();
						closeDlg();
						try {
							JSONObject resultJson = new JSONObject(
									responseInfo.result.toString());
							if (Integer.valueOf(resultJson.getString("status")) == 10001) {
								Gson gson = new Gson();
								// The whole reply is parsed into the bean, and the code relies on
								// it having data with an examinationList; an empty list shows a
								// toast instead of adding rows.
								LookAfter_healt_bean = gson.fromJson(
										resultJson.toString(),
										LookAfter_Healt_Bean.class);
								if (LookAfter_healt_bean.getData()
										.getExaminationList().size() > 0) {
									// Appends to alist, which callers have already cleared, so
									// rows are not duplicated across reloads.
									alist.addAll(LookAfter_healt_bean.getData()
											.getExaminationList());
								} else {
									showToast(context, "被照护人尚未提交体检报告");
								}
								lookAfter_Health_Adapter.notifyDataSetChanged();
							} else {
								showToast(context, resultJson.getString("msg"));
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
		// Clearing first empties the list on screen while the new request runs.
		alist.clear();
		lookAfter_Health_Adapter.notifyDataSetChanged();
		createData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up also does a full reload, the same as pulling down; there is no paging.
		alist.clear();
		lookAfter_Health_Adapter.notifyDataSetChanged();
		createData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request and result codes are, including when the web page was
		// cancelled.
		showDlg();
		alist.clear();
		lookAfter_Health_Adapter.notifyDataSetChanged();
		createData();
	}

}
