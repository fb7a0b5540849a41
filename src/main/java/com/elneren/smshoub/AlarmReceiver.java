/*
 * Runs when the daily alarm fires. It moves the stored alarm time forward by one day, picks a
 * random quote id and stores it under "QOTD". If the settings row's notify_me value is "1", it
 * posts a notification that opens QuoteDialogActivity and plays the default notification sound. It
 * then loads that quote's text and author, joins them as "text - author", and, when
 * ConnectionDetector reports a connection, posts the result to Facebook, Twitter or both according
 * to the share_f_qotd and share_t_qotd flags. The Twitter and Facebook helpers read fields that
 * onReceive fills in first, so they can only run after it has set them.
 */
package com.elneren.smshoub;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class AlarmReceiver extends BroadcastReceiver {
	
	String author;
	DAO db;
	String TWITTER_CONSUMER_KEY,TWITTER_CONSUMER_SECRET;
	private ConnectionDetector cd;
	
	SharedPreferences mSharedPreferences;
	private static SharedPreferences facebookPreferences;
	private static SharedPreferences twitterPreferences;
	static String PREFERENCE_NAME = "twitter_oauth";
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	Cursor c;
	Cursor settings;
	Handler mHandler;
	ProgressDialog pDialog;
	String text;
	String quote;
	
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		mSharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		Editor e = mSharedPreferences.edit();
		// Adds one day to the stored alarmTime, or to the current time when none is stored yet.
		// Example: a stored value T becomes T + 86,400,000 ms (INTERVAL_DAY).
		e.putLong("alarmTime", mSharedPreferences.getLong("alarmTime", System.currentTimeMillis()) + AlarmManager.INTERVAL_DAY);
		e.commit();

		// Consumer key and secret come from string resources, and updateTwitterStatus reads these
		// fields, so they are set before any post.
		TWITTER_CONSUMER_KEY = context.getResources().getString(R.string.TWITTER_CONSUMER_KEY);
		TWITTER_CONSUMER_SECRET = context.getResources().getString(R.string.TWITTER_CONSUMER_SECRET);
		// The DAO constructor has its handler create and open the database, and open() then
		// fetches the readable handle that the query methods use.
		db = new DAO(context);
		db.open();
		mHandler = new Handler();
	
	
	NotificationCompat.Builder mBuilder;

		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
		        R.drawable.app_icon_medium);
		
	   // Auto-cancel removes the notification once the user taps it.
	   mBuilder =
		    new NotificationCompat.Builder(context)
		    .setTicker("\u00e4\u00df\u00ca \u00e3\u00db\u00d1\u00c8\u00ed\u00c9")
		    .setLargeIcon(icon)
		    .setSmallIcon(R.drawable.app_icon_small)
		    .setContentTitle("\u00e4\u00df\u00ca \u00e3\u00db\u00d1\u00c8\u00ed\u00c9")
		    .setContentText("\u00e4\u00df\u00ca\u00c9 \u00c7\u00e1\u00ed\u00e6\u00e3")
		    .setAutoCancel(true);
		
		// One random quote id per alarm. The same id is saved as "QOTD" below and later loaded for
		// sharing, so both use the same quote.
		int idNumber = db.getQotdId();
		Log.e("count1111", String.valueOf(idNumber));
		

		
		// These static fields are read by isTwitterLoggedInAlready and updateTwitterStatus, so
		// they must be assigned before either is called.
		facebookPreferences = context.getSharedPreferences("facebookPref", Context.MODE_PRIVATE);
		twitterPreferences = context.getSharedPreferences("twitterPref", Context.MODE_PRIVATE);
		

		Editor e2 = mSharedPreferences.edit();
		e2.putString("QOTD", String.valueOf(idNumber));
		
		e2.commit(); 
		
		// getSettings reopens the database and returns a cursor already on its first row, and only
		// that row's notify_me value is read.
		settings = db.getSettings();

		
		String notify = settings.getString(settings.getColumnIndex("notify_me"));	
		settings.close();
		
		// The check compares strings, so only the exact value "1" enables the notification. The
		// sharing below runs whatever this value is.
		if (notify.equals("1")){
		// Creates an Intent for the Activity
		Intent notifyIntent = new Intent(context, QuoteDialogActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtra("isQOTD", 1);
		// TaskStackBuilder gives the opened activity a back stack built from its declared parents,
		// so Back from it goes to them rather than out of the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(QuoteDialogActivity.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(notifyIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every alarm and
		// refreshes its extras.
		PendingIntent notifyPendingIntent =
		        stackBuilder.getPendingIntent(
		            0,
		            PendingIntent.FLAG_UPDATE_CURRENT
		        );
		mBuilder.setContentIntent(notifyPendingIntent);
		

		// Because the notification id is always 1, each day's notification replaces the previous
		// one if it is still showing.
		NotificationManager mNotificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		mNotificationManager.notify(1, mBuilder.build());
		
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(context, notification);
		// getRingtone gives null when the sound can't be had; the notification stands without it.
		if (r != null) {
			r.play();
		}
		}
		
		 // The database is closed right after the quote is read, since nothing later in onReceive
		 // uses it.
		 db.open();
		 c = db.getOneQuote(String.valueOf(idNumber));
		 // getOneQuote joins quotes with authors, so one row supplies both qu_text and au_name.
		 text = c.getString(c.getColumnIndex("qu_text"));
		 author = c.getString(c.getColumnIndex("au_name"));
		 c.close();
		 db.closeDatabase();
		 
		// Example: text "Be kind" by author "Seneca" becomes "Be kind - Seneca".
		quote = text + " - " + author ;
		
		cd = new ConnectionDetector(context);
        
		// Without a connection no sharing is attempted, but the notification above has already
		// been posted.
		if(cd.isConnectingToInternet())
		{
		// If both flags are true, it posts to Facebook and tweets only if the Twitter login flag
		// is set. If only Facebook's flag is set, it posts to Facebook. If only Twitter's flag is
		// set, it tweets without checking the login flag. If neither is set, nothing happens.
		if(facebookPreferences.getBoolean("share_f_qotd", false) == true && twitterPreferences.getBoolean("share_t_qotd", false) == true){
        	PublishToFeedInBackground(quote);
	        	if (isTwitterLoggedInAlready()){
	        		updateTwitterStatus(quote);
	    		}
        } else if(facebookPreferences.getBoolean("share_f_qotd", false) == true && twitterPreferences.getBoolean("share_t_qotd", false) == false){
        	PublishToFeedInBackground(quote);
        } else if(facebookPreferences.getBoolean("share_f_qotd", false) == false && twitterPreferences.getBoolean("share_t_qotd", false) == true){
        	updateTwitterStatus(quote);
        }
		}

	}
	
	
	
	
	
	
	
	/**
	 * Builds a Twitter client from the consumer key and secret plus the access token pair stored
	 * in twitterPreferences, then posts the text as a status on the calling thread. A
	 * TwitterException is logged and not rethrown. The result is always null, and onReceive
	 * ignores it.
	 */
	private Boolean updateTwitterStatus(String tweet) {

		Log.d("Tweet Text", "> " + tweet);

		try
		{
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);

			
			// Access Token 
			String access_token = twitterPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
			// Access Token Secret
			String access_token_secret = twitterPreferences.getString(PREF_KEY_OAUTH_SECRET, "");

			AccessToken accessToken = new AccessToken(access_token, access_token_secret);

			Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

			// Update status
			twitter4j.Status response = twitter.updateStatus(tweet);
			Log.e("response", "r :" + response);
			Log.d("Status", "> " + response.getText());
		}
		catch(TwitterException e)
		{ 
			Log.d("Twitter Update Error", e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the isTwitterLogedIn flag, the same key as PREF_KEY_TWITTER_LOGIN, from
	 * twitterPreferences, and returns false when it was never set.
	 */
	private boolean isTwitterLoggedInAlready() {
        // return twitter login status from Shared Preferences
        return twitterPreferences.getBoolean("isTwitterLogedIn", false);
    }
	
	
	/**
	 * Posts only when the Facebook SDK has an active, opened session; otherwise it does nothing.
	 * The request runs in a RequestAsyncTask, and its callback only logs the outcome.
	 */
	@SuppressWarnings("deprecation")
	private void PublishToFeedInBackground(String txt){
	  Session session = Session.getActiveSession();

	  if (session != null && session.isOpened()){

	      // This only logs the session state; it does not change the session.
	      onSessionStateChange(session, session.getState(), null);

	      Bundle postParams = new Bundle();
	      postParams.putString("message", txt);
	      

	      Request.Callback callback = new Request.Callback(){
	           public void onCompleted(Response response) {
	              FacebookRequestError error = response.getError();

	              if (error != null){
	            	  Log.e("facebook error",error.getErrorMessage() );
	 	             }
	             else {
	            	 Log.e("facebook error", "No errors" );	            	  
	             }
	          }
	       };

	       // A POST to the Graph path me/feed with a "message" parameter publishes the text to the
	       // session user's feed.
	       Request request = new Request(session, "me/feed", postParams , HttpMethod.POST, callback);

	       RequestAsyncTask task = new RequestAsyncTask(request);
	       task.execute();
	       
	       }

	  }
	

	/**
	 * Logs whether the session is opened or closed. Other states and the exception argument are
	 * ignored.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if (state.isOpened()) {
	        Log.i("tag", "Logged in...");        
	    } else if (state.isClosed()) {
	        Log.i("tag", "Logged out...");
	    } 
	}

	
	
	
	
}
