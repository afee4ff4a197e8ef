package com.velsarel.countquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Before
	public void setUp() {
		Host.audio();
	}

	@Test
	public void firstRunSeedsDatabaseAndOpensTerms() throws Exception {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertEquals("Loading...", ((TextView) launch.findViewById(R.id.statustag)).getText().toString());

		Intent next = Host.awaitStarted(launch);
		assertEquals(Terms.class.getName(), next.getComponent().getClassName());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("countquizdb").getPath(), null, 0);
		assertEquals(40, count(db, "count_Quiz"));
		assertEquals(4, count(db, "high_scores"));
		assertEquals(1, count(db, "user"));
		db.close();
	}

	static long count(SQLiteDatabase db, String table) {
		return android.database.DatabaseUtils.queryNumEntries(db, table);
	}
}
