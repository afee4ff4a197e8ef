package com.velsarel.countquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velsarel.common.dbManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part in tests: audio, the main looper, and the first-run seeding. */
class Host {

	static void audio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Idles the main looper until the activity has started another screen, or ten seconds pass. */
	static Intent awaitStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	/** Seeds the database the way the first launch does. */
	static void seed() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).get();
		launch.db = new dbManager(launch);
		launch.loadDB();
	}
}
