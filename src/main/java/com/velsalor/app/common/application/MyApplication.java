/*
 * Holds app-wide state, reached through the static myApplication set in onCreate: the logged-in
 * user, a location bean, province and city lists parsed from an asset file, and a static list of
 * open activities. Being logged in means only that a user is set and its id is not blank. logout
 * clears the user, removes the saved password preference and resets the push alias to an empty
 * string. addActivity and finishAllActivity share the activity list under a lock on the list
 * itself.
 */
package com.velsalor.app.common.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.velsalor.app.common.config.Config;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.jpush.JPushSetAlias;
import com.velsalor.app.model.bean.Index_Location_Bean;
import com.velsalor.app.model.bean.UserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局Application：登录用户、定位信息、省市数据和打开的Activity
 */
public class MyApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	public static MyApplication myApplication;

	/** 打开的Activity, finishAllActivity时全部关闭 */
	private static final List<Activity> activityList = new ArrayList<Activity>();

	/** 当前登录的用户, 未登录为null */
	private UserBean user;

	private Index_Location_Bean locationBean;

	/** 省份, 以及每个省份的城市(assets/city.txt) */
	private String[] mProvinceDatas;
	/**
	 * LinkedHashMap keeps file order. A province that appears twice is listed twice in
	 * mProvinceDatas, but the map keeps only its later cities.
	 */
	private Map<String, String[]> mCitisDatasMap = new LinkedHashMap<String, String[]>();

	@Override
	public void onCreate() {
		super.onCreate();
		myApplication = this;
		locationBean = new Index_Location_Bean(this);
		initProvinceDatas();
	}

	/**
	 * 读取省市数据, 每行: 省名:城市1,城市2,...
	 */
	private void initProvinceDatas() {
		String text = DataUtil.getFromAssets(this, "city.txt");
		List<String> provinces = new ArrayList<String>();
		// Example: the line "A: x, y,," gives province "A" with cities x and y. Lines with no
		// colon, or starting with one, are skipped, as are provinces with no cities. An unreadable
		// asset comes back as "", so nothing is parsed.
		for (String line : text.split("\n")) {
			line = line.trim();
			int index = line.indexOf(':');
			if (index <= 0) {
				continue;
			}
			String province = line.substring(0, index).trim();
			List<String> cities = new ArrayList<String>();
			for (String city : line.substring(index + 1).split(",")) {
				if (DataUtil.isnotnull(city)) {
					cities.add(city.trim());
				}
			}
			if (cities.isEmpty()) {
				continue;
			}
			provinces.add(province);
			mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
		}
		// Null rather than an empty array when nothing was parsed, so callers must check for it.
		mProvinceDatas = provinces.isEmpty() ? null : provinces.toArray(new String[provinces.size()]);
	}

	public String[] getmProvinceDatas() {
		return mProvinceDatas;
	}

	public Map<String, String[]> getmCitisDatasMap() {
		return mCitisDatasMap;
	}

	public Index_Location_Bean getLocationBean() {
		return locationBean;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public UserBean getCurrentUser() {
		return user;
	}

	public boolean isLogin() {
		// isnotnull also rejects a blank id or the text "null".
		return user != null && DataUtil.isnotnull(user.getId());
	}

	/**
	 * 退出登录：忘记用户和保存的密码(下次启动不再自动登录), 清空推送别名
	 */
	public void logout() {
		user = null;
		SharedPreferences shared = getSharedPreferences(Config.AppPreferencesName, Context.MODE_PRIVATE);
		// commit writes synchronously before the alias is cleared.
		shared.edit().remove(Config.AppPreferencesName_password).commit();
		new JPushSetAlias(this).setAlias("");
	}

	public static void addActivity(Activity activity) {
		// Finished activities are pruned on every add, which keeps the list from holding them.
		synchronized (activityList) {
			// 去掉已经关闭的
			Iterator<Activity> iterator = activityList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().isFinishing()) {
					iterator.remove();
				}
			}
			// Null is ignored and the same instance is never added twice.
			if (activity != null && !activityList.contains(activity)) {
				activityList.add(activity);
			}
		}
	}

	public static void finishAllActivity() {
		List<Activity> list;
		synchronized (activityList) {
			// The list is copied and emptied under the lock, and finish runs on the copy outside
			// it.
			list = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用
	 */
	public static void AppExit() {
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
