/*
 * Checks the shared library's lenient rules: BaseBean reads that fall back to empty or zero,
 * StringUtils' digit test and null cleaning, and how the Constant cache paths are built.
 */
package com.evmeria.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;

/** The rules of the shared library that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

	@Test
	public void beanAnswersMissingAndBadValuesWithEmptyAndZero() {
		BaseBean bean = new BaseBean();
		bean.set("count", " 12 ");
		bean.set("bad", "12a");
		bean.set("none", null);
		assertEquals("", bean.getStr("missing"));
		assertEquals("", bean.getStr("none"));
		// The padded " 12 " reads back as 12, while "12a" and an absent key both give 0.
		assertEquals(12, bean.getInt("count"));
		assertEquals(0, bean.getInt("bad"));
		assertEquals(0, bean.getInt("missing"));
		assertEquals(0L, bean.getLong("bad"));
		// A key set to null still counts as present, even though getStr gives "" for it.
		assertTrue(bean.containKey("none"));
		assertFalse(bean.containKey("missing"));
	}

	@Test
	public void numericMeansDigitsOnly() {
		assertTrue(StringUtils.isNumeric("9787530"));
		assertFalse(StringUtils.isNumeric(""));
		assertFalse(StringUtils.isNumeric(null));
		assertFalse(StringUtils.isNumeric("12-3"));
		assertEquals("", StringUtils.cleanNull("null"));
	}

	@Test
	public void cacheFoldersLieUnderTheRootAndEndWithASeparator() {
		// The root has no trailing slash and each subfolder is root, "/", name, "/", so a file
		// name can be appended directly.
		assertFalse(Constant.CACHEDIR.endsWith("/"));
		for (String dir : new String[] { Constant.CACHEDIR_IMG, Constant.CACHEDIR_DATA, Constant.CACHEDIR_COMMON }) {
			assertTrue(dir, dir.startsWith(Constant.CACHEDIR + "/"));
			assertTrue(dir, dir.endsWith("/"));
		}
	}
}
