// Stand-in for ShareSDK (cn.sharesdk): hands out the WeChat, WeChat Moments and QQ platforms (one instance per name).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}

	/** The platform named NAME of Wechat, WechatMoments or QQ; null for any other name. */
	public static synchronized Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			if (Wechat.NAME.equals(name)) {
				p = new Wechat(app);
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments(app);
			} else if (QQ.NAME.equals(name)) {
				p = new QQ(app);
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}
}
