/*
 * Plays the missing-number quiz. option() reads the four-number row from the display images to
 * find the option that fills the gap, and drop() fakes a drag onto the bottom container. The test
 * checks that wrong answers leave the count alone and right ones lower it. Ten right answers must
 * start the result screen with status Comp and score 10.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MissingNumberTest {

	/**
	 * Option and display view ids in screen order; option() walks both.
	 */
	static final int[] OPTIONS = { R.id.option_A, R.id.option_B, R.id.option_C, R.id.option_D };
	static final int[] DISPLAYS = { R.id.display1, R.id.display2, R.id.display3, R.id.display4 };

	MissingNumber quiz;

	@Before
	public void setUp() {
		Host.audio();
		quiz = Robolectric.buildActivity(MissingNumber.class).setup().get();
	}

	/** The option whose number fills the dot in the counting row on screen, or a wrong one. */
	View option(boolean right) {
		int[] row = new int[4];
		// A number of 0 marks the blank slot, and dot keeps its index.
		int dot = 0;
		for (int i = 0; i < 4; i++) {
			row[i] = Host.number((ImageView) quiz.findViewById(DISPLAYS[i]));
			if (row[i] == 0) dot = i;
		}
		// The step comes from a pair away from the gap. For row 3,0,7,9, dot is 1 and step is
		// 9-7=2, so missing is 3+2=5. For row 0,6,8,10, step is 2 and missing is 6-2=4.
		int step = dot < 2 ? row[3] - row[2] : row[1] - row[0];
		int missing = dot == 0 ? row[1] - step : row[dot - 1] + step;
		// Returns the first option whose match with missing equals right, or null if none does.
		for (int id : OPTIONS)
			if ((Host.number((ImageView) quiz.findViewById(id)) == missing) == right) return quiz.findViewById(id);
		return null;
	}

	String left() {
		return ((TextView) quiz.findViewById(R.id.questionsleft)).getText().toString();
	}

	/** A long press, then the drag started and the option dropped on the bottom container. */
	void drop(View option) {
		// The two events are sent straight to the bottom container: a started event with the
		// option as local state and a plain-text description, then a drop that also carries clip
		// data.
		option.performLongClick();
		View bottom = quiz.findViewById(R.id.bottom_container);
		ClipDescription text = new ClipDescription("", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN });
		bottom.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
				.setLocalState(option).setClipDescription(text).build());
		bottom.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(option)
				.setClipDescription(text).setClipData(ClipData.newPlainText("", "")).build());
	}

	@Test
	public void tapsAndDropsAnswerAndTenRightOpenResult() {
		// Ten questions, so nine remain while the first is shown.
		assertEquals("9 More to GO", left());
		option(false).performClick();
		assertEquals(R.drawable.tryagain, Host.background(quiz.findViewById(R.id.message)));
		View wrong = option(false);
		// Dropping a wrong option must keep the count and leave that option visible.
		drop(wrong);
		assertEquals("9 More to GO", left());
		assertEquals(View.VISIBLE, wrong.getVisibility());

		drop(option(true));
		assertEquals("8 More to GO", left());
		// One drop plus nine taps makes ten right answers, and the tenth starts the result screen.
		for (int q = 2; q <= 10; q++) option(true).performClick();

		Intent result = shadowOf(quiz).getNextStartedActivity();
		assertEquals(ResultGreaterSmaller.class.getName(), result.getComponent().getClassName());
		assertEquals("Comp", result.getStringExtra("status"));
		assertEquals(10, result.getIntExtra("score", -1));
	}
}
