/*
 * Creates and upgrades the app's SQLite database. On first install onCreate builds the user,
 * blacklist, seenmsg, high_scores and count_Quiz tables, while onUpgrade drops only count_Quiz and
 * high_scores and rebuilds them through onCreate. The static check_db flag tells onCreate which
 * path it is on, so an upgrade keeps the user, blacklist and seenmsg tables and their rows.
 */
package com.velsarel.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper {

	/**
	 * Set by onUpgrade and never reset here, so it stays true for the rest of the process once an
	 * upgrade has run.
	 */
	public static boolean check_db = false;

	private static final String DATABASE_NAME = "countquizdb";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which empties count_Quiz and
	 * high_scores.
	 */
	private static final int DATABASE_VERSION = 9;

	private static final String USER = "create table user(local_user_id integer primary key,"
			+ "imei text,asns_id integer,user_name text,bdate text,skipped integer,server_sync integer);";

	private static final String BLACKLIST = "create table blacklist(list_id integer primary key,"
			+ "app_id integer,version_code integer,list_type integer);";

	private static final String SEEN_MSG = "create table seenmsg(msg_index integer primary key,"
			+ "msg_id integer);";

	private static final String SCORE_TABLE = "create table high_scores(level_id integer primary key,"
			+ "quiz_name text,high_score integer);";

	private static final String Create_table_count_quiz="create table count_Quiz (ques_id integer primary key,answer text not null,option_A text not null,option_B text not null,option_C text not null,option_D text not null,image_no integer not null);";


	public dbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		if (check_db) {
			db.execSQL(Create_table_count_quiz);
			db.execSQL(SCORE_TABLE);
		} else {
			db.execSQL(USER);
			db.execSQL(BLACKLIST);
			db.execSQL(SEEN_MSG);
			db.execSQL(SCORE_TABLE);
			db.execSQL(Create_table_count_quiz);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
			check_db = true;
			db.execSQL("drop table if Exists count_Quiz");
			db.execSQL("drop table if Exists high_scores");
			onCreate(db);
		}
	}

}
