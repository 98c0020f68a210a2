/*
 * Robolectric tests that drive the user's own screens (profile, finance and pay password,
 * feedback, system messages, QR code, the H5 screen and intent-opened screens) against a live
 * server. Each test signs in, launches an activity, types and clicks through its views and reads
 * the toasts. It then checks the result twice: on screen, and through server calls such as user(),
 * so that UI success is matched by stored data. The helpers simulate the album picker, write
 * picture files where seeded paths point so downloads succeed, re-fetch WebView URLs over HTTP,
 * and count list rows without headers or footers.
 */
package com.velsalor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.model.bean.UserBean;
import com.velsalor.app.vc.activity.*;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** User info, finance, feedback, system messages, QR code, the H5 screen and the screens opened by intent. */
public class MineJobsTest extends AppTestSupport {

	private static JSONObject user(String id) throws Exception {
		// Reads the server's stored user, not the app's cached UserBean, so assertions see what a
		// submit actually saved.
		return call("user/getUserInfo.do", "userId=" + id).getJSONObject("info").getJSONObject("user");
	}

	/** Taps, chooses the album in the picker dialog and returns a w x h picture from it. */
	private static void pickPhoto(Activity a, Runnable tap, int w, int h) throws Exception {
		tap.run();
		// Item index 1 is the second entry of the picker dialog, the album; the tap must have
		// opened that dialog or getLatestAlertDialog returns a stale one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Takes the started intent from the shadow queue; handing the same intent back to
		// receiveResult lets the activity's result handler match its request code.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A black PNG written with ImageIO, which works because Robolectric tests run on the JVM;
		// the size in the file name keeps pictures of different sizes apart.
		File f = new File(app().getCacheDir(), "album" + w + "x" + h + ".png");
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Puts a 120 x 120 picture where the seed names one (the seed's pictures have no files). */
	private void seedPicture(String path) throws Exception {
		File f = new File(uploads, path);
		// Seeded paths may name nested folders under uploads, so they are created before writing.
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB), "png", f);
	}

	/** Waits until the image view shows a downloaded picture of that size. */
	private static void awaitPicture(final ImageView v, final int w, final int h) throws Exception {
		// Polls until the drawable is a bitmap of exactly w x h; a head picked at 60 x 40 must
		// appear as 40 x 40, so the size tells the new picture from the seeded 120 x 120 one.
		await(() -> v.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == w
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == h);
	}

	/** Fetches a URL the app loaded, percent-encoded as a WebView sends it. */
	private static String fetch(String loaded) throws Exception {
		URL u = new URL(loaded);
		// The multi-argument URI constructor quotes characters a URL may not hold, and
		// toASCIIString percent-encodes non-ASCII ones as UTF-8, so a query such as title=服务协议-护师
		// reaches the server as a WebView would send it; any fragment is dropped.
		String url = new URI(u.getProtocol(), u.getAuthority(), u.getPath(), u.getQuery(), null).toASCIIString();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		// The \A delimiter makes the whole body one token; an empty body makes next() throw
		// instead of returning an empty string.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private static String loaded(Activity a, int webViewId) {
		// Also returns javascript: URLs, since the shadow records the most recent loadUrl of any
		// kind.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.lv_data)).getRefreshableView();
	}

	private static int rows(Activity a) {
		ListView lv = list(a);
		// The adapter count includes header and footer views, so they are subtracted; for example
		// 12 items with one header and one footer give 10 data rows.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static Webview_H5Index_Activity h5(int from, String... extras) {
		Intent i = new Intent(app(), Webview_H5Index_Activity.class).putExtra("fromActivity", from);
		// Extras are read as key/value pairs, all as strings; an odd count would throw when
		// reading the missing value.
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return launch(Webview_H5Index_Activity.class, i);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_topTitle)).getText().toString();
	}

	// ---------------------------------------------------------------- user info

	@Test
	public void userInfoUploadsPhotosPicksIdentityAndSubmits() throws Exception {
		seedPicture(signIn().getLogoPath());
		Mine_UserInfo_Activity a = launch(Mine_UserInfo_Activity.class, null);
		String s = screen(a);
		// These values come from the seeded profile of user 1, checked before anything is edited.
		assertTrue(s, s.contains("张丽") && s.contains("440106198503152327") && s.contains("康护师") && s.contains("中国工商银行"));
		assertTrue(((CheckBox) a.findViewById(R.id.cb_woman)).isChecked());

		// Only loads because seedPicture put a file at the seeded logo path.
		awaitPicture((ImageView) a.findViewById(R.id.iv_head), 120, 120); // the seed's head
		pickPhoto(a, () -> click(a, R.id.iv_head), 60, 40);
		awaitPicture((ImageView) a.findViewById(R.id.iv_head), 40, 40); // cropped square
		pickPhoto(a, () -> click(a, R.id.iv_ID), 60, 40);
		awaitPicture((ImageView) a.findViewById(R.id.iv_ID), 60, 40);

		click(a, R.id.et_identity);
		// The identity choices are rows inside the popup's first child; index 2, the third row, is
		// 护士.
		ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		rows.getChildAt(2).findViewById(R.id.tv_string).performClick();
		assertEquals("护士", ((EditText) a.findViewById(R.id.et_identity)).getText().toString());

		// Fourteen digits fail the 18-digit rule; validation runs only after the confirm dialog's
		// sure button, and the server keeps the old identity.
		type(a, R.id.et_ID, "44010619850315");
		click(a, R.id.btn_confirm);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入18位身份证号", toast());
		assertEquals("康护师", user("1").getString("identity"));

		type(a, R.id.et_ID, "440106198503152327");
		click(a, R.id.btn_confirm);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("修改成功", toast());
		assertTrue(a.isFinishing());
		JSONObject u = user("1");
		assertEquals("护士", u.getString("identity"));
		// Both pictures must have been uploaded to new server paths, and to distinct ones, before
		// the profile was saved.
		assertTrue(u.getString("logoPath"), u.getString("logoPath").startsWith("upload/2"));
		assertTrue(u.getString("cardPhoto1"), u.getString("cardPhoto1").startsWith("upload/2"));
		assertNotEquals(u.getString("logoPath"), u.getString("cardPhoto1"));
	}

	// ---------------------------------------------------------------- finance

	@Test
	public void financeSetsPayPasswordWithdrawsAndListsDetails() throws Exception {
		signIn();
		Mine_MyFinance_Activity fin = launch(Mine_MyFinance_Activity.class, null);
		assertTrue(screen(fin).contains("500.00元"));

		click(fin, R.id.layout_setPayPwd);
		Mine_SetPayPwd_Activity set = next(fin, Mine_SetPayPwd_Activity.class);
		type(set, R.id.et_phone, PHONE);
		click(set, R.id.btn_get_verify_code);
		assertEquals("验证码发送成功", toast());
		type(set, R.id.et_verify_code, server.lastSmsCode(PHONE));
		type(set, R.id.et_payPwd_1, "666666");
		type(set, R.id.et_payPwd_2, "666666");
		click(set, R.id.btn_confirm);
		assertEquals("设置成功", toast());
		assertTrue(set.isFinishing());
		// The stored hash is lowercased before comparing so its letter case does not matter.
		assertEquals(DataUtil.md5("666666"), user("1").getString("payPwd").toLowerCase());

		click(fin, R.id.btn_withdrawal);
		Mine_Withdrawal_Activity w = next(fin, Mine_Withdrawal_Activity.class);
		assertTrue(screen(w).contains("¥ 500.00元"));
		// Each row is amount, pay password and expected toast; 600 exceeds the 500.00 balance, and
		// after every refusal the wallet must stay unchanged.
		String[][] refused = {{"", "666666", "请输入提现金额"}, {"600", "666666", "提现金额不能为0且不能大于可提金额"},
				{".", "666666", "提现金额不能为0且不能大于可提金额"},
				{"100", "", "请输入支付密码"}, {"100", "888888", "支付密码错误"}};
		for (String[] r : refused) {
			type(w, R.id.et_money, r[0]);
			type(w, R.id.et_payPwd, r[1]);
			click(w, R.id.btn_confirm);
			assertEquals(r[0] + "/" + r[1], r[2], toast());
		}
		assertEquals("500.00", user("1").getString("wallet"));
		type(w, R.id.et_money, "32.09");
		type(w, R.id.et_payPwd, "666666");
		click(w, R.id.btn_confirm);
		assertEquals("提现已提交，等待审核", toast());
		// 500.00 minus 32.09 gives 467.91, deducted on submit even though the withdrawal still
		// awaits review.
		assertEquals("467.91", user("1").getString("wallet"));
		assertTrue(w.isFinishing());
		// Hands the withdrawal screen's result code back to the finance screen, as returning to it
		// would, so it reloads the new balance.
		shadowOf(fin).receiveResult(w.getIntent(), shadowOf(w).getResultCode(), null);
		assertTrue(screen(fin), screen(fin).contains("467.91元"));

		// Eight more applications are made straight on the server so the detail list holds more
		// than one page: 10 rows first, then 11 after a pull-up.
		for (int i = 0; i < 8; i++) {
			call("moneyApply/saveMoneyApply.do", "userId=1&amount=1&method=1&payPwd=" + DataUtil.md5("666666"));
		}
		click(fin, R.id.btn_financeDetail);
		Mine_FinanceDetail_Activity d = next(fin, Mine_FinanceDetail_Activity.class);
		await(() -> rows(d) == 10);
		pullUpWhileServerIsDown(d.findViewById(R.id.lv_data)); // a pull-up that fails loses no page
		// Passing false pulls up to load the next page; a further pull after the last page only
		// toasts 无更多数据.
		pull(d.findViewById(R.id.lv_data), false);
		await(() -> rows(d) == 11);
		String s = screen(d);
		assertTrue(s, s.contains("-32.09") && s.contains("提现") && s.contains("+4200.00") && s.contains("订单号: KHJ20261025104"));
		pull(d.findViewById(R.id.lv_data), false);
		assertEquals("无更多数据", toast());
	}

	/** Carer 2 has no pay password: withdrawing opens the pay password screen, which checks what is typed. */
	@Test
	public void payPasswordIsNeededAndItsFieldsChecked() throws Exception {
		String phone = "13800000002";
		// Signs in as carer 2 directly through user/sign.do and stores that user in the
		// application, since signIn uses PHONE.
		MyApplication.myApplication.setUser(new Gson().fromJson(call("user/sign.do", "userName=" + phone + "&pwd="
				+ DataUtil.md5(PASSWORD)).getJSONObject("info").toString(), UserBean.class));
		Mine_MyFinance_Activity fin = launch(Mine_MyFinance_Activity.class, null);
		click(fin, R.id.btn_withdrawal);
		Mine_SetPayPwd_Activity set = next(fin, Mine_SetPayPwd_Activity.class);
		// Columns are phone, code, password, confirmation and expected toast; each row breaks one
		// more check, and the last is valid in form but sent before any code was requested.
		String[][] refused = {{"", "1", "666666", "666666", "请输入手机号码"},
				{PHONE, "1", "666666", "666666", "号码不一致,请输入正确的手机号"},
				{phone, "", "666666", "666666", "验证码不能为空！"},
				{phone, "1", "66666", "66666", "请输入支付密码，长度不小于6！"},
				{phone, "1", "666666", "", "请确认支付密码"},
				{phone, "1", "666666", "666667", "两次支付密码输入不一致"},
				{phone, "1", "666666", "666666", "请先获取验证码"}};
		for (String[] r : refused) {
			type(set, R.id.et_phone, r[0]);
			type(set, R.id.et_verify_code, r[1]);
			type(set, R.id.et_payPwd_1, r[2]);
			type(set, R.id.et_payPwd_2, r[3]);
			click(set, R.id.btn_confirm);
			assertEquals(r[4], toast());
		}
		type(set, R.id.et_phone, PHONE);
		click(set, R.id.btn_get_verify_code);
		assertEquals("号码不一致,请输入正确的手机号", toast());
		type(set, R.id.et_phone, phone);
		click(set, R.id.btn_get_verify_code);
		assertEquals("验证码发送成功", toast());
		// replaceAll(".$", "x") swaps the last character for x, so the typed code is sure to be
		// wrong; the stored pay password then stays empty.
		type(set, R.id.et_verify_code, server.lastSmsCode(phone).replaceAll(".$", "x"));
		click(set, R.id.btn_confirm);
		assertEquals("验证码错误", toast());
		assertEquals("", user("2").getString("payPwd"));
	}

	// ---------------------------------------------------------------- feedback

	@Test
	public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
		signIn();
		Mine_Feedback_Activity a = launch(Mine_Feedback_Activity.class, null);
		click(a, R.id.btn_confirm);
		assertEquals("反馈内容不能为空", toast());
		type(a, R.id.et_content, "希望增加夜间模式");
		click(a, R.id.btn_confirm);
		assertEquals("提交成功", toast());
		assertTrue(a.isFinishing());
		// server.rows returns JSON array text; the single stored opinion carries the signed-in
		// user's name and nickname.
		JSONObject o = new org.json.JSONArray(server.rows("opinions")).getJSONObject(0);
		assertEquals("希望增加夜间模式", o.getString("detail"));
		assertEquals(PHONE, o.getString("userName"));
		assertEquals("张丽", o.getString("nickName"));
	}

	// ---------------------------------------------------------------- system messages

	@Test
	public void systemMessagesListPageAndOpenTheirDetail() throws Exception {
		signIn();
		Mine_SystemMsg_Activity a = launch(Mine_SystemMsg_Activity.class, null);
		await(() -> rows(a) == 2);
		String s = screen(a);
		assertTrue(s, s.contains("广州地区冬季护理提醒") && s.contains("平台服务规范更新"));
		pull(a.findViewById(R.id.lv_data), false);
		assertEquals("无更多数据", toast());
		ListView lv = list(a);
		// Header views come first, so the first data row's position equals the header count; child
		// index first assumes the list is scrolled to the top.
		int first = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(first), first, first);
		Webview_H5Index_Activity h5 = next(a, Webview_H5Index_Activity.class);
		assertEquals("详情", title(h5));
		assertTrue(fetch(loaded(h5, R.id.webview_index)).contains("天气转冷，请注意老人保暖"));
	}

	// ---------------------------------------------------------------- QR code

	@Test
	public void myCodeShowsTheUsersQrPicture() throws Exception {
		// signIn returns the user whose QR path is seeded so the picture can download.
		seedPicture(signIn().getQrcode());
		Mine_MyCode_Activity a = launch(Mine_MyCode_Activity.class, null);
		assertEquals("我的二维码", title(a));
		awaitPicture((ImageView) a.findViewById(R.id.iv_code), 120, 120);
	}

	// ---------------------------------------------------------------- H5 screen

	@Test
	public void h5ScreenLoadsEachPage() throws Exception {
		signIn();
		// Each row is fromActivity, expected title, text the fetched page must contain, then
		// key/value extras; a form marker shows an add or edit page rather than a view.
		String[][] pages = {
				{"1", "合作协议", "平台结算至护师钱包"},
				{"2", "详情", "即日起护师上门服务须佩戴工牌", "id", "601"},
				{"3", "订单详情", "KHJ20261128101", "id", "101"},
				{"4", "简历详情", "资格证书照片"},
				{"16", "焦虑自评量表", "评定结果", "carePeopleId", "11", "oper_type", "2", "createTime", "2026-12-04 10:00:00"},
				{"16", "抑郁自评量表", "评定结果", "carePeopleId", "11", "oper_type", "3", "createTime", "2026-12-04 10:30:00"},
				{"16", "健康量表", "<form", "carePeopleId", "11", "oper_type", "1"},
				{"17", "护理评价", "老人情绪稳定", "carePeopleId", "11", "createTime", "2026-12-11 18:00:00"},
				{"17", "护理评价", "<form", "carePeopleId", "11"},
				{"18", "查看体检报告", "广州市第一人民医院", "userId", "11", "createTime", "2026-12-06 10:00:00"},
				{"18", "编辑体检报告", "<form", "userId", "11", "createTime", "2026-12-06 10:00:00", "Look", "1"},
				{"18", "添加体检报告", "<form", "userId", "11"}};
		for (String[] p : pages) {
			// Everything after the first three columns is passed as extras.
			String[] extras = new String[p.length - 3];
			System.arraycopy(p, 3, extras, 0, extras.length);
			Webview_H5Index_Activity a = h5(Integer.parseInt(p[0]), extras);
			assertEquals(p[1], title(a));
			String page = fetch(loaded(a, R.id.webview_index));
			assertTrue(p[1] + ": " + page, page.contains(p[2]));
		}
		// An unknown fromActivity finishes the screen with 加载错误.
		assertTrue(h5(-1).isFinishing());
		assertEquals("加载错误", toast());
		// These four kinds need an id or similar extra; opened without one they finish with 数据有误.
		for (int from : new int[] {Webview_H5Index_Activity.FromXiTongXiangQing, Webview_H5Index_Activity.FromDingDanXiangQing,
				Webview_H5Index_Activity.ZongHePingJia, Webview_H5Index_Activity.TiJianBaoGao}) {
			assertTrue(h5(from).isFinishing());
			assertEquals("数据有误", toast());
		}
	}

	@Test
	public void h5UploadImageLinkUploadsAndCallsThePageBack() throws Exception {
		signIn();
		Webview_H5Index_Activity a = h5(Webview_H5Index_Activity.FromWoDeJianLi);
		WebView web = a.findViewById(R.id.webview_index);
		String page = fetch(loaded(a, R.id.webview_index));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"(khj://[^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		// The link comes from an HTML attribute, so &amp; is turned back into & before the app
		// parses its query.
		final String link = m.group(1).replace("&amp;", "&");
		// Calls the WebViewClient as a click on the link would, which opens the picker dialog.
		Runnable tap = () -> shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		pickPhoto(a, tap, 900, 600);
		assertEquals("上传成功", toast());
		String js = loaded(a, R.id.webview_index);
		// After uploading, the app calls the page's uploadimagesuccess with status 1 and the new
		// server path, which is then downloaded to check its width.
		m = java.util.regex.Pattern.compile("javascript:uploadimagesuccess\\('1','(upload/[^']+)','Success'\\)").matcher(js);
		assertTrue(js, m.find());
		HttpURLConnection c = (HttpURLConnection) new URL(MyInterface.IMAGE_HOST + m.group(1)).openConnection();
		assertEquals(200, c.getResponseCode());
		Bitmap b = android.graphics.BitmapFactory.decodeStream(c.getInputStream());
		assertEquals(800, b.getWidth()); // compresswidth=800 of the link

		// a picture the picker cannot resolve to a file is reported back as a path error
		tap.run();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// An http URI names no local file, so the app reports status 0 with patherror instead of
		// uploading.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("http://example.invalid/x.png")));
		assertEquals("javascript:uploadimagesuccess('0','','patherror')", loaded(a, R.id.webview_index));
	}

	// ---------------------------------------------------------------- screens opened by intent

	@Test
	public void searchPayHistoryAndWebViewScreensOpenByIntent() throws Exception {
		signIn();
		Order_SearchOrder_Activity search = launch(Order_SearchOrder_Activity.class, null);
		assertEquals("订单", title(search));
		click(search, R.id.iv_search);
		assertEquals("请输入关键字", toast());
		type(search, R.id.et_keyword, "王建国");
		click(search, R.id.iv_search);
		// A name matches two orders; an order number narrows to one, and an unknown keyword
		// empties the list as well as toasting 无数据.
		await(() -> rows(search) == 2);
		assertTrue(screen(search), screen(search).contains("KHJ20261203102") && screen(search).contains("KHJ20261110106"));
		type(search, R.id.et_keyword, "KHJ20261214103");
		click(search, R.id.iv_search);
		await(() -> rows(search) == 1);
		assertTrue(screen(search), screen(search).contains("KHJ20261214103"));
		type(search, R.id.et_keyword, "无此人");
		click(search, R.id.iv_search);
		assertEquals("无数据", toast());
		assertEquals(0, rows(search));

		Order_PayHistory_Activity pay = launch(Order_PayHistory_Activity.class, null);
		assertEquals("支付记录", title(pay));
		assertEquals(2, rows(pay));
		assertTrue(screen(pay).contains("支付金额"));

		// The URL keeps its raw Chinese query; the screen must load exactly this string, while
		// fetch encodes it to check the page text.
		String url = MyInterface.HOST + "/public/findPublicDetail.do?title=服务协议-护师";
		WebViewActivity web = launch(WebViewActivity.class,
				new Intent(app(), WebViewActivity.class).putExtra("title", "服务协议").putExtra("url", url));
		assertEquals("服务协议", title(web));
		assertEquals(url, loaded(web, R.id.webview));
		assertTrue(fetch(url).contains("违反本协议的，平台有权暂停接单"));
	}
}
