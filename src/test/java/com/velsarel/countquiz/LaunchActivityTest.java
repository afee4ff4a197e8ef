/*
 * Robolectric tests of the launch flow against StandInServer, whose log records each request path
 * and its fields. A first run seeds the database, plays the shared player and opens Terms.
 * Declining closes the launcher; accepting sends a /launch request and moves on to HomeScreen, or
 * to AppDialog when the reply lists an unseen app. A missing server or an unparseable reply still
 * leads home. The last test routes HTTP through a proxy at the server and checks that a crash is
 * posted once and then handed to the earlier handler.
 */
package com.velsarel.countquiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	/**
	 * A reply listing one app, in the element layout LaunchActivity reads; app 7 is unseen, so it
	 * must reach AppDialog.
	 */
	static final String ONE_APP = "<apps><app><app_id>7</app_id><app_name>Count Colours</app_name>"
			+ "<app_playstore_url>market://details?id=example.colours</app_playstore_url>"
			+ "<app_vcode>3</app_vcode><app_image_url>http://img.example/7.png</app_image_url></app></apps>";

	/**
	 * Collects everything the server prints, read back as UTF-8 text.
	 */
	ByteArrayOutputStream log = new ByteArrayOutputStream();
	StandInServer server;

	@Before
	public void setUp() {
		Host.audio();
	}

	@After
	public void tearDown() {
		// Tests that start no server leave the field null; the others stop theirs here, so the
		// next test can bind the same fixed PORT.
		if (server != null) server.stop();
	}

	/** First run up to the terms screen, then the terms answered. */
	LaunchActivity launchThroughTerms(int termsResult) throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Terms is not started during setup itself, so the looper is idled until its start shows
		// up.
		Intent terms = Host.awaitStarted(launch);
		assertEquals(Terms.class.getName(), terms.getComponent().getClassName());
		// Delivers the chosen result as if Terms had finished with it.
		shadowOf(launch).receiveResult(terms, termsResult, null);
		return launch;
	}

	@Test
	public void firstRunSeedsDatabaseAndOpensTerms() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Checked before any waiting, while loading is still under way.
		assertEquals("Loading...", ((TextView) launch.findViewById(R.id.statustag)).getText().toString());
		assertTrue(LaunchActivity.mp.isPlaying());

		Intent next = Host.awaitStarted(launch);
		assertEquals(Terms.class.getName(), next.getComponent().getClassName());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("countquizdb").getPath(), null, 0);
		// Seeding is complete by the time Terms has been started.
		assertEquals(40, DatabaseUtils.queryNumEntries(db, "count_Quiz"));
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "high_scores"));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "user"));
		db.close();
	}

	@Test
	public void acceptedTermsSendLaunchRequestAndNoAppsOpenHome() throws Exception {
		server = Host.server(null, log);
		LaunchActivity launch = launchThroughTerms(Activity.RESULT_OK);
		Intent next = Host.awaitStarted(launch);

		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(launch.isFinishing());
		String request = log.toString("UTF-8");
		// startsWith makes /launch the first request sent after the terms are accepted.
		assertTrue(request, request.startsWith("/launch\n"));
		for (String field : new String[] { "IMEI = ", "app_id = 1", "vcode = 1", "ccode = " })
			assertTrue(field, request.contains("  " + field));
		// Accepting stores the placeholder name and sync, so the profile fields are left out.
		assertFalse(request.contains("dinfo"));
	}

	@Test
	public void skippedProfileSendsDeviceFieldsWhileUnsynced() throws Exception {
		server = Host.server(null, log);
		// Seeding without going through Terms, then skipping the profile, makes the launch request
		// carry the dinfo, uname and bdate fields.
		Host.seed();
		Robolectric.buildActivity(UserInfo.class).setup().get().findViewById(R.id.btn_skip).performClick();
		// This launch opens no Terms screen; the first screen it starts is HomeScreen.
		Intent next = Host.awaitStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());

		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		String request = log.toString("UTF-8");
		for (String field : new String[] { "dinfo = ", "uname = ", "bdate = ", "IMEI = ", "ccode = " })
			assertTrue(field, request.contains("  " + field));
	}

	@Test
	public void declinedTermsCloseLauncher() throws Exception {
		LaunchActivity launch = launchThroughTerms(Activity.RESULT_CANCELED);
		assertTrue(launch.isFinishing());
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
	}

	@Test
	public void unseenAppOpensAppDialogWithItsExtras() throws Exception {
		server = Host.server(ONE_APP, log);
		Intent next = Host.awaitStarted(launchThroughTerms(Activity.RESULT_OK));

		assertEquals(AppDialog.class.getName(), next.getComponent().getClassName());
		// Each field of the app element lands at the same index of a parallel extra array: app_id
		// in ids, app_vcode in vc, app_name in names, the store URL in market and the image URL in
		// img.
		assertArrayEquals(new int[] { 7 }, next.getIntArrayExtra("ids"));
		assertArrayEquals(new int[] { 3 }, next.getIntArrayExtra("vc"));
		assertArrayEquals(new String[] { "Count Colours" }, next.getStringArrayExtra("names"));
		assertArrayEquals(new String[] { "market://details?id=example.colours" }, next.getStringArrayExtra("market"));
		assertArrayEquals(new String[] { "http://img.example/7.png" }, next.getStringArrayExtra("img"));
	}

	@Test
	public void noServerOrUnparseableReplyOpensHome() throws Exception {
		// No server runs yet, so the request fails, and the launcher still moves on to HomeScreen.
		Intent next = Host.awaitStarted(launchThroughTerms(Activity.RESULT_OK));
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

		// A second launch, this time against a reply that is not XML.
		server = Host.server("not xml <", log);
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		next = Host.awaitStarted(launch);
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		// The request went out, so going home here follows from the failed parse, not from a
		// missing server.
		assertTrue(log.toString("UTF-8").startsWith("/launch\n"));
	}

	@Test
	public void uncaughtExceptionIsReportedOnceAndHandedOn() throws Exception {
		server = Host.server(null, log);
		// The current default handler is saved and a recording one is put in its place, so the
		// hand-on can be counted; the original comes back in finally.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> handedOn = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		// The JVM's HTTP proxy properties send the report to the local server, whatever host its
		// URL names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + StandInServer.PORT);
		try {
			// Two screens each install a handler in turn.
			Robolectric.buildActivity(OptionActivity.class).setup();
			// Even with two handlers installed in turn, the checks below demand a single report
			// and a single hand-on.
			Robolectric.buildActivity(OptionActivity.class).setup();
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomizedExceptionHandler);
			// The exception escapes this plain thread and reaches the default handler; join waits
			// until it has been handled.
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("counting failed");
			});
			crash.start();
			crash.join();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		String report = log.toString("UTF-8");
		assertTrue(report, report.startsWith("/apps_versions_info/mathcal_verhandler.ashx\n"));
		assertTrue(report.contains("  stack_trace = java.lang.IllegalStateException: counting failed"));
		assertTrue(report.contains("  app_detail = Count Quiz"));
		assertTrue(report.contains("  code = crash"));
		// The first and last index of the path match only when the report was posted once.
		assertEquals(report, report.indexOf("/apps_versions_info"), report.lastIndexOf("/apps_versions_info"));
		// The earlier handler must receive the exception exactly once.
		assertEquals(1, handedOn.size());
		assertEquals("counting failed", handedOn.get(0).getMessage());
	}
}
