/*
 * Shows a confirmation dialog. onCreate sets the dialog_besure layout, writes the message and
 * centres the window at 80% of the screen width. A click on either button dismisses the dialog and
 * then calls the matching OnSelected method, if one was set. setOnSelected may be called before or
 * after show, because the listener is read only when a button is clicked.
 */
package com.velsalor.app.vc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velsalor.app.R;

/**
 * 确认对话框: 一条提示, 确定和取消两个按钮
 */
public class BeSureDialog extends Dialog implements View.OnClickListener {

	public interface OnSelected {
		/** 点击确定 */
		void onSureSelected();

		/** 点击取消 */
		void onNotSureSelected();
	}

	private String mMessage;
	private OnSelected mOnSelected;

	public BeSureDialog(Context context, String message) {
		super(context, R.style.Dialog);
		mMessage = message;
	}

	public void setOnSelected(OnSelected onSelected) {
		mOnSelected = onSelected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_besure);
		((TextView) findViewById(R.id.tv_message)).setText(mMessage);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// For example, a screen 1080 pixels wide gives 864; the cast drops any fraction.
		p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		// 先关闭再回调, 回调里可能打开别的界面
		dismiss();
		// With no listener a click only closes the dialog. The back key closes it without calling
		// either method, because the dialog stays cancelable.
		if (mOnSelected == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_sure:
			mOnSelected.onSureSelected();
			break;
		case R.id.btn_cancel:
			mOnSelected.onNotSureSelected();
			break;
		}
	}
}
