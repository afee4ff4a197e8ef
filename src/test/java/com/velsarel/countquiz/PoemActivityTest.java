/*
 * Exercises the poem screen. It steps through the numbers One to Ten, wrapping in both directions,
 * checking the name, the clip id in nowPlayed and the frame image. The signal button must flip its
 * "1"/"0" tag and its green/red background, and pausing and resuming must change that tag. With
 * the autoplay toggle on, the screen must advance as looper time passes.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PoemActivityTest {

	/**
	 * Kept so the tests can pause and resume the same activity.
	 */
	ActivityController<PoemActivity> controller;
	PoemActivity poem;

	@Before
	public void setUp() {
		Host.audio();
		controller = Robolectric.buildActivity(PoemActivity.class).setup();
		poem = controller.get();
	}

	String name() {
		return ((TextView) poem.findViewById(R.id.flower_name)).getText().toString();
	}

	int frame() {
		// The resource id the frame drawable was created from.
		return shadowOf(((ImageView) poem.findViewById(R.id.img_frames)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startsOnOneAndStepsWithWrapAround() {
		assertEquals("One", name());
		assertEquals(R.raw.one, poem.nowPlayed);
		assertEquals(R.drawable.writing_skill_one, frame());

		// Previous from One wraps to Ten, and next from Ten wraps back to One.
		poem.findViewById(R.id.btn_prev).performClick();
		assertEquals("Ten", name());
		assertEquals(R.raw.ten, poem.nowPlayed);
		assertEquals(R.drawable.writing_skill_ten, frame());

		poem.findViewById(R.id.btn_next).performClick();
		assertEquals("One", name());
		poem.findViewById(R.id.btn_next).performClick();
		assertEquals("Two", name());
		assertEquals(R.raw.two, poem.nowPlayed);
		assertEquals(R.drawable.writing_skill_two, frame());
	}

	@Test
	public void signalButtonStopsAndRestartsAndPauseStops() {
		// The first click sets tag "1" with a green background; the second sets "0" with red and
		// leaves the name on One.
		poem.findViewById(R.id.btn_police).performClick();
		assertEquals("1", poem.btn_police.getTag());
		assertEquals(R.drawable.signal_selector_green, shadowOf(poem.btn_police.getBackground()).getCreatedFromResId());

		poem.findViewById(R.id.btn_police).performClick();
		assertEquals("0", poem.btn_police.getTag());
		assertEquals(R.drawable.signal_selector_red, shadowOf(poem.btn_police.getBackground()).getCreatedFromResId());
		assertEquals("One", name());

		// Pausing sets the tag to "1", and resuming sets it back to "0".
		controller.pause();
		assertEquals("1", poem.btn_police.getTag());
		controller.resume();
		assertEquals("0", poem.btn_police.getTag());
	}

	@Test
	public void autoplayGoesOnWhenClipEnds() {
		// Checking the toggle also hides the next button.
		poem.findViewById(R.id.toggleButton1).performClick();
		assertTrue(poem.toggleBtn.isChecked());
		assertEquals(android.view.View.GONE, poem.findViewById(R.id.btn_next).getVisibility());

		// Each 1100 ms of main-looper time moves the screen on one number, One to Two and then to
		// Three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Two", name());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("Three", name());
	}
}
