/*
 * Wraps the bundled SQLite database with query methods for quotes, authors and the settings table.
 * The constructor has DataBaseHandler create and open the database. open() then puts a readable
 * handle into the database field, which every query uses. So open() must run before any query
 * except getSettings and updateSetting, which call it themselves. Cursor-returning methods move to
 * the first row and leave closing to the caller, while the two Integer methods close their own
 * cursor.
 */
package com.elneren.smshoub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class DAO {
	
	private static final String TABLE_QUOTES = "quotes";
    private static final String QU_AUTHOR = "qu_author";
    private static final String QU_TEXT = "qu_text";
    private static final String QU_ID = "_quid";
    private static final String QU_FAVORITE = "qu_favorite";
    
    private static final String TABLE_AUTHORS = "authors";
    private static final String AU_NAME = "au_name";
    private static final String AU_ID = "_auid";
    
    private static final String TABLE_SETTINGS = "settings";
	
	// Database fields
	private SQLiteDatabase database;
	private DataBaseHandler dbHandler;
	
	/**
	 * If the database cannot be created, construction fails with an Error. An SQLException from
	 * opening is rethrown unchanged.
	 */
	public DAO(Context context) {
		    dbHandler = new DataBaseHandler(context);
		    try {
				dbHandler.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
	 
	        try {
				dbHandler.openDataBase();
			}catch(SQLException sqle){
				throw sqle;
			}
            Log.e("path2", context.getDatabasePath("SuccessQuotes").toString());
	}
	
	public Cursor getQuotes(String offset) {
               		
    	// offset is pasted straight into LIMIT and must be a numeric string. Each call
    	// returns one page of up to 50 rows.
    	String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + " ON " + QU_AUTHOR + " = " + AU_ID + " LIMIT " + offset + ",50";
    	Cursor c = database.rawQuery(query, null);	
    	c.moveToFirst();
    	return c;
                
    }
	
	/**
	 * Favourites are the joined rows whose qu_favorite equals 1.
	 */
	public Cursor getFavoriteQuotes() {
        
    	String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + 
    			" ON " + QU_AUTHOR + " = " + AU_ID 	+ " WHERE " + QU_FAVORITE +" = 1";
    	Cursor c = database.rawQuery(query, null);	
    	c.moveToFirst();
    	return c;
                
    }
	
	public Cursor getAuthorQuotes(String id) {
        
    	String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + 
    			" ON " + QU_AUTHOR + " = " + AU_ID 	+ " WHERE " + QU_AUTHOR +" = ?";
    	// The author id is bound as a query parameter, so its text never becomes part of the SQL.
    	Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});	
    	c.moveToFirst();
    	return c;
                
    }
	
	public Cursor getOneQuote(String id) {
        
    	String query = "SELECT * FROM " + TABLE_QUOTES + " JOIN " + TABLE_AUTHORS + 
    			" ON " + QU_AUTHOR + " = " + AU_ID 	+ " WHERE " + QU_ID +" = ?";
    	
    	
    	Cursor c = database.rawQuery(query, new String[]{String.valueOf(id)});	
    	c.moveToFirst();
    	return c;
                
    }
	
	
	/**
	 * Sets qu_favorite to the given string for the quote with this id. getFavoriteQuotes only
	 * selects rows where the value is 1.
	 */
	public void  addOrRemoveFavorites(String id , String favorite) {
		
		ContentValues values = new ContentValues();
	    values.put(QU_FAVORITE, favorite);
	    
	    
	    database.update(TABLE_QUOTES, values, QU_ID+"=?",  new String[]{id});
		
	}
	
	public Cursor getAllAuthors() {
        // Grouping by author name makes COUNT give each author's number of quotes, and authors
        // without quotes drop out of the inner join. Example: an author with 3 quotes yields one
        // row with count 3.
        String query = "SELECT *, COUNT("+QU_AUTHOR+") AS count FROM " + TABLE_AUTHORS + " JOIN " + TABLE_QUOTES +
        		" ON "+AU_ID+" = "+QU_AUTHOR+" GROUP BY  "+AU_NAME+" ORDER BY  "+AU_NAME+" ASC";
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
       
        return c;
    }
	
	public Integer getQuotesCount() {
        String query = "SELECT COUNT("+QU_TEXT+") AS count FROM " + TABLE_QUOTES;
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        Integer count = c.getInt(c.getColumnIndex("count"));
        c.close();
        return count;
    }
	
	public Integer getQotdId() {
        // ORDER BY RANDOM() LIMIT 1 picks one quote id at random on every call.
        String query = "SELECT "+QU_ID+" FROM " + TABLE_QUOTES+" ORDER BY RANDOM() LIMIT 1";
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        Integer id = c.getInt(c.getColumnIndex(QU_ID));
        c.close();
        return id;
    }
	
	public void updateSetting(String column , String val) {
	    open();
		ContentValues values = new ContentValues();
        values.put(column, val);

        // A null where clause updates every row of the settings table.
        database.update(TABLE_SETTINGS, values, null, null);
        
    }
	
	public Cursor getSettings() {
		open();
        String query = "SELECT * FROM " + TABLE_SETTINGS;
        Cursor c = database.rawQuery(query, null);
        c.moveToFirst();
        return c;
    }
	
	public void open() throws SQLException
	{
			
	        // Replaces the handle on each call, which lets getSettings and updateSetting call open
	        // to make sure a handle is in place.
	        database = dbHandler.getReadableDatabase();
	}
	
	public void closeDatabase()
	{
		// Closes the helper and the handle held in database, so open() must be called again before
		// the next query.
		dbHandler.close();

	}
	
	

}
