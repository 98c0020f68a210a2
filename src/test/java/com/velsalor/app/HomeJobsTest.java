/*
 * Drives the home screen after a fresh sign-in: the calendar's marked work days, the care-time
 * list, the three order lists with their actions, paging and search, the mine tab's counts,
 * switches and links, logout, the city picker, and leaving with Back. home() signs in and launches
 * the screen, and tab() switches tabs. The helpers read lists through their adapters, find marked
 * days on a recording canvas and tap views inside rows. Back-end state is checked with direct
 * calls, and addNewOrders restarts the back end with a larger seed before the screen opens.
 */
package com.velsalor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.common.views.calendarview.CalendarView;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.model.bean.Order_Bean;
import com.velsalor.app.vc.activity.Index_Activity;
import com.velsalor.app.vc.activity.Login_Index_Activity;
import com.velsalor.app.vc.activity.LookAfter_Record_Activity;
import com.velsalor.app.vc.activity.Mine_Feedback_Activity;
import com.velsalor.app.vc.activity.Mine_MyCode_Activity;
import com.velsalor.app.vc.activity.Mine_MyFinance_Activity;
import com.velsalor.app.vc.activity.Mine_SystemMsg_Activity;
import com.velsalor.app.vc.activity.Mine_UserInfo_Activity;
import com.velsalor.app.vc.adapter.Order_Adapter;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's four tabs, the service-city picker and leaving with Back. */
public class HomeJobsTest extends AppTestSupport {

	@Test
	public void calendarMarksWorkDaysAcrossMonthsAndYearEnd() throws Exception {
		Index_Activity home = home();
		CalendarView calendar = (CalendarView) home.findViewById(R.id.calendar);
		// Each month is reached by tapping from the one shown, and each mark is matched to its day
		// on the drawn canvas. The three months cover a run of work days split in the middle, the
		// month after the year changes, and an earlier month.
		showMonth(home, 2026, 12);
		assertEquals(days(3, 10) + days(16, 31), marked(calendar));
		showMonth(home, 2027, 1);
		assertEquals("2027年1月", ((TextView) home.findViewById(R.id.calendarCenter)).getText().toString());
		assertEquals(days(1, 15), marked(calendar));
		showMonth(home, 2026, 10);
		assertEquals(days(20, 31), marked(calendar));
	}

	@Test
	public void careTimeListsReceiversAndOpensTheirRecords() throws Exception {
		Index_Activity home = home();
		tab(home, R.id.rb_lookafter);
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.pl_lookaftertime_list);
		// Rows come in the order the back end lists them, each as a name line and a number line.
		assertEquals(Arrays.asList("王建国\n13900000012\n", "李秀英\n13900000011\n"), rows(list));
		android.support.v4.app.Fragment care = home.getSupportFragmentManager().findFragmentById(R.id.fl_index_lookafter);
		// Detaching and attaching the fragment rebuilds its view. The list must then be looked up
		// again, and it must fill again with the same two rows.
		home.getSupportFragmentManager().beginTransaction().detach(care).attach(care).commit(); // its view made anew
		settle();
		list = (PullToRefreshListView) home.findViewById(R.id.pl_lookaftertime_list);
		assertEquals(2, rows(list).size());
		ListView lv = list.getRefreshableView();
		// Position 2 is the second receiver, after the header at 0.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		LookAfter_Record_Activity records = next(home, LookAfter_Record_Activity.class);
		awaitText(records, "今天陪奶奶散步");
		assertTrue(screen(records).contains("李秀英\n13900000011"));
		assertFalse(screen(records).contains("陪同复诊"));
	}

	@Test
	public void ordersAcceptRefuseFinishAndTerminate() throws Exception {
		// One new order, 901, joins the seeded new order 103. It was created earlier, so it lists
		// after 103.
		addNewOrders(1);
		Index_Activity home = home();
		tab(home, R.id.rb_order);
		PullToRefreshListView news = (PullToRefreshListView) home.findViewById(R.id.lv_newOrder);
		awaitRows(news, 2);
		assertTrue(rows(news).get(0).contains("KHJ20261214103\t\t陈美华\n待响应"));
		tap(news, 0, R.id.btn_beCareOf);
		assertTrue(screen(next(home, LookAfter_Record_Activity.class)).contains("陈美华\n13900000013"));
		tap(news, 0, R.id.btn_operator);
		assertEquals("接受订单成功", toast());
		// Accepting moves 103 to status 2 and out of the new list, so row 0 is then 901.
		assertEquals("2", status("103"));
		tap(news, 0, R.id.btn_refuse);
		sure();
		assertEquals("拒绝订单成功", toast());
		assertEquals(0, rows(news).size());
		// A refused order appears in none of the three lists that status() reads.
		assertEquals("", status("901"));

		home.findViewById(R.id.tv_underway).performClick();
		PullToRefreshListView underway = (PullToRefreshListView) home.findViewById(R.id.lv_underway);
		awaitRows(underway, 3);
		assertTrue(rows(underway).get(0).contains("KHJ20261214103"));
		assertTrue(rows(underway).get(1).contains("KHJ20261203102") && rows(underway).get(1).contains("确定终止"));
		Order_Adapter named = new Order_Adapter(home, "order_underway", Arrays.asList(new Gson().fromJson(
				"[{companyName:'康护家',status:'2'},{status:'2'}]", Order_Bean[].class)), null);
		assertFalse(texts(named.getView(1, named.getView(0, null, null), null)).contains("康护家")); // row 1 has no names
		// Row 1 is tapped twice. The first action needs no dialog and the second asks for
		// confirmation, and together they take two orders out of the list.
		tap(underway, 1, R.id.btn_operator);
		assertEquals("操作成功", toast());
		tap(underway, 1, R.id.btn_operator);
		sure();
		assertEquals("操作成功", toast());
		assertEquals(1, rows(underway).size());
		assertEquals("5", status("102"));
		assertEquals("6", status("101"));

		home.findViewById(R.id.tv_completed).performClick();
		PullToRefreshListView completed = (PullToRefreshListView) home.findViewById(R.id.lv_completed);
		awaitRows(completed, 5);
		assertTrue(rows(completed).get(0).contains("KHJ20261203102\t\t王建国\n已终止"));
		assertTrue(rows(completed).get(1).contains("KHJ20261128101\t\t李秀英\n待评价"));

		// View.NO_ID taps the row itself, which opens the detail page of the order in that row.
		tap(completed, 0, View.NO_ID);
		Webview_H5Index_Activity detail = next(home, Webview_H5Index_Activity.class);
		assertTrue(screen(detail).contains("订单详情"));
		String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_index)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/khj/orderMain/getOrderInfo.do?type=2&id=102"));
		tap(completed, 1, R.id.btn_beCareOf);
		LookAfter_Record_Activity records = next(home, LookAfter_Record_Activity.class);
		awaitText(records, "今天陪奶奶散步");
		assertTrue(screen(records).contains("李秀英\n13900000011"));
	}

	@Test
	public void orderListsPageOnPullUpAndFilterByKeyword() throws Exception {
		// Twelve new orders plus the seeded one make 13: a page of 10, then a page of 3.
		addNewOrders(12);
		Index_Activity home = home();
		tab(home, R.id.rb_order);
		PullToRefreshListView news = (PullToRefreshListView) home.findViewById(R.id.lv_newOrder);
		awaitRows(news, 10);
		pullUpWhileServerIsDown(news); // a pull-up that fails loses no page
		pull(news, false);
		awaitRows(news, 13);
		// Order 912 was given the oldest time, so it lists last.
		assertTrue(rows(news).get(12).contains("KHJ20270100912"));
		// A further pull-up finds no page 3 and leaves the 13 rows as they are.
		pull(news, false);
		assertEquals("无更多数据", toast());
		assertEquals(13, rows(news).size());

		// The search key filters by receiver name. The keyword stays in the field when the list
		// changes, so the completed list searches with it and finds nothing.
		search(home, "陈美华", true);
		awaitRows(news, 1);
		assertTrue(rows(news).get(0).contains("KHJ20261214103"));
		home.findViewById(R.id.tv_completed).performClick();
		PullToRefreshListView completed = (PullToRefreshListView) home.findViewById(R.id.lv_completed);
		assertEquals("无数据", toast());
		// Searching by order number through the icon finds the one completed order.
		search(home, "KHJ20261025104", false);
		awaitRows(completed, 1);
		assertTrue(rows(completed).get(0).contains("已完成"));
	}

	@Test
	public void orderErrorsShowTheirMessages() throws Exception {
		Index_Activity home = home();
		tab(home, R.id.rb_order);
		PullToRefreshListView news = (PullToRefreshListView) home.findViewById(R.id.lv_newOrder);
		awaitRows(news, 1);
		// The order's status is changed on the back end without the app knowing, so accepting it
		// fails with the back end's message and the row stays.
		call("orderMain/updateOrderStatus4User.do", "id=103&status=1");
		tap(news, 0, R.id.btn_operator);
		assertEquals("订单当前状态为已拒绝，无法操作", toast());
		assertEquals(1, rows(news).size());
		server.stop();
		// With the back end down, even an empty search fails with the network message.
		search(home, "", false);
		assertEquals("连接服务器失败,请检查你的网络", toast());
		pull(news, true); // the list the search emptied is swiped
		assertEquals("连接服务器失败,请检查你的网络", toast());
	}

	@Test
	public void mineTabShowsCountsAndReceiveOrderSwitchHolds() throws Exception {
		Index_Activity home = home();
		tab(home, R.id.rb_mine);
		// The counts come from the back end, so the last one to appear is awaited before the whole
		// block is compared.
		awaitText(home, "服务数: 3人");
		assertTrue(screen(home).contains("张丽\n康护师\n个人信息 >\n预约: 2人\n粉丝: 3人\n服务数: 3人\n接单设置\n接单\n"));
		home.findViewById(R.id.layout_order).performClick();
		// Tapping the switch stores isOrder 1 on the back end and shows the not-receiving label.
		awaitText(home, "不接单");
		assertEquals("1", user().getString("isOrder"));

		home = home(); // signs in afresh: the user comes from the server again
		tab(home, R.id.rb_mine);
		TextView receive = (TextView) home.findViewById(R.id.tv_receive_order);
		assertEquals("不接单", receive.getText().toString());
		home.findViewById(R.id.layout_order).performClick();
		// Toggling back stores 0. The label is awaited as well, because the answer reaches the
		// view only after the back end has stored it.
		await(() -> user().getString("isOrder").equals("0") && !receive.getText().toString().equals("不接单"));
		assertEquals("接单", receive.getText().toString());
		server.stop();
		// With the back end down, the toggle fails and the label keeps its last value.
		home.findViewById(R.id.layout_order).performClick();
		assertEquals("连接服务器失败,请检查你的网络", toast());
		assertEquals("接单", receive.getText().toString());
	}

	@Test
	public void mineTabSharesChecksUpdatesAndOpensItsScreens() throws Exception {
		Index_Activity home = home();
		tab(home, R.id.rb_mine);
		for (int button : new int[] {R.id.btn_wechat, R.id.btn_moments, R.id.btn_qq}) {
			// The share dialog is opened afresh for each button. The share library's log lines
			// then show which platform received the title.
			home.findViewById(R.id.layout_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(button).performClick();
			assertEquals("分享成功", toast());
		}
		String shared = ShadowLog.getLogsForTag("ShareSDK").toString();
		for (String platform : new String[] {"Wechat", "WechatMoments", "QQ"}) {
			assertTrue(shared, shared.contains(platform + " shared {title=安心伴"));
		}
		home.findViewById(R.id.layout_update).performClick();
		assertEquals("当前已经是最新版本", toast());

		home.findViewById(R.id.layout_phone).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		// The phone entry starts a dial intent with the service number, rather than placing a
		// call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		home.findViewById(R.id.layout_preview).performClick();
		Webview_H5Index_Activity resume = next(home, Webview_H5Index_Activity.class);
		String url = shadowOf((android.webkit.WebView) resume.findViewById(R.id.webview_index)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/khj/user/findUserResume.action?id=1&oper_type=edit"));
		int[] views = {R.id.layout_myCode, R.id.layout_feedback, R.id.layout_systemmsg, R.id.layout_finance, R.id.layout_head};
		Class<?>[] screens = {Mine_MyCode_Activity.class, Mine_Feedback_Activity.class, Mine_SystemMsg_Activity.class,
				Mine_MyFinance_Activity.class, Mine_UserInfo_Activity.class};
		// getNextStartedActivity consumes each intent, so every check sees only the start its own
		// tap caused.
		for (int i = 0; i < views.length; i++) {
			home.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void logoutReturnsToSignInAndClearsPushAlias() throws Exception {
		Index_Activity home = home();
		SharedPreferences prefs = app().getSharedPreferences("velsalor", Context.MODE_PRIVATE);
		// A saved password is written first so the logout can be seen to remove it.
		prefs.edit().putString("velsalor_password", DataUtil.md5(PASSWORD)).commit(); // as a sign-in saves it
		tab(home, R.id.rb_mine);
		home.findViewById(R.id.btn_logout).performClick();
		sure();
		assertEquals("退出登录成功", toast());
		next(home, Login_Index_Activity.class);
		assertTrue(home.isFinishing());
		List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("JPush");
		// The last push log line shows the alias set to an empty string.
		assertEquals("别名设置成功: ", push.get(push.size() - 1).msg);
		assertFalse(MyApplication.myApplication.isLogin());
		assertFalse(prefs.contains("velsalor_password"));

		// A new home screen asked to open a target screen while signed out reports a load error,
		// finishes, and sends the user to sign-in.
		Index_Activity again = Robolectric.buildActivity(Index_Activity.class,
				new Intent().putExtra("ToActivity", Mine_MyFinance_Activity.class)).create().get();
		assertEquals("加载错误", toast());
		assertTrue(again.isFinishing());
		next(again, Login_Index_Activity.class);
		assertEquals(null, shadowOf(again).getNextStartedActivity()); // signed out: the target is not opened
	}

	@Test
	public void cityPickerChangesServiceCityOnServerAndTitle() throws Exception {
		Index_Activity home = home();
		// The property makes location lookups fail, and each try logs a warning under the location
		// client's tag. The property is cleared afterwards so later lookups are unaffected.
		System.setProperty("velsalor.location", "none"); // no fix: each try logs a warning
		MyApplication.myApplication.getLocationBean().getLocation();
		settle();
		System.clearProperty("velsalor.location");
		assertEquals(4, ShadowLog.getLogsForTag("LocationClient").size()); // the first try and three restarts
		TextView city = (TextView) home.findViewById(R.id.tv_city);
		// The city label stays hidden on the first tab and shows the user's city on the mine tab.
		assertEquals(View.GONE, city.getVisibility());
		tab(home, R.id.rb_mine);
		assertEquals("广州市", city.getText().toString());
		city.performClick();
		View picker = shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
		assertEquals("请选择服务城市", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
		View provinces = picker.findViewById(R.id.wheelView_1);
		View cities = picker.findViewById(R.id.wheelView_2);
		// A frame lays out the popup so the wheels have a height before the drags. The drags then
		// move the province wheel three sevenths and the city wheel one seventh of their heights
		// upward.
		frame();
		drag(provinces, -3 * provinces.getHeight() / 7f);
		drag(cities, -cities.getHeight() / 7f);
		settle();
		// Confirming sends the chosen city to the back end and shows it in the label.
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals("切换成功", toast());
		assertEquals("宁波市", city.getText().toString());
		assertEquals("宁波市", user().getString("city"));
	}

	@Test
	public void secondBackWithinTwoSecondsLeavesTheApp() throws Exception {
		Index_Activity home = home();
		ShadowProcess.clearKilledProcesses();
		// The first Back only warns with a toast. A second one within two seconds finishes the
		// screen and kills the process.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再点击一次将退出康护家哦！", toast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// ---------------------------------------------------------------- helpers

	private Index_Activity home() throws Exception {
		// Signs in before launching so the home screen finds a user; settle lets its first loads
		// arrive.
		signIn();
		Index_Activity home = launch(Index_Activity.class, new Intent());
		settle();
		return home;
	}

	/** Restarts the back end with the seed plus n new orders (ids 901.., older than the seed's). */
	private void addNewOrders(int n) throws Exception {
		// Reads the seed file, copies its third order once for each new order, and restarts the
		// back end from a temporary file on the same port.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("src/test/resources/test-seed.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray orders = seed.getAsJsonArray("orders");
		for (int i = 1; i <= n; i++) {
			JsonObject o = orders.get(2).getAsJsonObject().deepCopy();
			o.addProperty("id", String.valueOf(900 + i));
			// Number and time follow i. For i = 1 the order ends in 901 and is created at minute
			// 59; for i = 12 it ends in 912 at minute 48. Higher i therefore lists later, and n up
			// to 60 keeps the minute in range.
			o.addProperty("orderNo", String.format("KHJ202701009%02d", i));
			o.addProperty("careUserId", "11");
			o.addProperty("createTime", String.format("2026-12-01 10:%02d:00", 60 - i));
			orders.add(o);
		}
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		// The new server replaces the one startServer made, and stopServer stops whichever one is
		// current.
		server.stop();
		server = new BackendServer(file, Files.createTempDirectory("uploads").toFile());
		server.start("127.0.0.1", Integer.parseInt(System.getProperty("velsalor.server").replaceAll(".*:", "")));
	}

	/** The order's status as the back end lists it, "" when no list holds it. */
	private static String status(String id) throws Exception {
		// Only statuses 1 to 3 are searched, with up to 99 rows each.
		for (String status : new String[] {"1", "2", "3"}) {
			org.json.JSONArray list = call("orderMain/getMyOrderList.do", "userId=1&name=&page=1&rows=99&status=" + status).getJSONArray("info");
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(id)) return list.getJSONObject(i).getString("status");
			}
		}
		return "";
	}

	private static org.json.JSONObject user() throws Exception {
		return call("user/getUserInfo.do", "userId=1").getJSONObject("info").getJSONObject("user");
	}

	private static String days(int from, int to) {
		StringBuilder out = new StringBuilder();
		for (int d = from; d <= to; d++) out.append(d).append(',');
		return out.toString();
	}

	/** The days the calendar draws over a mark, in order, each followed by a comma. */
	private static String marked(CalendarView calendar) throws Exception {
		settle();
		// Draws the calendar onto a bitmap-backed canvas whose shadow records every text and
		// circle.
		Canvas canvas = new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888));
		calendar.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
			for (int j = 0; j < drawn.getCirclePaintHistoryCount(); j++) {
				ShadowCanvas.CirclePaintHistoryEvent mark = drawn.getDrawnCircle(j);
				// A day counts as marked when a circle has the same x as its text and the circle's
				// centre lies within one radius of the text's y.
				if (mark.centerX == text.x && Math.abs(mark.centerY - text.y) < mark.radius) out.append(text.text).append(',');
			}
		}
		return out.toString();
	}

	/** Taps the previous or next month until the title shows that month, letting each answer arrive. */
	private static void showMonth(Activity home, int year, int month) throws Exception {
		while (true) {
			// Splitting a title of the form Y年M月 on 年 and 月 yields the year and month. diff counts
			// the months to go: from month 12 of one year to month 1 of the next it is 12 + 1 - 12
			// = 1, so one tap on the right arrow.
			String[] shown = ((TextView) home.findViewById(R.id.calendarCenter)).getText().toString().split("[年月]");
			int diff = (year - Integer.parseInt(shown[0])) * 12 + month - Integer.parseInt(shown[1]);
			if (diff == 0) return;
			home.findViewById(diff > 0 ? R.id.calendarRight : R.id.calendarLeft).performClick();
			settle();
		}
	}

	/** The texts of every row the list's adapter holds (header and footer left out). */
	private static List<String> rows(PullToRefreshListView list) throws Exception {
		settle();
		ListView lv = list.getRefreshableView();
		List<String> out = new ArrayList<String>();
		// Index 0 and the last index are the header and footer. Each row's view is built fresh
		// from the adapter, so rows scrolled out of sight are read too.
		for (int i = 1; i < lv.getCount() - 1; i++) out.add(texts(lv.getAdapter().getView(i, null, lv)));
		return out;
	}

	private static void awaitRows(final PullToRefreshListView list, final int count) throws Exception {
		// The same two entries, header and footer, are taken off the count here.
		await(() -> list.getRefreshableView().getCount() - 2 == count);
	}

	private static void awaitText(final Activity activity, final String text) throws Exception {
		await(() -> screen(activity).contains(text));
	}

	/** Scrolls row i into view and taps the view with that id in it (the row itself for View.NO_ID). */
	private static void tap(PullToRefreshListView list, int row, int id) throws Exception {
		ListView lv = list.getRefreshableView();
		// setSelection scrolls the row into view, with the +1 stepping over the header. After a
		// frame, the child is found relative to the first visible position.
		lv.setSelection(row + 1);
		frame();
		View view = lv.getChildAt(row + 1 - lv.getFirstVisiblePosition());
		(id == View.NO_ID ? view : view.findViewById(id)).performClick();
	}

	/** Lets a frame pass, so views are laid out anew. */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void tab(Activity home, int id) throws Exception {
		home.findViewById(id).performClick();
		settle();
	}

	/** Types the keyword and searches with the keyboard's search key or the search icon. */
	private static void search(Activity home, String keyword, boolean key) {
		TextView field = (TextView) home.findViewById(R.id.et_keyword);
		field.setText(keyword);
		// The search key goes through the editor action; otherwise the search icon is tapped.
		if (key) field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		else home.findViewById(R.id.iv_search).performClick();
	}
}
