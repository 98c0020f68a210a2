/*
 * Shows a cared-for person's profile, read-only, from an Index_LookAfter_Bean passed as the "bean"
 * extra. onCreate sets the layout and the title, reads the extra, then looks up the views and
 * fills in the text, the avatar and the checkboxes; nothing is sent back.
 */
package com.velsalor.app.vc.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.common.views.circleimageview.CircleImageView;
import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;

/**
 * 查看被照护人信息
 */
public class LookAfter_LookBeCarePeople_Activity extends Login_BaseActivity {

	private TextView tv_topTitle;

	// 头像
	private CircleImageView iv_head;

	// 昵称
	private TextView et_nick;
	// 性别
	private CheckBox cb_man;
	private CheckBox cb_woman;
	// 是否能自理
	private CheckBox cb_iscan;
	private CheckBox cb_notcan;
	// 年龄
	private TextView et_age;
	// 照护要求
	private TextView et_lookafterintr;
	// 既往病史
	private TextView et_history;
	// 手机号
	private TextView et_number;

	private Index_LookAfter_Bean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookafter_lookbecarepeople);
		initTitle();
		initGetIntent();
		initView();
	}

	private void initTitle() {
		tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
		tv_topTitle.setText("被照护人信息");
	}

	private void initGetIntent() {
		// The extra is cast from its Serializable form; a missing extra gives null, which the
		// check below handles.
		bean = (Index_LookAfter_Bean) getIntent().getSerializableExtra("bean");
		if (!DataUtil.isnotnull(bean)) {
			showToast(context, "加载错误");
			finishMySelf(this);
		}
	}

	private void initView() {
		
		iv_head = (CircleImageView) findViewById(R.id.iv_head);
		et_nick = (TextView) findViewById(R.id.et_nick);
		cb_man = (CheckBox) findViewById(R.id.cb_man);
		cb_woman = (CheckBox) findViewById(R.id.cb_woman);
		cb_iscan = (CheckBox) findViewById(R.id.cb_iscan);
		cb_notcan = (CheckBox) findViewById(R.id.cb_notcan);
		et_age = (TextView) findViewById(R.id.et_age);
		et_lookafterintr = (TextView) findViewById(R.id.et_lookafterintr);
		et_history = (TextView) findViewById(R.id.et_history);
		et_number = (TextView) findViewById(R.id.et_number);

		if (bean != null) {
			tv_topTitle.setText("被照护人信息");
			ImagLoader imagLoader = new ImagLoader(context);
			// The avatar address is IMAGE_HOST followed by the bean's logoPath.
			imagLoader.showPic(MyInterface.IMAGE_HOST + bean.getLogoPath(),
					iv_head);
			et_nick.setText(bean.getNickName());
			et_age.setText(bean.getAge());
			MyLog.i("test","(bean.getSex()="+bean.getSex());
			// A null sex checks the male box, and "女" checks the female box; any other value
			// leaves both boxes as the layout set them.
			if(bean.getSex() == null){
				cb_woman.setChecked(false);
				cb_man.setChecked(true);
			}else if(bean.getSex().equals("女")){
				cb_woman.setChecked(true);
				cb_man.setChecked(false);
			}
			// A null isSelves checks the self-care box, and "否" checks the not-self-care box;
			// other values leave both unchanged.
			if(bean.getIsSelves() == null){
				cb_notcan.setChecked(false);
				cb_iscan.setChecked(true);
			}else if(bean.getIsSelves().equals("否")){
				cb_notcan.setChecked(true);
				cb_iscan.setChecked(false);
			}
			// All four boxes are disabled, so they only display the values and cannot be toggled.
			cb_woman.setEnabled(false);
			cb_man.setEnabled(false);
			cb_notcan.setEnabled(false);
			cb_iscan.setEnabled(false);
			et_history.setText(bean.getDisease());
			et_lookafterintr.setText(bean.getDemand());
			et_number.setText(bean.getPhone());
		}
	}
}
