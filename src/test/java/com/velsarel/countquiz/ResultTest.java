/*
 * Builds result screens from an intent that carries status, score and an optional level. It then
 * checks the title and message, the high score stored per level, and the rating stars and word for
 * each score. It also checks which screen each button starts. highScore() reads the stored scores
 * back through dbManager's high-score cursor.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.dbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	@Before
	public void setUp() {
		Host.audio();
		Host.seed();
	}

	Result show(Class<? extends Result> screen, String status, int score, int level) {
		Intent in = new Intent().putExtra("status", status).putExtra("score", score);
		// The level is added only when positive; the greater-smaller case passes 0, so its intent
		// has no level.
		if (level > 0) in.putExtra("level", level);
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	static String text(Result r, int id) {
		return ((TextView) r.findViewById(id)).getText().toString();
	}

	/**
	 * Scans every row, taking column 0 as the level and column 2 as the score. It returns -1 when
	 * the level has no row, and the last matching row wins.
	 */
	int highScore(Result r, int level) {
		dbManager db = new dbManager(r).open();
		Cursor c = db.getHighScores();
		int score = -1;
		while (c.moveToNext()) if (c.getInt(0) == level) score = c.getInt(2);
		c.close();
		db.close();
		return score;
	}

	@Test
	public void completedLevelStoresScoreAndRestartsSameLevel() {
		Result r = show(Result.class, "Comp", 10, 3);
		assertEquals("Wow, Congrats !", text(r, R.id.dialogTitle));
		assertEquals("Well Played.\n SCORE: 10", text(r, R.id.dialogMessage));
		// A completed level 3 with score 10 is stored as its high score.
		assertEquals(10, highScore(r, 3));
		// The interstitial is tried once a launch.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(r).getBoolean("interadd", true));

		r.findViewById(R.id.restartButton).performClick();
		Intent quiz = shadowOf(r).getNextStartedActivity();
		assertEquals(ImageQuiz.class.getName(), quiz.getComponent().getClassName());
		// The level passed in as an int comes back out as the string "3".
		assertEquals("3", quiz.getStringExtra("level"));
		assertTrue(r.isFinishing());
	}

	@Test
	public void highScoreIsStoredOnlyWhenHigher() {
		// A 6 is stored first. A later 4 leaves 6, and an 8 replaces it even though that game
		// failed.
		show(Result.class, "Comp", 6, 2);
		Result r = show(Result.class, "Fail", 4, 2);
		assertEquals("Oops, Game Over !", text(r, R.id.dialogTitle));
		assertEquals(6, highScore(r, 2));
		r = show(Result.class, "Fail", 8, 2);
		assertEquals(8, highScore(r, 2));
	}

	@Test
	public void ratingFollowsScore() {
		// Expected pairs: 0 gives 0 stars and Poor, 3 gives 1.5 and Poor, 7 gives 3.5 and Good, 9
		// gives 4.5 and Excellent, and 10 gives 5 and Excellent. For these inputs the stars are
		// half the score.
		int[] scores = { 0, 3, 7, 9, 10 };
		float[] stars = { 0f, 1.5f, 3.5f, 4.5f, 5f };
		String[] words = { "Poor", "Poor", "Good", "Excellent", "Excellent" };
		for (int i = 0; i < scores.length; i++) {
			Result r = show(Result.class, "Fail", scores[i], 1);
			assertEquals(stars[i], ((RatingBar) r.findViewById(R.id.rtbProductRating)).getRating(), 0.001);
			assertEquals(words[i], text(r, R.id.label_rate));
		}
	}

	@Test
	public void levelsButtonOpensChooser() {
		Result r = show(Result.class, "Fail", 2, 1);
		// The levels button starts the level chooser.
		r.findViewById(R.id.levelButton).performClick();
		assertEquals(level.class.getName(), Host.started(r));
	}

	@Test
	public void greaterSmallerResultShowsScoreAndRestartsThatQuiz() {
		Result r = show(ResultGreaterSmaller.class, "Comp", 15, 0);
		assertEquals("Well Played.\n SCORE: 15", text(r, R.id.dialogMessage));
		// Restart on this screen starts ImageQuizGreaterSmaller, not ImageQuiz.
		r.findViewById(R.id.restartButton).performClick();
		assertEquals(ImageQuizGreaterSmaller.class.getName(),
				Host.started(r));
	}
}
