package com.velsarel.countquiz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The app's terms, shown on first launch. Accept returns RESULT_OK; Decline, like Back, returns
 * RESULT_CANCELED, after which LaunchActivity closes.
 */
public class Terms extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
	}

	public void accept(View v) {
		setResult(RESULT_OK);
		finish();
	}

	public void decline(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
