/*
 * Has no assertions: it prints the activity title, then walks the content view depth first and
 * prints each TextView's class name and text.
 */
package com.elneren.smshoub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start: Robolectric launches MainActivity as a device would, and this prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== " + main.getTitle());
		print(main.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// Button extends TextView, so button labels are printed as well.
		if (view instanceof TextView) {
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
