/*
 * A centered waiting dialog that shows a single text message, usually one of the constants below.
 * Call setMessage before the dialog is first shown, because onCreate copies the stored message
 * into the text view only once.
 */
package com.common.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.common.R;

/**
 * 等待的进度条dialog
 *
 */
public class ProgressDialog extends Dialog {

	private TextView tv_message;
	private Context context;

	private String message;

	public static final String SAVING = "正在保存，请稍后...";
	public static final String SENDING = "正在发送数据，请稍后...";
	public static final String COMMENT = "正在评论，请稍后...";
	public static final String PUBLISH = "正在发帖，请稍后...";
	public static final String LOGIN = "正在登录，请稍后...";
	public static final String REGISTER = "注册中，请稍后...";
	public static final String ALTER_NICKNAME = "正在修改用户昵称，请稍后...";
	public static final String PAYING = "正在购买，请稍后...";
	public static final String UPDATE = "正在检查更新，请稍后...";
	public static final String REQUEST = "正在请求，请稍后...";
	public static final String CHECK_CODE = "正在请求验证码...";

	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		// Touches outside the window do not dismiss it, but the back key still can unless
		// setCancelable(false) is also called.
		setCanceledOnTouchOutside(false);

		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_message.setText(message);

		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		dialogWindow.setAttributes(dialogWindow.getAttributes());
	}

	/**
	 * This is chainable, as in new ProgressDialog(ctx).setMessage(LOGIN).show(). Calling it after
	 * creation changes only the field, not the visible text.
	 */
	public ProgressDialog setMessage(String message) {
		this.message = message;
		return this;
	}

}
