package com.elneren.smshoub;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ResetAlarmsService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The daily quote fires at the stored alarmTime, which AlarmReceiver moves on a day at each firing.
		long alarmTime = getSharedPreferences("MyPref", MODE_PRIVATE).getLong("alarmTime", System.currentTimeMillis());
		// The same request code and intent give the same PendingIntent, so a rerun replaces the
		// alarm rather than adding one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, alarmIntent);
		// One-shot: it stops at once, and START_NOT_STICKY keeps the system from restarting it.
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
