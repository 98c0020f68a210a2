/*
 * Checks two DataUtil helpers against fixed values; no screen is opened.
 */
package com.velsalor.app;

import com.velsalor.app.common.util.DataUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The password digest and mobile numbers. */
public class CoreRulesTest extends AppTestSupport {

	@Test
	public void md5IsTheLowerCaseHexDigestOfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", DataUtil.md5("123456"));
		// The second input is not ASCII, so its digest pins that the text is encoded as UTF-8
		// before hashing.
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
		// A null number is refused rather than thrown on.
		assertFalse(DataUtil.isMobileNo(null));
	}
}
