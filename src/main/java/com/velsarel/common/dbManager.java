/*
 * Wraps the database for the rest of the app. open must be called before any other method, since
 * it creates the helper and the writable handle every query uses, and close releases it. The
 * methods handle a single user row with local_user_id 1, blacklist and seen-message records, the
 * high-score levels and the quiz question table. Lookups return a fallback value when no row
 * matches, and the methods that return a Cursor leave closing it to the caller.
 */
package com.velsarel.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class dbManager {

	private dbHelper dbHelper;
	private Context context;
	private SQLiteDatabase database;

	/**
	 * ques_id is left out so SQLite assigns the next rowid; the first question inserted into an
	 * empty table gets 1, which is the row isExistsTables looks for. Returns the new row id, or -1
	 * if the insert fails.
	 */
	public long insertcount_Quiz(String answer, String option_A,
							   String option_B, String option_C, String option_D, int image_no) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("answer", answer);
		initialValues.put("option_A", option_A);
		initialValues.put("option_B", option_B);
		initialValues.put("option_C", option_C);
		initialValues.put("option_D", option_D);
		initialValues.put("image_no", image_no);


		return database.insert("count_Quiz", null, initialValues);
	}


	public dbManager(Context c) {
		context = c;
	}

	public dbManager open() throws SQLException {
		dbHelper = new dbHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * The new row takes the next rowid, and the other user methods only ever address local_user_id
	 * 1, so they see only the first row inserted into an empty table.
	 */
	public long insertUser(String imei, int asns_id) {
		ContentValues checkin = new ContentValues();
		checkin.put("imei", imei);
		checkin.put("asns_id", asns_id);
		checkin.put("skipped", 0);
		checkin.put("server_sync", 0);
		return database.insert("user", null, checkin);
	}

	/**
	 * Returns true only if a row with id 1 exists; before insertUser it changes nothing and
	 * returns false.
	 */
	public boolean updateUser(String user_name, String bdate) {
		ContentValues Account = new ContentValues();
		Account.put("user_name", user_name);
		Account.put("bdate", bdate);
		return (database.update("user", Account, "local_user_id=1", null) > 0);
	}

	public boolean setSkipped(int id) {
		ContentValues Account = new ContentValues();
		Account.put("skipped", id);
		return (database.update("user", Account, "local_user_id=1", null) > 0);
	}

	public int getSkipped() {
		// Stays 1 when no user row exists yet.
		int skipped = 1;
		Cursor cursor = database
				.rawQuery("select skipped from user where local_user_id=1",
						null);

		if (cursor.moveToFirst()) {
			skipped = cursor.getInt(0);
		}
		cursor.close();
		return skipped;
	}

	public String getUserName() {
		Cursor cursor = database.rawQuery(
				"select user_name from user where local_user_id=1", null);
		String uname = null;

		if (cursor.moveToFirst()) {
			uname = cursor.getString(0);
		}
		cursor.close();

		return uname;
	}

	public String getIMEI() {
		Log.d("In getIMEI", "*********************************");

		Cursor cursor = database.rawQuery(
				"select imei from user where local_user_id=1", null);
		String imei = null;

		if (cursor.moveToFirst()) {
			imei = cursor.getString(0);
		}
		cursor.close();
		Log.d("In getIMEI  imei=" + imei, "*********************************");
		return imei;
	}

	/**
	 * Takes the presence of question 1 as the sign that the question table has been filled; an
	 * upgrade empties the table, so this turns false again.
	 */
	public boolean isExistsTables() {
		boolean exists = false;
		Cursor cursor = database
				.rawQuery("select ques_id from count_Quiz where ques_id=1",	null);
		if (cursor.moveToFirst()) {
			exists = true;
		}
		cursor.close();
		return exists;
	}

	public long blackList(int app_id, int version_code, int list_type) {
		ContentValues checkin = new ContentValues();
		checkin.put("app_id", app_id);
		checkin.put("version_code", version_code);
		checkin.put("list_type", list_type);
		return database.insert("blacklist", null, checkin);
	}

	public long markAsSeenMsg(int msg_id) {
		ContentValues checkin = new ContentValues();
		checkin.put("msg_id", msg_id);
		return database.insert("seenmsg", null, checkin);
	}

	/**
	 * With forced true no lookup runs and the result is always false. Otherwise it looks for a
	 * list_type 1 row for this exact app and version, as written by blackList(app_id,
	 * version_code, 1).
	 */
	public boolean isSeenUpdate(int app_id, int version_code, boolean forced) {
		boolean isFound = false;

		if (!forced) {

			String sql = "select app_id from blacklist where app_id=" + app_id
					+ " and " + "version_code=" + version_code
					+ " and list_type=1";
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				isFound = true;
			}
			cursor.close();
		}
		return isFound;
	}

	/**
	 * Matches list_type 2 rows on app_id alone, so any version_code stored with them is ignored.
	 */
	public boolean isSeenApp(int app_id) {

		boolean isFound = false;
		String sql = "select app_id from blacklist where app_id=" + app_id
				+ " and list_type=2";

		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			isFound = true;
		}
		cursor.close();

		return isFound;
	}

	/**
	 * True if markAsSeenMsg has stored this msg_id at least once; msg_id has no unique rule, so
	 * the same id can be stored more than once.
	 */
	public boolean isSeenMsg(int msg_id) {
		boolean isFound = false;
		String sql = "select msg_index from seenmsg where msg_id=" + msg_id;
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			isFound = true;
		}
		cursor.close();
		return isFound;
	}

	public boolean setSync(int id) {
		ContentValues Account = new ContentValues();
		Account.put("server_sync", id);
		return (database.update("user", Account, "local_user_id=1", null) > 0);
	}

	public int getSync() {
		// Stays 1 when no user row exists yet.
		int sync = 1;
		Cursor cursor = database.rawQuery(
				"select server_sync from user where local_user_id=1", null);

		if (cursor.moveToFirst()) {
			sync = cursor.getInt(0);
		}
		cursor.close();
		return sync;
	}

	public String getBday() {
		Cursor cursor = database.rawQuery(
				"select bdate from user where local_user_id=1", null);
		String bday = null;

		if (cursor.moveToFirst()) {
			bday = cursor.getString(0);
		}
		cursor.close();
		return bday;
	}

	/**
	 * Adds four rows named level1 to level4 with score 0; in an empty table they get level_id 1 to
	 * 4. Calling it again adds four more rows instead of resetting the old ones.
	 */
	public void insertScores() {
		ContentValues checkin = new ContentValues();
		String level_name;

		for (int i = 1; i < 5; i++) {
			level_name = "level"+i;
			checkin.put("quiz_name", level_name);
			checkin.put("high_score", 0);
			database.insert("high_scores", null, checkin);
			// The same values object is reused for each row, so it is emptied before the next
			// pass.
			checkin.clear();
		}
	}

	/**
	 * The select finds the row only if the stored score is lower, so the update runs only for a
	 * strict improvement: with 7 stored, a score of 9 writes 9 and a score of 7 changes nothing.
	 * An unknown level_id changes nothing.
	 */
	public void updateIfHiScore(int level_id, int score) {

		Cursor cursor = database.rawQuery(
				"SELECT high_score FROM high_scores where level_id=" + level_id
						+ " and high_score<" + score, null);
		if (cursor.moveToFirst()) {
			ContentValues con = new ContentValues();
			con.put("high_score", score);
			database.update("high_scores", con, "level_id=" + level_id, null);
		}
		cursor.close();
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getHighScores() {
		Cursor cursor = database.rawQuery(
				"SELECT * FROM high_scores", null);
		return cursor;
	}


	private void updateself_vcode(int self_vcode) {
		ContentValues values = new ContentValues();
		values.put("self_vcode", self_vcode);
		database.update("user", values, null, null);
	}

	/**
	 * The upper bound comes first: getQuestionSet(10, 1) picks up to ten random questions with
	 * ques_id 1 to 10, both ends included.
	 */
	public Cursor getQuestionSet(int to,int from){
		Log.d("From="+from+"**********to="+to,"******");
		Cursor cursor=database.rawQuery("SELECT * FROM  count_Quiz  where ques_id between "+from+" and "+to+" ORDER BY RANDOM() LIMIT 10", null);
		int count=cursor.getCount();
		String answer;
		String option_A;
		String option_B;
		String option_C;
		String option_D;
		int img;
		int id;
		// This loop only logs each row and leaves the cursor past its last row; a caller reading
		// it must first move it back, e.g. with moveToFirst.
		while (cursor.moveToNext()) {
			id=cursor.getInt(0);
			answer=cursor.getString(1);
			option_A=cursor.getString(2);
			option_B=cursor.getString(3);
			option_C=cursor.getString(4);
			option_D=cursor.getString(5);
			img=cursor.getInt(6);

			Log.d("ID="+id+"**answer="+answer+"**option_A="+option_A+"**option_B="+option_B
					+"**option_C="+option_C+"**option_D="+option_D+"Img="+img+"**", "***");


		}

		return cursor;
	}

	/**
	 * Uses the same (to, from) order as getQuestionSet but returns image_no for every question
	 * outside the range, e.g. getimageids(10, 1) gives the images of questions 11 onward.
	 */
	public Cursor getimageids(int to,int from){

		Cursor cursor = database.rawQuery("select image_no from count_Quiz where ques_id not between "+from+" and "+to, null);
		int count =cursor.getCount();
		Log.d("*************************number of question is "+count+"**", "*");

		return cursor;
	}


}
