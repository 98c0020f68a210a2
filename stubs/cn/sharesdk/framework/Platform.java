// Stand-in for ShareSDK's (cn.sharesdk) Platform: sign-in (showUser) and sharing on a social platform.
// The only account is the WeChat one named by the system property "velsalor.wechat" = "id,nickname";
// when it is unset the user cancels. A share always completes and is written to the log.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private static final String TAG = "ShareSDK";

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.set(null, null);
	}

	/** Signs in and reads the user (account null = the signed-in user); the result goes to the listener. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				String setting = System.getProperty("velsalor.wechat");
				if (setting == null || setting.trim().length() == 0) {
					if (l != null) {
						l.onCancel(Platform.this, ACTION_USER_INFOR);
					}
					return;
				}
				int comma = setting.indexOf(',');
				String id = (comma < 0 ? setting : setting.substring(0, comma)).trim();
				String nickname = comma < 0 ? "" : setting.substring(comma + 1).trim();
				db.set(id, nickname);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("openid", id);
				res.put("nickname", nickname);
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	public void share(final ShareParams params) {
		final PlatformActionListener l = listener;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, name + " shared " + params);
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What to share. */
	public static class ShareParams {
		private String title;
		private String text;
		private String imageUrl;
		private String url;
		private String[] imageArray;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageArray(String[] imageArray) {
			this.imageArray = imageArray;
		}

		@Override
		public String toString() {
			return "{title=" + title + ", text=" + text + ", imageUrl=" + imageUrl + ", url=" + url
					+ (imageArray == null ? "" : ", images=" + Arrays.toString(imageArray)) + "}";
		}
	}
}
