/*
 * Reuses the quote row for authors, with the name on the first line, the quote count on the second
 * and the picture key's drawable.
 */
package com.elneren.smshoub;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAuthorsAdapter extends LazyQuotesAdapter {

	public LazyAuthorsAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data, new String[]{AuthorsActivity.KEY_NAME, AuthorsActivity.KEY_QUOTES_NUM, AuthorsActivity.KEY_PICTURE});
	}
}
