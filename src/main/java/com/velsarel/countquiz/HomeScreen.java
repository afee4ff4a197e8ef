/*
 * Runs the home menu of the counting quiz. It loads a banner ad and passes the device ID, app ID
 * and version code to Internet.serverRequest on a background thread, keeping the reply in res. It
 * counts launches to decide when to show a rating dialog, and keeps four menu images flipping
 * every half second. Button taps play a click sound, stop the shared launch music player and open
 * other screens. A few helpers read single values from the XML document held in the doc and parser
 * fields.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements both listeners so it can serve as the completion listener for every sound player it
 * creates and as the click listener for the rating dialog buttons.
 */
public class HomeScreen extends Activity implements OnCompletionListener,OnClickListener {

	Activity activity;
	Resources r;
	SharedPreferences preferences;
	/**
	 * Both flags are read only once, in onCreate, and default to on; PlaySound checks sound.
	 */
	boolean vibrate;
	boolean sound;
	private InterstitialAd interstitial;
	private AdView mAdView;
	public static String interstitialID="";
	public static String bannerID="";

	/* Buttons */
	ImageView btn_start, btn_moreapps, btn_app_link, btn_options, imgbtn;
	Intent Level,Options,GreaterSmaller,MissingNumbers,Learn,NoNetIntent;
	SharedPreferences.Editor editor,editornew;
	SharedPreferences preferencesnew;
	Dialog dialog;
	boolean imagequizresult;
	ImageView exitdialog;
	AnimationsContainer.FramesSequenceAnimation anim;
	Button btn, btnLater, btnRate;
	String btn_name = null;
	String btn_url = null;
	PhoneStateListener callStateListener;
	LinearLayout winnerLayout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Installs the handler for every thread in the process, not just this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;
		r = getResources();
		// Must be set before the request thread below starts, since that thread reads it.
		URL_USER_DAY = r.getString(R.string.url_user_day);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		
		btn_start = (ImageView) findViewById(R.id.start);
		btn_app_link = (ImageView) findViewById(R.id.btn_link);
		btn_options = (ImageView) findViewById(R.id.btn_options);
		btn_moreapps = (ImageView) findViewById(R.id.btn_moreapps);
		Level =new Intent(activity, level.class);
		GreaterSmaller=new Intent(activity,ImageQuizGreaterSmaller.class);
		Options=new Intent(this, OptionActivity.class);
		MissingNumbers=new Intent(this, MissingNumber.class);
		Learn=new Intent(this, PoemActivity.class );
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei_no = tMgr.getDeviceId();
        SELF_APP_ID = r.getInteger(R.integer.self_app_id);
        SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
        // Capacity 3 matches the three pairs added next.
        nameValuePairs1 = new ArrayList<NameValuePair>(3);
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
        nameValuePairs1.add(new BasicNameValuePair("app_id", ""+SELF_APP_ID));
        nameValuePairs1.add(new BasicNameValuePair("vcode", ""+SELF_APP_VCODE));
        // The request runs off the UI thread, and its result lands in res when the thread
        // finishes.
        new Thread(){
        	public void run() {
        		res = Internet.serverRequest(URL_USER_DAY,nameValuePairs1);
        	}
        }.start();

		// Slides a view 70 pixels to the right over one second, after a 300 ms delay, slowing down
		// as it goes.
		deacc = new TranslateAnimation(0, 70, 0, 0);
		deacc.setDuration(1000);
		deacc.setStartOffset(300);
		Interpolator power = AnimationUtils.loadInterpolator(this,
				android.R.anim.decelerate_interpolator);

		deacc.setInterpolator(power);

		blink = AnimationUtils.loadAnimation(this, R.anim.blink);

		editor = preferences.edit();

		// Ask for a rating every tenth launch until the user has rated
		if (preferences.getBoolean("rate", true)) {

			// On a fresh install the counter goes 0→1 on launch 1 and reaches 10 after launch 10.
			// Launch 11 then sees 10, shows the dialog and resets to 1. After that the dialog
			// appears again on launches 21, 31 and so on.
			int rateus_counter = preferences.getInt("rate_counter", 0);

			// The counter is reset to 1 rather than 0, so the next ten launches lead back to 10.
			if (rateus_counter == 10) {
				editor.putInt("rate_counter", 1);
				editor.commit();
				Log.e("editor.commit();", "*********");
				showCustomDialog();
			} else {
				rateus_counter = rateus_counter + 1;
				editor.putInt("rate_counter", rateus_counter);
				editor.commit();
			}
		}

		// Alternate the button images every 500 ms
		final Handler handlernew = new Handler();
		// Each run reposts itself, so the images keep cycling until the screen finishes.
		final Runnable runnable = new Runnable() {

			// Each button has its own frame index, and each index wraps back to 0 after the last
			// frame.
			int i = 0;
			int j = 0;
			int k = 0;
			int l = 0;

			public void run() {
				btn_start.setImageResource(startimageArray[i]);
				i++;
				if (i > startimageArray.length - 1) {
					i = 0;
				}

				btn_moreapps.setImageResource(moreappsimageArray[j]);
				j++;
				if (j > startimageArray.length - 1) {
					j = 0;
				}

				btn_options.setImageResource(optionsimageArray[k]);
				k++;
				if (k > startimageArray.length - 1) {
					k = 0;
				}

				btn_app_link.setImageResource(linkimageArray[l]);
				l++;
				if (l > startimageArray.length - 1) {
					l = 0;
				}

				// Stops rescheduling once the activity is finishing, which ends the loop.
				if (!isFinishing()) {
					handlernew.postDelayed(this, 500);
				}
			}
		};

		handlernew.postDelayed(runnable, 500);

	}

	/**
	 * Builds a full-screen translucent rating dialog whose two buttons report to onClick. Because
	 * it is cancelable, back dismisses it without changing the counter or the rate flag.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog", "*********");
		 dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.ratedialog);
		Log.e("In showCustomDialog dialog created", "*********");
		
		btnLater = (Button) dialog.findViewById(R.id.btnlater);
		btnRate = (Button) dialog.findViewById(R.id.btnrate);
		
		Log.e("In showCustomDialog button created", "*********");
		try{
		btnLater.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		}
		catch(Exception e3){
			Log.e("Exception="+e3.getMessage().toString(),"*********");
		}
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		// The market URI is built for every click, though only the rate button uses it.
		Uri uri = Uri.parse(getResources().getString(R.string.url_self_market));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		switch (v.getId()) {

		case R.id.btnlater:
			dialog.dismiss();
			break;

		case R.id.btnrate:

			// Clearing rate makes onCreate skip the counter block on all later launches, so the
			// dialog never returns.
			editor.putBoolean("rate", false);
			editor.commit();
			startActivity(goToMarket);
			dialog.dismiss();
			break;

		default:

			break;

		}

	}

	/**
	 * Opens a store search for the publisher's apps.
	 */
	public void more(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=Example%20Studio")));
	}

	

	public void btn_start_click(View v) {
		// Stops and frees the static player shared with LaunchActivity, then nulls it so later
		// checks see no player. onBackPressed does the same.
		if(LaunchActivity.mp!=null){
        	LaunchActivity.mp.stop();
        	LaunchActivity.mp.release();
        	LaunchActivity.mp=null;
        }
		switch (v.getId()) {

		case R.id.fbLike:

			PlaySound("nextbutton");

			String url = "https://www.facebook.com/pages/Example-Studio/203000000000000";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;

		// The links that call finish() first take this screen off the back stack, so back from the
		// new screen does not land here. The start button keeps it.
		case R.id.btn_link:
			PlaySound("nextbutton");
			finish();
			startActivity(GreaterSmaller);
			break;

		case R.id.start:
			PlaySound("nextbutton");
			startActivity(Learn);
			break;

		case R.id.btn_options:
				PlaySound("nextbutton");
			finish();
			startActivity(MissingNumbers);
			break;

		case R.id.btn_moreapps:
			PlaySound("nextbutton");
			finish();
			startActivity(Level);
			break;

		default:

			break;
		}
	}

	/**
	 * Fields used by the server request in onCreate and by the XML helpers below.
	 */
	String res;
	ArrayList<NameValuePair> nameValuePairs1;
	TelephonyManager tMgr;
	String URL_USER_DAY;
	String imei_no;
	int SELF_APP_ID;
	int SELF_APP_VCODE;
	XMLParser parser;
	Document doc;

	/**
	 * Reads only the first link element. An empty btn_name or btn_url leaves the current field
	 * value as it is, null at first. doc and parser must be set before this is called.
	 */
	protected void btn_link_status() {
		NodeList nl = doc.getElementsByTagName("link");
		int len = nl.getLength();
		if (len > 0) {

			Element e = (Element) nl.item(0);
			String s = parser.getValue(e, "btn_name");
			String s2 = parser.getValue(e, "btn_url");
			if (!s.equals(""))
				btn_name = s;
			if (!s2.equals(""))
				btn_url = s2;
		}
	}

	/**
	 * Returns the uname text of the first uday element. It returns null when there is no such
	 * element or the text is empty.
	 */
	public String userToday() {
		String user = null;
		NodeList nl = doc.getElementsByTagName("uday");
		int len = nl.getLength();
		if (len > 0) {
			Element e = (Element) nl.item(0);
			String s = parser.getValue(e, "uname");
			if (!s.equals(""))
				user = s;
		}
		return user;
	}

	/**
	 * Like userToday, but for the list text of the first bdays element.
	 */
	public String bdayToday() {

		String bday = null;
		NodeList nl = doc.getElementsByTagName("bdays");
		int len = nl.getLength();
		if (len > 0) {

			Element e = (Element) nl.item(0);
			String s = parser.getValue(e, "list");
			if (!s.equals(""))
				bday = s;
		}
		return bday;
	}

	/**
	 * Uses its own local parser and document, which hide the fields, so the shared doc stays
	 * unchanged. It returns 0 when the XML cannot be parsed.
	 */
	public int countElements(String xml, String tag) {

		int i = 0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		if (doc != null) {
			NodeList nl = doc.getElementsByTagName(tag);
			i = nl.getLength();
			return i;
		} else {
			return i;
		}
	}

	/**
	 * Each array holds two frames that the runnable in onCreate alternates between.
	 */
	int[] startimageArray = { R.drawable.btn1, R.drawable.btn2 };

	int[] moreappsimageArray = { R.drawable.btn5, R.drawable.btn6 };
	int[] optionsimageArray = { R.drawable.btn7, R.drawable.btn8 };
	int[] linkimageArray = { R.drawable.btn3, R.drawable.btn4 };

	public int currentimageindex2 = 0;

	Animation deacc;
	Animation blink;
	Animation blinking;

	@Override
	public void onBackPressed() {
		
		if(LaunchActivity.mp!=null){
        	LaunchActivity.mp.stop();
        	LaunchActivity.mp.release();
        	LaunchActivity.mp=null;
        }
		super.onBackPressed();
	}
	
	/**
	 * Replaces the stored intent so that getIntent returns the newest one when the activity is
	 * reused.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

	}
	
	
	public void fbLike(View v) {
		PlaySound("nextbutton");
		String url = "https://www.facebook.com/pages/Example-Studio/203000000000000";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	
	/**
	 * Decodes the feature image and writes it as a JPEG into a new MediaStore entry. It then
	 * shares that entry's URI along with a subject and text through a chooser.
	 */
	public void share(View v) {
		PlaySound("nextbutton");
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.featureimage);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		share.putExtra(Intent.EXTRA_SUBJECT, "Kids Learn Counting Numbers");
		share.putExtra(
				Intent.EXTRA_TEXT,
				"\nKids Learn Counting Numbers\n\nI Found this App at \nhttp://play.google.com/store/apps/details?id=com.velsarel.countquiz\n\n Check it out, I am sure you also download it");

		ContentValues values = new ContentValues();
		// Inserts an empty row into the external images collection, so each share adds another
		// image there.
		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream outstream;
		try {
			outstream = getContentResolver().openOutputStream(uri);
			icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			// A failed write is only printed, and the share intent is still sent with the URI.
			System.err.println(e.toString());
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	
	
	
	public void setting(View v) {
		PlaySound("nextbutton");
		finish();
		startActivity(Options);
	}

	

	
	/**
	 * Each known key creates a new MediaPlayer for one clip and starts it. Unknown keys, or sound
	 * turned off, play nothing. Each player is released in onCompletion when its clip ends.
	 */
	public void PlaySound(String result) {
		if (sound) 
		{
			MediaPlayer mp;
			if ("Comp".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Fail".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Next".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("goodjob".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Tryagain".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("welldone".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(), R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}

			if ("nextbutton".equals(result)) {
				mp = MediaPlayer.create(getApplicationContext(),
						R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}

	/**
	 * Frees the player that just finished, so the many one-shot players from PlaySound do not pile
	 * up.
	 */
	public void onCompletion(MediaPlayer mp) {
		if(mp!=null){
			mp.release();
		}
	}

}
