/*
 * Robolectric tests of ImageQuizGreaterSmaller. They read the two number images back through
 * Host.number and compare them with the question text to find the right option. One test checks
 * that a wrong tap shows try-again and leaves Next blank and inert, and that a right tap shows
 * well done, arms an animated Next and lowers the counter. The other answers fifteen questions
 * right and expects ResultGreaterSmaller with status "Comp" and score 15.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreaterSmallerTest {

	ImageQuizGreaterSmaller quiz;

	@Before
	public void setUp() {
		Host.audio();
		quiz = Robolectric.buildActivity(ImageQuizGreaterSmaller.class).setup().get();
	}

	/** The option that answers the question on screen: the greater or the smaller number. */
	int right() {
		int a = Host.number((ImageView) quiz.findViewById(R.id.option_A));
		int b = Host.number((ImageView) quiz.findViewById(R.id.option_B));
		boolean greater = ((TextView) quiz.findViewById(R.id.ques)).getText().toString().contains("Greater");
		// If A shows 7, B shows 3 and the question asks for Greater, then a > b matches greater
		// and A is right; for Smaller the two differ and B is picked.
		return (a > b) == greater ? R.id.option_A : R.id.option_B;
	}

	int message() {
		return Host.background(quiz.findViewById(R.id.message));
	}

	@Test
	public void wrongTapKeepsQuestionAndRightTapArmsNext() {
		int right = right();
		String question = ((TextView) quiz.findViewById(R.id.questionsleft)).getText().toString();
		// A fresh quiz shows 14 left, so the counter excludes the question on screen; fifteen
		// answers finish the quiz.
		assertEquals("14 More to GO", question);
		quiz.findViewById(right == R.id.option_A ? R.id.option_B : R.id.option_A).performClick();
		assertEquals(R.drawable.tryagain, message());
		assertEquals(R.drawable.blank, Host.background(quiz.btn_next));

		// Next does nothing until the question is answered right.
		quiz.btn_next.performClick();
		assertEquals(question, ((TextView) quiz.findViewById(R.id.questionsleft)).getText().toString());

		quiz.findViewById(right).performClick();
		assertEquals(R.drawable.welldone, message());
		assertEquals(R.drawable.nextnew, Host.background(quiz.btn_next));
		// Next counts as armed when its background is the nextnew image and an animation is
		// attached to it.
		assertTrue(quiz.btn_next.getAnimation() != null);
		quiz.btn_next.performClick();
		assertEquals("13 More to GO", ((TextView) quiz.findViewById(R.id.questionsleft)).getText().toString());
		assertEquals(R.drawable.blank, message());
	}

	@Test
	public void fifteenRightAnswersOpenResult() {
		// Each pass answers right and then taps Next, which the first test shows is needed to move
		// on.
		for (int q = 0; q < 15; q++) {
			quiz.findViewById(right()).performClick();
			quiz.btn_next.performClick();
		}
		Intent result = shadowOf(quiz).getNextStartedActivity();
		assertEquals(ResultGreaterSmaller.class.getName(), result.getComponent().getClassName());
		assertEquals("Comp", result.getStringExtra("status"));
		assertEquals(15, result.getIntExtra("score", -1));
	}
}
