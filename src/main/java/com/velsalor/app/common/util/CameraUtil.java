/*
 * Lets the user take or pick a photo through MyCameraUtilWebView, then returns the resulting file
 * path from onActivityResult. toCameraPhoto stores the crop flag that getImgPath reads later, so
 * both must be called on the same instance, in that order. setWidthHeight supplies the aspect
 * ratio, and cropping happens only when the flag is set and both sides are positive.
 */
package com.velsalor.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velsalor.app.common.config.Config;

/**
 * 拍照或从相册选图; 选图对话框和路径解析交给 MyCameraUtilWebView,
 * 设置了宽高比时把选到的图片从中间裁成该比例
 */
public class CameraUtil {

	/** 裁剪后图片的长边 */
	private static final int CROP_SIZE = 1024;

	private Context context;
	private Activity activity;
	private MyCameraUtilWebView cameraUtil = new MyCameraUtilWebView();
	private int width;
	private int height;
	private boolean crop;

	public CameraUtil(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * 裁剪的宽高比, 例如 1,1 为正方形; 0,0 表示不裁剪
	 */
	public void setWidthHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 弹出"相机拍照/手机相册"选择
	 * 
	 * @param crop 是否按 setWidthHeight 的比例裁剪
	 */
	public void toCameraPhoto(boolean crop) {
		this.crop = crop;
		cameraUtil.ShowPickDialog(activity, Config.fileInPhone);
	}

	/**
	 * 在 onActivityResult 里调用; 不是选图的结果或没有选到图片时返回null
	 */
	public String getImgPath(int requestCode, int resultCode, Intent data) {
		// Other request codes return null, so every result can be passed in.
		if (requestCode != MyCameraUtilWebView.Camera && requestCode != MyCameraUtilWebView.Picture) {
			return null;
		}
		String path;
		try {
			path = cameraUtil.getImagePath(activity, requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (!DataUtil.isnotnull(path)) {
			return null;
		}
		if (crop && width > 0 && height > 0) {
			// Scales the ratio so the long side is CROP_SIZE, with integer division. For example,
			// 4:3 gives 1024x768, 3:4 gives 768x1024, and 16:9 gives 1024x576.
			int max = Math.max(width, height);
			path = ScaleImageSizeUtil.compressBitmap(context, path, CROP_SIZE * width / max,
					CROP_SIZE * height / max, true);
		}
		return path;
	}
}
