/*
 * Helpers for the tab fragments. The fragment stores no dialog, so showdlg and closedlg work on a
 * dialog the caller keeps, and showToast and gotoActivity go through the activity passed in. The
 * loading dialog here is the platform ProgressDialog, not the one BaseActivity uses.
 */
package com.velsalor.app.vc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velsalor.app.vc.activity.BaseActivity;

/**
 * 首页各个Tab的基类: 加载框、提示和跳转
 */
public class BaseFragment extends Fragment {

	/**
	 * 显示加载框; dlg为null时新建, 返回显示的对话框(调用者保存后传给closedlg)
	 */
	public AlertDialog showdlg(AlertDialog dlg, Activity activity) {
		// Without a live activity nothing is shown, and the argument comes back as it was,
		// possibly null.
		if (activity == null || activity.isFinishing()) {
			return dlg;
		}
		if (dlg == null) {
			ProgressDialog progress = new ProgressDialog(activity);
			progress.setMessage("正在加载，请稍后...");
			// Touches outside do not close it, though the back key still can.
			progress.setCanceledOnTouchOutside(false);
			dlg = progress;
		}
		if (!dlg.isShowing()) {
			dlg.show();
		}
		return dlg;
	}

	/**
	 * 关闭加载框, 没有显示时什么也不做
	 */
	public void closedlg(AlertDialog dlg, Activity activity) {
		if (dlg != null && dlg.isShowing()) {
			try {
				dlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示自定义布局的Toast, context为空或内容为空时不显示
	 */
	public void showToast(Context context, String text) {
		BaseActivity.toast(context, text);
	}

	/**
	 * 跳转界面, bundle可以为null
	 */
	public void gotoActivity(Activity activity, Class<?> cls, Bundle bundle) {
		// A null activity skips the jump without error.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}
