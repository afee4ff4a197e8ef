/*
 * Builds the level chooser from the high-score cursor: one button for each row, labelled with the
 * row's level id and high score. A tap opens ImageQuiz with that level id as a string extra and
 * closes this screen. Back releases the music player that LaunchActivity holds in a static field,
 * then returns to HomeScreen.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsarel.common.dbManager;

/**
 * Level chooser: levels 1 to 4 with their high scores; a tap opens ImageQuiz on that level.
 */
public class level extends Activity implements View.OnClickListener {

	dbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);
		LinearLayout list = (LinearLayout) findViewById(R.id.level_list);
		db = new dbManager(this);
		db.open();
		// One row a level: level_id, quiz_name, high_score.
		Cursor scores = db.getHighScores();
		while (scores.moveToNext()) {
			Button btn = new Button(this);
			// The tag carries the level id as text; onClick passes it on unchanged as the "level"
			// extra, the same form ImageQuizTest uses with values such as "3".
			btn.setTag("" + scores.getInt(0));
			btn.setText("Level " + scores.getInt(0) + "    High Score: " + scores.getInt(2));
			btn.setOnClickListener(this);
			list.addView(btn);
		}
		scores.close();
		db.close();
	}

	@Override
	public void onClick(View v) {
		Intent quiz = new Intent(this, ImageQuiz.class);
		quiz.putExtra("level", v.getTag().toString());
		startActivity(quiz);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The player is shared through a static field; nulling it after release means a later null
		// check finds no player, rather than a released one.
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		finish();
		startActivity(new Intent(this, HomeScreen.class));
	}
}
