/*
 * Runs one level of an image quiz where the player picks which of four captions matches a picture.
 * onCreate reads the level number from the launching intent, wires views, animations, preferences
 * and an ad, then LoadQues fetches that level's rows into a cursor and shows the first question.
 * Each option tap goes to onclick_option: a right pick bumps the static score and moves the cursor
 * on, and a wrong pick ends the run. Either way ShowResult hands status, score and level to the
 * Result screen. The cursor is shared by every method and closed in onDestroy.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Random;

public class ImageQuiz extends Activity implements
		MediaPlayer.OnCompletionListener,View.OnClickListener {
	
	/**
	 * Static, so one value is shared by every instance of this screen; LoadQues and ShowResult
	 * both reset it, and it also counts answered questions for the "Q.n" label.
	 */
	public static int score = 0;
	public static int Number_of_Quat=10;
	TextView level_number;	
	public int tform,tto;
	PhoneStateListener callStateListener ;
	TelephonyManager tMgr;	
	int requestCode1 = 1;
	Resources res;
	Dialog dialog; 
	/**
	 * Holds column 1 of the current row, compared against the numeric tag of the tapped option
	 * view.
	 */
	int correctAnswer;
	Random rand;
	private AdView mAdView;
	public	int num1,num2;
	TextView dialogtext,ques,fruitLabel,levelLabel;
	TextView textview1,textview2,textview3,textview4;
	ImageView optImg1,optImg2,optImg3,optImg4,imageView,exitdialog;
	ProgressDialog waitScreen;
	SharedPreferences preferences;
	/**
	 * btn_click starts false and is cleared again by btn_click(), so that handler only advances
	 * when something has set it true.
	 */
	boolean vibrate,sound,btn_click=false,img_click=true;
	String level = "";
	Vibrator mVibrator;
	Intent NoNetIntent,result_intent;
	dbManager db;
	Animation pushdownin,shake,rightin,leftin;
	TextView btn_option_A,btn_option_B,btn_option_C,btn_option_D,btn_next;
	/**
	 * Positioned on the question currently shown; getNextQuestion relies on moveToNext from this
	 * position.
	 */
	Cursor questionSet;
	ArrayList <Integer> ansarray = new ArrayList<Integer>();
	Activity activity;
	String num3;
		
	String tag="LifeCycle";
	/**
	 * Later getIntent() calls see the newest intent, but the level field is read only in onCreate,
	 * so a running quiz keeps its level.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("at line no. 83", "*********");
		setContentView(R.layout.image_quiz);
		Log.d("at line no. 85", "*********");
		// Setup handler for uncaught exceptions.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		level =getIntent().getStringExtra("level");
		// The result is discarded; this parse only makes onCreate throw NumberFormatException
		// early when the "level" extra is missing or not numeric.
		Integer.parseInt(level);
		rand=new Random();
		level_number=(TextView) findViewById(R.id.level_no);
		level_number.setText("Level :"+level);
		//LOAD ADD
		// Look up the AdView as a resource and load a request.
	    mAdView = (AdView) this.findViewById(R.id.adView);
	    mAdView.loadAd(new AdRequest.Builder().build());
		Log.d("at line no. 123", "*********");
		Log.d("at line no. 128", "*********");
		btn_option_A=(TextView) findViewById(R.id.btn_option_A);
		btn_option_B=(TextView) findViewById(R.id.btn_option_B);
		btn_option_C=(TextView) findViewById(R.id.btn_option_C);
		btn_option_D=(TextView) findViewById(R.id.btn_option_D);
		imageView = (ImageView) findViewById(R.id.imageView1);
		
		//loading animation
		pushdownin= AnimationUtils.loadAnimation(this,R.anim.push_down_in);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake); 
        rightin=AnimationUtils.loadAnimation(this,R.anim.push_right_in);
        leftin=AnimationUtils.loadAnimation(this,R.anim.push_left_in);
        Log.d("at line no. 134", "*********");
		Log.d("at line no. 133", "*********");
		ques=(TextView) findViewById(R.id.ques);
		Log.d("at line no. 135", "*********");
		db = new dbManager(this);
		Log.d("at line no. 138", "*********");
		tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both settings default to on when the user never saved them.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		result_intent = new Intent(ImageQuiz.this,Result.class);
		Log.d("at line no. 144", "*********");
			// The vibrator is only fetched when vibration is enabled; getNextQuestion checks the
			// same flag before using it.
			if(vibrate){
			mVibrator = ( Vibrator ) getSystemService(Context.VIBRATOR_SERVICE);
			}
			Log.d("at line no. 147", "*********");
			LoadQues();
		Log.d("at line no. 139", "*********");	
	}
	/**
	 * Called with "Fail" on a wrong answer or "Comp" when the cursor runs out; the level is sent
	 * as an int, not the string held here.
	 */
	public void ShowResult(String status){//result function
		Log.d("In showResult status="+status + "**score="+score+"**level="+level+" ", "**");
		
		int level_id =Integer.parseInt(level);
			Log.d("problem at 178", "***");

			result_intent.putExtra("status", status);
			result_intent.putExtra("score",score);
			result_intent.putExtra("level",level_id);
		
			Log.d("problem at 165", "***");			
			// The score must go into the intent before this reset. Otherwise Result would receive
			// 0.
			score = 0;
			startActivity(result_intent);
			Log.d("problem at 167", "***");			
			finish();
			Log.d("problem at 178", "***");
	}
	
	public void onclick_option(View v)
	{
		
		// Each option view must carry a numeric tag; any other tag throws here.
		int buttonSelected = Integer.parseInt (v.getTag().toString());
		
		if(buttonSelected==correctAnswer)
		{
			score++;
			getNextQuestion();
			
		}
		else
		{			
			ShowResult("Fail");
		}
	}
	
	public void LoadQues(){
		// A new set starts from its first question, even when a quiz left by back or a recreated
		// screen left score above 0.
		score = 0;
		db.open();
		int level_no=Integer.parseInt(level);
		// The two bounds for level n are n*10 and (n-1)*10+1, so level 3 passes 30 and 21.
		questionSet = db.getQuestionSet(level_no*10,(((level_no-1)*10)+1));
		ques.setText("Q."+(score+1)+ " Guess the following?");
		ques.startAnimation(pushdownin);
		if(questionSet.moveToFirst())
		{
			// Columns 2 to 5 are the four option captions and column 6 is a drawable resource id
			// for the picture.
			btn_option_A.setText(questionSet.getString(2));
			btn_option_B.setText(questionSet.getString(3));
			btn_option_C.setText(questionSet.getString(4));
			btn_option_D.setText(questionSet.getString(5));
			imageView.setImageResource(questionSet.getInt(6));
			correctAnswer=Integer.parseInt(questionSet.getString(1));
		}
		else
		{
			// With no rows the options keep their old text and correctAnswer its previous value.
			Toast.makeText(this, "Error in fetching questions", Toast.LENGTH_SHORT).show();
		}	
		// score was reset above, so the cursor stays on row 0. getNextQuestion then starts from
		// row 1 with moveToNext.
		questionSet.moveToPosition(score);
		db.close();
	}
	/**
	 * Advances to the next row after a correct answer, playing the "goodjob" sound and vibrating
	 * for 300 ms when enabled. With 10 rows, answering all correctly leaves score at 10 when
	 * moveToNext fails, and that score is reported with "Comp".
	 */
	private void getNextQuestion() {
		
		if(questionSet.moveToNext())
		{
			if(vibrate){mVibrator.vibrate(300);}
			PlaySound("goodjob");
			// score was already incremented, so after the first right answer this shows "Q.2".
			ques.setText("Q."+(score+1) + " Guess the following?");
			ques.startAnimation(pushdownin);
			btn_option_A.setText(questionSet.getString(2));
			btn_option_B.setText(questionSet.getString(3));
			btn_option_C.setText(questionSet.getString(4));
			btn_option_D.setText(questionSet.getString(5));
			imageView.setImageResource(questionSet.getInt(6));
			correctAnswer=Integer.parseInt(questionSet.getString(1));
			Log.d("current cursor position="+ questionSet.getPosition(), "******");
		}
		else
		{
			ShowResult("Comp");			
		}		
	}
	/**
	 * Each player created in PlaySound registers this activity as its listener, so every clip is
	 * released here once it finishes.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) { 
			
			mp.release();
		}
	}
    /**
     * Maps a key to one raw sound clip and starts a fresh MediaPlayer for it, only when the sound
     * preference is on; an unknown key plays nothing.
     */
    public void PlaySound(String result){
    	if(sound){
    	if ("Comp".equals(result)) { //play completed!!!!	   	    		    				
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_guitar); 
    		mp.setOnCompletionListener(this); 
    		mp.start();
    		}
    	if ("Fail".equals(result)) { //play failed!!!				
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_crash);
    		mp.setOnCompletionListener(this); 
    		mp.start();
    		}
    	if ("Next".equals(result)){
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.music_next);
    		mp.setOnCompletionListener(this); 
    		mp.start();
    		}
    	if("goodjob".equals(result)){
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.good_job);
    		mp.setOnCompletionListener(this); 
    		mp.start();
    	}
    	if("Tryagain".equals(result)){
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.try_again);
    		mp.setOnCompletionListener(this); 
    		mp.start();
    	}
    	
    	if("welldone".equals(result)){
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.welldone);
    		mp.setOnCompletionListener(this); 
    		mp.start();
    	}
    	if("nextbutton".equals(result)){
    		MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.button_sound);
    		mp.setOnCompletionListener(this); 
    		mp.start();
    	}
    	}
    	}
    /**
     * Clears the flag before advancing so a repeated tap cannot skip a second question.
     */
    public void btn_click(View v){
    	if(btn_click){
          btn_click = false;
          img_click = true;
          getNextQuestion();} 
    }
   
   
    @Override
    public void onStart() {
    super.onStart();
    Log.e("***", "In the onStart()event");
    
    }

    @Override
    public void onRestart() {
    super.onRestart();
    Log.e(tag, "In the onRestart()event");
    }

    @Override
    public void onResume() {
    super.onResume();
    Log.e(tag, "In the OnResume() event");
    }

    @Override
    public void onPause() {
    super.onPause();
    Log.e(tag, "In the onPause?()event");

    	}

    @Override
    public void onStop() {
    super.onStop();
    Log.e(tag, "In the onStop()event");
    
    	}
    @Override
    public void onBackPressed() {
	    	super.onBackPressed();
	    	// Stops and drops the player held statically by LaunchActivity, nulling the field so
	    	// its other code sees no player.
	    	if(LaunchActivity.mp !=null){
				LaunchActivity.mp.stop(); 
				LaunchActivity.mp.release();
				LaunchActivity.mp = null;
			}
	    	finish();
	    	// The back press returns to HomeScreen instead of the previous screen.
	    	startActivity(new Intent(this,HomeScreen.class));
    }
    public void finish() {
    	
    	Log.e("In finish", "**");
    super.finish();      
    	}

    @Override
    protected void onDestroy() {
    Log.e("In onDestroy", "**");
    // The cursor stays open for the activity's whole life because getNextQuestion keeps reading
    // from it.
    questionSet.close();
    super.onDestroy();
    }
    @Override
    protected void onPostResume() {
    Log.e("In onPostResume", "**");
    super.onPostResume();
    }

	 public void btn_infoclick(View v){
    	PlaySound("nextbutton");
    	showCustomDialog();  	
    }
	/**
	 * Shows a full-screen translucent help popup; its close image is routed to this activity's
	 * onClick, and back also dismisses it since it is cancelable.
	 */
	protected void showCustomDialog() {
	  Log.e("In showCustomDialog" , "*********");
	  dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(true);
      dialog.setContentView(R.layout.popup_layout);
	  Log.e("In showCustomDialog dialog created" , "*********");
      dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
      exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);
      dialogtext.setText("Click on the Number to answer the question"+"  ");
	  Log.e("In showCustomDialog button created" , "*********");
	try 
	  	{
        	exitdialog.setOnClickListener(this);
	  	} catch( Exception e3 )
	  		{
	  		Log.e( "Exception=" + e3.getMessage().toString() , "*********" );
	  		}
      
      dialog.show();
      
    }

	@Override
	public void onClick(View v) {
		// Only the popup's close image is handled; clicks from any other view id fall through and
		// do nothing.
		switch (v.getId()) {
		case R.id.imageView_close:
			PlaySound("nextbutton");
			dialog.dismiss();
			break;
	}
	
}
	
}
