/*
 * Shows the current user's profile in editable fields and sends the edited data for review. The
 * user can switch sex, pick an identity from a drop-down and replace the head or ID photo.
 * onCreate takes the UserBean from MyApplication, and initView fills the fields from it and wires
 * the listeners. Tapping a photo sets flag and starts CameraUtil. onActivityResult passes the
 * returned path to upLoadImage, which uses flag to store the server path in either the logo or the
 * ID-photo field. Confirming the dialog runs modifyUserInfo, which validates, copies the fields
 * into user and posts them. Only on status 10001 does it save user back to MyApplication and close
 * the screen.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.views.circleimageview.CircleImageView;
import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.CameraUtil;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.FilterPopupView;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.common.util.ScaleImageSizeUtil;
import com.velsalor.app.model.bean.UserBean;
import com.velsalor.app.vc.dialog.BeSureDialog;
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

import org.json.JSONObject;

/**
 * 用户信息
 * 
 */
@ContentView(R.layout.activity_mine_userinfo)
public class Mine_UserInfo_Activity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_topTitle)
	TextView tv_topTitle;
	@ViewInject(R.id.et_identity)
	EditText et_identity;// 身份
	@ViewInject(R.id.et_ID)
	EditText et_ID;// 身份证号
	@ViewInject(R.id.et_nick)
	EditText et_nick;// 昵称
	@ViewInject(R.id.cb_man)
	CheckBox cb_man;// 性别 男
	@ViewInject(R.id.cb_woman)
	CheckBox cb_woman;// 性别 女
	@ViewInject(R.id.et_cardNo)
	EditText et_cardNo;// 银行卡号
	@ViewInject(R.id.et_bank)
	EditText et_bank;// 银行名称
	@ViewInject(R.id.et_bankBranch)
	EditText et_bankBranch;// 开户行
	@ViewInject(R.id.et_alipay)
	EditText et_alipay;// 支付宝账号
	@ViewInject(R.id.iv_head)
	CircleImageView iv_head;// 头像
	@ViewInject(R.id.iv_ID)
	ImageView iv_ID;// 身份证图片
	@ViewInject(R.id.tv_mother)
	TextView tv_mother;// 母婴维护
	@ViewInject(R.id.et_service)
	EditText et_service;// 可提供服务
	@ViewInject(R.id.et_fee)
	EditText et_fee;// 收费标准
	private CameraUtil cameraUtil;
	/**
	 * Kept as a field so the item listener built inside the popup can dismiss the same window.
	 */
	private PopupWindow popupWindow;
	/**
	 * Sex choices, uploaded photo paths and submitted fields are all written to this bean, and
	 * this bean is what modifyUserInfo later hands to setUser.
	 */
	private UserBean user;
	/**
	 * Names the photo a pending camera result belongs to, "head" or "id". It is set before
	 * toCameraPhoto and read in onActivityResult, so it must not change between the two.
	 */
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = MyApplication.myApplication.getCurrentUser();
		initTitle();
		initView();
	}

	private void initTitle() {
		tv_topTitle.setText("用户信息");
	}

	private void initView() {
		cameraUtil = new CameraUtil(context, activity);
		MyLog.i("test", "MyInterface.IMAGE_HOST + user.getCardPhoto1()=http://203.0.113.5:8999/" + user.getCardPhoto1());
		// Image URLs are the stored relative paths prefixed with MyInterface.IMAGE_HOST.
		new ImagLoader(context, R.drawable.default_head_icon).showPic(MyInterface.IMAGE_HOST + user.getLogoPath(),
				iv_head);
		new ImagLoader(context, R.drawable.defaultimage).showPic(MyInterface.IMAGE_HOST + user.getCardPhoto1(), iv_ID);
		et_nick.setText(user.getNickName());
		et_fee.setText(user.getPrice());
		et_ID.setText(user.getCardNo());
		// The ID number is shown but cannot be edited here, yet modifyUserInfo still validates and
		// resends it from this field.
		et_ID.setEnabled(false);
		et_identity.setText(user.getIdentity());
		et_bank.setText(user.getBankName());
		et_cardNo.setText(user.getBankNo());
		et_bankBranch.setText(user.getBankNet());
		et_alipay.setText(user.getAlipayNo());
		et_service.setText(user.getServices());
		// getSex must not be null here; any value other than 男 or 女 leaves both boxes unchecked.
		if (user.getSex().equals("男")) {
			cb_man.setChecked(true);
		} else if (user.getSex().equals("女")) {
			cb_woman.setChecked(true);
		}
		  // The two check boxes work as a radio pair. Each click forces its own box on, clears the
		  // other and records the choice in user, so clicking an already checked box cannot leave
		  // both off.
		  cb_woman.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
			     if(cb_man.isChecked()){
			      cb_man.setChecked(false);
			     }
			     cb_woman.setChecked(true);
			     user.setSex("女");
			    }
			   });
			   cb_man.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
			     if(cb_woman.isChecked()){
			      cb_woman.setChecked(false);
			     }
			     cb_man.setChecked(true);
			     user.setSex("男");
			    }
			   });
			   et_identity.setOnClickListener(new View.OnClickListener() {
			    
			    @Override
			    public void onClick(View v) {
			     // Fixed identity choices for the drop-down; the picked item's text replaces the
			     // identity field's text.
			     ArrayList<String> dataList = new ArrayList<String>();  //要填充的数据
			        dataList.add("康护师");
			        dataList.add("护工");
			        dataList.add("护士");
			        dataList.add("月嫂");
			        dataList.add("育婴师");
			     // The popup is given the identity field's current width and is anchored directly
			     // below that field.
			     popupWindow = FilterPopupView.getFilterPopupView(Mine_UserInfo_Activity.this, dataList, "1",
			       R.layout.item_list_single_string, R.id.layout_string, R.id.tv_string, new View.OnClickListener() {

			        @Override
			        public void onClick(View v) {
			         et_identity.setText(((TextView) v).getText().toString());
			         if (popupWindow != null && popupWindow.isShowing())
			          popupWindow.dismiss();
			        }
			       }, et_identity.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
			     popupWindow.showAsDropDown(et_identity);
			    }
			   });
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_head:// 上传头像
			flag = "head";
			cameraUtil.setWidthHeight(1, 1);
			cameraUtil.toCameraPhoto(true);
			break;
		case R.id.iv_ID:// 上传身份照片
			flag = "id";
			cameraUtil.setWidthHeight(0, 0);
			cameraUtil.toCameraPhoto(true);
			break;
		case R.id.btn_confirm:
			// 提交审核
			BeSureDialog dialog=new BeSureDialog(this, "修改审核前将无法接单，是否提交审核？");
			dialog.setOnSelected(new BeSureDialog.OnSelected() {
				
				@Override
				public void onSureSelected() {
					modifyUserInfo();// 修改用户信息
				}
				
				@Override
				public void onNotSureSelected() {
				}
			});
			dialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null path means no image came back for this request, so nothing is uploaded.
		String imgpath = cameraUtil.getImgPath(requestCode, resultCode, data);
		if (imgpath != null) {
			upLoadImage(flag, imgpath);
		}
	}

	private void upLoadImage(final String flag, String imgpath) {
		RequestParams params = new RequestParams();
		// compressBitmap is called with 300 and 300, and the file at the path it returns is what
		// gets sent as the multipart file part.
		params.addBodyParameter(
				"file",
				new File(ScaleImageSizeUtil.compressBitmap(Mine_UserInfo_Activity.this, imgpath, 300, 300, false)),
				"multipart/form-data");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyInterface.FILE_UPLOAD_BY_BYTE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result.toString());
							// With status 10001 and a non-empty path, flag decides which user
							// field takes the new server path and which view reloads it. The
							// change stays local until modifyUserInfo sends logoPath and
							// cardPhoto1.
							if (object.getString("status").equals("10001")) {
								JSONObject data = object.getJSONObject("data");
								if (DataUtil.isnotnull(data.getString("path"))) {
									// 更新本地信息
									switch (flag) {
									case "id":// 身份证照
										user.setCardPhoto1(data.getString("path"));
										new ImagLoader(context, R.drawable.default_head_icon).showPic(
												MyInterface.IMAGE_HOST + user.getCardPhoto1(), iv_ID);// 显示图片
										break;
									case "head":// 头像
										user.setLogoPath(data.getString("path"));
										new ImagLoader(context, R.drawable.default_head_icon).showPic(
												MyInterface.IMAGE_HOST + user.getLogoPath(), iv_head); // 显示图片
										break;
									}
								} else {
									closeDlg();
									showToast(context, "上传失败");
								}
							} else {
								closeDlg();
								showToast(context, object.getString("msg"));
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
	 * 修改用户信息
	 */
	private void modifyUserInfo() {
		// Every field is read once up front. The checks below stop at the first failure and show
		// only that message. alipayNo is the only text field never checked, so it may be sent
		// empty.
		String identity = getEditText(et_identity);
		String nickName = getEditText(et_nick);
		String cardNo = getEditText(et_ID);
		String bankNo = getEditText(et_cardNo);
		String bankNet = getEditText(et_bankBranch);
		String alipayNo = getEditText(et_alipay);
		String bankName = getEditText(et_bank);
		String services = getEditText(et_service);
		String price= getEditText(et_fee);
		if (TextUtils.isEmpty(identity)) {
			showToast(context, "请输入身份");
		} else if (TextUtils.isEmpty(nickName)) {
			showToast(context, "请输入昵称");
		} else if (TextUtils.isEmpty(cardNo) || cardNo.length() < 18) {
			showToast(context, "请输入18位身份证号");
		}else if (TextUtils.isEmpty(bankName)) {
			showToast(context, "请输入银行名称");
		} else if (TextUtils.isEmpty(bankNo)) {
			showToast(context, "请输入银行卡号");
		} else if (TextUtils.isEmpty(bankNet)) {
			showToast(context, "请输入银行网点");
		}else if (TextUtils.isEmpty(services)) {
			showToast(context, "请输入可提供服务");
		} else if (TextUtils.isEmpty(price)) {
			showToast(context, "请输入收费标准");
		} else {
			RequestParams params = new RequestParams(); // 创建网络请求对象
			params.addBodyParameter("id", user.getId());
			params.addBodyParameter("logoPath", user.getLogoPath());
			params.addBodyParameter("nickName", nickName);
			params.addBodyParameter("cardNo", cardNo);
			params.addBodyParameter("identity", identity);
			params.addBodyParameter("sex", user.getSex());
			params.addBodyParameter("bankNo", bankNo);
			params.addBodyParameter("bankNet", bankNet);
			params.addBodyParameter("alipayNo", alipayNo);
			params.addBodyParameter("bankName", bankName);
			params.addBodyParameter("services", services);
			params.addBodyParameter("price", price);
			// unit is always sent as 月, whatever the fee field contains.
			params.addBodyParameter("unit", "月");
			// cardPhoto2 is resent from the stored user unchanged, since this screen never sets
			// it.
			params.addBodyParameter("cardPhoto1", user.getCardPhoto1());
			params.addBodyParameter("cardPhoto2", user.getCardPhoto2());
			HttpUtils http = new HttpUtils();
			MyLog.i("url","http://203.0.113.5:8999/khj/user/completeInfo-validate.do?id="+ user.getId()+"&LogoPath="+user.getLogoPath()+"&nickName="+ nickName+"&cardNo="+ cardNo+"&identity="+ identity
					+"&sex="+user.getSex()+"&bankNo="+bankNo+"&bankNet="+bankNet+"&alipayNo="+alipayNo+"&card_photo1="+user.getCardPhoto1());
			// The bean is updated before the request goes out. A rejected or failed request
			// therefore still leaves the new values in user, but setUser runs only on status
			// 10001.
			user.setNickName(nickName);
			user.setCardNo(cardNo);
			user.setIdentity(identity);
			user.setBankNo(bankNo);
			user.setBankName(bankName);
			user.setBankNet(bankNet);
			user.setAlipayNo(alipayNo);
			user.setServices(services);
			user.setPrice(price);
			http.send(HttpRequest.HttpMethod.POST, MyInterface.IdentityId, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							closeDlg();
							try {
								JSONObject dataJson = new JSONObject(responseInfo.result.toString());
								// Only status 10001 saves user to the application and finishes;
								// any other status shows the server's msg and keeps the screen
								// open for another try.
								if(dataJson.getString("status").equals("10001")) {
									// 更改修改信息到本地
									MyApplication.myApplication.setUser(user);
									showToast(context, "修改成功");
									finish();
								}
								else {
									showToast(context, dataJson.getString("msg"));
								}
							} catch (Exception e) {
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
}
