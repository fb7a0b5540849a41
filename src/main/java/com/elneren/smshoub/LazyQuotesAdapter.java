/*
 * Binds quote maps to list_row through SimpleAdapter, with text and author on the two lines. The
 * package-level constructor lets a subclass pass its own three keys in that order.
 */
package com.elneren.smshoub;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyQuotesAdapter extends SimpleAdapter {

	public LazyQuotesAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this(activity, data, new String[]{QuotesActivity.KEY_TEXT, QuotesActivity.KEY_AUTHOR, QuotesActivity.KEY_PICTURE});
	}

	// Each row shows two texts and the drawable that the picture key names.
	LazyQuotesAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String[] from) {
		super(activity, data, R.layout.list_row, from, new int[]{R.id.line1, R.id.line2, R.id.picture});
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// The value is looked up as a drawable name in this package, so "author_2" gives
		// R.drawable.author_2, as AppTest checks; an unknown name gives 0.
		v.setImageResource(v.getResources().getIdentifier(value, "drawable", v.getContext().getPackageName()));
	}
}
