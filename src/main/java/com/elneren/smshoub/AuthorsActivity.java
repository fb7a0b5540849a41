/*
 * Lists every author with their quote count. The rows are loaded once from DAO.getAllAuthors into
 * authorsList and shown through LazyAuthorsAdapter. Each change to the search text rebuilds
 * authorsListSort from authorsList and switches the list to an adapter over it. Tapping a row
 * opens QuotesActivity for that author, taking the row from authorsListSort whenever it has
 * entries. The database is opened in onResume and closed in onPause, and a restart relaunches the
 * activity from its own intent.
 */
package com.elneren.smshoub;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class AuthorsActivity extends Activity {
	
	LazyAuthorsAdapter adapter;
	DAO db;
	ArrayList<HashMap<String, String>> authorsList;
	HashMap<String, String> map;
	int textlength = 0;
	ListView list;
	ImageButton search;
	EditText inputSearch;
	LazyAuthorsAdapter adapterSort;
	/**
	 * Filtered copy built by the search watcher. While it is non-empty, item clicks index into it
	 * instead of authorsList.
	 */
	ArrayList<HashMap<String, String>> authorsListSort = new ArrayList<HashMap<String, String>>();

	// Author ID
	static final String KEY_ID = "_auid";

	// Author Name
	static final String KEY_NAME = "au_name";

	// Author Picture
	static final String KEY_PICTURE = "au_picture";

	//Author Quotes Number
	static final String KEY_QUOTES_NUM = "quotes_num";
	
	static final String KEY_COUNT = "count";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		db = new DAO(this);
		db.open();
		Cursor c = db.getAllAuthors();
		// When there are no authors, no layout is set and none of the list, search or ad wiring
		// happens, but the cursor is still closed below.
		if (c.getCount() != 0) {
			setContentView(R.layout.activity_authors);
			
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();		
			adView.loadAd(adRequest);
			
			authorsList = new ArrayList<HashMap<String, String>>(); 
			
			// A do-while works here because getAllAuthors already moved the cursor to its first
			// row and the count check proves that row exists.
			do
			{
				
				map = new HashMap<String, String>();
				map.put(KEY_ID, c.getString(c.getColumnIndex(KEY_ID)));
				map.put(KEY_NAME, c.getString(c.getColumnIndex(KEY_NAME)));
				map.put(KEY_PICTURE, c.getString(c.getColumnIndex(KEY_PICTURE)));	
				// The SQL alias count is stored under the quotes_num key.
				map.put(KEY_QUOTES_NUM, c.getString(c.getColumnIndex(KEY_COUNT)));	
				authorsList.add(map);
				
				
			} while (c.moveToNext());
			
			list=(ListView)findViewById(R.id.list);
	        adapter=new LazyAuthorsAdapter(this, authorsList);
	        list.setAdapter(adapter);
	        
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// A non-empty filtered list means the filtered adapter is showing, so position
					// indexes into it.
					if(authorsListSort.size()!=0){
						map = authorsListSort.get(position);
					} else {
						map = authorsList.get(position);
					}
					
					
					Intent intent = new Intent(AuthorsActivity.this, QuotesActivity.class);
					intent.putExtra("AuthorId", map.get("_auid"));
					intent.putExtra("quotesType", 3 );
					startActivity(intent);
					
				}
	        });
	        
	        search = (ImageButton)findViewById(R.id.search);
	        inputSearch=(EditText)findViewById(R.id.inputSearch);
	        search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The button toggles the field. Hiding it also clears the text, which fires
					// the watcher with an empty string; every name starts with that, so all
					// authors return to the list.
					if(inputSearch.getVisibility()==View.GONE){
	                	inputSearch.setVisibility(View.VISIBLE);
	                }else{
	                	inputSearch.setText("");
	                	inputSearch.setVisibility(View.GONE);
	                }
					
				}
			});
	        
	        
	        inputSearch=(EditText)findViewById(R.id.inputSearch);
	        inputSearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					authorsListSort.clear();
					for (int i = 0 ; i < authorsList.size(); i++) {
					    map = authorsList.get(i);
					    String auID = map.get("_auid");
					    String auName = map.get("au_name");
					    String auPicture = map.get("au_picture");
					    String auQuotesNum = map.get("quotes_num");
					    
					    
					    // Matches case-insensitively when the name starts with the typed text or
					    // any later word does. Example: "ib" matches "Ibn Sina" at the start, and
					    // "sin" matches it through " sin".
					    if (auName.toLowerCase().startsWith(s.toString().toLowerCase()) || auName.toLowerCase().contains(" "+s.toString().toLowerCase())) {
                            map = new HashMap<String, String>();
                            map.put(KEY_ID, auID);
                            map.put(KEY_NAME, auName);
                            map.put(KEY_PICTURE, auPicture);	
                            map.put(KEY_QUOTES_NUM, auQuotesNum);	
                            authorsListSort.add(map);
					    
                            
					    }
					}
				
					// Each keystroke builds a new adapter over the same authorsListSort list.
					adapterSort=new LazyAuthorsAdapter(AuthorsActivity.this, authorsListSort);
				    list.setAdapter(adapterSort);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
		c.close();

	}
	
	@Override
	protected void onResume() {
		// Reopens the database that onPause closed, so click-through and later queries have a
		// handle.
		db.open();
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		
		// Finishing and restarting with the same intent rebuilds the list from the database, so
		// changes made elsewhere show up. NO_ANIMATION hides the swap.
		Intent i =getIntent();
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		startActivity(i);
		super.onRestart();
		
	}
	
	@Override
	protected void onPause() {
		db.closeDatabase();
		super.onPause();
	}

}
