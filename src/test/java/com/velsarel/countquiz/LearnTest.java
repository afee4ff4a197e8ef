/*
 * Drives the Learn screen under Robolectric by clicking its next, previous and toggle buttons.
 * After each step it checks the number name shown, the resource the image was created from, and
 * the clip that was played. A fresh activity is built before every test, and setup waits for the
 * sounds before any click.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

	Learn learn;

	@Before
	public void setUp() throws InterruptedException {
		Host.audio();
		learn = Robolectric.buildActivity(Learn.class).setup().get();
		// Polls up to 100 times at 50 ms, about five seconds in all, until entry 9 of sound_array
		// is non-zero. If that never happens the loop simply ends and the test runs anyway.
		for (int i = 0; i < 100 && learn.objfillsounds.sound_array[9] == 0; i++) Thread.sleep(50);
	}

	/**
	 * Compares the name text with the drawable's source resource id, which Robolectric's shadow
	 * records when the drawable is inflated.
	 */
	void shows(String name, int image) {
		assertEquals(name, ((TextView) learn.findViewById(R.id.flower_name)).getText().toString());
		assertEquals(image, shadowOf(((ImageView) learn.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void nextAndPreviousStepWithNumberSounds() {
		// The screen starts on One, so one next click shows Two.
		learn.findViewById(R.id.btn_next).performClick();
		shows("Two", R.drawable.writing_skill_two);
		assertTrue(shadowOf(learn.objfillsounds.sounds).wasResourcePlayed(R.raw.two));

		learn.findViewById(R.id.btn_previous).performClick();
		shows("One", R.drawable.writing_skill_one);
		assertTrue(shadowOf(learn.objfillsounds.sounds).wasResourcePlayed(R.raw.one));

		// Previous on the first number stays there; next on the last does nothing.
		learn.findViewById(R.id.btn_previous).performClick();
		shows("One", R.drawable.writing_skill_one);
		// From One, nine clicks reach Ten and the tenth must leave it there.
		for (int i = 0; i < 10; i++) learn.findViewById(R.id.btn_next).performClick();
		shows("Ten", R.drawable.writing_skill_ten);
	}

	@Test
	public void toggleHidesAndShowsButtons() {
		// The first click hides both step buttons and the second shows them again.
		learn.findViewById(R.id.toggleButton1).performClick();
		assertEquals(View.GONE, learn.findViewById(R.id.btn_next).getVisibility());
		assertEquals(View.GONE, learn.findViewById(R.id.btn_previous).getVisibility());
		learn.findViewById(R.id.toggleButton1).performClick();
		assertEquals(View.VISIBLE, learn.findViewById(R.id.btn_next).getVisibility());
		assertEquals(View.VISIBLE, learn.findViewById(R.id.btn_previous).getVisibility());
	}
}
