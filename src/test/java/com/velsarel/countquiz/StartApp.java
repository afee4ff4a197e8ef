package com.velsarel.countquiz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The README's start: runs the app from LaunchActivity as its host does, under Robolectric, with
 * the stand-in server running, and prints each screen it reaches with the text it shows. It stops
 * at a screen that waits for a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.audio();
		StandInServer server = new StandInServer(StandInServer.PORT, null, System.out);
		try {
			Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			while (true) {
				System.out.println("== " + screen.getClass().getSimpleName());
				print(screen.getWindow().getDecorView());
				Intent next = Host.awaitStarted(screen);
				if (next == null) break;
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
			}
			System.out.println("(waits for a tap)");
		} finally {
			server.stop();
		}
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
