package com.velsarel.countquiz;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velsarel.common.dbManager;

/**
 * Lists the promoted apps that LaunchActivity found new, each opening its store link. Every listed
 * app is marked seen so it is not shown again; continue goes on to the home screen.
 */
public class AppDialog extends Activity {

	int[] ids, vc;
	String[] names, market;
	dbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdialog);
		Intent in = getIntent();
		ids = in.getIntArrayExtra("ids");
		vc = in.getIntArrayExtra("vc");
		names = in.getStringArrayExtra("names");
		market = in.getStringArrayExtra("market");

		LinearLayout list = (LinearLayout) findViewById(R.id.app_list);
		db = new dbManager(this);
		db.open();
		for (int i = 0; i < names.length; i++) {
			final String link = market[i];
			Button app = new Button(this);
			app.setText(names[i]);
			app.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			});
			list.addView(app);
			db.blackList(ids[i], vc[i], 2);
		}
		db.close();
	}

	public void btn_continue(View v) {
		startActivity(new Intent(this, HomeScreen.class));
		finish();
	}
}
