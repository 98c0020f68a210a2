/*
 * Starts a fresh back end for every test from the seed file and an empty upload folder. It listens
 * on a loopback port that is picked once per JVM and kept in the velsalor.server property, so the
 * app and these helpers always use the same address. Tests drive the app through Robolectric:
 * launch or next opens a screen, and click, type, pull and drag act on it. await, settle and toast
 * run the main looper, so answers from background threads reach the views. call and signIn reach
 * the back end directly over HTTP.
 */
package com.velsalor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.model.bean.UserBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh back end (stubs/backend) seeded from src/test/resources/test-seed.json
 * on one loopback port for the whole run (MyInterface reads it once), and helpers that follow the app
 * as a user would: wait for answers, open the activity the app started, read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	/** Carer of the seed with a complete profile. */
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	static {
		// Binding port 0 lets the system hand out a free port. The socket is closed at once and
		// only its number is kept. A property set beforehand is left as it is.
		if (System.getProperty("velsalor.server") == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				System.setProperty("velsalor.server", "http://127.0.0.1:" + socket.getLocalPort());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected BackendServer server;
	/** Where the back end keeps uploads and serves pictures from. */
	protected File uploads;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own upload folder and a server loaded anew from the seed, so changes
		// one test makes never reach the next.
		uploads = Files.createTempDirectory("uploads").toFile();
		server = new BackendServer(new File("src/test/resources/test-seed.json"), uploads);
		// The greedy pattern drops everything up to the last colon, so an address ending in :54321
		// yields 54321.
		int port = Integer.parseInt(System.getProperty("velsalor.server").replaceAll(".*:", ""));
		// The port was freed after being chosen, and the previous test's server may still be
		// letting go of it, so start is retried every 100 ms. The 52nd failure, after about five
		// seconds of waiting, is rethrown.
		for (int i = 0; ; i++) {
			try {
				server.start("127.0.0.1", port);
				break;
			} catch (Exception e) {
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (answers arrive from background threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Each round first runs the tasks queued on the main looper and then checks, so a
		// condition that already holds returns after one pass. The condition is polled every 20
		// ms, and the test fails after ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting");
			Thread.sleep(20);
		}
	}

	/** Lets pending answers arrive for a moment, for steps that should change nothing. */
	public static void settle() throws Exception {
		// Twenty-five rounds of idling with a 20 ms sleep each, about half a second, give
		// background answers time to land when there is no condition to wait on.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the activity starts another one, checks its class and opens it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent off the shadow's queue, so each start is
				// matched once and a later next waits for a newer one.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// The class name is checked before the screen is built, so a start of the wrong screen
		// fails here.
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	public static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so this also checks that
		// the tap is wired.
		assertTrue(a.findViewById(id).performClick());
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Confirms the dialog the app shows. */
	public static void sure() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
	}

	/** Pulls the list up while the back end is down (the app says so), then brings the back end back. */
	public void pullUpWhileServerIsDown(PullToRefreshListView list) throws Exception {
		int port = server.port();
		// The back end is restarted on the same port because the app reads the address only once.
		server.stop();
		pull(list, false);
		assertEquals("连接服务器失败,请检查你的网络", toast());
		server.start("127.0.0.1", port);
	}

	/** Swipes across the list, as a finger does, until it pulls past its end (or its top, down) and loads. */
	public static void pull(PullToRefreshListView list, boolean down) throws Exception {
		// Makes up to 30 swipes, each four fifths of the list's height, and stops as soon as the
		// list reports that it is refreshing.
		for (int i = 0; i < 30 && !list.isRefreshing(); i++) {
			drag(list, (down ? 0.8f : -0.8f) * list.getHeight());
		}
		assertTrue(list.isRefreshing());
	}

	/** A finger put down in the middle of the view, moved by dy in steps and lifted. */
	public static void drag(View view, float dy) throws Exception {
		long down = SystemClock.uptimeMillis();
		// The gesture is centred on the middle. For a view 800 high and dy of -640, it starts at y
		// 720, reaches 80 after ten moves 10 ms apart, and is lifted at 120 ms.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f - dy / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Waits for a toast and returns its text, trimmed (the app's toasts show a custom layout). */
	public static String toast() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		String text = ShadowToast.getTextOfLatestToast();
		// A toast built on a custom layout has no plain text, so the visible texts of its view
		// stand in.
		if (text == null) text = texts(ShadowToast.getLatestToast().getView());
		// Resetting forgets this toast, so the next call waits for a new one instead of returning
		// the same text.
		ShadowToast.reset();
		return text.trim();
	}

	/** The texts that a view tree shows, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible is skipped together with its whole subtree. Texts come out in
		// depth-first order, and empty ones are left out.
		if (view == null || view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	public static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Calls a back-end path directly, as the app would, and returns the answer's data. */
	public static JSONObject call(String path, String query) throws Exception {
		// The query is appended as given, so callers must pass it already encoded.
		URL url = new URL(System.getProperty("velsalor.server") + "/khj/" + path + "?" + query);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		InputStream in = connection.getInputStream();
		// The \A delimiter makes next return the whole body at once.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		JSONObject json = new JSONObject(body);
		// Any status other than 10001 fails the test, with the answer's msg as the failure
		// message. An answer without a data field yields null.
		assertEquals(json.optString("msg"), "10001", json.getString("status"));
		return json.optJSONObject("data");
	}

	/** Signs the seed's carer in, as the sign-in screen leaves the app. */
	public static UserBean signIn() throws Exception {
		// The password is sent as its digest. The user is stored on the application object, so
		// screens launched afterwards find a signed-in user.
		JSONObject info = call("user/sign.do", "userName=" + PHONE + "&pwd="
				+ com.velsalor.app.common.util.DataUtil.md5(PASSWORD)).getJSONObject("info");
		UserBean user = new Gson().fromJson(info.toString(), UserBean.class);
		assertNotNull(MyApplication.myApplication);
		MyApplication.myApplication.setUser(user);
		return user;
	}

	public static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
