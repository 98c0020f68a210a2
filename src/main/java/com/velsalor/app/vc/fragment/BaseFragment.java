package com.velsalor.app.vc.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velsalor.app.R;

/**
 * 首页各个Tab的基类: 加载框、提示和跳转
 */
public class BaseFragment extends Fragment {

	/**
	 * 显示加载框; dlg为null时新建, 返回显示的对话框(调用者保存后传给closedlg)
	 */
	public AlertDialog showdlg(AlertDialog dlg, Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return dlg;
		}
		if (dlg == null) {
			ProgressDialog progress = new ProgressDialog(activity);
			progress.setMessage("正在加载，请稍后...");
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
	public void showToast(final Context context, final String text) {
		if (context == null || text == null || text.length() == 0) {
			return;
		}
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(context, text);
				}
			});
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
	 * 跳转界面, bundle可以为null
	 */
	public void gotoActivity(Activity activity, Class<?> cls, Bundle bundle) {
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
