/*
 * Robolectric tests of the daily quote. AlarmReceiver moves alarmTime on by a day, stores the
 * chosen quote id under QOTD, notifies unless notify_me is 0, and tweets when the Twitter and
 * Facebook settings allow. After boot, ResetAlarmsService sets the repeating alarm again. Tweets
 * go to a local TwitterServer, reached by pointing twitter4j's base URL at it. dailyQuote reads
 * the stored quote back as "text - author", the form the tweets are checked against.
 */
package com.elneren.smshoub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import twitterserver.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class DailyQuoteTest {

	/**
	 * JUnit makes a new instance for each test and Robolectric a fresh application, so the
	 * preferences start empty each time.
	 */
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences myPref = app.getSharedPreferences("MyPref", 0);

	// "text - author" of the quote that the last firing stored under QOTD.
	String dailyQuote() {
		DAO db = new DAO(app);
		db.open();
		Cursor c = db.getOneQuote(myPref.getString("QOTD", null));
		return c.getString(c.getColumnIndex("qu_text")) + " - " + c.getString(c.getColumnIndex("au_name"));
	}

	@Test
	public void theDailyQuoteIsStoredNotifiedAndOpenedFromTheNotification() {
		myPref.edit().putLong("alarmTime", 1000L).commit();
		new AlarmReceiver().onReceive(app, new Intent());
		// 1000 + INTERVAL_DAY is 1000 + 86,400,000 = 86,401,000 ms.
		assertEquals(1000L + AlarmManager.INTERVAL_DAY, myPref.getLong("alarmTime", 0));

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the daily one; the last saved intent behind its tap is the screen
		// the user lands on.
		Intent[] tap = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntents();
		QuoteDialogActivity quote = AppTest.start(QuoteDialogActivity.class, tap[tap.length - 1]);
		View shown = quote.getWindow().getDecorView();
		assertEquals(dailyQuote(), AppTest.text(shown, R.id.text) + " - " + AppTest.text(shown, R.id.author));
	}

	@Test
	public void withNotifyMeOffTheQuoteIsChosenButNotNotified() {
		// notify_me is a setting in the database, not in MyPref.
		new DAO(app).updateSetting("notify_me", "0");
		long before = System.currentTimeMillis();
		new AlarmReceiver().onReceive(app, new Intent());
		// With no stored alarmTime, the new time must still be at least a day past the moment
		// before the firing.
		assertTrue(myPref.getLong("alarmTime", 0) >= before + AlarmManager.INTERVAL_DAY);
		assertTrue(dailyQuote().contains(" - "));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void bootSetsTheDailyAlarmAgainAtTheStoredTime() {
		myPref.edit().putLong("alarmTime", 5000L).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The boot broadcast is delivered only when the main looper idles; the service it starts
		// is recorded, so the test runs it by hand.
		shadowOf(app.getMainLooper()).idle();
		Robolectric.buildService(ResetAlarmsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm fires at the stored 5000 ms, not at now.
		assertEquals(5000L, alarm.getTriggerAtMs());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theDailyQuoteIsTweetedOnlyWhileConnectedAndWhenBothSharesAreOnOnlyWhenLoggedIn() throws Exception {
		TwitterServer twitter = new TwitterServer();
		// twitter4j reads this property as its REST base, so status updates reach the local
		// server.
		System.setProperty("twitter4j.restBaseURL", twitter.restBaseURL());
		try {
			SharedPreferences.Editor twitterPref = app.getSharedPreferences("twitterPref", 0).edit();
			// Twitter sharing is on and a token pair is set, but isTwitterLogedIn is not; with
			// Facebook sharing off the tweet still goes out.
			twitterPref.putBoolean("share_t_qotd", true).putString("oauth_token", "token").putString("oauth_token_secret", "secret").commit();
			new AlarmReceiver().onReceive(app, new Intent());
			assertEquals(Arrays.asList(dailyQuote()), twitter.statuses());

			app.getSharedPreferences("facebookPref", 0).edit().putBoolean("share_f_qotd", true).commit();
			new AlarmReceiver().onReceive(app, new Intent());
			// With both shares on and no login, no second tweet is sent; setting the login flag
			// brings it back.
			assertEquals(1, twitter.statuses().size());
			twitterPref.putBoolean("isTwitterLogedIn", true).commit();
			new AlarmReceiver().onReceive(app, new Intent());
			assertEquals(dailyQuote(), twitter.statuses().get(1));

			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			new AlarmReceiver().onReceive(app, new Intent());
			// With no active network nothing is tweeted, so the count stays at 2.
			assertEquals(2, twitter.statuses().size());
		} finally {
			// Stopping the server and clearing the property keep later tests from posting to a
			// closed port.
			twitter.stop();
			System.clearProperty("twitter4j.restBaseURL");
		}
	}
}
