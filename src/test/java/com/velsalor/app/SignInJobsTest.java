/*
 * Drives the app's sign-in screens under Robolectric against a running back end: each test
 * launches an activity, types into its fields, taps buttons, then checks the toast text, the next
 * activity started and what the server stored. Tests share state through MyApplication's current
 * user, the "velsalor" preferences and the velsalor.wechat system property, which sets the answer
 * the WeChat sign-in gets. The helpers chain the way the screens do: registerOn leads to
 * fill-data, fillProfile and pickPhoto fill the two profile screens, and sureDialog and home wait
 * for the asynchronous results. The SMS codes come from server.lastSmsCode, so tests never have to
 * guess a code.
 */
package com.velsalor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyCameraUtilWebView;
import com.velsalor.app.vc.activity.Index_Activity;
import com.velsalor.app.vc.activity.Login_FillData_Activity;
import com.velsalor.app.vc.activity.Login_IdentityId_Activity;
import com.velsalor.app.vc.activity.Login_Index_Activity;
import com.velsalor.app.vc.activity.Login_Register_Activity;
import com.velsalor.app.vc.activity.Login_ResetPwd_Activity;
import com.velsalor.app.vc.activity.Mine_UserInfo_Activity;
import com.velsalor.app.vc.activity.Welcome_Activity;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, sign-in (password, WeChat), registration, password reset, profile completion. */
public class SignInJobsTest extends AppTestSupport {

	/**
	 * Must be unregistered when each test starts: sending a registration code to it succeeds, and
	 * the reset screen refuses it with "该手机号未注册".
	 */
	private static final String NEW_PHONE = "13900000009";

	/**
	 * Runs after every test so that a WeChat answer set by one test cannot reach the next one;
	 * with the property unset, the WeChat button gives "已取消", as the WeChat test expects at its
	 * start.
	 */
	@After
	public void clearWechat() {
		System.clearProperty("velsalor.wechat");
	}

	@Test
	public void launchShowsGuideOnceThenSignsInWithTheSavedAccount() throws Exception {
		Welcome_Activity welcome = launch(Welcome_Activity.class, null);
		// The guide has four pages, and only the view of the last page (index 3) has a click
		// listener; the loop checks that the first three have none.
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.as_qidongye);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		for (int i = 0; i < 3; i++) assertFalse(((View) pager.getAdapter().instantiateItem(pager, i)).hasOnClickListeners());
		((View) pager.getAdapter().instantiateItem(pager, 3)).performClick();
		// Tapping the last guide page opens sign-in rather than home.
		Login_Index_Activity login = next(welcome, Login_Index_Activity.class);

		// the saved account lacks an identity: the next launch signs it in, then shows sign-in again
		signInOn(login, "13800000002", PASSWORD);
		// Account 13800000002 signs in, but it goes to fill-data instead of home.
		next(login, Login_FillData_Activity.class);
		welcome = relaunch();
		// On a later launch the guide pager is hidden, so the guide shows only while no account is
		// saved.
		assertEquals(View.GONE, welcome.findViewById(R.id.as_qidongye).getVisibility());
		login = next(welcome, Login_Index_Activity.class);
		// User "2" was signed in from the saved preferences alone, because relaunch cleared the
		// in-memory user.
		assertEquals("2", MyApplication.myApplication.getCurrentUser().getId());

		// Signing in with PHONE replaces the saved account, so the relaunch below goes straight
		// home as user "1".
		signInOn(login, PHONE, PASSWORD);
		home(login);
		home(relaunch());
		assertEquals("1", MyApplication.myApplication.getCurrentUser().getId());
	}

	@Test
	public void signInWithPhoneAndPassword() throws Exception {
		Login_Index_Activity login = launch(Login_Index_Activity.class, null);
		// The checks run in this order: empty phone, then empty password, then a wrong password
		// from the server; each one stops at its own toast.
		click(login, R.id.btn_login);
		assertEquals("请输入手机号码", toast());
		type(login, R.id.et_phone, PHONE);
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.et_pwd, "654321");
		click(login, R.id.btn_login);
		assertEquals("密码错误", toast());
		// getNextStartedActivity drains the queue of started activities, so null proves that none
		// of the three failed attempts opened a screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		signInOn(login, PHONE, PASSWORD);
		home(login);
		assertEquals("康护师", MyApplication.myApplication.getCurrentUser().getIdentity());
		SharedPreferences prefs = app().getSharedPreferences("velsalor", Context.MODE_PRIVATE);
		// Sign-in saves the phone and the MD5 of the password, never the plain password; relaunch
		// signs in from these two values.
		assertEquals(PHONE, prefs.getString("velsalor_accounts", ""));
		assertEquals(DataUtil.md5(PASSWORD), prefs.getString("velsalor_password", ""));
	}

	@Test
	public void signInWithWechatGoesHomeOrRegistersTheUnknownAccount() throws Exception {
		Login_Index_Activity login = launch(Login_Index_Activity.class, null);
		click(login, R.id.tv_login_wechat);
		assertEquals("已取消", toast());

		// The property value is a WeChat id and a name separated by a comma; wx_zhangli is already
		// bound to PHONE's account, so the app goes home.
		System.setProperty("velsalor.wechat", "wx_zhangli,张丽");
		click(login, R.id.tv_login_wechat);
		home(login);
		assertEquals(PHONE, MyApplication.myApplication.getCurrentUser().getUserName());

		System.setProperty("velsalor.wechat", "wx_newcomer,新人");
		// A new sign-in screen is needed because the previous one has already opened home.
		login = launch(Login_Index_Activity.class, null);
		click(login, R.id.tv_login_wechat);
		Login_Register_Activity register = next(login, Login_Register_Activity.class);
		String signId = DataUtil.md5("wx_newcomer");
		// The register screen receives the MD5 of the WeChat id as signId, so the new account gets
		// bound to it.
		assertEquals(signId, register.getIntent().getStringExtra("signId"));

		// registering binds the WeChat account; the completed profile signs in through WeChat
		Login_FillData_Activity fill = registerOn(register, NEW_PHONE, "abc123");
		// Fill-data reads the same value under the lower-case key "signid".
		assertEquals(signId, fill.getIntent().getStringExtra("signid"));
		pickPhoto(fill, 60, 40);
		Login_IdentityId_Activity check = fillProfile(fill);
		pickPhoto(check, 40, 60);
		type(check, R.id.et_service, "老人护理");
		type(check, R.id.et_fee, "3000");
		click(check, R.id.btn_confirm);
		// Confirming the saved dialog signs in through WeChat ("登录成功") rather than with the
		// password.
		sureDialog().performClick();
		assertEquals("登录成功", toast());
		home(check);
		assertEquals(NEW_PHONE, MyApplication.myApplication.getCurrentUser().getUserName());
		assertEquals("护工", MyApplication.myApplication.getCurrentUser().getIdentity());
	}

	@Test
	public void registerWithSmsCodeAndReadTheAgreement() throws Exception {
		Login_Index_Activity login = launch(Login_Index_Activity.class, null);
		click(login, R.id.btn_topRight);
		Login_Register_Activity register = next(login, Login_Register_Activity.class);
		click(register, R.id.tv_agreeprotocol);
		Webview_H5Index_Activity h5 = next(register, Webview_H5Index_Activity.class);
		// The agreement screen is titled "合作协议", but the page it loads asks for the title "服务协议".
		assertEquals(Webview_H5Index_Activity.FromHeZhuoXieYi, h5.getIntent().getIntExtra("fromActivity", -1));
		assertTrue(screen(h5).contains("合作协议"));
		assertTrue(shadowOf((WebView) h5.findViewById(R.id.webview_index)).getLastLoadedUrl().contains("findPublicDetail.do?title=服务协议"));

		type(register, R.id.et_phone, PHONE);
		click(register, R.id.btn_get_verify_code);
		// A phone that is already registered is refused when the code is requested, before any
		// code is sent.
		assertEquals("该手机号已注册", toast());
		type(register, R.id.et_phone, NEW_PHONE);
		click(register, R.id.btn_get_verify_code);
		assertEquals("验证码发送成功", toast());
		// Types a code that is sure to differ from the one sent: a sent "123456" gives "000000",
		// and a sent "000000" gives "111111".
		type(register, R.id.et_verify_code, "000000".equals(server.lastSmsCode(NEW_PHONE)) ? "111111" : "000000");
		type(register, R.id.et_new_pwd, "abc123");
		check(register, R.id.cb_treaty, false);
		click(register, R.id.btn_confirm);
		// The agreement box is checked before the code, so this refusal comes first even though
		// the code is wrong too.
		assertEquals("请勾选同意用户协议！", toast());
		check(register, R.id.cb_treaty, true);
		click(register, R.id.btn_confirm);
		// A wrong code does not use up the code that was sent; registerOn below still requests a
		// fresh one, which replaces it.
		assertEquals("验证码错误", toast());

		Login_FillData_Activity fill = registerOn(register, NEW_PHONE, "abc123");
		String id = fill.getIntent().getStringExtra("id");
		assertEquals(NEW_PHONE, fill.getIntent().getStringExtra("username"));
		assertEquals(DataUtil.md5("abc123"), fill.getIntent().getStringExtra("md5pwd"));
		// Signing in directly with the MD5 password proves that the server stored the account
		// under the same id, still with an empty identity.
		JSONObject user = call("user/sign.do", "userName=" + NEW_PHONE + "&pwd=" + DataUtil.md5("abc123")).getJSONObject("info");
		assertEquals(id, user.getString("id"));
		assertEquals("", user.getString("identity"));
	}

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		Login_Index_Activity login = launch(Login_Index_Activity.class, null);
		click(login, R.id.tv_reset_pwd);
		Login_ResetPwd_Activity reset = next(login, Login_ResetPwd_Activity.class);
		type(reset, R.id.et_phone, NEW_PHONE);
		click(reset, R.id.btn_get_verify_code);
		assertEquals("该手机号未注册", toast());
		type(reset, R.id.et_phone, PHONE);
		click(reset, R.id.btn_get_verify_code);
		assertEquals("验证码发送成功", toast());
		// The code comes from the server's own record of the last SMS, so the test never guesses
		// it.
		type(reset, R.id.et_verify_code, server.lastSmsCode(PHONE));
		type(reset, R.id.et_new_pwd, "newpw1");
		type(reset, R.id.et_confirm_pwd, "newpw2");
		click(reset, R.id.btn_confirm);
		// The two password fields are compared before anything is saved.
		assertEquals("两次密码不一致，请重新输入！", toast());
		type(reset, R.id.et_confirm_pwd, "newpw1");
		click(reset, R.id.btn_confirm);
		assertEquals("修改成功", toast());
		assertTrue(reset.isFinishing());

		// The sign-in screen from the start of the test still sits under the reset screen, so it
		// is reused here; the old password must now fail.
		signInOn(login, PHONE, PASSWORD);
		assertEquals("密码错误", toast());
		signInOn(login, PHONE, "newpw1");
		home(login);
	}

	@Test
	public void completeTheProfileThenSignIn() throws Exception {
		// Starts fill-data with the extras that registration would pass, for user 2, the account
		// without an identity.
		Intent intent = new Intent(app(), Login_FillData_Activity.class);
		intent.putExtra("id", "2").putExtra("signid", "").putExtra("username", "13800000002")
				.putExtra("md5pwd", DataUtil.md5(PASSWORD));
		Login_FillData_Activity fill = launch(Login_FillData_Activity.class, intent);
		click(fill, R.id.btn_confirm);
		// Head photo first, then the identity; the nick and ID number are typed before the second
		// check so that only the identity is missing.
		assertEquals("请选择上传的头像", toast());
		pickPhoto(fill, 60, 40);
		type(fill, R.id.et_nick, "李护工");
		type(fill, R.id.et_ID, "11010519800101123X");
		click(fill, R.id.btn_confirm);
		assertEquals("请选择您的身份", toast());
		Login_IdentityId_Activity check = fillProfile(fill);
		click(check, R.id.btn_confirm);
		// On the identity check the order is hand-held photo, services, then fee.
		assertEquals("请上传手持身份照片", toast());
		pickPhoto(check, 40, 60);
		click(check, R.id.btn_confirm);
		assertEquals("请输入您的提供服务内容", toast());
		type(check, R.id.et_service, "老人护理");
		click(check, R.id.btn_confirm);
		assertEquals("请输入您的收费标准", toast());
		type(check, R.id.et_fee, "3000");
		click(check, R.id.btn_confirm);
		// both photos land, then the save finds no server; confirming again uploads the local photos anew
		for (int i = 0; i < 500 && Files.walk(uploads.toPath()).filter(Files::isRegularFile).count() < 2; i++) Thread.sleep(20);
		Thread.sleep(500);
		server.stop();
		assertEquals("连接服务器失败,请检查你的网络", toast());
		startServer();
		click(check, R.id.btn_confirm);
		View sure = sureDialog();

		// Reads the saved profile straight from the server, so each field the screens sent is
		// checked where it was stored.
		JSONObject user = call("user/getUserInfo.do", "userId=2").getJSONObject("info").getJSONObject("user");
		assertEquals("护工", user.getString("identity"));
		assertEquals("李护工", user.getString("nickName"));
		assertEquals("11010519800101123X", user.getString("cardNo"));
		// "女" comes from the cb_woman box ticked in fillProfile.
		assertEquals("女", user.getString("sex"));
		assertEquals("6222000011112222", user.getString("bankNo"));
		assertEquals("工商银行海淀支行", user.getString("bankNet"));
		assertEquals("li@example.com", user.getString("alipayNo"));
		assertEquals("老人护理", user.getString("services"));
		assertEquals("3000", user.getString("price"));
		// The two photos were picked with different sizes (60×40 and 40×60), so their widths show
		// that each path points at the right image.
		assertEquals(60, uploaded(user.getString("logoPath")).getWidth());
		assertEquals(40, uploaded(user.getString("cardPhoto1")).getWidth());

		// Home opens only after the OK button of the saved dialog is tapped.
		sure.performClick();
		home(check);
		assertEquals("护工", MyApplication.myApplication.getCurrentUser().getIdentity());
		Mine_UserInfo_Activity info = launch(Mine_UserInfo_Activity.class, null);
		// The user-info screen shows the bank branch from the user that was saved at sign-in.
		assertEquals("工商银行海淀支行", ((EditText) info.findViewById(R.id.et_bankBranch)).getText().toString());
	}

	// ---------------------------------------------------------------- helpers

	private static void check(Activity a, int id, boolean checked) {
		((CheckBox) a.findViewById(id)).setChecked(checked);
	}

	/**
	 * Only fills the form and taps login, without waiting; each caller then checks the toast or
	 * the next activity itself.
	 */
	private static void signInOn(Activity login, String phone, String pwd) {
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, pwd);
		click(login, R.id.btn_login);
	}

	/** Registers a new phone on the register screen with the SMS code it asks for; fill-data opens. */
	private Login_FillData_Activity registerOn(Login_Register_Activity register, String phone, String pwd) throws Exception {
		// Leaves the agreement box as it is; the register test ticks it before calling this.
		type(register, R.id.et_phone, phone);
		click(register, R.id.btn_get_verify_code);
		assertEquals("验证码发送成功", toast());
		type(register, R.id.et_verify_code, server.lastSmsCode(phone));
		type(register, R.id.et_new_pwd, pwd);
		click(register, R.id.btn_confirm);
		return next(register, Login_FillData_Activity.class);
	}

	/** Starts the app again, as a new process that keeps only the preferences. */
	private static Welcome_Activity relaunch() {
		// Clearing the in-memory user while keeping the preferences makes Welcome decide as it
		// would after a cold start.
		MyApplication.myApplication.setUser(null);
		return launch(Welcome_Activity.class, null);
	}

	/** Fills the profile (the head photo already picked) and goes on to the identity check. */
	private static Login_IdentityId_Activity fillProfile(Login_FillData_Activity fill) throws Exception {
		type(fill, R.id.et_nick, "李护工");
		type(fill, R.id.et_ID, "11010519800101123X");
		click(fill, R.id.tv_identity);
		// The popup's content holds the rows in its first child; there are five identity choices.
		ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(fill.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		assertEquals(5, rows.getChildCount());
		clickText(rows, "护工");
		assertEquals("护工", ((TextView) fill.findViewById(R.id.tv_identity)).getText().toString());
		// Ticking "woman" must untick "man", so the two boxes behave as one choice.
		check(fill, R.id.cb_woman, true);
		assertFalse(((CheckBox) fill.findViewById(R.id.cb_man)).isChecked());
		type(fill, R.id.et_cardNo, "6222000011112222");
		type(fill, R.id.et_bankBranch, "工商银行海淀支行");
		type(fill, R.id.et_alipay, "li@example.com");
		click(fill, R.id.btn_confirm);
		return next(fill, Login_IdentityId_Activity.class);
	}

	/** Waits for the dialog that tells the profile was saved and returns its OK button. */
	private static View sureDialog() throws Exception {
		// The dialog appears only after the server answers, so this polls until the latest dialog
		// is showing and holds btn_sure.
		await(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.btn_sure) != null;
			}
		});
		return ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure);
	}

	/** Waits until the activity opens the home screen (its own tests live with the home jobs). */
	private static void home(final Activity from) throws Exception {
		// A one-element array because the anonymous Callable cannot assign a local variable; the
		// first activity started ends the wait and must be home.
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(Index_Activity.class.getName(), started[0].getComponent().getClassName());
	}

	/** Taps the photo, chooses the album and returns a real PNG of that size as the picker would. */
	private static void pickPhoto(Activity a, int width, int height) throws Exception {
		// Both profile screens use iv_head for their photo; item 1 of the chooser that opens is
		// the album.
		click(a, R.id.iv_head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Robolectric records the start in both queues, so the for-result entry and the plain
		// entry are taken for the same pick.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals(MyCameraUtilWebView.Picture, pick.requestCode);
		File file = File.createTempFile("photo", ".png");
		file.deleteOnExit();
		// Writes a real PNG of the given size (all pixels black), so the app has an image with
		// these dimensions to read and upload.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Searches depth-first and clicks every TextView whose text matches; it does not stop at the
	 * first match.
	 */
	private static void clickText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View row = group.getChildAt(i);
			if (row instanceof ViewGroup) {
				clickText((ViewGroup) row, text);
			} else if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) {
				row.performClick();
			}
		}
	}

	private static BufferedImage uploaded(String path) throws Exception {
		// An empty path means that no photo was saved for that field.
		assertNotEquals("", path);
		// Fetches the stored file from the server at the address in velsalor.server, followed by
		// the relative path the upload returned.
		return ImageIO.read(new URL(System.getProperty("velsalor.server") + "/" + path));
	}
}
