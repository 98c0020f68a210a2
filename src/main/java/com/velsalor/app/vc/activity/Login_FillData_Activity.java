/*
 * Collects a new account's profile for the second registration step: an avatar from camera or
 * gallery, nickname, ID number, one of five roles, sex, bank card, branch and an optional Alipay
 * account. The account id, signid, username and md5pwd arrive as intent extras, and the screen
 * finishes if id, username or md5pwd is missing. Taps are dispatched by view id in onClick, and
 * the picked avatar comes back through onActivityResult into imgPath. Once every required field
 * passes, the values are packed into a Login_FillData_Bean and passed to Login_IdentityId_Activity
 * under the "fillDataBean" key.
 */
package com.velsalor.app.vc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.views.circleimageview.CircleImageView;
import com.velsalor.app.R;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.config.Config;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.FilterPopupView;
import com.velsalor.app.common.util.MyCameraUtilWebView;
import com.velsalor.app.model.bean.Login_FillData_Bean;

import java.util.ArrayList;

/**
 * 注册
 */
public class Login_FillData_Activity extends Login_BaseActivity implements
		View.OnClickListener {

	private TextView tv_topTitle;

	/**
	 * 头像路径
	 */
	private String imgPath = "";

	/**
	 * Extras from the previous step; id, username and md5pwd are required, but signid is never
	 * checked and may be null.
	 */
	private String id;
	private String signid;
	private String username;
	private String md5pwd;

	/**
	 * Kept in a field so the row click listener built inside onClick can dismiss the same popup
	 * that produced it.
	 */
	private PopupWindow popupWindow;

	private CircleImageView iv_head;
	private EditText et_nick;
	private TextView tv_identity;
	private EditText et_ID;
	private CheckBox cb_man;
	private CheckBox cb_woman;
	private EditText et_cardNo;
	private EditText et_bankBranch;
	private EditText et_alipay;

	private MyCameraUtilWebView myCameraUtil;// 调用摄像头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		setContentView(R.layout.activity_login_filldata);
		// Runs in this order so the title is set before the extras check; even when initGetIntent
		// rejects the extras, intiView still runs and binds the views.
		initTitle();
		initGetIntent();
		intiView();
	}

	// 配置头部
	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("填写资料");
	}

	private void initGetIntent() {
		Bundle bundle = getIntent().getExtras();
		// A missing extras bundle is handled separately, because reading the fields from a null
		// bundle would throw before the field check below.
		if (!DataUtil.isnotnull(bundle)) {
			showToast(Login_FillData_Activity.this, "加载错误");
			finishMySelf(Login_FillData_Activity.this);
		} else {
			id = bundle.getString("id");
			signid = bundle.getString("signid");
			username = bundle.getString("username");
			md5pwd = bundle.getString("md5pwd");
			if (!DataUtil.isnotnull(id) || !DataUtil.isnotnull(username)
					|| !DataUtil.isnotnull(md5pwd)) {
				showToast(Login_FillData_Activity.this, "加载错误");
				finishMySelf(Login_FillData_Activity.this);
			}
		}

	}

	private void intiView() {
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);

		et_nick = (EditText) findViewById(R.id.et_nick);
		tv_identity = (TextView) findViewById(R.id.tv_identity);
		tv_identity.setOnClickListener(this);
		et_ID = (EditText) findViewById(R.id.et_ID);
		et_ID.setKeyListener(DataUtil.pwdKeyListener);
		et_cardNo = (EditText) findViewById(R.id.et_cardNo);
		et_bankBranch = (EditText) findViewById(R.id.et_bankBranch);
		et_alipay = (EditText) findViewById(R.id.et_alipay);
		cb_man = (CheckBox) findViewById(R.id.cb_man);
		cb_woman = (CheckBox) findViewById(R.id.cb_woman);

		// 男女只能选中一个
		cb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps exactly one box checked. For example, unticking cb_man leaves false ^
				// false, so cb_woman is ticked; ticking cb_man while cb_woman is on gives true ^
				// true, so cb_woman is cleared. The setChecked call fires the other listener,
				// which then sees exactly one box checked and does nothing, so the two listeners
				// cannot loop.
				if (!(cb_man.isChecked() ^ cb_woman.isChecked())) {
					cb_woman.setChecked(!cb_woman.isChecked());
				}
			}
		});

		cb_woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!(cb_man.isChecked() ^ cb_woman.isChecked())) {
					cb_man.setChecked(!cb_man.isChecked());
				}
			}
		});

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
					Login_FillData_Activity.this, requestCode, resultCode, data);
			// Only a non-empty path replaces imgPath, so a cancelled or failed pick keeps the
			// avatar chosen earlier.
			if (DataUtil.isnotnull(getimage)) {
				imgPath = getimage;
				if (imgPath != null && Login_FillData_Activity.this != null) {
					iv_head.setImageBitmap(myCameraUtil.getBitmap(
							Login_FillData_Activity.this, imgPath));
				} else {
					showToast(Login_FillData_Activity.this, "获取照片失败");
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
			// The chosen image comes back through onActivityResult under the Camera or Picture
			// request code.
			myCameraUtil.ShowPickDialog(Login_FillData_Activity.this,
					Config.fileInPhone);
			break;
		case R.id.tv_identity:
			ArrayList<String> dataList = new ArrayList<String>();
			dataList.add("康护师");
			dataList.add("护工");
			dataList.add("护士");
			dataList.add("月嫂");
			dataList.add("育婴师");
			// The popup is as wide as tv_identity and opens below it. Tapping a row copies that
			// row's text into tv_identity, which the confirm check later compares against the same
			// five strings.
			popupWindow = FilterPopupView.getFilterPopupView(
					Login_FillData_Activity.this, dataList, "1",
					R.layout.item_list_single_string, R.id.layout_string,
					R.id.tv_string, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							tv_identity.setText(((TextView) v).getText()
									.toString());
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
					}, tv_identity.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.showAsDropDown(tv_identity);
			break;
		case R.id.btn_confirm:
			if (!DataUtil.isnotnull(imgPath)) {
				showToast(Login_FillData_Activity.this, "请选择上传的头像");
			} else if (!DataUtil.isnotnull(et_nick.getText().toString())) {
				showToast(Login_FillData_Activity.this, "请输入您的昵称");
			} else if (!DataUtil.isnotnull(et_ID.getText().toString())) {
				showToast(Login_FillData_Activity.this, "请输入您的身份证号码");
			} else if (!tv_identity.getText().toString().equals("康护师")
					&& !tv_identity.getText().toString().equals("护工")
					&& !tv_identity.getText().toString().equals("护士")
					&& !tv_identity.getText().toString().equals("月嫂")
					&& !tv_identity.getText().toString().equals("育婴师")) {
				showToast(Login_FillData_Activity.this, "请选择您的身份");
			} else if (!DataUtil.isnotnull(et_cardNo.getText().toString())) {
				showToast(Login_FillData_Activity.this, "请输入您的银行卡号");
			} else if (!DataUtil.isnotnull(et_bankBranch.getText().toString())) {
				showToast(Login_FillData_Activity.this, "请输入您的银行账号");
			} else {
				String sex = "";
				// Anything other than cb_man being checked maps to 女; the listeners above keep
				// exactly one box on after any change.
				if (cb_man.isChecked()) {
					sex = "男";
				} else {
					sex = "女";
				}
				Login_FillData_Bean fillDataBean = new Login_FillData_Bean();
				fillDataBean.setId(id);
				fillDataBean.setLogoPath(imgPath);
				fillDataBean.setNickName(et_nick.getText().toString());
				// Field mapping is not one-to-one by name: et_ID goes into cardNo, et_cardNo into
				// bankNo and et_bankBranch into bankNet. The Alipay value is never validated and
				// may be empty.
				fillDataBean.setCardNo(et_ID.getText().toString());
				fillDataBean.setIdentity(tv_identity.getText().toString());
				fillDataBean.setSex(sex);
				fillDataBean.setBankNo(et_cardNo.getText().toString());
				fillDataBean.setBankNet(et_bankBranch.getText().toString());
				fillDataBean.setAlipayNo(et_alipay.getText().toString());
				fillDataBean.setSignid(signid);
				fillDataBean.setUserName(username);
				// The username and md5 password travel in the bean so the next screen can log in
				// once the profile is saved.
				fillDataBean.setPsw(md5pwd);

				Bundle bundle = new Bundle();
				bundle.putSerializable("fillDataBean", fillDataBean);
				gotoActivity(Login_IdentityId_Activity.class, bundle);
			}
			break;
		default:
			break;
		}
	}
}
