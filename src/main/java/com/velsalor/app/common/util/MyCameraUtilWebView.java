/*
 * Lets the user take a photo or pick one from the gallery, then turns the result into a file path
 * and a scaled-down Bitmap. ShowPickDialog starts one of two activities under the request codes
 * Camera or Picture. The host activity must pass its onActivityResult arguments to getImagePath on
 * the same instance, because the camera file path is kept in the imagePath field between the two
 * calls. getBitmap then decodes that path at a reduced sample size.
 */
package com.velsalor.app.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

public class MyCameraUtilWebView  {
	public static final int Camera = 1000;
	public static final int Picture = 2000;
	public int compresswidth = 1024;
	public int compressheight = 1024;
	public String imagetemp;
	/**
	 * Set only when the camera item is chosen; read back when the result arrives with the Camera
	 * request code.
	 */
	private String imagePath;

	public void ShowPickDialog(final Activity main, final String path) {
		this.imagetemp=path;
		String[] menus = { "相机拍照", "手机相册" };
		AlertDialog.Builder builder = new AlertDialog.Builder(main);
		builder.setTitle("选择").setItems(menus,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera entry; any other index opens the gallery picker.
						if (which == 0) {
							if (Environment.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState())) {
								String filePath =path;
								File file = new File(filePath);
								if (!file.exists()) {
									file.mkdirs();
								}
								// A random UUID name gives each capture a new file, e.g. path +
								// "/" + uuid + ".jpg", which the camera app writes to through
								// EXTRA_OUTPUT.
								imagePath = filePath + "/"
										+ UUID.randomUUID().toString() + ".jpg";
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								Uri imageUri = Uri.fromFile(new File(imagePath));
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								main.startActivityForResult(intent, Camera);
							} else {
								if (main != null) {
									Toast.makeText(main,
											"未挂载SD卡，不能通过相机拍照获取图片",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							main.startActivityForResult(intent, Picture);
						}
					}
				});

		builder.show();
	}

	@SuppressWarnings("deprecation")
	public String getImagePath(Activity main, int requestCode, int resultCode,
			Intent data) {
		String imagePath = null;
		// 以下两种返回值 不知什么情况，有时返回uri and String， 有时返回file
		if (main != null && resultCode == main.RESULT_OK) {
			switch (requestCode) {
			case Camera:
				imagePath = this.imagePath;
				break;
			case Picture:
				// A content Uri is resolved through the DATA column, a file Uri gives its path
				// directly, and any other scheme leaves the result null.
				if (data.getData().getScheme().equals("content")) {
					Cursor cursor = main.getContentResolver()
							.query(data.getData(),
									new String[] { MediaStore.Images.Media.DATA },
									null, null, null);
					cursor.moveToFirst();
					// Column 0 is the DATA column, the only one requested, read from the first
					// row.
					imagePath = cursor.getString(0);
					cursor.close();
				} else if (data.getData().getScheme().equals("file")) {
					imagePath = data.getData().getPath();
				}
				break;
			}
		}
		return imagePath;
	}

	public Bitmap getBitmap(Activity activity, String path) {

		/** 1.添加编码设置 */
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		float density = metric.density;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass decodes only the bounds, so bit is null here and outWidth and outHeight
		// are filled in.
		options.inJustDecodeBounds = true;
		Bitmap bit = BitmapFactory.decodeFile(path, options);
		// The target is 74 dp in pixels. With density 2 that is 148 px; a 1200x800 image gives
		// 1200/148 = 8 and 800/148 = 5, so the smaller ratio, 5, is chosen and the shorter side
		// stays near or above the target. The decoder may round this down to a power of two, here
		// 4, giving 300x200.
		if (options.outWidth > (74 * density)
				|| options.outHeight > (74 * density)) {
			if (options.outWidth / (int) (74 * density) - options.outHeight
					/ (int) (74 * density) > 0) {
				options.inSampleSize = options.outHeight / (int) (74 * density);
			} else {
				options.inSampleSize = options.outWidth / (int) (74 * density);
			}
		}
		// The second pass decodes the pixels using the sample size worked out above.
		options.inJustDecodeBounds = false;
		bit = BitmapFactory.decodeFile(path, options);
		return bit;
	}
}
