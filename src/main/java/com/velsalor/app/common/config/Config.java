package com.velsalor.app.common.config;

import android.os.Environment;

/**
 * App配置相关
 * 
 */
public class Config {

	/**
	 * Changing AppName renames the storage folder and keys such as "velsalor_accounts", so values
	 * saved under old keys are no longer found.
	 */
	public static final String AppName = "velsalor";
	// 首次启动时，如果为true就表示在一个app生命周期内第一次打开应用，如果为false则表示在一个app生命周期内不是第一次打开
	public static final String AppPreferencesName_isfirst = "isfirst";
	// 保存帐号到本地时使用的key
	public static final String AppPreferencesName_accounts = AppName+"_accounts";
	// 保存密码到本地时使用的key
	public static final String AppPreferencesName_password = AppName+"_password";

	// 本地文件存放位置
	public static final String fileInPhone = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/" + AppName;
	/**
	 * Evaluated once at class load from external storage.
	 */
	public static final String fileInPhone_uploadtempimage = fileInPhone+"/tempimage";

	public static final String failString = "连接服务器失败,请检查你的网络";
	public static final String AppPreferencesName = AppName;
}
