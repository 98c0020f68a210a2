/*
 * Sets this device's push alias through JPushInterface.setAlias, passing "" when given null. The
 * result arrives later in the callback: code 0 is logged as success, and any other code is logged
 * with its value and not retried.
 */
package com.velsalor.app.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.velsalor.app.common.util.MyLog;

import java.util.Set;

/**
 * 设置极光推送的别名: 登录后为用户 id, 退出登录时为 ""
 */
public class JPushSetAlias {

	private static final String TAG = "JPush";

	private final Context context;

	public JPushSetAlias(Context context) {
		this.context = context;
	}

	public void setAlias(String alias) {
		JPushInterface.setAlias(context, alias == null ? "" : alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				if (code == 0) {
					MyLog.i(TAG, "别名设置成功: " + alias);
				} else {
					MyLog.i(TAG, "别名设置失败, code=" + code);
				}
			}
		});
	}
}
