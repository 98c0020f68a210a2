/*
 * Shows a notice with a single button. onCreate sets the dialog_ok layout and the message and
 * centres the window at 80% of the screen width. The button dismisses the dialog and then calls
 * the listener's onSureSelected, if a listener was set. The dialog reuses BeSureDialog.OnSelected
 * but never calls its onNotSureSelected.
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
 * 提示对话框: 一条提示和一个确定按钮, 必须点确定关闭
 */
public class OkDialog extends Dialog implements View.OnClickListener {

	private String mMessage;
	private BeSureDialog.OnSelected mOnSelected;

	public OkDialog(Context context, String message) {
		super(context, R.style.Dialog);
		mMessage = message;
		// Not cancelable, so the back key and touches outside leave it open; the button is the
		// only way to close it.
		setCancelable(false);
	}

	/**
	 * 点击确定时调用 onSureSelected
	 */
	public void setOnSelected(BeSureDialog.OnSelected onSelected) {
		mOnSelected = onSelected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ok);
		((TextView) findViewById(R.id.tv_message)).setText(mMessage);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Same 80% rule as BeSureDialog: a screen 720 pixels wide gives 576.
		p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (mOnSelected != null) {
			mOnSelected.onSureSelected();
		}
	}
}
