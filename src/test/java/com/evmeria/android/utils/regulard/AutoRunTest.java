/*
 * Exercises the scheduling of RegulardCheckService from the autorun part of book.preload's reply.
 * Each test puts an "autorun" map into the test backend's live data, calls MyAppliction.preloadAd
 * as app start does, and waits for the shadow AlarmManager to hold exactly one alarm. The service
 * intent is read from that alarm's PendingIntent and run through a ServiceController. A
 * stopAll.ini file under Constant.CACHEDIR_COMMON cancels the schedule; it may be written by
 * another app or by the app itself when the config sets global_delete_all. The backend and the
 * mark file are reset before each test, so no config or mark is left over from an earlier run.
 */
package com.evmeria.android.utils.regulard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;

/**
 * The autorun check: book.preload's setting.autorun config, stored by the app's own preload (BookPreloadTask), then the
 * check that the preload runs at every start, and RegulardCheckService as its alarm starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoRunTest {
	private MyAppliction app;
	private ShadowAlarmManager alarms;
	private final File stopAll = new File(Constant.CACHEDIR_COMMON + "stopAll.ini");

	@Before
	public void setUp() {
		// Brings the backend back to its seed data, so no autorun config from another test
		// remains.
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Removes any mark file left over, so that both the check and createNewFile start from a
		// clean state.
		stopAll.delete();
	}

	/** Gives the server an autorun config for book.preload's setting, then starts the preload as WelcomeActivity does. */
	private void preloadWith(String enable, String interval, String statistics, String deleteAll) {
		Map<String, Object> config = new HashMap<>();
		config.put("enable", enable);
		// The check window runs from hour 9 to 11, and the daily test requires the trigger hour to
		// satisfy 9 <= hour < 11.
		config.put("time_start", "9");
		config.put("time_end", "11");
		config.put("interval", interval);
		config.put("statistics", statistics);
		config.put("global_delete_all", deleteAll);
		// data() returns the live map, so this config takes effect in the next book.preload reply,
		// which carries "autorun" under "setting" only when it is not null.
		TestApp.backend.data().put("autorun", config);
		// The check runs only after the preload reply arrives, off the test thread, which is why
		// callers wait for the alarm.
		app.preloadAd(480, 800);
	}

	/** The alarm that the check leaves: repeating every day, or (first run, longer interval) a single one. */
	private ScheduledAlarm preloadAndWaitForTheAlarm(String interval, String statistics) {
		preloadWith("1", interval, statistics, "0");
		// Interval "1" expects a daily repeating alarm. Any other value expects a one-shot alarm
		// with interval 0; for example, "3" gives repeat 0.
		long repeat = "1".equals(interval) ? AlarmManager.INTERVAL_DAY : 0;
		// The wait requires both exactly one alarm and the expected repeat, so an alarm of the
		// wrong kind never ends the wait early.
		TestApp.waitFor(() -> alarms.getScheduledAlarms().size() == 1 && alarms.peekNextScheduledAlarm().interval == repeat);
		return alarms.peekNextScheduledAlarm();
	}

	private Intent serviceIntent(ScheduledAlarm alarm) {
		// getSavedIntent returns the intent wrapped in the alarm's PendingIntent, which is the one
		// the system would start.
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(RegulardCheckService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void preloadSchedulesTheCheckEveryDayWithinItsHours() {
		ScheduledAlarm alarm = preloadAndWaitForTheAlarm("1", "0");
		serviceIntent(alarm);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// The trigger time must lie in the future, so a window that has already passed today moves
		// to a later day.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		int hour = at.get(Calendar.HOUR_OF_DAY);
		assertTrue(hour >= 9 && hour < 11);
	}

	@Test
	public void firstRunWithALongerIntervalFiresOnceTomorrow() {
		ScheduledAlarm alarm = preloadAndWaitForTheAlarm("3", "0");
		serviceIntent(alarm);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		// Both dates come from Calendar, so a year boundary still matches: on Dec 31, tomorrow's
		// day of year is 1, and so is the alarm's.
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void serviceRecordsTheRunAndOpensTheStatisticsScreen() {
		Intent started = serviceIntent(preloadAndWaitForTheAlarm("1", "1"));
		ServiceController<RegulardCheckService> service = Robolectric.buildService(RegulardCheckService.class, started).create().startCommand(0, 1);
		// A run stores is_first_autorun as false; the stored default is true when the key is
		// unset.
		assertFalse(CommonStoreSpUtil.getValue("is_first_autorun", true));
		Intent stat = shadowOf(app).getNextStartedActivity();
		assertEquals(AppAgentTmpActivity.class.getName(), stat.getComponent().getClassName());
		assertTrue((stat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// With statistics "1" the service opens AppAgentTmpActivity in a new task, and that
		// activity finishes itself as soon as it is set up.
		assertTrue(Robolectric.buildActivity(AppAgentTmpActivity.class, stat).setup().get().isFinishing());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// A normal run leaves the daily alarm in place.
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	@Test
	public void stopAllCancelsTheScheduleAndTheServiceAlarm() throws IOException {
		Intent started = serviceIntent(preloadAndWaitForTheAlarm("1", "0"));

		// another app of the maker marks "stop all" in the shared directory: the next run cancels its alarm
		stopAll.getParentFile().mkdirs();
		// createNewFile returns true only when the file did not exist, which the delete in setUp
		// guarantees.
		assertTrue(stopAll.createNewFile());
		ServiceController<RegulardCheckService> service = Robolectric.buildService(RegulardCheckService.class, started).create().startCommand(0, 1);
		// With the mark present, the run cancels its alarm, stops itself and opens no statistics
		// screen.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());

		// the server's global_delete_all: the start's check writes the mark and schedules nothing
		stopAll.delete();
		preloadWith("1", "1", "0", "1");
		// Here the app itself writes the mark after reading global_delete_all, so the test waits
		// for the file and then checks that no alarm was set.
		TestApp.waitFor(stopAll::exists);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
