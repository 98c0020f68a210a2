/*
 * Shares one set of content through a ShareSDK platform chosen by name. setPlatform and initShare
 * must both run before startShare, which otherwise only shows a failure toast. The instance
 * registers itself as the platform's listener, so each outcome arrives at onComplete, onError or
 * onCancel and shows a short toast on the given context.
 */
package com.velsalor.app.common.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 分享: setPlatform 选平台(Wechat / WechatMoments / QQ), initShare 填内容, startShare 分享
 */
public class ShareUtils implements PlatformActionListener {

	private final Context context;
	private String platformName;
	private Platform.ShareParams params;

	public ShareUtils(Context context) {
		this.context = context;
	}

	public void setPlatform(String platformName) {
		this.platformName = platformName;
	}

	public void initShare(String title, String text, String imageUrl, String targetUrl, String[] images) {
		params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(targetUrl);
		// The image array is set only when non-empty; the other four values are set even when
		// null.
		if (images != null && images.length > 0) {
			params.setImageArray(images);
		}
	}

	public void startShare() {
		// A platform is looked up only when a name has been set.
		Platform platform = platformName == null ? null : ShareSDK.getPlatform(context, platformName);
		if (platform == null || params == null) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			return;
		}
		platform.setPlatformActionListener(this);
		platform.share(params);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
	}
}
