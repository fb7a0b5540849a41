/*
 * Serves the SQLite database that ships prebuilt in assets. createDataBase copies the asset to the
 * app's database path, and openDataBase then opens it through SQLiteOpenHelper. The copy must come
 * first: an open with no file creates an empty database, and the exists check would then keep it.
 * Version stays 1 and both callbacks are empty, so every table comes from the copied file.
 */
package com.elneren.smshoub;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHandler extends SQLiteOpenHelper {

	private static final String DB_NAME = "SuccessQuotes";
	private final Context myContext;

	public DataBaseHandler(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	// Copies the database shipped in assets on first use only, so favourites and settings are kept.
	public void createDataBase() throws IOException {
		File file = myContext.getDatabasePath(DB_NAME);
		if (file.exists()) {
			return;
		}
		// The database folder may not exist on a fresh install, and FileOutputStream cannot create
		// it.
		file.getParentFile().mkdirs();
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
