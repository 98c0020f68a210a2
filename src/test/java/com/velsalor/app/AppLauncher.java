/*
 * Drives the app screen by screen. start sets the server address, restores the saved preferences
 * and builds the launcher activity, and each step then hands over to follow. follow keeps
 * replacing current with each activity the app starts, then prints the visible view tree through
 * describe. current is the only state the steps share, so each step acts on whichever screen
 * follow last settled on.
 */
package com.velsalor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsalor.app.vc.activity.Welcome_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (MyApplication, then the launcher Welcome_Activity) against the
 * server named by -Dvelsalor.server, follows the screens it opens and prints what each shows.
 * Without that property it first starts the back end's stand-in (stubs/seed.json, uploads in
 * target/uploads) on a free loopback port, and stops it at the end.
 * -Dsteps="guide" taps the last guide page; "login=phone,password" signs in on the sign-in screen.
 * The "velsalor" preferences are kept in target/launcher-prefs.properties between runs, as a phone
 * keeps them. Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	private static final File PREFS = new File("target/launcher-prefs.properties");
	private Activity current;

	@Test
	public void start() throws Exception {
		BackendServer server = null;
		// A server property given on the command line wins; only without one is a local server
		// started, and only that server is stopped at the end.
		if (System.getProperty("velsalor.server") == null) {
			server = new BackendServer(new File("stubs/seed.json"), new File("target/uploads"));
			server.start("127.0.0.1", 0);
			// Port 0 lets the system pick a free port, and port() reports the one chosen.
			System.setProperty("velsalor.server", "http://127.0.0.1:" + server.port());
		}
		SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("velsalor", Context.MODE_PRIVATE);
		Properties saved = new Properties();
		if (PREFS.exists()) saved.load(new FileInputStream(PREFS));
		SharedPreferences.Editor editor = shared.edit();
		// Every value is restored as a string, and the edits are committed before the first screen
		// reads them.
		for (String key : saved.stringPropertyNames()) editor.putString(key, saved.getProperty(key));
		editor.commit();

		current = Robolectric.buildActivity(Welcome_Activity.class).setup().get();
		follow();
		// Steps are separated by ";". An empty step, as when no steps are given, or an unknown one
		// does nothing.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.equals("guide")) {
				ViewPager pager = (ViewPager) current.findViewById(R.id.as_qidongye);
				// Index 3 is the fourth page. The idle lets the pager create and attach its pages
				// before they are searched.
				pager.setCurrentItem(3);
				shadowOf(Looper.getMainLooper()).idle();
				for (int i = 0; i < pager.getChildCount(); i++) {
					if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
				}
				follow();
			} else if (step.startsWith("login=")) {
				// "login=" is six characters long. The rest splits on "," into phone and password,
				// so "login=138,abc" gives 138 and abc; both parts are required.
				String[] account = step.substring(6).split(",");
				((EditText) current.findViewById(R.id.et_phone)).setText(account[0]);
				((EditText) current.findViewById(R.id.et_pwd)).setText(account[1]);
				current.findViewById(R.id.btn_login).performClick();
				follow();
			}
		}

		saved.clear();
		// Values of any type are saved as their text.
		for (Map.Entry<String, ?> entry : shared.getAll().entrySet()) saved.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
		PREFS.getParentFile().mkdirs();
		saved.store(new FileOutputStream(PREFS), "velsalor preferences");
		if (server != null) server.stop();
	}

	/** Prints the screen, then each screen the app opens within a few seconds. */
	private void follow() throws Exception {
		// Each newly opened screen moves the deadline three seconds later, so a chain of screens
		// is followed until one stays for three seconds.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(current).getNextStartedActivity();
			// Activities started from the application context are recorded on the application, not
			// on the screen, so both places are checked.
			if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				// Built with the intent so that the new screen sees the extras it was started
				// with.
				current = Robolectric.buildActivity(type, next).setup().get();
				end = System.currentTimeMillis() + 3000;
				print();
			}
			// Short sleeps give background work time to post its results to the main looper
			// between idles.
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("-- now showing " + current.getClass().getSimpleName() + " --");
		System.out.print(describe(current.getWindow().getDecorView(), ""));
	}

	private void print() {
		System.out.println("== " + current.getClass().getSimpleName() + " ==");
	}

	private static String describe(View view, String indent) {
		// A hidden or gone view prints nothing, and neither does anything inside it.
		if (view == null || view.getVisibility() != View.VISIBLE) return "";
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			out.append(indent).append("[page ").append(pager.getCurrentItem() + 1).append(" of ")
					.append(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount()).append("]\n");
		} else if (view instanceof EditText) {
			// EditText is a TextView, so it is tested first. It prints as [text|hint]; for
			// example, an empty field with hint phone prints [|phone].
			out.append(indent).append("[").append(((EditText) view).getText()).append("|").append(((EditText) view).getHint()).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(indent).append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			out.append(indent).append("(image ").append(view.getResources().getResourceEntryName(view.getId())).append(")\n");
		}
		// A pager's pages are not walked; only its page line appears.
		if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) out.append(describe(group.getChildAt(i), indent));
		}
		return out.toString();
	}
}
