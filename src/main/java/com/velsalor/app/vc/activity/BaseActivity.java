/*
 * Every activity extends this base screen. onCreate stores the screen as context and activity and
 * runs annotation injection. The screen owns one loading dialog, created on the first showDlg and
 * dismissed again in onDestroy. Subclasses call showDlg before a request and closeDlg when it
 * ends; the toast, jump and input helpers hold no state of their own.
 */
package com.velsalor.app.vc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.dialog.ProgressDialog;
import com.lidroid.xutils.ViewUtils;
import com.velsalor.app.R;

/**
 * 所有界面的基类: 注解注入、提示、加载框和跳转
 */
public class BaseActivity extends FragmentActivity {

	protected Context context;
	protected Activity activity;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as fields so that subclasses' listeners can pass the screen without naming the
		// outer class.
		context = this;
		activity = this;
		// @ContentView 和 @ViewInject
		ViewUtils.inject(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so a loading dialog still showing
		// at exit is not left attached to a destroyed screen.
		closeDlg();
		super.onDestroy();
	}

	/**
	 * 显示自定义布局的Toast, context为空或内容为空时不显示
	 */
	public void showToast(Context context, String text) {
		toast(context, text);
	}

	/**
	 * Static so that code holding only a Context, such as BaseFragment, shows the same toast.
	 */
	public static void toast(Context context, String text) {
		if (context == null || text == null || text.length() == 0) {
			return;
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
		((TextView) layout.findViewById(R.id.tv)).setText(text);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * 显示加载框, 已显示时不重复显示
	 */
	public void showDlg() {
		// A finishing screen is skipped, because showing a dialog on a window that is going away
		// can throw.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this).setMessage(ProgressDialog.REQUEST);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 关闭加载框, 没有显示时什么也不做
	 */
	public void closeDlg() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// dismiss can throw once the window has gone; the exception is only printed.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳转界面, bundle可以为null
	 */
	public void gotoActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void finishMySelf(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 输入框去掉首尾空格后的内容
	 */
	public String getEditText(EditText editText) {
		if (editText == null || editText.getText() == null) {
			return "";
		}
		// For example, "  138 " gives "138"; a null box or null text gives "".
		return editText.getText().toString().trim();
	}

	/**
	 * 标题栏返回按钮(layout_title 的 android:onClick)
	 */
	public void onTitleLeft(View v) {
		finish();
	}
}
