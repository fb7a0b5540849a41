/*
 * Shows one quote from DAO with its author and a favourite switch. The id comes from the QuoteId
 * extra, or from the QOTD preference when the daily notification opens the screen. Toggling the
 * switch writes the flag at once. onPause closes the connection and onResume reopens it.
 */
package com.elneren.smshoub;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

public class QuoteDialogActivity extends Activity {

	DAO db;
	String quoteId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_dialog);
		db = new DAO(this);
		db.open();
		// The daily notification sends isQOTD 1; its quote id is the one AlarmReceiver stored.
		if (getIntent().getIntExtra("isQOTD", 0) == 1) {
			quoteId = getSharedPreferences("MyPref", MODE_PRIVATE).getString("QOTD", null);
		} else {
			quoteId = getIntent().getStringExtra("QuoteId");
		}
		Cursor c = db.getOneQuote(quoteId);
		((TextView) findViewById(R.id.text)).setText(c.getString(c.getColumnIndex(QuotesActivity.KEY_TEXT)));
		((TextView) findViewById(R.id.author)).setText(c.getString(c.getColumnIndex(QuotesActivity.KEY_AUTHOR)));
		CompoundButton favorite = (CompoundButton) findViewById(R.id.favorite);
		// The flag is the string "1"; any other value, null included, leaves the switch off.
		favorite.setChecked("1".equals(c.getString(c.getColumnIndex(QuotesActivity.KEY_FAVORITE))));
		c.close();
		// The listener is attached after setChecked, so loading the stored state does not write it
		// back.
		favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				db.addOrRemoveFavorites(quoteId, isChecked ? "1" : "0");
			}
		});
	}

	@Override
	protected void onResume() {
		db.open();
		super.onResume();
	}

	@Override
	protected void onPause() {
		db.closeDatabase();
		super.onPause();
	}
}
