/*
 * On device boot, starts ResetAlarmsService so the alarms can be scheduled again, since Android
 * clears them on reboot.
 */
package com.elneren.smshoub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Received boot completed intent
		Intent resetAlarms = new Intent(context, ResetAlarmsService.class);
		context.startService(resetAlarms);
	}
}
