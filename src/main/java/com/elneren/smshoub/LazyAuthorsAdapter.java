package com.elneren.smshoub;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAuthorsAdapter extends LazyQuotesAdapter {

	public LazyAuthorsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d, new String[]{AuthorsActivity.KEY_NAME, AuthorsActivity.KEY_QUOTES_NUM, AuthorsActivity.KEY_PICTURE});
	}
}
