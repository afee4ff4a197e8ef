/*
 * Robolectric tests of ImageQuiz on a seeded database. shownRow finds the question on screen by
 * matching its image resource id against image_no in count_Quiz, which gives the question id and
 * the answer, a 1-based index into OPTIONS. The tests check that ten right answers on level 3 draw
 * only rows 21 to 30 and open Result with Comp, 10 and 3. They also check what getimageids
 * returns, and that a wrong answer opens Result with Fail and the score so far.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.dbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageQuizTest {

	/**
	 * Indexed by answer minus one: a stored answer of 1 picks option A, and 4 picks option D.
	 */
	static final int[] OPTIONS = { R.id.btn_option_A, R.id.btn_option_B, R.id.btn_option_C, R.id.btn_option_D };

	@Before
	public void setUp() {
		Host.audio();
		Host.seed();
	}

	ImageQuiz start(String level) {
		return Robolectric.buildActivity(ImageQuiz.class, new Intent().putExtra("level", level)).setup().get();
	}

	/** The stored row of the question on screen, found by its image: {ques_id, answer}. */
	int[] shownRow(ImageQuiz quiz) {
		int image = shadowOf(((ImageView) quiz.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(quiz.getDatabasePath("countquizdb").getPath(), null, 0);
		Cursor row = db.rawQuery("select ques_id, answer from count_Quiz where image_no=?", new String[] { "" + image });
		row.moveToFirst();
		// The answer column is read as a string and parsed into the option number.
		int[] found = { row.getInt(0), Integer.parseInt(row.getString(1)) };
		row.close();
		db.close();
		return found;
	}

	@Test
	public void tenRightAnswersCompleteTheLevelWithItsRows() {
		// A quiz left with back after one right answer leaves nothing to the next one.
		ImageQuiz left = start("3");
		// One right answer and then Back; the fresh quiz below must start again at Q.1, so nothing
		// from this quiz carries over.
		left.findViewById(OPTIONS[shownRow(left)[1] - 1]).performClick();
		left.onBackPressed();
		ImageQuiz quiz = start("3");
		assertEquals("Level :3", ((TextView) quiz.findViewById(R.id.level_no)).getText().toString());
		for (int q = 1; q <= 10; q++) {
			assertEquals("Q." + q + " Guess the following?", ((TextView) quiz.findViewById(R.id.ques)).getText().toString());
			int[] row = shownRow(quiz);
			// Level 3 must draw only rows 21 to 30; the row id is in the message so a failure
			// names the stray row.
			assertTrue("row " + row[0], row[0] >= 21 && row[0] <= 30);
			quiz.findViewById(OPTIONS[row[1] - 1]).performClick();
		}
		Intent result = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		assertEquals("Comp", result.getStringExtra("status"));
		assertEquals(10, result.getIntExtra("score", -1));
		assertEquals(3, result.getIntExtra("level", -1));
	}

	@Test
	public void imageIdsAreThoseOutsideTheLevelsRows() {
		dbManager db = new dbManager(RuntimeEnvironment.getApplication()).open();
		// The seeded table holds 40 rows; this call must return 30 ids, with the first level-3
		// image at position 10.
		Cursor ids = db.getimageids(20, 11);
		assertEquals(30, ids.getCount());
		ids.moveToPosition(10);
		assertEquals(R.drawable.l3quesn1, ids.getInt(0));
		ids.close();
		db.close();
	}

	@Test
	public void wrongAnswerFailsWithScoreSoFar() {
		ImageQuiz quiz = start("1");
		quiz.findViewById(OPTIONS[shownRow(quiz)[1] - 1]).performClick();
		// Taking the answer mod 4 picks the option after the right one and wraps D to A: an answer
		// of 2 gives OPTIONS[2], option C, never the right B.
		quiz.findViewById(OPTIONS[shownRow(quiz)[1] % 4]).performClick();

		Intent result = shadowOf(quiz).getNextStartedActivity();
		assertEquals("Fail", result.getStringExtra("status"));
		// The score counts only the one right answer before the miss.
		assertEquals(1, result.getIntExtra("score", -1));
		assertEquals(1, result.getIntExtra("level", -1));
		assertTrue(quiz.isFinishing());
	}
}
