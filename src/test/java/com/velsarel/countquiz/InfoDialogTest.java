/*
 * Robolectric test that five quiz and learning screens each open an info dialog from their info
 * button. The dialog must show that screen's instruction text and close when its close image is
 * tapped.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {

	@Test
	public void eachScreenOpensItsInfoAndClosesOnTheCloseImage() {
		Host.audio();
		// The database is seeded as on first launch before ImageQuiz, which loads a level's
		// questions, is built.
		Host.seed();
		Activity[] screens = {
				Robolectric.buildActivity(ImageQuiz.class, new Intent().putExtra("level", "1")).setup().get(),
				Robolectric.buildActivity(ImageQuizGreaterSmaller.class).setup().get(),
				Robolectric.buildActivity(MissingNumber.class).setup().get(),
				Robolectric.buildActivity(Learn.class).setup().get(),
				Robolectric.buildActivity(PoemActivity.class).setup().get() };
		// Texts pair with screens by index and are matched with contains, so each is a fragment of
		// what the dialog shows.
		String[] texts = { "Click on the Number to answer the question", "Click on the Number to answer the question",
				"Long Press the the Number and Drag it", "Click on the Number to answer the question",
				"Click on the Next / Back buttons to Learn Numbers" };
		for (int i = 0; i < screens.length; i++) {
			screens[i].findViewById(R.id.btn_info).performClick();
			Dialog info = ShadowDialog.getLatestDialog();
			assertTrue(info.isShowing());
			String text = ((TextView) info.findViewById(R.id.dialogtext)).getText().toString();
			// The dialog text is the assertion message, so a failure shows what the dialog
			// actually held.
			assertTrue(text, text.contains(texts[i]));
			info.findViewById(R.id.imageView_close).performClick();
			assertFalse(info.isShowing());
		}
	}
}
