/*
 * Shows a list of quotes read through DAO, with the query chosen by the "quotesType" intent extra:
 * 1 for the full list starting at an offset, 2 for favorites, 3 for one author's quotes. Each
 * cursor row is copied into a map keyed by column name, and the maps are handed to
 * LazyQuotesAdapter. Tapping a row opens QuoteDialogActivity with that quote's id and the list
 * type. For type 1 a pager button offers ranges of 50, and picking one restarts the activity with
 * a new start offset. A banner and an interstitial ad load on create, and the database is opened
 * in onCreate and onResume and closed in onPause.
 */
package com.elneren.smshoub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class QuotesActivity extends Activity {
    Cursor c;
    DAO db;
    Integer quType;
    ListView list;
    LazyQuotesAdapter adapter;
    /**
     * These names are used both to read cursor columns and as the keys of each row map passed to
     * the adapter.
     */
    static final String KEY_ID = "_quid";
    static final String KEY_AUTHOR = "au_name";
    static final String KEY_TEXT = "qu_text";
    static final String KEY_PICTURE = "au_picture";
    ImageButton page;
    static final String KEY_FAVORITE = "qu_favorite";
    ArrayList<HashMap<String, String>> quotesList;
    ArrayList<HashMap<String, String>> pages;
    HashMap<String, String> map;
    AlertDialog PageDialog;
    /**
     * Index of the chosen range, read back from the "itemSelected" extra so the dialog marks the
     * range now shown.
     */
    int itemSelected;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DAO(this);
        db.open();
        setContentView(R.layout.activity_quotes);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.MY_INTERSTITIAL));
        interstitial.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading, through displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

        // The type picks which DAO query fills the cursor below.
        quType = getIntent().getIntExtra("quotesType", 0);
        page = (ImageButton) findViewById(R.id.pager);
        if (quType != 0) {
            switch (quType) {
                case 1:
                    // With no "startFrom" extra the full list starts at offset "0", the first
                    // range.
                    if (getIntent().getStringExtra("startFrom") == null) {
                        c = db.getQuotes("0");
                    } else {
                        c = db.getQuotes(getIntent().getStringExtra("startFrom"));
                    }
                    break;
                case 2:
                    c = db.getFavoriteQuotes();
                    // The range picker only feeds db.getQuotes, so it is hidden for favorites and
                    // for one author's quotes.
                    page.setVisibility(View.GONE);
                    break;
                case 3:
                    c = db.getAuthorQuotes(getIntent().getStringExtra("AuthorId"));
                    page.setVisibility(View.GONE);
                    break;
            }

        }
        // The do-while reads the current row before calling moveToNext, so it relies on the cursor
        // already being on its first row. An empty cursor skips building the list and the pager
        // listener.
        if (c.getCount() != 0) {
            if (getIntent().getStringExtra("startLabel") != null) {
                page = (ImageButton) findViewById(R.id.pager);
            }
            quotesList = new ArrayList<HashMap<String, String>>();
            list = (ListView) findViewById(R.id.list);
            do {
                map = new HashMap<String, String>();
                map.put(KEY_ID, c.getString(c.getColumnIndex(KEY_ID)));
                map.put(KEY_TEXT, c.getString(c.getColumnIndex(KEY_TEXT)));
                map.put(KEY_AUTHOR, c.getString(c.getColumnIndex(KEY_AUTHOR)));
                map.put(KEY_PICTURE, c.getString(c.getColumnIndex(KEY_PICTURE)));
                quotesList.add(map);
            } while (c.moveToNext());
            adapter = new LazyQuotesAdapter(this, quotesList);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position indexes quotesList in the same order the cursor rows were added.
                    map = quotesList.get(position);
                    Intent intent = new Intent(QuotesActivity.this, QuoteDialogActivity.class);
                    intent.putExtra("QuoteId", map.get(KEY_ID));
                    intent.putExtra("quotesType", quType);
                    startActivity(intent);
                }
            });
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is one label per range of 50 quotes, twenty in all.
                    final CharSequence items[] = new CharSequence[]{"01 - 50", "51 - 100", "101 - 150", "151 - 200", "201 - 250", "251 - 300", "301 - 350", "351 - 400", "401 - 450", "451 - 500", "501 - 550", "551 - 600", "601 - 650", "651 - 700", "701 - 750", "751 - 800", "801 - 850", "851 - 900", "901 - 950", "951 - 1000"};
                    pages = new ArrayList<HashMap<String, String>>();
                    // Entry k holds start 50*k; for example, item 2 ("101 - 150") gives start
                    // "100".
                    for (int i = 0; i <= 1000; i = i + 50) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("start", String.valueOf(i));
                        pages.add(map);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuotesActivity.this);
                    builder.setTitle("Display Quotes");
                    itemSelected = getIntent().getIntExtra("itemSelected", 0);
                    builder.setSingleChoiceItems(items, itemSelected, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // Restart this activity showing the chosen range
                            Intent intent = getIntent();
                            intent.putExtra("startFrom", pages.get(item).get("start"));
                            intent.putExtra("startLabel", items[item]);
                            intent.putExtra("itemSelected", item);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            startActivity(intent);
                        }
                    });
                    // Dismiss only closes the dialog and leaves the shown range unchanged.
                    builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    PageDialog = builder.create();
                    PageDialog.show();
                }
            });
        }
        // The cursor can be closed here because every row has already been copied into quotesList.
        c.close();
    }

    /**
     * Nothing is shown until the ad has loaded; this is called from the listener's onAdLoaded.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    protected void onResume() {
        // The database is reopened here because onPause closes it when the activity leaves the
        // foreground.
        db.open();
        super.onResume();
    }

    @Override
    protected void onPause() {
        db.closeDatabase();
        super.onPause();
    }
}
