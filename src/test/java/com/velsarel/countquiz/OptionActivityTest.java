/*
 * Checks the options screen. Its sound and vibration toggles write "snd" and "vbr" to the default
 * shared preferences, and a quiz built afterwards opens no clip while sound is off. The exit
 * button opens one clip, starts HomeScreen and finishes. Clips are counted through
 * ShadowMediaPlayer's media info provider.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

	/** Counts the clips the next screens open. */
	AtomicInteger clips = new AtomicInteger();

	/**
	 * Each data-source lookup counts one clip and reports a 1000 ms clip with no preparation
	 * delay.
	 */
	void countClips() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			clips.incrementAndGet();
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	@Test
	public void togglesStoreSettingsThatQuizzesRead() {
		countClips();
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		assertTrue(options.toggleBtn_sound.isChecked());

		options.findViewById(R.id.toggle_btn_sound).performClick();
		options.findViewById(R.id.toggle_btn_vibration).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(options);
		// The default passed is true, so false proves the toggle wrote the key.
		assertFalse(prefs.getBoolean("snd", true));
		assertFalse(prefs.getBoolean("vbr", true));

		MissingNumber quiz = Robolectric.buildActivity(MissingNumber.class).setup().get();
		quiz.findViewById(R.id.option_A).performClick();
		// Building both screens, the two toggle clicks and the quiz tap together open no clip.
		assertEquals(0, clips.get());
		// A freshly built options screen reads vibration back as off.
		assertFalse(Robolectric.buildActivity(OptionActivity.class).setup().get().toggleBtn_vibration.isChecked());

		// A third click turns sound on again; only a quiz built after it reads the new value, so
		// its tap opens exactly one clip.
		options.findViewById(R.id.toggle_btn_sound).performClick();
		quiz = Robolectric.buildActivity(MissingNumber.class).setup().get();
		quiz.findViewById(R.id.option_A).performClick();
		assertEquals(1, clips.get());
	}

	@Test
	public void exitPlaysButtonSoundAndReturnsHome() {
		countClips();
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		options.findViewById(R.id.btn_exit).performClick();
		// One clip for the exit button's sound.
		assertEquals(1, clips.get());
		assertEquals(HomeScreen.class.getName(), Host.started(options));
		assertTrue(options.isFinishing());

		// commit writes at once, so the next screen reads sound as off and the count stays at 1.
		PreferenceManager.getDefaultSharedPreferences(options).edit().putBoolean("snd", false).commit();
		options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		options.findViewById(R.id.btn_exit).performClick();
		assertEquals(1, clips.get());
		assertEquals(HomeScreen.class.getName(), Host.started(options));
	}
}
