package com.velsalor.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.vc.activity.Index_Activity;
import com.velsalor.app.vc.activity.Login_Index_Activity;
import com.velsalor.app.vc.activity.Welcome_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3's rules: the password digest, mobile numbers, and logout forgetting the saved password. */
public class CoreRulesTest extends AppTestSupport {

	@Test
	public void md5IsTheLowerCaseHexDigestOfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", DataUtil.md5("123456"));
		assertEquals("e98c438257f54dc3b091bfffe96e73ed", DataUtil.md5("康护师"));
	}

	@Test
	public void mobileNumbersHaveElevenDigitsStartingWith13To19() {
		assertTrue(DataUtil.isMobileNo("13800000001"));
		assertTrue(DataUtil.isMobileNo("19912345678"));
		assertFalse(DataUtil.isMobileNo("12800000001"));
		assertFalse(DataUtil.isMobileNo("1380000000"));
		assertFalse(DataUtil.isMobileNo("138000000012"));
		assertFalse(DataUtil.isMobileNo("1380000000a"));
		assertFalse(DataUtil.isMobileNo(null));
	}

	@Test
	public void logoutForgetsTheSavedPasswordSoTheNextLaunchDoesNotSignIn() throws Exception {
		Welcome_Activity welcome = launch(Welcome_Activity.class, null);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.as_qidongye);
		((View) pager.getAdapter().instantiateItem(pager, 3)).performClick();
		Login_Index_Activity login = next(welcome, Login_Index_Activity.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		final Intent[] home = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				home[0] = shadowOf(login).getNextStartedActivity();
				return home[0] != null;
			}
		});
		assertEquals(Index_Activity.class.getName(), home[0].getComponent().getClassName());
		List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("JPush");
		assertEquals("别名设置成功: 1", push.get(push.size() - 1).msg);

		MyApplication.myApplication.logout();
		assertFalse(MyApplication.myApplication.isLogin());
		settle();
		push = ShadowLog.getLogsForTag("JPush");
		assertEquals("别名设置成功: ", push.get(push.size() - 1).msg);
		assertFalse(app().getSharedPreferences("velsalor", Context.MODE_PRIVATE).contains("velsalor_password"));
		next(launch(Welcome_Activity.class, null), Login_Index_Activity.class);
		assertFalse(MyApplication.myApplication.isLogin());
	}
}
