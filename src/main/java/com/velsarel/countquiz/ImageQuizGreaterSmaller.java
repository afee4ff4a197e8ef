/*
 * Runs a two-picture quiz in which the player taps whichever of two number images answers a
 * "Greater" or "Smaller" prompt. Rows are read from a CSV asset and shuffled. The first field of
 * each row is a 1-based index into three parallel arrays (left image, right image, prompt text),
 * and the second field is the tag of the correct image view. LoadQues shows the first row from
 * onCreate. A tap goes to onclick_option, which checks the answer. A correct tap unlocks
 * btn_click, whose getNextQuestion advances list_pointer until every row has been shown, then
 * ShowResult passes the static score on. A one-shot Timer posts to shakeH so the option images
 * shake one second after each question appears.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CSVReader;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ImageQuizGreaterSmaller extends Activity implements MediaPlayer.OnCompletionListener,
		OnClickListener {

	Activity activity;
	ImageView opt1Img, opt2Img, opt3Img, opt4Img;
	ImageView message, exitdialog;
	Button btn_next, btn_info;
	TextView levellabel, fruitLabel, ques, questionleft, dialogtext;
	List<String[]> list;
	dbManager db;
	TelephonyManager tMgr;
	PhoneStateListener callStateListener;
	private AdView mAdView;
	Dialog dialog;
	int correctAnswer;
	/**
	 * Static, so it outlives this activity instance; it is reset in LoadQues and in ShowResult.
	 */
	private static int score = 0;
	boolean imagequizresult;
	int requestCode1 = 1;

	Animation  animation, pushdownin, shake, rightin, leftin;
	/**
	 * btn_click becomes true only after a correct answer, and img_click is false during that same
	 * span, so the player either answers or advances, never both.
	 */
	boolean btn_click = false;
	boolean btn_infoclick = false;
	Intent result_intent, NoNetIntent;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	boolean vibrate;
	boolean sound;
	Vibrator mVibrator;
	ProgressDialog waitScreen;
	Cursor imge_id, questionSet;
	boolean img_click = true;
	String level = "";
	/**
	 * list_pointer is the index of the next CSV row to show. currentindex counts the questions
	 * shown and picks the "More to GO" label.
	 */
	public int list_pointer = 0;

	public int currentindex = 0;

	/**
	 * Timer tasks run on a background thread, so they send a message here to start the view
	 * animations on the main thread that created this Handler.
	 */
	private Handler shakeH = new Handler() {
		public void handleMessage(Message msg) {

			opt1Img.startAnimation(shake);
			opt2Img.startAnimation(shake);

		}
	};
	private Handler dbH = new Handler() {
		public void handleMessage(Message msg) {

			LoadQues();

		}
	};

	/**
	 * Parallel to number_images2 and question_texts, with 15 entries each, indexed by the row's
	 * first field minus 1. For example, field "3" gives index 2: vertex_8 against vertex_10 with
	 * the "Smaller" prompt. Values outside 1..15 throw ArrayIndexOutOfBoundsException.
	 */
	int[] number_images1 = { R.drawable.vertex_5, R.drawable.vertex_1,
			R.drawable.vertex_8, R.drawable.vertex_2, R.drawable.vertex_7,
			R.drawable.vertex_4, R.drawable.vertex_3, R.drawable.vertex_10,
			R.drawable.vertex_6,R.drawable.vertex_5, R.drawable.vertex_4, R.drawable.vertex_7,
			R.drawable.vertex_1, R.drawable.vertex_10, R.drawable.vertex_3};

	int[] number_images2 = { R.drawable.vertex_3, R.drawable.vertex_9,
			R.drawable.vertex_10, R.drawable.vertex_6, R.drawable.vertex_9,
			R.drawable.vertex_2, R.drawable.vertex_7, R.drawable.vertex_9,
			R.drawable.vertex_3, R.drawable.vertex_2, R.drawable.vertex_8,
			R.drawable.vertex_6,R.drawable.vertex_5, R.drawable.vertex_8, R.drawable.vertex_2 };
	String[] question_texts = {"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Smaller</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Smaller</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Smaller</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Smaller</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Smaller</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Smaller</font> Number ?",
			"Q. Guess the following <font color='#ff0000' >Greater</font> Number ?"};
	
	/**
	 * Read as currentindex modulo 15, so index 0 shows "14 More to GO" and a sixteenth question
	 * would wrap back to it.
	 */
	String[] questionsleft = { "14 More to GO", "13 More to GO",
			"12 More to GO", "11 More to GO", "10 More to GO",
			"9 More to GO", "8 More to GO", "7 More to GO", "6 More to GO", "5 More to GO", "4 More to GO",
			"3 More to GO", "2 More to GO", "1 More to GO", "Last Question" };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_quiz_greater_smaller);
	

		// Replaces the default handler for every thread in the process, not just this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Blinks between full and 10% opacity every 500 ms, reversing forever; it stays on
		// btn_next until btn_click clears it.
		animation = new AlphaAnimation(1.0f, 0.1f);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);

		shake = AnimationUtils.loadAnimation(this, R.anim.shake);

		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);

		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		
		this.message = (ImageView) findViewById(R.id.message);

		this.opt1Img = (ImageView) findViewById(R.id.option_A);
		this.opt2Img = (ImageView) findViewById(R.id.option_B);
		this.ques = (TextView) findViewById(R.id.ques);
		this.questionleft = (TextView) findViewById(R.id.questionsleft);

		// LoadQues reads row 0 at once, so the asset must yield at least one row, or list.get
		// throws.
		list = parseCSV("test3.csv");
		Collections.shuffle(list, new Random());

		result_intent = new Intent(ImageQuizGreaterSmaller.this, ResultGreaterSmaller.class);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);

		this.btn_next = (Button) findViewById(R.id.btn_next_main);
		this.btn_info = (Button) findViewById(R.id.btn_info);

		// Both start blank so no "next" or feedback image shows before the first answer.
		btn_next.setBackgroundResource(R.drawable.blank);
		message.setBackgroundResource(R.drawable.blank);
		// Shows row 0 and leaves list_pointer at 1; it sets no animation, so the entry animations
		// below are started here.
		LoadQues();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		opt1Img.startAnimation(leftin);

		opt2Img.startAnimation(rightin);

		ques.startAnimation(pushdownin);

		questionleft.startAnimation(pushdownin);

		// One-shot: after 1000 ms it posts once to shakeH, then cancels itself so the Timer thread
		// ends.
		Timer t2 = new Timer();

		t2.schedule(new TimerTask() {

			@Override
			public void run() {
				shakeH.sendEmptyMessage(0);
				t2.cancel();

			}
		}, 1000);
	}

	/**
	 * Reads each CSV record from the named asset as an array of fields. On IOException it prints
	 * the stack trace and returns whatever rows were read, possibly none.
	 */
	public List<String[]> parseCSV(String fname) {
		// Create a list of strings (which are themselves lists)
		List<String[]> al = new ArrayList<>();
		String[] thisLine;
		try {
			// Create the CSVReader
			CSVReader reader = new CSVReader(
					new InputStreamReader(getAssets().open(fname)));

			while ((thisLine = reader.readNext()) != null) {

				al.add(thisLine);// Added to the ArrayList
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return al;
	}

	/**
	 * Score is copied into the intent before the static field is reset, so the result screen gets
	 * the final count and the next quiz starts at zero. finish() keeps the quiz off the back
	 * stack.
	 */
	public void ShowResult(String status) {

		result_intent.putExtra("status", status);

		result_intent.putExtra("score", score);
		Log.d("In ShowResult********************","***");

		score = 0;
		startActivity(result_intent);
		finish();
	}

	/**
	 * The view tag is parsed as an int and compared with the row's second field. Example: with
	 * correctAnswer 2, tag "1" plays "Tryagain" and leaves score unchanged, and tag "2" adds one
	 * and locks the options. So only a question's first correct tap counts, and wrong taps can be
	 * retried.
	 */
	public void onclick_option(View v) {
		if (img_click == true) {
			int buttonSelected = Integer.parseInt(v.getTag().toString());

			if (buttonSelected == correctAnswer) {
				score++;
				img_click = false;
				btn_click = true;

				btn_next.setBackgroundResource(R.drawable.nextnew);

				btn_next.startAnimation(animation);

				message.setBackgroundResource(R.drawable.welldone);
				PlaySound("welldone");
			} else {
				PlaySound("Tryagain");

				btn_next.setBackgroundResource(R.drawable.blank);
				message.setBackgroundResource(R.drawable.tryagain);

			}

		}
	}

	/**
	 * Ignored until a correct answer sets btn_click. The handler then re-enables the options and
	 * stops the blink before it loads the next row.
	 */
	public void btn_click(View v) {

		if (btn_click == true) {
			btn_click = false;
			img_click = true;
			v.clearAnimation();
			PlaySound("nextbutton");
			message.setBackgroundResource(R.drawable.blank);

			getNextQuestion();
		}
	}

	/**
	 * Works at any time, even mid-question, and hides any feedback image first.
	 */
	public void btn_infoclick(View v) {

		message.setBackgroundResource(R.drawable.blank);
		PlaySound("nextbutton");

		showCustomDialog();
	}

	/**
	 * The dialog is full-screen and translucent and can be closed with back. Its close image is
	 * routed to this activity's onClick.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		dialog = new Dialog(
				ImageQuizGreaterSmaller.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created", "*********");
		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);

		dialogtext.setText("Click on the Number to answer the question  ");

		Log.e("In showCustomDialog button created", "*********");

		try {

			// when Cancel clicked

			exitdialog.setOnClickListener(this);

		} catch (Exception e3) {
			// getMessage() may be null, so this logging line can throw in turn.
			Log.e("Exception=" + e3.getMessage().toString(), "*********");

		}
		dialog.show();
	}

	/**
	 * Handles only the dialog's close image; other view ids fall through and nothing happens.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageView_close:
			PlaySound("nextbutton");
			dialog.dismiss();
			break;

		}
	}

	/**
	 * Same row handling as LoadQues, plus the entry animations and the delayed shake. Example with
	 * 15 rows: LoadQues shows row 0, fourteen Next presses show rows 1 to 14, and the fifteenth
	 * press finds list_pointer equal to size and calls ShowResult("Comp").
	 */
	private void getNextQuestion() {

		if (list_pointer < list.size()) {
			Log.d("In getNextquestion vibrate=" + vibrate + "** ", "**");

			message.setBackgroundResource(R.drawable.blank);
			btn_next.setBackgroundResource(R.drawable.blank);

			String[] values_array = list.get(list_pointer);
			
			
			opt1Img.setImageResource(number_images1[Integer.parseInt(values_array[0])-1]);
			opt2Img.setImageResource(number_images2[Integer.parseInt(values_array[0])-1]);
			
			ques.setText(Html.fromHtml(question_texts[Integer.parseInt(values_array[0])-1]));
			// Read before currentindex increments, so the label matches the question now shown.
			questionleft.setText(questionsleft[currentindex % questionsleft.length]);

			currentindex++;
			
			opt1Img.startAnimation(leftin);

			opt2Img.startAnimation(rightin);

			ques.startAnimation(pushdownin);

			questionleft.startAnimation(pushdownin);

			Timer t2 = new Timer();

			t2.schedule(new TimerTask() {

				@Override
				public void run() {
					shakeH.sendEmptyMessage(0);
					t2.cancel();

				}
			}, 1000);

			

			// Set after the views update but in the same main-thread call, so no tap can check the
			// old answer against the new images.
			correctAnswer = Integer.parseInt(values_array[1]);

			list_pointer++;

		} else {

			// Passes "Comp" as the status; it is not played as a sound here.
			ShowResult("Comp");
		}
	}

	/**
	 * Each PlaySound call makes a new player and registers this activity, so every finished clip
	 * releases its own player.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();
		}

	}

	/**
	 * Matches the key case-sensitively against seven fixed names, and at most one plays. An
	 * unknown key plays nothing, and the "snd" preference being off silences them all.
	 */
	public void PlaySound(String result) {

		if (sound == true) {
			if ("Comp".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("Fail".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("Next".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("goodjob".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("Tryagain".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("welldone".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();

			}

			if ("nextbutton".equals(result)) {

				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();

			}

		}

	}

	/**
	 * Resets score because it starts a new quiz run. If list is null it shows a toast instead of a
	 * question.
	 */
	public void LoadQues() {
		score=0;
		if (list != null) {

			String[] values_array = list.get(list_pointer);
			
			opt1Img.setImageResource(number_images1[Integer.parseInt(values_array[0])-1]);
			opt2Img.setImageResource(number_images2[Integer.parseInt(values_array[0])-1]);
			ques.setText(Html.fromHtml(question_texts[Integer.parseInt(values_array[0])-1]));
			questionleft.setText(questionsleft[currentindex % questionsleft.length]);

			currentindex++;

			correctAnswer = Integer.parseInt(values_array[1]);

			list_pointer++;
		} else {

			Toast.makeText(activity, "Error in fetching questions",
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Shows an indeterminate progress dialog titled with the app name and keeps it in waitScreen.
	 */
	private void loadingDialog(String msg) {
		waitScreen = ProgressDialog.show(this, getResources().getString(R.string.app_name),
				msg, true);
	}

	/**
	 * Stops and releases the shared launch-screen player, then nulls the field so other screens do
	 * not reuse a released player. It then finishes and opens HomeScreen.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (LaunchActivity.mp != null) {
			LaunchActivity.mp.stop();
			LaunchActivity.mp.release();
			LaunchActivity.mp = null;
		}
		finish();
		startActivity(new Intent(ImageQuizGreaterSmaller.this, HomeScreen.class));
	}

}
