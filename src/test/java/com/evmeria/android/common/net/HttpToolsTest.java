/*
 * Exercises HttpTools as MyAppliction builds it, against TestApp.backend: asynchronous requests
 * whose callbacks land on the main looper, logout on a refused token, the reply cache's freshness
 * and cleaning rules, and transport failure. Each test starts from a backend reset, and
 * TestApp.waitFor turns the main looper until a callback flag or a file state shows the worker
 * thread is done.
 */
package com.evmeria.android.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;

import com.evmeria.android.common.Constant;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.ApiCache;

/** The network layer as MyAppliction builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {
	private MyAppliction app;
	private HttpTools http;

	/** Records what the app's callback gets. */
	static class Recorder extends HttpTools.RequestCallback {
		/**
		 * Set by the callbacks; completed is what the tests wait on, since results arrive after
		 * the request call has returned.
		 */
		Response response;
		ResponseState errorState;
		boolean completed;

		@Override
		public void success(Response response) {
			this.response = response;
		}

		@Override
		public void error(ResponseState state, String msg) {
			errorState = state;
		}

		@Override
		public void complete() {
			completed = true;
		}
	}

	@Before
	public void setUp() {
		// Environment reports the external storage as mounted before any request touches the
		// cache.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		http = app.getHttpTools();
	}

	@Test
	public void requestGivesTheParsedReplyOnTheMainThread() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", "1001");
		final Recorder callback = new Recorder();
		http.requestToParse("book.getBookInfo", params, callback);
		TestApp.waitFor(() -> callback.completed);
		assertEquals("小熊的雨伞", callback.response.getMap().getStr("book_name"));
		assertEquals("1001", TestApp.backend.lastParams("book.getBookInfo").get("book_id"));
	}

	@Test
	public void rejectedTokenLogsTheUserOut() {
		app.setToken("stale");
		app.setUserName("stale");
		final Recorder callback = new Recorder();
		http.requestToParseConnShort("aps.getMemberBasicInfo", new HashMap<String, String>(), callback);
		TestApp.waitFor(() -> callback.completed);
		// The backend refuses the token "stale", and the app is expected to log out fully,
		// dropping the user name too.
		assertFalse(app.isLoggedIn());
		assertNull(app.getUserName());
	}

	@Test
	public void freshCacheAnswersAndStaleCacheIsRefreshed() throws Exception {
		assertTrue(http.requestToParse("book.getSubjects", null).success());
		int calls = TestApp.backend.methods().size();
		List<Object> subjects = new ArrayList<Object>();
		TestApp.backend.data().put("subjects", subjects);
		Response cached = http.requestToParse("book.getSubjects", null);
		// An unchanged call count and no empty list mean the reply came from the cache file
		// written by the first call.
		assertEquals(calls, TestApp.backend.methods().size());
		assertFalse(cached.getMap().getStr("subjects").equals("[]"));

		File file = http.apiCacheInteface.getCacheFile("book.getSubjects", http.getSendPramas(null));
		// Ages the file one second past rankDuration; the next request is expected to refresh it
		// in the background, and the wait ends once the file has been rewritten.
		assertTrue(file.setLastModified(System.currentTimeMillis() - ApiCache.rankDuration - 1000));
		http.requestToParse("book.getSubjects", null);
		TestApp.waitFor(() -> System.currentTimeMillis() - file.lastModified() < 60000);
		assertEquals("[]", http.requestToParse("book.getSubjects", null).getMap().getStr("subjects"));
	}

	@Test
	public void cachedReplyKeepsLongChineseTextWhole() {
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < 3000; i++)
			name.append("绘本故事"); // 36000 bytes of UTF-8, read back in 16 KB chunks
		List<Object> subjects = new ArrayList<Object>();
		subjects.add(java.util.Collections.singletonMap("subject_name", name.toString()));
		TestApp.backend.data().put("subjects", subjects);
		String fresh = http.requestToParse("book.getSubjects", null).getJsonStr();
		assertTrue(fresh.contains(name));
		// Two chunk edges 16384 bytes apart cannot both fall between three-byte characters, since
		// 16384 is one more than a multiple of 3, so the cached copy must be joined across a split
		// character.
		assertEquals(fresh, http.requestToParse("book.getSubjects", null).getJsonStr());
	}

	@Test
	public void cleanerDropsOldFilesThenTheOldestWhenTooBig() throws Exception {
		File dir = new File(Constant.CACHEDIR_DATA);
		dir.mkdirs();
		long now = System.currentTimeMillis();
		File expired = write(dir, "expired.data", now - ApiCache.cleanDuration - 60000);
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < 10; i++)
			files.add(write(dir, i + ".data", now - (10 - i) * 60000));
		long size = ApiCache.cleanSize;
		// cleanSize is static, so it is narrowed to 1000 bytes here and restored in finally; the
		// ten 100-byte files reach exactly that.
		ApiCache.cleanSize = 10 * 100;
		try {
			new ApiCache().cleanCache();
			// Cleaning runs off the test thread; file 4 is the newest of the files expected to go.
			TestApp.waitFor(() -> !files.get(4).exists());
		} finally {
			ApiCache.cleanSize = size;
		}
		// The file past cleanDuration is gone, and of the ten only the five newest, 5 to 9,
		// remain.
		assertFalse(expired.exists());
		for (int i = 0; i < 10; i++)
			assertEquals("file " + i, i >= 5, files.get(i).exists());
	}

	@Test
	public void transportFailureReachesTheErrorPath() {
		// Port 1 on the loopback refuses connections; both URLs point there so the fallback fails
		// too, and they are restored in finally because HttpTools is shared through the app.
		http.setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		final Recorder callback = new Recorder();
		try {
			http.requestToParseConnShort("aps.getDoc", new HashMap<String, String>(), callback);
			TestApp.waitFor(() -> callback.completed);
		} finally {
			http.setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
		assertEquals(ResponseState.ERROR_UNKNOWN, callback.errorState);
		assertNull(callback.response);
	}

	private static File write(File dir, String name, long modified) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[100]);
		out.close();
		file.setLastModified(modified);
		return file;
	}
}
