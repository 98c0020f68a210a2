/*
 * Tests four shared widgets under Robolectric: pull-to-refresh lists, the month calendar, the
 * wheel picker and the image loader. Each test builds the widget, lays it out at a fixed pixel
 * size, drives it with drag or with direct calls, and then checks what the listeners recorded in
 * calls or what was drawn or shown. JUnit makes a new instance for each test, so every test starts
 * with an empty calls list.
 */
package com.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.views.calendarview.CalendarView;
import com.common.views.imagloader.ImagLoader;
import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.common.views.wheelview.OnWheelChangedListener;
import com.common.views.wheelview.WheelView;
import com.common.views.wheelview.adapter.ArrayWheelAdapter;
import com.sun.net.httpserver.HttpServer;
import com.velsalor.app.AppTestSupport;
import com.velsalor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the screens rest on: pull to refresh, the calendar's months, the wheel, the image loader. */
@RunWith(RobolectricTestRunner.class)
public class ViewsRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Listener callbacks append here in order, so an assertion on its text checks both which calls
	 * came and their sequence.
	 */
	private final List<String> calls = new ArrayList<String>();

	private static void layout(View view, int width, int height) {
		// EXACTLY specs force this size whatever the view asks for, so the positions used in the
		// tests are fixed pixels.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** A finger put down at (x, y0), moved to y1 in steps, and lifted there. */
	private static void drag(View view, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart, each a tenth of the way. From 100 to 400 they run 130, 160
			// and so on up to 400, so the gesture crosses the slop gradually instead of jumping.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, y1, 0));
	}

	private PullToRefreshListView list(PullToRefreshBase.Mode mode) {
		PullToRefreshListView ptr = new PullToRefreshListView(context);
		if (mode != null) ptr.setMode(mode);
		ptr.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) { calls.add("down"); }
			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) { calls.add("up"); }
		});
		// in a window, as on the screens: the list itself takes the finger down, the shell intercepts the pull
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(ptr);
		// Runs what setContentView queued on the main looper before the list is measured again.
		shadowOf(Looper.getMainLooper()).idle();
		layout(ptr, 320, 480);
		return ptr;
	}

	@Test
	public void pullPastTheHeaderRefreshesAndBothLoadsMoreAtTheEnd() {
		PullToRefreshListView ptr = list(null);
		ListView lv = ptr.getRefreshableView();
		// the header is row 0: callers take 1 from the position
		assertEquals("a", lv.getItemAtPosition(1));
		assertFalse(lv.getAdapter().isEnabled(0));

		// Distances are dp times density, so the thresholds hold on any screen density.
		float dp = context.getResources().getDisplayMetrics().density;
		drag(ptr, 100, 100 + 30 * dp); // past the touch slop but short of the 40dp to refresh: nothing
		assertEquals("[]", calls.toString());
		drag(ptr, 100, 400);
		assertEquals("[down]", calls.toString());
		assertTrue(ptr.isRefreshing());
		drag(ptr, 100, 400); // no second call while refreshing
		ptr.onRefreshComplete();
		assertFalse(ptr.isRefreshing());
		drag(ptr, 400, 100); // the default mode has no pull up
		assertEquals("[down]", calls.toString());
		drag(ptr, 100, 400); // pulls again once complete
		assertEquals("[down, down]", calls.toString());

		calls.clear();
		// A fresh list in BOTH mode; calls was cleared so the assertions below count from empty.
		ptr = list(PullToRefreshBase.Mode.BOTH);
		drag(ptr, 400, 100);
		assertEquals("[up]", calls.toString());
		// The pull-up refresh must complete first, or the pull-down that follows is not reported.
		ptr.onRefreshComplete();
		drag(ptr, 100, 400);
		assertEquals("[up, down]", calls.toString());
	}

	@Test
	public void calendarStepsMonthsAcrossTheYearAndMarksTheDays() throws Exception {
		CalendarView calendar = new CalendarView(context);
		Calendar now = Calendar.getInstance(); // it opens on this month
		// The month is the Calendar index plus one with no leading zero; for example, index 3
		// prints as "-4".
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), calendar.getYearAndmonth());
		// i starts as the signed number of months from now to the December checked below. Each
		// pass clicks once toward it and moves i one step toward zero, so the loop works whether
		// that month lies ahead or behind.
		for (int i = (2026 - now.get(Calendar.YEAR)) * 12 + 11 - now.get(Calendar.MONTH); i != 0; i -= Integer.signum(i)) {
			if (i > 0) calendar.clickRightMonth(); else calendar.clickLeftMonth();
		}
		assertEquals("2026-12", calendar.getYearAndmonth());
		// clickRightMonth returns the new label, and stepping past December moves to the next year
		// and restarts at month 1.
		assertEquals("2027-1", calendar.clickRightMonth());
		assertEquals("2027-1", calendar.getYearAndmonth());
		assertEquals("2026-12", calendar.clickLeftMonth());
		assertEquals("2026-11", calendar.clickLeftMonth());
		assertEquals("2026-12", calendar.clickRightMonth());

		// the marked days of the month shown are drawn as dots; other months' days are not
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Two marks fall in the December shown, one in the month after it and one a year earlier,
		// so the later draws show which months' marks appear.
		calendar.setAppointDatelist(Arrays.asList(day.parse("2026-12-03"), day.parse("2026-12-31"), day.parse("2027-01-01"), day.parse("2025-12-10")));
		layout(calendar, 320, 300);
		final List<String> dots = new ArrayList<String>();
		// Only drawCircle is overridden, recording each centre as truncated integers; all other
		// drawing still goes to the bitmap.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float r, Paint paint) {
				dots.add((int) cx + "," + (int) cy);
			}
		};
		calendar.draw(canvas);
		// 2026-12-01 is a Tuesday: the 3rd and the 31st are Thursdays (column 4 of 7) in weeks 1 and 5 of 5
		assertEquals("[205,65, 205,273]", dots.toString());
		dots.clear();
		calendar.clickRightMonth();
		calendar.draw(canvas);
		// After one step right only that month's mark is drawn; the mark from a year earlier never
		// appears.
		assertEquals(1, dots.size());
	}

	@Test
	public void wheelDragAndSetCurrentItemTellTheListeners() {
		WheelView wheel = new WheelView(context);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "0", "1", "2", "3", "4", "5", "6" }));
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				calls.add(oldValue + ">" + newValue);
			}
		});
		wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// One row is taken as a fifth of the natural height, and the wheel is laid out at exactly
		// five rows so that the drags below move whole rows.
		int row = wheel.getMeasuredHeight() / 5;
		wheel.layout(0, 0, 200, row * 5);
		assertTrue(row > 0);

		drag(wheel, row * 4, row * 2); // the finger goes up two rows: the items below come to the middle
		assertEquals(2, wheel.getCurrentItem());
		// A two-row move reports each step to the listener, 0>1 and then 1>2, rather than a single
		// 0>2 call.
		assertEquals("[0>1, 1>2]", calls.toString());
		drag(wheel, row * 2, row * 3); // one row down
		assertEquals(1, wheel.getCurrentItem());
		// From index 1 this drag covers 25 rows, far more than the five items left.
		drag(wheel, row * 5, -row * 20); // far past the end stops at the last item
		assertEquals(6, wheel.getCurrentItem());

		calls.clear();
		wheel.setCurrentItem(3);
		wheel.setCurrentItem(3); // unchanged: no call
		wheel.setCurrentItem(7); // out of range: ignored
		// Only the first call changes the item, so a single 6>3 is recorded.
		assertEquals("[6>3]", calls.toString());
		assertEquals(3, wheel.getCurrentItem());
	}

	@Test
	public void imageLoaderShowsTheDefaultThenThePictureAndKeepsTheDefaultOnFailure() throws Exception {
		BufferedImage image = new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 2-by-3 PNG, so the test can tell the picture from the default by its size.
		ImageIO.write(image, "png", png);
		final byte[] bytes = png.toByteArray();
		// Every request waits on this latch until release, so the test can inspect the views while
		// all loads are still pending.
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicInteger served = new AtomicInteger();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			// Paths ending in .png get 200 with the picture; any other path gets 404 with no body,
			// which -1 requests.
			boolean ok = exchange.getRequestURI().getPath().endsWith(".png");
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(ok ? 200 : 404, ok ? bytes.length : -1);
			if (ok) exchange.getResponseBody().write(bytes);
			exchange.close();
			// Counted after the exchange closes, so served reaching 4 means every answer has been
			// sent.
			served.incrementAndGet();
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
			ImagLoader loader = new ImagLoader(context, R.drawable.default_head_icon);
			final ImageView picture = new ImageView(context), missing = new ImageView(context),
					reused = new ImageView(context), empty = new ImageView(context);
			// the server holds every answer: showPic must return at once with the default shown
			loader.showPic(base + "a.png", picture);
			loader.showPic(base + "missing", missing);
			loader.showPic(base + "b.png", reused);
			// The same view asks for a second address. When b.png arrives it must not replace the
			// default, because the view now wants "other", which fails.
			loader.showPic(base + "other", reused); // the row now wants another picture
			loader.showPic("", empty);
			for (ImageView v : new ImageView[] { picture, missing, reused, empty }) {
				assertEquals(R.drawable.default_head_icon, shadowOf(v.getDrawable()).getCreatedFromResId());
			}
			release.countDown();
			AppTestSupport.await(() -> picture.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 3);
			assertEquals(2, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
			// Four answers are expected, one for each call that was given an address.
			AppTestSupport.await(() -> served.get() == 4); // every answer is in
			AppTestSupport.settle();
			for (ImageView v : new ImageView[] { missing, reused, empty }) {
				assertEquals(R.drawable.default_head_icon, shadowOf(v.getDrawable()).getCreatedFromResId());
			}
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			http.stop(0);
		}
	}
}
