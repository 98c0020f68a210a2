/*
 * Runs the final registration step: it takes the Login_FillData_Bean from the fill-data screen and
 * collects a hand-held ID photo, a service description and a fee. The layout and views are
 * declared with xUtils @ContentView and @ViewInject instead of findViewById. On confirm, the
 * avatar and ID photo are uploaded on separate threads into the shared needUpLoadList and
 * hadUpLoadList. The callback that completes the second upload swaps the bean's local paths for
 * server paths and calls saveDataToServer. After a successful save, an OkDialog offers to log in,
 * either through signid or with username and md5 password.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.circleimageview.CircleImageView;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.config.Config;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyCameraUtilWebView;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.common.util.ScaleImageSizeUtil;
import com.velsalor.app.model.bean.Login_FillData_Bean;
import com.velsalor.app.vc.dialog.BeSureDialog;
import com.velsalor.app.vc.dialog.OkDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证身份
 */
@ContentView(R.layout.activity_login_identityid)
public class Login_IdentityId_Activity extends Login_BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;

	/**
	 * Holds every registration value. logoPath and card_photo1 hold local file paths until both
	 * uploads succeed, and server paths after that.
	 */
	private Login_FillData_Bean fillDataBean;

	// 头像路径
	private String imgPath = "";
	// 资料页选的本地头像路径(上传后fillDataBean里的是服务器路径)
	private String logoLocalPath;

	@ViewInject(R.id.iv_head)
	CircleImageView iv_head;
	@ViewInject(R.id.rl_fee)
	RelativeLayout rl_fee;
	@ViewInject(R.id.et_service)
	EditText et_service;
	@ViewInject(R.id.et_fee)
	EditText et_fee;
	@ViewInject(R.id.btn_confirm)
	Button btn_confirm;

	private MyCameraUtilWebView myCameraUtil;// 调用摄像头

	private ArrayList<String> needUpLoadList = new ArrayList<String>();
	private ArrayList<String> hadUpLoadList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);

		initTitle();
		initGetIntent();
		intiView();
	}

	// 配置头部
	private void initTitle() {

		tv_topTitle.setText("身份认证");
	}

	private void initGetIntent() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (DataUtil.isnotnull(bundle)
				&& null != bundle.getSerializable("fillDataBean")) {
			fillDataBean = (Login_FillData_Bean) bundle
					.getSerializable("fillDataBean");
			logoLocalPath = fillDataBean.getLogoPath();
		} else {
			showToast(Login_IdentityId_Activity.this, "加载错误！");
			finishMySelf(Login_IdentityId_Activity.this);
		}
	}

	private void intiView() {
		iv_head.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

		myCameraUtil = new MyCameraUtilWebView();
	}

	/**
	 * 获取图片的本地存储路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MyCameraUtilWebView.Camera:
		case MyCameraUtilWebView.Picture:
			String getimage = myCameraUtil.getImagePath(
					Login_IdentityId_Activity.this, requestCode, resultCode,
					data);
			if (DataUtil.isnotnull(getimage)) {
				imgPath = getimage;
				if (imgPath != null && Login_IdentityId_Activity.this != null) {
					iv_head.setImageBitmap(myCameraUtil.getBitmap(
							Login_IdentityId_Activity.this, imgPath));
				} else {
					showToast(Login_IdentityId_Activity.this, "获取照片失败");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			myCameraUtil.ShowPickDialog(Login_IdentityId_Activity.this,
					Config.fileInPhone);
			break;
		case R.id.btn_confirm:
			if (!DataUtil.isnotnull(imgPath)) {
				showToast(Login_IdentityId_Activity.this, "请上传手持身份照片");
			} else if (!DataUtil.isnotnull(et_service.getText().toString())) {
				showToast(Login_IdentityId_Activity.this, "请输入您的提供服务内容");
			} else if (!DataUtil.isnotnull(et_fee.getText().toString())) {
				showToast(Login_IdentityId_Activity.this, "请输入您的收费标准");
			} else {
				fillDataBean.setServices(et_service.getText().toString());
				fillDataBean.setPrice(et_fee.getText().toString());
				// Unit is always 月, so the fee entered is sent as a monthly price.
				fillDataBean.setUnit("月");
				fillDataBean.setCard_photo1(imgPath);
				// Restores the local avatar path because an earlier successful upload may already
				// have replaced logoPath with a server path. Without this, a second confirm would
				// try to compress and upload a server path.
				fillDataBean.setLogoPath(logoLocalPath);

				upDataToServer();
			}
			break;

		default:
			break;
		}
	}

	// 上传头像和手持身份照片,全部完成后保存资料
	private void upDataToServer() {
		// Both lists are cleared so each attempt counts from zero. Otherwise, one path left over
		// from a failed try would make the size reach 2 after only the first new upload.
		needUpLoadList.clear();
		hadUpLoadList.clear();
		needUpLoadList.add(fillDataBean.getLogoPath());
		needUpLoadList.add(fillDataBean.getCard_photo1());
		// Each image gets its own thread and its own showDlg call. The two uploads can finish in
		// either order, and the upload callback handles that.
		for (final String imgPath : needUpLoadList) {
			showDlg();
			new Thread(new Runnable() {

				@Override
				public void run() {
					upLoadImage(imgPath);
				}
			}).start();
		}
	}

	// 图片上传到服务器
	private void upLoadImage(final String imgpath) {
		RequestParams params = new RequestParams();
		// The image is first passed through ScaleImageSizeUtil.compressBitmap with 300, 300 and
		// false. The file at the returned path is what gets sent, as the multipart "file" field.
		params.addBodyParameter(
				"file",
				new File(ScaleImageSizeUtil.compressBitmap(this, imgpath, 300,
						300, false)), "multipart/form-data");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.FILE_UPLOAD_BY_BYTE, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result
									.toString());
							// The status here is compared as the string "10001"; saveDataToServer
							// parses it as an integer instead.
							if (jsonObject.getString("status")
									.equals("10001")) {
								JSONObject data = jsonObject
										.getJSONObject("data");
								if (DataUtil.isnotnull(data.getString("path"))) {
									hadUpLoadList.add(data.getString("path"));

									// 两张图片都上传完成;当前回调对应的图片是最后完成的一张
									if (2 == hadUpLoadList
											.size()) {
										// Server paths are stored in completion order, so the
										// image whose callback runs last sits at index 1. For
										// example, if the logo finishes first, the list is
										// [logoServer, cardServer], imgpath is the ID photo, and
										// the else branch takes logo from index 0 and card from
										// index 1.
										if (imgpath
												.equals(fillDataBean
														.getLogoPath())) {
											fillDataBean
													.setLogoPath(hadUpLoadList
															.get(1));
											fillDataBean
													.setCard_photo1(hadUpLoadList
															.get(0));
										} else {
											fillDataBean
													.setLogoPath(hadUpLoadList
															.get(0));
											fillDataBean
													.setCard_photo1(hadUpLoadList
															.get(1));
										}
										saveDataToServer(fillDataBean);
									}
								} else {
									// Any failing upload closes the progress dialog and shows a
									// message. The bean keeps its paths until the next confirm
									// resets both from local values.
									closeDlg();
									showToast(context, "上传头像失败");
								}
							} else {
								closeDlg();
								showToast(context, jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							closeDlg();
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

	/**
	 * 保存身份信息
	 * 
	 * @param upDataBean
	 */
	private void saveDataToServer(final Login_FillData_Bean upDataBean) {

		// Only profile fields are posted. signid, userName and psw stay in the bean for the login
		// that follows the OkDialog.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", upDataBean.getId());
		params.addBodyParameter("logoPath", upDataBean.getLogoPath());
		params.addBodyParameter("nickName", upDataBean.getNickName());
		params.addBodyParameter("cardNo", upDataBean.getCardNo());
		params.addBodyParameter("identity", upDataBean.getIdentity());
		params.addBodyParameter("sex", upDataBean.getSex());
		params.addBodyParameter("bankNo", upDataBean.getBankNo());
		params.addBodyParameter("bankNet", upDataBean.getBankNet());
		params.addBodyParameter("alipayNo", upDataBean.getAlipayNo());
		params.addBodyParameter("services", upDataBean.getServices());
		params.addBodyParameter("price", upDataBean.getPrice());
		params.addBodyParameter("unit", upDataBean.getUnit());
		params.addBodyParameter("cardPhoto1", upDataBean.getCard_photo1());
		HttpUtils http = new HttpUtils();
		showDlg();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.IdentityId,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MyLog.i("json", responseInfo.result.toString());
						try {
							JSONObject resultJson = new JSONObject(
									responseInfo.result.toString());
							// A successful status opens the OkDialog; any other status closes the
							// progress dialog and shows the server's msg.
							if (Integer
									.valueOf(resultJson.getString("status")) == 10001) {
								MyLog.i("test", "注册：" + upDataBean.toString());
								OkDialog okDialog = new OkDialog(
										Login_IdentityId_Activity.this,
										"请及时到个人中心完善简历。平台审核后即可接受订单");
								okDialog
										.setOnSelected(new BeSureDialog.OnSelected() {

											@Override
											public void onSureSelected() {
												// The login route depends only on signid. A
												// non-empty value is sent as id with type "2";
												// otherwise the saved userName and md5 password are
												// posted.
												if (DataUtil.isnotnull(upDataBean.getSignid())) {
													// 如果signid不为空,证明为第三方登录方式
													RequestParams params = new RequestParams();
													params.addBodyParameter("id", upDataBean.getSignid());
													params.addBodyParameter("type", "2");
													showDlg();
													notIndexthirdLogin(params, upDataBean.getSignid(), upDataBean.getSignid());
												} else {
													RequestParams params = new RequestParams();
													params.addBodyParameter("userName", upDataBean.getUserName());
													params.addBodyParameter("pwd", upDataBean.getPsw());
													notIndexlogin(params, upDataBean.getPsw(), upDataBean.getSignid());
												}
											}

											// Declining does nothing, so the user stays on this
											// screen without logging in.
											@Override
											public void onNotSureSelected() {
											}
										});
								okDialog.show();
							} else {
								closeDlg();
								showToast(context, resultJson.getString("msg"));
							}
						} catch (JSONException e) {
							closeDlg();
							e.printStackTrace();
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
