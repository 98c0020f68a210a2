/*
 * Shows a bottom-anchored, full-width dialog with WeChat, WeChat Moments, QQ and cancel buttons
 * and shares preset content through ShareUtils. The caller stores the title, text, image URL,
 * target URL and image array with setShare. A platform button sets the platform name, passes those
 * fields to initShare and calls startShare. Every button tap, cancel included, then closes the
 * dialog.
 */
package com.velsalor.app.vc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.velsalor.app.R;
import com.velsalor.app.common.util.ShareUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
	
	private String mImageUrl;
	
	private String mTitle;
	
	private String mTargetUrl;
	
	private String mText;
	
	private Context mContext;
	private String[] mArrayImage;
	
	public String getText() {
		return mText;
	}

	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * ShareSDK is initialised with the given context before the ShareUtils helper is created;
	 * onClick reuses that helper for every share.
	 */
	public ShareDialog(Context context) {
		super(context,R.style.Dialog);
		ShareSDK.initSDK(context);
		mContext = context;
		share=new ShareUtils(getContext());
	}
	
	ShareUtils share;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharewindow);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.btn_moments).setOnClickListener(this);
		findViewById(R.id.btn_qq).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		Window dialogWindow = getWindow();
		// Bottom gravity plus a MATCH_PARENT width makes the dialog span the screen's bottom edge.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
	}
	
	/**
	 * The fields are read only when a platform button is tapped, so a call after show() but before
	 * a tap still takes effect.
	 */
	public void setShare(String imageUrl,String title,String targetUrl,String text,String[] arrayImage){
		mImageUrl = imageUrl;
		mTitle = title;
		mTargetUrl  = targetUrl;
		mText = text;
		mArrayImage = arrayImage;
	}
	
	public void cancel(View v) {
		dismiss();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_wechat:
			share.setPlatform("Wechat");
			share.initShare(mTitle, mText, mImageUrl, mTargetUrl,mArrayImage);
			share.startShare();
			break;
		case R.id.btn_moments:
			share.setPlatform("WechatMoments");
			share.initShare(mTitle, mText, mImageUrl, mTargetUrl,mArrayImage);
			share.startShare();
			break;
		case R.id.btn_qq:
			share.setPlatform("QQ");
			share.initShare(mTitle, mText, mImageUrl, mTargetUrl,mArrayImage);
			share.startShare();
			break;
		}
		dismiss();
	}
}
