/*
 * Makes a smaller JPEG copy of an image file in three passes. It reads the bounds only, decodes
 * with a power-of-two sample size, then crops and scales to the exact target. The crop rectangle
 * is worked out in source pixels, then mapped to the decoded bitmap's actual size. Failures return
 * the input path, and intermediate bitmaps are recycled in finally.
 */
package com.velsalor.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 压缩图片: 按比例缩小后另存为JPEG到指定目录, 原图不变
 */
public class ScaleImageSizeUtilWebView {

	private static final int JPEG_QUALITY = 80;

	/**
	 * @param path   原图路径
	 * @param folder 压缩后图片存放的目录(不存在则创建)
	 * @param width  最大宽度, 小于等于0表示不限
	 * @param height 最大高度, 小于等于0表示不限
	 * @param exact  false: 保持原比例缩小到 width x height 以内; true: 先从中间裁成 width:height 的比例再缩小
	 * @return 压缩后图片的路径; 原图无法解码时返回原路径
	 */
	public static String compressBitmap(Context context, String path, String folder, int width, int height,
			boolean exact) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode allocates no pixels; a file that cannot be decoded leaves
		// non-positive sizes, caught just below.
		BitmapFactory.decodeFile(path, options);
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;
		if (srcWidth <= 0 || srcHeight <= 0) {
			return path;
		}

		// 需要保留的区域(裁剪时为中间部分)
		Rect crop = new Rect(0, 0, srcWidth, srcHeight);
		if (exact && width > 0 && height > 0) {
			// Aspect ratios are compared by cross-multiplying in long, with no division and no
			// overflow. Example: a 4000x3000 source at 1:1 is wider, so w=3000 and the kept
			// columns start at 500.
			if ((long) srcWidth * height > (long) srcHeight * width) {
				int w = (int) ((long) srcHeight * width / height);
				crop.left = (srcWidth - w) / 2;
				crop.right = crop.left + w;
			} else {
				// Example: a 3000x4000 source at 1:1 gives h=3000 and top=500.
				int h = (int) ((long) srcWidth * height / width);
				crop.top = (srcHeight - h) / 2;
				crop.bottom = crop.top + h;
			}
		}

		// 目标尺寸: 保持比例, 只缩小不放大
		float scale = 1f;
		// Example: a 3000x3000 crop with limits 1024x1024 gives scale 0.341 and a 1024x1024
		// target. An 800x600 source keeps scale 1, because images are never enlarged.
		if (width > 0) {
			scale = Math.min(scale, (float) width / crop.width());
		}
		if (height > 0) {
			scale = Math.min(scale, (float) height / crop.height());
		}
		int dstWidth = Math.max(1, Math.round(crop.width() * scale));
		int dstHeight = Math.max(1, Math.round(crop.height() * scale));

		// 采样率: 不小于目标尺寸的最大2的幂
		int sample = 1;
		// Doubles only while the sampled size still covers the target. For 3000 against 1024, 1500
		// passes and 750 fails, so sample is 2.
		while (crop.width() / (sample * 2) >= dstWidth && crop.height() / (sample * 2) >= dstHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return path;
		}

		Bitmap cropped = decoded;
		Bitmap result = null;
		FileOutputStream out = null;
		try {
			// 解码后的实际尺寸可能与 原尺寸/sample 有出入, 按比例换算裁剪区域
			float sx = (float) decoded.getWidth() / srcWidth;
			float sy = (float) decoded.getHeight() / srcHeight;
			// Example: 4000x3000 decoded at sample 2 is 2000x1500, so sx=0.5 and the 3000-wide
			// crop becomes left 250, width 1500. The min and max bounds keep the rectangle inside
			// the bitmap.
			int left = Math.min(decoded.getWidth() - 1, Math.round(crop.left * sx));
			int top = Math.min(decoded.getHeight() - 1, Math.round(crop.top * sy));
			int cw = Math.max(1, Math.min(decoded.getWidth() - left, Math.round(crop.width() * sx)));
			int ch = Math.max(1, Math.min(decoded.getHeight() - top, Math.round(crop.height() * sy)));
			// No copy is made when the crop already covers the whole decoded bitmap.
			if (left != 0 || top != 0 || cw != decoded.getWidth() || ch != decoded.getHeight()) {
				cropped = Bitmap.createBitmap(decoded, left, top, cw, ch);
			}
			result = cropped;
			// The final rescale gives the exact target size that the power-of-two sampling only
			// approached.
			if (cropped.getWidth() != dstWidth || cropped.getHeight() != dstHeight) {
				result = Bitmap.createScaledBitmap(cropped, dstWidth, dstHeight, true);
			}

			File dir = new File(folder);
			// Falls back to the app cache directory when the folder cannot be created.
			if (!dir.exists() && !dir.mkdirs()) {
				dir = context.getCacheDir();
			}
			// A random file name means repeated calls never overwrite earlier outputs.
			File file = new File(dir, UUID.randomUUID().toString() + ".jpg");
			out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			FileUtils.close(out);
			// Identity checks make sure each distinct bitmap is recycled only once, since result
			// may be cropped and cropped may be decoded.
			if (result != null && result != cropped) {
				result.recycle();
			}
			if (cropped != decoded) {
				cropped.recycle();
			}
			decoded.recycle();
		}
	}
}
