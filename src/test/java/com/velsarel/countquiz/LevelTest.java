/*
 * Checks that the level chooser lists four buttons, each with its stored high score. Tapping one
 * must start ImageQuiz for that level and finish the chooser.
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
public class LevelTest {

	@Test
	public void showsHighScoresAndOpensQuizOnTappedLevel() {
		Host.seed();
		// This activity is built but never set up; it only serves as a Context for dbManager, so
		// the score is written before the chooser that is checked is created.
		level chooser = Robolectric.buildActivity(level.class).get();
		dbManager db = new dbManager(chooser).open();
		// Stores 7 for level 2, while level 1 keeps 0, as the text check below expects.
		db.updateIfHiScore(2, 7);
		db.close();
		chooser = Robolectric.buildActivity(level.class).setup().get();

		LinearLayout list = chooser.findViewById(R.id.level_list);
		assertEquals(4, list.getChildCount());
		Button second = (Button) list.getChildAt(1);
		assertEquals("Level 2    High Score: 7", second.getText().toString());
		assertEquals("Level 1    High Score: 0", ((Button) list.getChildAt(0)).getText().toString());

		second.performClick();
		Intent quiz = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ImageQuiz.class.getName(), quiz.getComponent().getClassName());
		// The level travels as the string "2", not an int.
		assertEquals("2", quiz.getStringExtra("level"));
		assertTrue(chooser.isFinishing());
	}
}
