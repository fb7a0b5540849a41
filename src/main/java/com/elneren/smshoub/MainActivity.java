package com.elneren.smshoub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Sets the daily quote going at first run; after a reboot BootCompletedReceiver does it.
		startService(new Intent(this, ResetAlarmsService.class));
	}

	// Called by the three buttons of the layout: all quotes (quotesType 1), favourites (2), authors.
	public void open(View v) {
		// Any view other than the authors button opens QuotesActivity, and only favourites sends
		// 2, so authors also get quotesType 1.
		Intent intent = new Intent(this, v.getId() == R.id.authors ? AuthorsActivity.class : QuotesActivity.class);
		intent.putExtra("quotesType", v.getId() == R.id.favorites ? 2 : 1);
		startActivity(intent);
	}
}
