/*
 * Exercises the screens for one care receiver: the record list with its detail and publish
 * screens, the receiver's info, care plans, exam reports, health assets and test records. Most
 * tests start from records(), which signs in and opens receiver 11's list with the bean the back
 * end lists, and then tap, pull and type as a user would. Checks of the screen are paired with
 * direct calls to the back end, so a test proves both what the app shows and what it stored.
 * page() fetches the pages that the H5 screen opens over HTTP, so their content can be checked.
 */
package com.velsalor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.common.views.autoScrollViewPager.AutoScrollViewPager;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.velsalor.app.model.bean.Index_LookAfter_Bean;
import com.velsalor.app.vc.activity.*;
import com.velsalor.app.webview.activity.Webview_H5Index_Activity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A care receiver's records, info, plans, exam reports and health assets. */
public class CareJobsTest extends AppTestSupport {

	/** Signs in and opens receiver 11's care records with the bean the care-time tab passes. */
	private LookAfter_Record_Activity records() throws Exception {
		signIn();
		// The bean comes from the same back-end call the care-time tab makes, so the screen
		// receives the fields it would get in the app.
		LookAfter_Record_Activity a = open(LookAfter_Record_Activity.class, "bean", receiver("11"));
		// The adapter count includes header and footer rows besides the records, so this waits for
		// more entries than those rows alone.
		await(() -> list(a, R.id.pl_lookafter_list).getAdapter().getCount() > 3);
		return a;
	}

	/** The receiver's bean as the care-time tab gets it. */
	private static Index_LookAfter_Bean receiver(String id) throws Exception {
		// Lists the receivers of carer 1 and keeps the bean whose id matches. If ids repeat, the
		// last match wins, and null comes back when nothing matches.
		JSONArray users = call("orderMain/getLookUsers.do", "userId=1").getJSONArray("info");
		Index_LookAfter_Bean bean = null;
		for (int i = 0; i < users.length(); i++) {
			Index_LookAfter_Bean b = new Gson().fromJson(users.getJSONObject(i).toString(), Index_LookAfter_Bean.class);
			if (b.getId().equals(id)) bean = b;
		}
		return bean;
	}

	/** Launches a screen in touch mode, as a finger on the screen leaves it. */
	private static <T extends Activity> T open(Class<T> type, String key, java.io.Serializable extra) {
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		return launch(type, new Intent(app(), type).putExtra(key, extra));
	}

	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static int rows(Activity a, int id) {
		ListView lv = list(a, id);
		// Counts only the records: an adapter holding 13 entries, two of them header rows and one
		// a footer, gives 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The page the WebView of the H5 screen loaded, fetched over HTTP. */
	private static String page(Activity h5) throws Exception {
		WebView w = h5.findViewById(R.id.webview_index);
		// Spaces in the loaded address are escaped, so the request line stays valid when the page
		// is fetched.
		String url = shadowOf(w).getLastLoadedUrl().replace(" ", "%20");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// The address is returned above the body, so callers can check its query, such as the edit
		// flag, and the page in one string.
		return url + "\n" + new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Picks a real image file from the album, as the picker's result comes back. */
	private static void pickPhoto(Activity publish, int n) throws Exception {
		click(publish, R.id.rl_addpicture);
		// Item 1 of the chooser is the album, as the ACTION_PICK check below confirms.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(1);
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Each pick writes a distinct real PNG, 40 + n pixels wide, into the app's cache so the
		// screen can decode it. The result is delivered by hand because Robolectric never returns
		// one on its own.
		File f = new File(app().getCacheDir(), "album" + n + ".png");
		ImageIO.write(new BufferedImage(40 + n, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void recordListShowsReceiverHeaderAndPages() throws Exception {
		// Eleven new records join receiver 11's two seeded ones, so the list holds 13: a first
		// page of 10 and a second page of 3.
		for (int i = 1; i <= 11; i++) {
			call("healthRecord/saveRecord.do", "userId=11&sendId=1&nickName=&content=day" + i + "&paths=upload/x.jpg");
		}
		LookAfter_Record_Activity a = records();
		String s = screen(a);
		assertTrue(s, s.contains("李秀英") && s.contains("13900000011") && s.contains("day11"));
		assertEquals(10, rows(a, R.id.pl_lookafter_list));
		// Positions 0 and 1 are header rows, so records start at position 2.
		list(a, R.id.pl_lookafter_list).performItemClick(null, 1, 1); // the header row opens nothing
		assertNull(shadowOf(a).getNextStartedActivity());
		pullUpWhileServerIsDown(a.findViewById(R.id.pl_lookafter_list)); // a pull-up that fails loses no page
		// The pull after the failed one still asks for page 2, and its 3 records bring the list to
		// 13.
		pull(a.findViewById(R.id.pl_lookafter_list), false);
		await(() -> rows(a, R.id.pl_lookafter_list) == 13);
		// A pull-down reloads from page 1, so the list drops back to 10.
		pull(a.findViewById(R.id.pl_lookafter_list), true);
		await(() -> rows(a, R.id.pl_lookafter_list) == 10);
	}

	@Test
	public void recordDetailShowsPicturesAndDeletes() throws Exception {
		LookAfter_Record_Activity a = records();
		ListView lv = list(a, R.id.pl_lookafter_list);
		// newest first: 202, then 201 with two pictures; 202 gone from the back end meanwhile
		call("healthRecord/deleteRecord.do", "id=202");
		// Record 202 was deleted on the back end after the list loaded, so its detail screen opens
		// but reports that the record does not exist.
		lv.performItemClick(null, 2, 2);
		next(a, LookAfter_RecordDetail_Activity.class);
		assertEquals("记录不存在", toast());
		lv.performItemClick(null, 3, 3);
		LookAfter_RecordDetail_Activity d = next(a, LookAfter_RecordDetail_Activity.class);
		await(() -> screen(d).contains("散步"));
		assertTrue(screen(d).contains("发布人：张丽"));
		AutoScrollViewPager pager = d.findViewById(R.id.viewpaper);
		assertEquals(2, pager.getAdapter().getCount());
		click(d, R.id.iv_delete);
		sure();
		assertEquals("删除成功", toast());
		assertTrue(d.isFinishing());
		// The detail screen's result is handed back by hand, as the framework would do after it
		// finishes, so the list screen can react to the deletion.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
				shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// One row stays on the list screen, while the back end now holds no records for the
		// receiver.
		assertEquals(1, rows(a, R.id.pl_lookafter_list));
		assertFalse(screen(a).contains("散步"));
		assertEquals(0, call("healthRecord/getRecordList.do", "userId=11&page=1&rows=10").getJSONArray("info").length());
	}

	@Test
	public void publishTextWithPhotosAddsRecord() throws Exception {
		LookAfter_Record_Activity a = records();
		click(a, R.id.btn_publish);
		LookAfter_RecordPublish_Activity p = next(a, LookAfter_RecordPublish_Activity.class);
		for (int i = 1; i <= 6; i++) pickPhoto(p, i);
		assertEquals(View.GONE, p.findViewById(R.id.rl_addpicture).getVisibility());
		((EditText) p.findViewById(R.id.et_inputcontent)).setText("下午做了康复操");
		click(p, R.id.btn_publish);
		assertEquals("发布成功", toast());
		assertTrue(p.isFinishing());
		// The back end lists records newest first, so the new one is at index 0.
		JSONArray list = call("healthRecord/getRecordList.do", "userId=11&page=1&rows=10").getJSONArray("info");
		assertEquals("下午做了康复操", list.getJSONObject(0).getString("content"));
		String id = list.getJSONObject(0).getString("id");
		assertEquals(5, call("healthRecord/getRecordDetail.do", "id=" + id).getJSONObject("info").getJSONArray("urls").length());
		// RESULT_OK is handed back to the list screen by hand, which makes it reload and show the
		// new text.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		await(() -> screen(a).contains("下午做了康复操"));
	}

	@Test
	public void publishRefusesEmptyTextNullTextNoPhotoAndFailedPick() throws Exception {
		LookAfter_Record_Activity a = records();
		click(a, R.id.btn_publish);
		LookAfter_RecordPublish_Activity p = next(a, LookAfter_RecordPublish_Activity.class);
		EditText text = p.findViewById(R.id.et_inputcontent);
		// The checks run in a fixed order: empty text, then text containing null, then no picture.
		// Each one stops the publish with its own toast.
		click(p, R.id.btn_publish);
		assertEquals("发布内容不能为空", toast());
		text.setText("血压null");
		click(p, R.id.btn_publish);
		assertEquals("发布内容不能包含null字段。", toast());
		text.setText("血压平稳");
		click(p, R.id.btn_publish);
		assertEquals("至少要发布一张图片", toast());
		click(p, R.id.rl_addpicture);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cancelled album pick is reported as a failed photo.
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("获取照片失败", toast());
		settle();
		// After settling, the back end still holds only the two seeded records, so none of the
		// refused attempts reached it.
		assertEquals(2, call("healthRecord/getRecordList.do", "userId=11&page=1&rows=10").getJSONArray("info").length());
	}

	@Test
	public void receiverInfoShowsTheirFields() throws Exception {
		LookAfter_Record_Activity a = records();
		click(a, R.id.rl_layout);
		LookAfter_LookBeCarePeople_Activity i = next(a, LookAfter_LookBeCarePeople_Activity.class);
		String s = screen(i);
		// Each field is checked on its own, so a failure names the value that is missing.
		for (String f : new String[] {"李秀英", "82", "高血压、糖尿病", "日常起居照料，按时服药", "13900000011"}) {
			assertTrue(f, s.contains(f));
		}
		assertTrue(((CheckBox) i.findViewById(R.id.cb_woman)).isChecked());
		assertTrue(((CheckBox) i.findViewById(R.id.cb_notcan)).isChecked());
		assertFalse(((CheckBox) i.findViewById(R.id.cb_man)).isChecked());
		assertFalse(((CheckBox) i.findViewById(R.id.cb_iscan)).isChecked());
		// 男, can look after himself
		LookAfter_LookBeCarePeople_Activity him = open(LookAfter_LookBeCarePeople_Activity.class, "bean", receiver("12"));
		assertTrue(((CheckBox) him.findViewById(R.id.cb_man)).isChecked());
		assertTrue(((CheckBox) him.findViewById(R.id.cb_iscan)).isChecked());
		assertFalse(((CheckBox) him.findViewById(R.id.cb_woman)).isChecked());
		assertFalse(((CheckBox) him.findViewById(R.id.cb_notcan)).isChecked());
	}

	@Test
	public void plansListOpenDeleteAndAdd() throws Exception {
		LookAfter_Record_Activity a = records();
		click(a, R.id.rb_plan);
		// The screen is built through a controller that is kept, rather than through next, so
		// intents started later by the custom-plan screen can be delivered to this same instance
		// with newIntent.
		ActivityController<LookAfter_Plan_Activity> pc = Robolectric.buildActivity(LookAfter_Plan_Activity.class,
				shadowOf(a).getNextStartedActivity()).setup();
		LookAfter_Plan_Activity plans = pc.get();
		await(() -> rows(plans, R.id.pl_lookafterplan_list) == 1);
		ListView lv = list(plans, R.id.pl_lookafterplan_list);
		// Position 1 is the first plan row, after the header at position 0.
		lv.performItemClick(null, 1, 1);
		LookAfter_PlanDetail_Activity detail = next(plans, LookAfter_PlanDetail_Activity.class);
		await(() -> screen(detail).contains("早晚测血压；午后散步；睡前泡脚。"));
		assertTrue(screen(detail).contains("十二月护理方案"));
		// a long press on the row deletes it
		View row = lv.getChildAt(1);
		// A long press: touch down, let one second of looper time pass so the press counts as
		// long, then lift.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, y, 0));
		sure();
		assertEquals("删除成功", toast());
		assertEquals(0, rows(plans, R.id.pl_lookafterplan_list));
		assertEquals(0, call("program/getProgramList.do", "employeeId=1&careUserId=11").getJSONArray("info").length());
		// add from a template
		click(plans, R.id.btn_addplan);
		LookAfter_Addplan_Activity add = next(plans, LookAfter_Addplan_Activity.class);
		await(() -> rows(add, R.id.pl_lookafterplan_list) == 3);
		// The first template opens the custom-plan screen with its name already filled in, so
		// adding it needs no typing.
		list(add, R.id.pl_lookafterplan_list).performItemClick(null, 1, 1);
		LookAfter_CustomPlan_Activity custom = next(add, LookAfter_CustomPlan_Activity.class);
		assertEquals("高血压日常护理", ((EditText) custom.findViewById(R.id.et_planname)).getText().toString());
		click(custom, R.id.btn_addplan);
		assertEquals("添加方案成功", toast());
		// The custom-plan screen starts the plan list again. Handing that intent to the existing
		// instance makes the list reload.
		pc.newIntent(shadowOf(custom).getNextStartedActivity());
		await(() -> rows(plans, R.id.pl_lookafterplan_list) == 1 && screen(plans).contains("高血压日常护理"));
		// a custom plan
		click(add, R.id.btn_addplan);
		LookAfter_CustomPlan_Activity own = next(add, LookAfter_CustomPlan_Activity.class);
		// The custom-plan screen checks the title before the content.
		click(own, R.id.btn_addplan);
		assertEquals("请输入方案标题", toast());
		((EditText) own.findViewById(R.id.et_planname)).setText("夜间看护");
		click(own, R.id.btn_addplan);
		assertEquals("请输入方案内容", toast());
		((EditText) own.findViewById(R.id.et_inputcontent)).setText("每两小时翻身一次");
		click(own, R.id.btn_addplan);
		assertEquals("添加方案成功", toast());
		pc.newIntent(shadowOf(own).getNextStartedActivity());
		await(() -> rows(plans, R.id.pl_lookafterplan_list) == 2 && screen(plans).contains("夜间看护"));
	}

	@Test
	public void examReportsListDeleteAndOpenPages() throws Exception {
		LookAfter_Record_Activity a = records();
		click(a, R.id.report);
		LookAfter_Health h = next(a, LookAfter_Health.class);
		await(() -> screen(h).contains("填写时间: 2026-12-06 10:00:00"));
		ListView lv = list(h, R.id.pl_lookafter_list);
		// Child 0 is the header, so child 1 is the one seeded report. Its row, content icon and
		// delete icon each lead somewhere different.
		View row = lv.getChildAt(1);
		row.findViewById(R.id.rl_layout).performClick();
		String view = page(next(h, Webview_H5Index_Activity.class));
		// Tapping the row shows the report read-only, with its data and without a form.
		assertTrue(view, view.contains("广州市第一人民医院") && !view.contains("<form"));
		row.findViewById(R.id.iv_content).performClick();
		String edit = page(next(h, Webview_H5Index_Activity.class));
		// The content icon opens the same report as a form, with the edit flag in the address.
		assertTrue(edit, edit.contains("isedit=edit") && edit.contains("<form") && edit.contains("广州市第一人民医院"));
		click(h, R.id.iv_topRight);
		String add = page(next(h, Webview_H5Index_Activity.class));
		// The top-right button opens an empty form for a new report.
		assertTrue(add, add.contains("<form") && !add.contains("广州市第一人民医院"));
		row.findViewById(R.id.iv_delete).performClick();
		sure();
		assertEquals("删除成功", toast());
		assertEquals(0, rows(h, R.id.pl_lookafter_list));
		assertEquals(0, call("examination/examinationList.do", "userId=11").getJSONArray("examinationList").length());
	}

	@Test
	public void healthAssetsShowNewestScalesAndOpenScalePages() throws Exception {
		LookAfter_Record_Activity a = records();
		click(a, R.id.asset);
		LookAfter_Property p = next(a, LookAfter_Property.class);
		// Both texts come from the back end, so the wait covers the screen's own load.
		await(() -> screen(p).contains("老人情绪稳定") && screen(p).contains("焦虑量表 : 45"));
		String s = screen(p);
		assertTrue(s, s.contains("抑郁量表: 48") && s.contains("2026-12-03 10:00:00") && s.contains("张丽"));
		click(p, R.id.btn_worry);
		String fill = page(next(p, Webview_H5Index_Activity.class));
		assertTrue(fill, fill.contains("焦虑自评量表") && fill.contains("<form"));
		click(p, R.id.ll_health);
		String health = page(next(p, Webview_H5Index_Activity.class));
		assertTrue(health, health.contains("健康量表") && health.contains("72"));
		click(p, R.id.ll_nurse);
		String comment = page(next(p, Webview_H5Index_Activity.class));
		assertTrue(comment, comment.contains("老人情绪稳定"));
	}

	@Test
	public void testRecordsListEachType() throws Exception {
		signIn();
		Lookafter_TestRecord t = open(Lookafter_TestRecord.class, "carePeopleId", "11");
		// The seed holds four test records of different types for receiver 11.
		await(() -> rows(t, R.id.pl_lookafter_list) == 4);
		String s = screen(t);
		assertTrue(s, s.contains("护理评价") && s.contains("抑郁量表: 48") && s.contains("焦虑量表: 45")
				&& s.contains("健康量表") && s.contains("67"));
		// Position 3 is the third record after the header at 0, the anxiety scale.
		list(t, R.id.pl_lookafter_list).performItemClick(null, 3, 3);
		String anxiety = page(next(t, Webview_H5Index_Activity.class));
		assertTrue(anxiety, anxiety.contains("焦虑自评量表") && anxiety.contains("45"));
		// a new health scale filled in, then the list pulled down: its scores show
		postScale();
		pull(t.findViewById(R.id.pl_lookafter_list), true);
		await(() -> rows(t, R.id.pl_lookafter_list) == 5);
		assertTrue(screen(t), screen(t).contains("93"));
		// six more make a page 2, which a pull-up after a failed one shows
		for (int i = 0; i < 6; i++) postScale();
		pullUpWhileServerIsDown(t.findViewById(R.id.pl_lookafter_list));
		pull(t.findViewById(R.id.pl_lookafter_list), false);
		await(() -> rows(t, R.id.pl_lookafter_list) == 6);
	}

	private static void postScale() throws Exception {
		// Posts a form body with every score set, for receiver 11 and carer 1. The answer is an
		// HTML page that must report the save.
		String body = "carePeopleId=11&oper_type=1&employeeId=1&function=93&functions=90&pain=90&healthStatus=90"
				+ "&energy=90&socialFunctions=90&emotional=90&health=90&healthChange=90";
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("velsalor.server")
				+ "/khj/healthassets/showPages.action").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("已保存"));
	}
}
