/*
 * Robolectric test of AppDialog. Two apps passed as parallel intent extras must become two buttons
 * in order, and a tap must open that app's store link. Both app ids must be marked seen, and
 * continue must start HomeScreen and finish the dialog.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsarel.common.dbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDialogTest {

	@Test
	public void listsAppsMarksThemSeenAndGoesHome() {
		// The database is seeded as on first launch before the dialog writes its seen marks into
		// it.
		Host.seed();
		Intent apps = new Intent()
				.putExtra("ids", new int[] { 7, 9 })
				.putExtra("vc", new int[] { 3, 1 })
				.putExtra("names", new String[] { "Count Colours", "Count Shapes" })
				.putExtra("market", new String[] { "market://details?id=example.colours", "market://details?id=example.shapes" })
				.putExtra("img", new String[] { "", "" });
		AppDialog dialog = Robolectric.buildActivity(AppDialog.class, apps).setup().get();

		LinearLayout list = dialog.findViewById(R.id.app_list);
		assertEquals(2, list.getChildCount());
		Button second = (Button) list.getChildAt(1);
		assertEquals("Count Shapes", second.getText().toString());
		second.performClick();
		Intent store = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=example.shapes", store.getDataString());

		dbManager db = new dbManager(dialog).open();
		// Both ids count as seen, not only the one tapped, because the dialog marks every listed
		// app while it builds the list.
		assertTrue(db.isSeenApp(7) && db.isSeenApp(9));
		db.close();

		dialog.findViewById(R.id.btn_continue).performClick();
		// Host.started reads the next started intent, which is HomeScreen because the store intent
		// was already taken off the queue.
		assertEquals(HomeScreen.class.getName(), Host.started(dialog));
		assertTrue(dialog.isFinishing());
	}
}
