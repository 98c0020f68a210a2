/*
 * Static helpers: blank checks, lowercase MD5 hex, an 11-digit mobile pattern, an alphanumeric key
 * listener, and reading a UTF-8 asset file into a String.
 */
package com.velsalor.app.common.util;

import android.content.Context;
import android.text.InputType;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 数据校验与转换工具
 */
public class DataUtil {

	/**
	 * Matched against the whole trimmed input, so surrounding text makes the check fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 字符串不为空: 不是null, 去掉空格后不是"", 也不是"null"
	 */
	public static boolean isnotnull(String str) {
		if (str == null) {
			return false;
		}
		String s = str.trim();
		// " NULL " also counts as empty, because the comparison ignores case after trimming.
		return s.length() > 0 && !"null".equalsIgnoreCase(s);
	}

	/**
	 * 对象不为空; 字符串同上
	 */
	public static boolean isnotnull(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof String) {
			return isnotnull((String) obj);
		}
		// A non-string only has to be non-null; an empty collection counts as present.
		return true;
	}

	/**
	 * 32位小写MD5
	 */
	public static String md5(String str) {
		// Null is hashed the same as the empty string.
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : bytes) {
				// The mask removes sign extension from the shift. For byte 0xF3, b>>4 is -1, &0xf
				// gives 15, which is 'f', and the low nibble gives '3', so the output is "f3".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped as unchecked, so callers need not declare the checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 手机号: 11位, 1开头, 第二位3-9
	 */
	public static boolean isMobileNo(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 只允许输入字母和数字(密码、身份证号)
	 */
	public static final KeyListener pwdKeyListener = new NumberKeyListener() {

		// Anything outside these characters is dropped, whether typed or pasted.
		private final char[] accepted = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

		@Override
		protected char[] getAcceptedChars() {
			return accepted;
		}

		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
	};

	/**
	 * 读取assets下的文本文件(UTF-8), 读取失败返回""
	 */
	public static String getFromAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads the whole file into memory.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding once at the end keeps multibyte characters intact even when they are split
			// across buffer reads.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			FileUtils.close(is);
		}
	}
}
