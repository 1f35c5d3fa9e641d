/*
 * Tests the data cleaners against real files in the app's folders, and the date helpers against
 * fixed and current times. The cleaning test creates one file of each kind. It runs the narrower
 * cleaner first, then the full one, then checks the unmounted-storage case.
 */
package cn.trinea.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * DataCleanManager: each kind of data it cleans. TimeUtils: what its given patterns do (DATE_FORMAT,
 * DATE_FORMAT_TIME, format(Date), format(String) and friendly_time's words are hidden empty strings).
 */
@RunWith(RobolectricTestRunner.class)
public class TrineaUtilTest {

	@Test
	public void applicationDataCleansEveryKindButSafetyCacheKeepsDatabasesAndSettings() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// External cache is cleaned only while storage is mounted; the end of the test flips this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = touch(new File(app.getCacheDir(), "img/shop.jpg"));
		File external = touch(new File(app.getExternalCacheDir(), "update.apk"));
		File files = touch(new File(app.getFilesDir(), "voice.mp3"));
		File database = touch(app.getDatabasePath("shop.db"));
		app.getSharedPreferences("user", 0).edit().putString("USER_ID", "1").commit();
		// commit writes the preferences synchronously, so the file exists before cleaning.
		File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs/user.xml");
		File custom = touch(new File(app.getApplicationInfo().dataDir, "logs/today.log"));
		// The safety clean removes cache, external cache and files, and keeps databases,
		// preferences and the custom folder.
		DataCleanManager.cleanSafetyCache(app);
		assertEquals("false false false true true true", cache.exists() + " " + external.exists() + " " + files.exists()
				+ " " + database.exists() + " " + prefs.exists() + " " + custom.exists());
		// Given a plain file rather than a directory, deleteFilesByDirectory reports false.
		assertEquals(false, DataCleanManager.deleteFilesByDirectory(custom));
		DataCleanManager.cleanApplicationData(app, custom.getParent());
		assertEquals("false false false", database.exists() + " " + prefs.exists() + " " + custom.exists());
		// Cleaning removes the file but leaves its folder, so cache/img is still a directory.
		assertTrue(cache.getParentFile().isDirectory());
		touch(external);
		// With storage unmounted the external cleaner does nothing, so the recreated file
		// survives.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		DataCleanManager.cleanExternalCache(app);
		assertTrue(external.exists());
	}

	@Test
	public void givenPatternsFormatAndParseBothWays() {
		Calendar may = Calendar.getInstance();
		may.set(2016, Calendar.MAY, 1, 8, 30, 0);
		// Milliseconds are zeroed so the parsed value equals t exactly.
		may.set(Calendar.MILLISECOND, 0);
		long t = may.getTimeInMillis();
		assertEquals("2016-05-01 08:30:00", TimeUtils.getTime(t));
		assertEquals("2016-05-01", TimeUtils.getTime(t, TimeUtils.DATE_FORMAT_DATE));
		assertEquals(t, TimeUtils.toDate("2016-05-01 08:30:00").getTime());
		assertEquals("2016年05月01日 08:30", TimeUtils.format(new Date(t), "yyyy年MM月dd日 HH:mm"));
		// A date-only pattern parses to midnight, 8 h 30 min before t: 8·3600000 + 30·60000 =
		// 30600000 ms.
		assertEquals(t - 30600000L, TimeUtils.parse("yyyy-MM-dd", "2016-05-01").getTime());
		assertEquals(1, TimeUtils.compare_Date(new Date(t + 1), new Date(t)));
		assertEquals(-1, TimeUtils.compare_Date(new Date(t), new Date(t + 1)));
		// Text not matching the pattern gives null rather than an exception; so does an invalid
		// letter such as q in a pattern.
		assertNull(TimeUtils.toDate("2016-05-01"));
		assertNull(TimeUtils.parse("yyyy-MM-dd", "五月一日"));
		assertNull(TimeUtils.format(new Date(), "bad pattern q"));
		assertNotNull(TimeUtils.format("2016-05-01 08:30:00"));
		assertEquals("Unknown", TimeUtils.friendly_time("昨天"));
		assertFalse(TimeUtils.isToday("昨天"));
	}

	@Test
	public void todayAndFriendlyTimeCountFromNow() {
		long now = System.currentTimeMillis();
		assertTrue(TimeUtils.isToday(TimeUtils.getCurrentTimeInString()));
		assertFalse(TimeUtils.isToday(TimeUtils.getTime(now - 3 * 86400000L)));
		// The count leads the friendly text: now starts with 1, five days back with 5.
		assertTrue(TimeUtils.friendly_time(TimeUtils.getTime(now)).startsWith("1"));
		assertTrue(TimeUtils.friendly_time(TimeUtils.getTime(now - 5 * 86400000L)).startsWith("5"));
		String old = TimeUtils.getTime(now - 30 * 86400000L, TimeUtils.DATE_FORMAT_DATE);
		// A time a month back comes out as its date alone.
		assertEquals(old, TimeUtils.friendly_time(old + " 12:00:00"));
	}

	private static File touch(File file) throws IOException {
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}
}
