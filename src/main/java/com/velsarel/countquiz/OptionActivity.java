/*
 * Shows and stores the sound and vibration switches under the default shared preference keys "snd"
 * and "vbr", both defaulting to true, and offers share and exit actions. onCreate sets each toggle
 * from the stored value. Tapping a toggle commits its new checked state, which the quiz screens
 * read when they are created.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.velsarel.common.CustomizedExceptionHandler;

import java.io.OutputStream;

public class OptionActivity extends Activity implements MediaPlayer.OnCompletionListener {
	Activity activity;
	Button exitdbtn;
	Intent NoNetIntent, helpIntent;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ToggleButton toggleBtn_sound, toggleBtn_vibration;
	boolean sound, vibrate;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_btn);
		// Setup handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity = this;
		exitdbtn = (Button) findViewById(R.id.btn_exit);
		toggleBtn_sound = (ToggleButton) findViewById(R.id.toggle_btn_sound);
		toggleBtn_vibration = (ToggleButton) findViewById(R.id.toggle_btn_vibration);
		tMgr = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);

		// sound is read once here, so PlaySound keeps the state the screen opened with, even after
		// toggle_sound changes the stored preference.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);
		// These puts are not committed or applied in onCreate, so the checks below read the stored
		// values, which default to true.
		editor = preferences.edit();
		editor.putBoolean("snd", true);
		editor.putBoolean("vbr", true);
		if (preferences.getBoolean("snd", true))
			toggleBtn_sound.setChecked(true);
		else
			toggleBtn_sound.setChecked(false);

		if (preferences.getBoolean("vbr", true))
			toggleBtn_vibration.setChecked(true);
		else
			toggleBtn_vibration.setChecked(false);
	}

	/**
	 * Writes the toggle's current checked state; commit saves it synchronously before returning.
	 */
	public void toggle_sound(View v) {
		editor = preferences.edit();
		if (toggleBtn_sound.isChecked())
			editor.putBoolean("snd", true);
		else
			editor.putBoolean("snd", false);

		editor.commit();
	}

	public void toggle_vibration(View v) {
		editor = preferences.edit();
		if (toggleBtn_vibration.isChecked())
			editor.putBoolean("vbr", true);
		else
			editor.putBoolean("vbr", false);

		editor.commit();
	}

	/**
	 * Decodes the feature image, inserts an empty entry into the external MediaStore images
	 * collection and writes the bitmap into it as a JPEG at quality 100. Its uri is then attached
	 * as EXTRA_STREAM to a send intent offered through a chooser. A write failure is only printed,
	 * and the intent is still sent with the uri.
	 */
	public void share(View v) {
		PlaySound("nextbutton");
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.featureimage);
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_SUBJECT, "Kids Learn Counting Numbers");
        share.putExtra(Intent.EXTRA_TEXT,
        		"\nKids Learn Counting Numbers\n\n" 
        				+"I Found this App at \n"
        				+"http://play.google.com/store/apps/details?id=com.velsarel.countquiz"
        				+"\n\n Check it out, I am sure you also download it");
        		
        		
        ContentValues values = new ContentValues();
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream outstream = getContentResolver().openOutputStream(uri);
			icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * Plays the button sound, finishes this screen and opens HomeScreen.
	 */
	public void exit(View v) {
		PlaySound("nextbutton");
		finish();
		startActivity(new Intent(this, HomeScreen.class));
	}

	/**
	 * Only the "nextbutton" key plays; each press gets its own player, which onCompletion
	 * releases.
	 */
	public void PlaySound(String result) {
		if (sound) {

			if ("nextbutton".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}
	}
	
	@Override
	public void onBackPressed() {
			super.onBackPressed();
			// Stops and releases the shared LaunchActivity player and sets it to null before
			// returning to HomeScreen, as the quiz screen does.
			if(LaunchActivity.mp!=null)
			{
				LaunchActivity.mp.stop();
            	LaunchActivity.mp.release();
            	LaunchActivity.mp = null;
			}
			finish();
			startActivity(new Intent(this, HomeScreen.class));
		}
}
