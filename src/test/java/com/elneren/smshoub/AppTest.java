/*
 * Robolectric tests that drive the screens over the quotes the database holds: the main buttons,
 * paging of all quotes, author search, and favouriting from the single-quote screen. The helpers
 * start an activity through its lifecycle, build the quotes intent and read every row from a
 * list's adapter. The assertions compare shown text, so they depend on the exact quotes and counts
 * in the database.
 */
package com.elneren.smshoub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so views are laid out and
		// listeners are set.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent quotes(int quotesType) {
		// 1 lists all quotes and 2 the favourites, the same values MainActivity.open sends.
		return new Intent().putExtra("quotesType", quotesType);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	// Each row as its adapter draws it: both texts, joined by " | ".
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// A list with no adapter, which favourites gets when none are marked, yields an empty
		// list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView inflates a fresh row, so rows off screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.line1) + " | " + text(row, R.id.line2));
		}
		return rows;
	}

	@Test
	public void startOpensTheThreeScreensAndSetsTheDailyQuoteGoing() {
		MainActivity main = start(MainActivity.class, null);
		// Robolectric records the started service rather than running it.
		assertEquals(ResetAlarmsService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		int[] buttons = {R.id.all, R.id.favorites, R.id.authors};
		String[] opened = {"QuotesActivity 1", "QuotesActivity 2", "AuthorsActivity 1"};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			// getShortClassName gives ".QuotesActivity" for a class in the app's package, so
			// substring(1) drops the dot; the authors button also sends 1.
			assertEquals(opened[i], intent.getComponent().getShortClassName().substring(1) + " " + intent.getIntExtra("quotesType", 0));
		}
	}

	@Test
	public void allQuotesShowFiftyAPageAndThePageDialogShowsTheRest() {
		QuotesActivity first = start(QuotesActivity.class, quotes(1));
		ListView list = first.findViewById(R.id.list);
		// 50 rows here and 5 on the second page means 55 quotes in all.
		assertEquals(50, rows(list).size());
		assertEquals("Patience opens doors that force cannot. | Anika Moor", rows(list).get(0));
		ImageView picture = list.getAdapter().getView(0, null, list).findViewById(R.id.picture);
		// The resource id the image was created from shows that the picture key held a drawable
		// name.
		assertEquals(R.drawable.author_2, shadowOf(picture.getDrawable()).getCreatedFromResId());

		first.findViewById(R.id.pager).performClick();
		// Choosing a page finishes this screen and records a new QuotesActivity intent, which the
		// test then starts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(first.isFinishing());
		QuotesActivity second = start(QuotesActivity.class, shadowOf(first).getNextStartedActivity());
		List<String> rest = rows((ListView) second.findViewById(R.id.list));
		assertEquals(5, rest.size());
		assertEquals("A clear goal teaches more than an easy win. | Anika Moor", rest.get(0));
	}

	@Test
	public void authorsAreListedInOrderSearchedByAnyWordAndOpenTheirOwnQuotes() {
		AuthorsActivity authors = start(AuthorsActivity.class, null);
		ListView list = authors.findViewById(R.id.list);
		EditText input = authors.findViewById(R.id.inputSearch);
		assertEquals(Arrays.asList("Anika Moor | 12", "Bram | 18", "Lise Okafor | 5", "Tomas Vell | 20"), rows(list));
		assertEquals(View.GONE, input.getVisibility());

		authors.findViewById(R.id.search).performClick();
		assertEquals(View.VISIBLE, input.getVisibility());
		// Upper-case "OKA" finds Lise Okafor by her second word.
		input.setText("OKA");
		assertEquals(Arrays.asList("Lise Okafor | 5"), rows(list));
		input.setText("nobody");
		assertEquals(0, rows(list).size());
		// Closing the search brings back all four authors.
		authors.findViewById(R.id.search).performClick();
		assertEquals(View.GONE, input.getVisibility());
		assertEquals(4, rows(list).size());

		authors.findViewById(R.id.search).performClick();
		input.setText("vell");
		// Position 0 is the first row of the filtered list, which is Tomas Vell.
		list.performItemClick(null, 0, 0);
		QuotesActivity own = start(QuotesActivity.class, shadowOf(authors).getNextStartedActivity());
		List<String> quotes = rows((ListView) own.findViewById(R.id.list));
		assertEquals(20, quotes.size());
		for (String quote : quotes) {
			assertTrue(quote, quote.endsWith(" | Tomas Vell"));
		}
		// Lists for a single author and for favourites show no pager.
		assertEquals(View.GONE, own.findViewById(R.id.pager).getVisibility());
	}

	@Test
	public void aQuoteOpensAloneAndItsSwitchPutsItInAndOutOfTheFavourites() {
		QuotesActivity all = start(QuotesActivity.class, quotes(1));
		ListView list = all.findViewById(R.id.list);
		// Position 2 is the third quote, Bram's.
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(all).getNextStartedActivity();
		// The controller is kept so that pausing the dialog closes its database before the next
		// screen reads it.
		ActivityController<QuoteDialogActivity> controller = Robolectric.buildActivity(QuoteDialogActivity.class, open).setup();
		QuoteDialogActivity quote = controller.get();
		assertEquals("Honest work opens doors that force cannot.", text(quote.getWindow().getDecorView(), R.id.text));
		assertEquals("Bram", text(quote.getWindow().getDecorView(), R.id.author));
		CompoundButton favorite = quote.findViewById(R.id.favorite);
		assertFalse(favorite.isChecked());
		favorite.performClick();
		controller.pause().stop().destroy();

		QuotesActivity favourites = start(QuotesActivity.class, quotes(2));
		assertEquals(Arrays.asList("Honest work opens doors that force cannot. | Bram"), rows((ListView) favourites.findViewById(R.id.list)));
		assertEquals(View.GONE, favourites.findViewById(R.id.pager).getVisibility());

		favorite = start(QuoteDialogActivity.class, open).findViewById(R.id.favorite);
		assertTrue(favorite.isChecked());
		favorite.performClick();
		// With no favourites left, the list gets no adapter at all.
		assertNull(((ListView) start(QuotesActivity.class, quotes(2)).findViewById(R.id.list)).getAdapter());
	}
}
