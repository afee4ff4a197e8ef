/*
 * Robolectric tests of HomeScreen. The menu buttons must each start their screen, and the start
 * image must alternate every half second until the screen finishes. Creating the screen must send
 * a user_day request to StandInServer. A rating dialog must first appear on the eleventh launch
 * and stop appearing once Rate is pressed, which stores rate=false in default shared preferences.
 * The share, like and more buttons must fire their intents.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() {
		Host.audio();
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		int[] buttons = { R.id.start, R.id.btn_link, R.id.btn_options, R.id.btn_moreapps, R.id.setting };
		Class<?>[] screens = { PoemActivity.class, ImageQuizGreaterSmaller.class, MissingNumber.class, level.class,
				OptionActivity.class };
		int shown = startImageAfterHalfASecond(home);
		// Two samples half a second apart must differ, so the start image changes at least that
		// often.
		assertNotEquals(shown, startImageAfterHalfASecond(home));
		// Buttons and expected screens are paired by index.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), Host.started(home));
		}
		// Once the screen has finished, the images stop alternating.
		shown = startImageAfterHalfASecond(home);
		assertEquals(shown, startImageAfterHalfASecond(home));
	}

	int startImageAfterHalfASecond(HomeScreen home) {
		// Advances the main looper's clock by 500 ms so that posted image swaps run, then reads
		// which drawable resource the start image was built from.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return shadowOf(((ImageView) home.findViewById(R.id.start)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void userDayRequestReachesServer() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// With null, the server answers with an empty document; the log gets each request's path
		// and then one indented "name = value" line for each field.
		StandInServer server = Host.server(null, log);
		try {
			Robolectric.buildActivity(HomeScreen.class).setup();
			// Polls the log every 50 ms, up to 100 times (five seconds), until the request shows
			// up.
			for (int i = 0; i < 100 && log.size() == 0; i++) Thread.sleep(50);
			// Matched as one block, so the fields must arrive in this order, with IMEI empty under
			// the test environment.
			assertTrue(log.toString("UTF-8").contains("/user_day\n  IMEI = \n  app_id = 1\n  vcode = 1\n"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void ratingDialogShowsAfterTenLaunchesUntilRated() {
		// Launches one to ten show no dialog; only the eleventh below does.
		for (int launch = 1; launch <= 10; launch++) {
			Robolectric.buildActivity(HomeScreen.class).setup();
			assertEquals(null, ShadowDialog.getLatestDialog());
		}
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());

		rate.findViewById(R.id.btnrate).performClick();
		assertFalse(rate.isShowing());
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=com.velsarel.countquiz", market.getDataString());
		// Rating stores rate=false, and that flag keeps the dialog from coming back.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("rate", true));

		// Clears the recorded latest dialog, so the check below sees only dialogs from the next
		// twelve launches.
		ShadowDialog.reset();
		for (int launch = 1; launch <= 12; launch++) Robolectric.buildActivity(HomeScreen.class).setup();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void shareLikeAndMoreOpenTheirTargets() {
		// Both screens must share the same way: a chooser wrapping an ACTION_SEND that carries the
		// app name in its text and a stream attachment.
		Activity[] screens = { Robolectric.buildActivity(HomeScreen.class).setup().get(),
				Robolectric.buildActivity(OptionActivity.class).setup().get() };
		for (Activity screen : screens) {
			screen.findViewById(R.id.share).performClick();
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Kids Learn Counting Numbers"));
			assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		HomeScreen home = (HomeScreen) screens[0];
		home.findViewById(R.id.fbLike).performClick();
		// Only the page prefix is checked, not the full page address.
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/pages/"));
		home.findViewById(R.id.more).performClick();
		assertEquals("market://search?q=Example%20Studio", shadowOf(home).getNextStartedActivity().getDataString());
	}
}
