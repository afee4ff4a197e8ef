package com.velsarel.countquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velsarel.common.dbManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StandInServer;

/** The host's part in tests: audio, the main looper, and the first-run seeding. */
class Host {

	static void audio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The class name of the screen the activity started last. */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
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

	/** Starts the stand-in server, answering the launch request with apps (null: an empty document). */
	static StandInServer server(String apps, ByteArrayOutputStream log) throws IOException {
		String file = null;
		if (apps != null) {
			File f = File.createTempFile("apps", ".xml");
			f.deleteOnExit();
			Files.write(f.toPath(), apps.getBytes("UTF-8"));
			file = f.getPath();
		}
		return new StandInServer(StandInServer.PORT, file, new PrintStream(log, true));
	}

	static final int[] VERTEX = { R.drawable.vertex_1, R.drawable.vertex_2, R.drawable.vertex_3, R.drawable.vertex_4,
			R.drawable.vertex_5, R.drawable.vertex_6, R.drawable.vertex_7, R.drawable.vertex_8, R.drawable.vertex_9,
			R.drawable.vertex_10 };
	static final int[] WRITTEN = { R.drawable.writing_skill_one, R.drawable.writing_skill_two,
			R.drawable.writing_skill_three, R.drawable.writing_skill_four, R.drawable.writing_skill_five,
			R.drawable.writing_skill_six, R.drawable.writing_skill_seven, R.drawable.writing_skill_eight,
			R.drawable.writing_skill_nine, R.drawable.writing_skill_ten };

	/** The number a number image stands for, 0 for any other image. */
	static int number(ImageView view) {
		int image = shadowOf(view.getDrawable()).getCreatedFromResId();
		for (int n = 1; n <= 10; n++)
			if (VERTEX[n - 1] == image || WRITTEN[n - 1] == image) return n;
		return 0;
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
