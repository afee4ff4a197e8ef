/*
 * Shows the end-of-game screen from intent extras: the score, the level and a status of "comp" or
 * "fail". It stores the score as the level's high score through dbManager when it is higher, sets
 * the title, message and sound for the status, and shows a five-star rating for the score. An
 * interstitial ad is loaded and shown at most once while the shared "interadd" preference is true,
 * because showing it clears that flag. The buttons restart ImageQuiz at the same level or open the
 * level screen; back releases LaunchActivity's static player and goes to HomeScreen.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.CustomAdListener;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Result extends Activity implements MediaPlayer.OnCompletionListener {

	Button restartbtn, levelbtn;
	RatingBar ratingBar;
	TextView ratingText;
	MediaPlayer mp;
	/**
	 * Both are read from the intent in onCreate and default to 0 when the extra is absent.
	 */
	int score = 0, level = 0;
	Resources r;
	Activity activity;
	dbManager db;
	public static String interstitialID = "";
	private InterstitialAd interstitial;
	Dialog dialog;
	Button btn;
	Button btnCancel;
	Button btnSearch;
	int addcount_counter;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	SharedPreferences preferencesnew;
	SharedPreferences.Editor editornew;
	boolean sound,imagequizresult;
	Intent image_quiz;
	public int currentimageindex = 0;
    Intent NoNetIntent;
    private AdView mAdView;
    ImageView slidingimage;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("In result activity", "***");
		image_quiz = new Intent(Result.this, ImageQuiz.class);
		setContentView(R.layout.gameover);
		db = new dbManager(this);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		Log.d("In result adview set", "***");
		
		activity = this;
		r = getResources();
		// Kept in a static field that showadd reads when it builds the interstitial.
		interstitialID = r.getString(R.string.interstitial);			// interstitial ads

		score = getIntent().getIntExtra("score", 0);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound = preferences.getBoolean("snd", true);
		level = getIntent().getIntExtra("level", 0);
			
		Log.d("Before updatehiscore", "***");
		
		// The database is opened only for this one update and closed straight after.
		db.open();
		db.updateIfHiScore(level,score);
		db.close();
		
		TextView title = (TextView) findViewById(R.id.dialogTitle);
		TextView msg = (TextView) findViewById(R.id.dialogMessage);
		restartbtn = (Button) findViewById(R.id.restartButton);
		levelbtn = (Button) findViewById(R.id.levelButton);
		ratingText = (TextView) findViewById(R.id.label_rate);
		ratingBar = (RatingBar) findViewById(R.id.rtbProductRating);

		// Each status picks its own title, message and clip; the clip is created here but only
		// started if sound is on.
		if ("comp".equalsIgnoreCase(getIntent().getStringExtra("status").toString())) {
			  
			title.setText("Wow, Congrats !");
			msg.setText("Well Played.\n SCORE: " + score);
			mp = MediaPlayer.create(Result.this, R.raw.music_guitar);
		}

		if ("fail".equalsIgnoreCase(getIntent().getStringExtra("status").toString())) {
	
			title.setText("Oops, Game Over !");
			msg.setText("Missed this time.\n SCORE: " + score);
			mp = MediaPlayer.create(Result.this, R.raw.music_crash);
		}
		// The "snd" preference defaults to true, so the clip plays unless sound was turned off.
		if (sound == true) {
			mp.start();
		}
		ratePlayer();
		
		preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);
		editornew = preferencesnew.edit();
		// then we check if we are needed to show the add or not !
		if(preferencesnew.getBoolean("interadd",true))
			showadd();
		
	}
	/**
	 * The ad is shown from onAdLoaded, so it appears only once loading succeeds. The flag is
	 * cleared straight away, whether or not the load ever succeeds.
	 */
	private void showadd() {
		Log.e("interstitialID=" + interstitialID, "************");
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(interstitialID); 						// Insert the Ad Unit ID
		interstitial.loadAd(new AdRequest.Builder().build());
		// Prepare an Interstitial Ad Listener
		interstitial.setAdListener(new CustomAdListener(this) {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
                interstitial.show();
			}
		});
		
		editornew.putBoolean("interadd", false);
		editornew.commit();               
	}

	/**
	 * Restart passes the level as a String extra ("" + level), not as an int.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.restartButton:
			finish();
			image_quiz.putExtra("level", ""+level);
			startActivity(image_quiz);
			
			break;

		case R.id.levelButton:
			finish();
			startActivity(new Intent(Result.this, level.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Stars are score / 2 in half-star steps: 3 gives 1.5 and "Poor", 5 gives 2.5 and "Good", and
	 * 9 gives 4.5 and "Excellent". A score of 0 is set to 0 and a score of 10 to 5 directly. Any
	 * score above 7, including those past 10, lands in the last branch.
	 */
	public void ratePlayer() {
		
		if(score >=0 && score<=3){
			if(score == 0){
				ratingBar.setRating(0);
			}else{
				ratingBar.setRating((float)score/2);
			}
			ratingText.setText("Poor");
		}
		else if(score >=4 && score<=7){
			ratingBar.setRating((float)score/2);
			ratingText.setText("Good");
		}
		else{
			if(score == 10){
				ratingBar.setRating(5);
			}else{
				ratingBar.setRating((float)score/2);
			}
			ratingText.setText("Excellent");
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		
	}

	/**
	 * Releases the static player held by LaunchActivity before going home, so its audio does not
	 * continue on the home screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		Result.this.finish();
		startActivity(new Intent(this, HomeScreen.class));
	}

	
}
