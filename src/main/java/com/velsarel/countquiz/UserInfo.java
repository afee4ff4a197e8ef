package com.velsarel.countquiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velsarel.common.dbManager;

/**
 * Profile screen: stores the user's name and birth date, or that the user skipped it, then
 * finishes with RESULT_OK.
 */
public class UserInfo extends Activity {

	EditText user_name, bdate;
	dbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		user_name = (EditText) findViewById(R.id.user_name);
		bdate = (EditText) findViewById(R.id.bdate);
		db = new dbManager(this);
	}

	public void save(View v) {
		db.open();
		db.updateUser(user_name.getText().toString(), bdate.getText().toString());
		db.close();
		setResult(RESULT_OK);
		finish();
	}

	public void skip(View v) {
		db.open();
		db.setSkipped(1);
		db.close();
		setResult(RESULT_OK);
		finish();
	}
}
