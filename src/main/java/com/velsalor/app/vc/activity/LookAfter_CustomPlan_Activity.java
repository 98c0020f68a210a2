/*
 * Lets the user enter a plan title and content, optionally prefilled from a template, and submits
 * them for one care record. onCreate reads the "templatebean" and "careId" extras, and initViews
 * copies the template's fields into the two inputs. The button checks that both inputs are filled
 * before customProgram posts them along with the current user's id. When the reply status is
 * 10001, it opens LookAfter_Plan_Activity with changstate 1 and the same careId.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.LookAfter_AddPlan_Bean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义方案界面
 */
@ContentView(R.layout.activity_lookafter_customplan)
public class LookAfter_CustomPlan_Activity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;

	// 方案输入框
	@ViewInject(R.id.et_inputcontent)
	EditText et_inputcontent;

	// 方案名称
	@ViewInject(R.id.et_planname)
	EditText et_planname;

	// 添加方案按钮
	@ViewInject(R.id.btn_addplan)
	Button btn_addplan;

	// 方案模板
	private LookAfter_AddPlan_Bean templatebean;

	// 照护id
	private String careId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
		initGetIntent();
		initViews();
	}

	private void initTitle() {
		tv_topTitle.setText("添加方案");
	}

	private void initGetIntent() {
		// templatebean is null when this screen is opened from the add button instead of a list
		// row; initViews then leaves both inputs empty.
		templatebean = (LookAfter_AddPlan_Bean) getIntent().getSerializableExtra("templatebean");
		careId = getIntent().getStringExtra("careId");

		if (!DataUtil.isnotnull(careId)) {
			showToast(context, "加载错误");
			finishMySelf(this);
		}

	}

	private void initViews() {
		btn_addplan.setOnClickListener(this);
		if (templatebean != null) {
			// A null template name or content is shown as an empty string instead of being passed
			// to setText.
			et_planname.setText(templatebean.getTemplateName() == null ? ""
					: templatebean.getTemplateName());
			et_inputcontent.setText(templatebean.getContent() == null ? ""
					: templatebean.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addplan:
			// The title is checked before the content, so with both empty only the title prompt
			// appears; each break skips the request.
			if (!DataUtil.isnotnull(et_planname.getText().toString())) {
				showToast(context, "请输入方案标题");
				break;
			} else if (!DataUtil
					.isnotnull(et_inputcontent.getText().toString())) {
				showToast(context, "请输入方案内容");
				break;
			}
			// Values are read from the inputs at click time, so any edits to a prefilled template
			// are what get sent.
			customProgram(careId, et_planname.getText().toString(),
					et_inputcontent.getText().toString());
			break;

		default:
			break;
		}

	}

	private void customProgram(String careUserId, String programName,
			String programContent) {
		RequestParams params = new RequestParams();
		// Requires a current user on the application object, because its id is read here for the
		// request body.
		params.addBodyParameter("emplUserId", MyApplication.myApplication
				.getCurrentUser().getId());
		params.addBodyParameter("careUserId", careUserId);
		params.addBodyParameter("programName", programName);
		params.addBodyParameter("programContent", programContent);
		// Only writes a readable form of the request to the log; the request actually sent is the
		// POST below with the body parameters.
		MyLog.i("test", "http://203.0.113.10:8999/khj/program/saveProgram.do?employeeId="
				+ MyApplication.myApplication.getCurrentUser().getId()
				+ "&careUserId=" + careUserId + "&programName=" + programName
				+ "&programContent=" + programContent);
		HttpUtils http = new HttpUtils();
		// Paired with closeDlg at the start of both callbacks.
		showDlg();
		http.send(HttpRequest.HttpMethod.POST,
				MyInterface.CustomProgram, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeDlg();

						MyLog.i("json", responseInfo.result.toString());
						try {
							JSONObject resultJson = new JSONObject(
									responseInfo.result.toString());
							if (Integer.valueOf(resultJson.getString("status")) == 10001) {
								showToast(context, "添加方案成功");
								Intent intent = new Intent(
										LookAfter_CustomPlan_Activity.this,
										LookAfter_Plan_Activity.class);
								intent.putExtra("changstate", 1);// 1标示从添加手动方案返回的
								// careId is forwarded so the plan screen opens for the same care
								// record.
								intent.putExtra("careId", careId);
								startActivity(intent);
							} else {
								showToast(context,
										resultJson.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply shows the exception text, and no screen is opened.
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
