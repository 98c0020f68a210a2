/*
 * Fixes the output folder to Config.fileInPhone_uploadtempimage and passes everything else to
 * ScaleImageSizeUtilWebView.compressBitmap, so the result is a new JPEG in that folder, or the
 * original path on failure.
 */
package com.velsalor.app.common.util;

import android.content.Context;

import com.velsalor.app.common.config.Config;

/**
 * 压缩上传用的图片, 存到 Config.fileInPhone_uploadtempimage
 */
public class ScaleImageSizeUtil {

	/**
	 * @param exact false: 保持原比例缩小到 width x height 以内; true: 从中间裁成 width:height 的比例再缩小
	 * @return 压缩后图片的路径; 原图无法解码时返回原路径
	 */
	public static String compressBitmap(Context context, String path, int width, int height, boolean exact) {
		return ScaleImageSizeUtilWebView.compressBitmap(context, path, Config.fileInPhone_uploadtempimage, width,
				height, exact);
	}
}
