/*
 * Teaches the numbers one to ten: each step plays a raw audio clip, shows that number's drawable
 * through AnimationsContainer and sets the label text. The field nowPlayed holds the raw id of the
 * current clip, with 0 meaning nothing has played yet. playNext and playPrev switch on nowPlayed
 * to pick the neighbouring number, wrapping ten to one and one to ten. playSong swaps the single
 * shared mediaPlayer and turns the signal button red with tag "0". onCompletion either advances,
 * when auto-play is on, or stops everything and turns the signal green. The signal button, onPause
 * and onResume toggle between signalStop and signalGo, which replays the current number from its
 * stored clip and frames.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;

public class PoemActivity extends Activity implements MediaPlayer.OnCompletionListener,View.OnClickListener {

	Intent helpIntent;
	Intent NoNetIntent;

	int SELF_APP_ID;
	int SELF_APP_VCODE;
	String URL_USER_DAY;
	Activity activity;
	AdView adView;
	int[] app_ids;
	String[] app_names;
	String bdate;
	PhoneStateListener callStateListener;
	dbManager db;
	String device_data;
	Dialog dialog;
	TextView dialogtext;
	Document doc;
	ImageView exitdialog;
	String[] image_urls;
	String imei_no;
	ImageView imgbtn;
	TextView label_user;
	String[] market_links;
	ArrayList<NameValuePair> nameValuePairs1;
	XMLParser parser;
	String res;
	Resources resources;
	TelephonyManager tMgr;
	String uname;
	int[] vcodes;
	boolean vibrate;
	boolean fulladrecived = false;
	
	private Timer myTimer;
	AnimationsContainer.FramesSequenceAnimation anim;
	Handler handler;
	Button btn;
	private InterstitialAd interstitial;
	private AdView mAdView;

	public static String interstitialID = "";
	public static String bannerID = "";
	
	boolean sound;
	ToggleButton toggleBtn;
	Button btn_prev,btn_next,btnSearch,btnCancel;
	Boolean autoNext;
	Button btn_police;
	LinearLayout banneradview;
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	private MediaPlayer mediaPlayer=null;
	AssetFileDescriptor musicFile;
	ImageView btn_list;
	
	/**
	 * Each frame array holds a single drawable and is handed to AnimationsContainer as a whole.
	 * playNext and playPrev pair each array with the clip of the same number.
	 */
	int[] one_frames = { R.drawable.writing_skill_one };
	int[] two_frames = { R.drawable.writing_skill_two };
	int[] three_frames = { R.drawable.writing_skill_three };
	int[] four_frames = { R.drawable.writing_skill_four };
	int[] five_frames = { R.drawable.writing_skill_five };
	int[] six_frames = { R.drawable.writing_skill_six };
	int[] seven_frames = { R.drawable.writing_skill_seven };
	int[] eight_frames = { R.drawable.writing_skill_eight };
	int[] nine_frames = { R.drawable.writing_skill_nine };
	int[] ten_frames = { R.drawable.writing_skill_ten };
		
	/**
	 * Zero-based position of the current number (One is 0, Ten is 9), as passed to playSong.
	 * startAgain passes it back unchanged.
	 */
	int currentIndex;
	int playCount;
	ImageView img_anim;
	TextView number_name;
	Animation leftin,shake,pushdownin,deacc,rightin;
	
	/**
	 * The array most recently passed to playFrames; it stays null until the first number plays,
	 * and startAgain replays it.
	 */
	int[] currentFrames;
	
	Drawable redSignal,greenSignal;
	
	TextView leftText;
	/**
	 * Raw resource id of the clip last started by playSong, or 0 before any; it is the switch key
	 * in playNext and playPrev, and the test for whether resume or auto-play should start from
	 * One.
	 */
	int nowPlayed;
	Button btn_popup;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Installed process-wide, so uncaught exceptions on any thread go to this handler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		resources=getResources();
		activity=this;
		db=new dbManager(this);
		URL_USER_DAY=resources.getString(R.string.url_user_day);
		SELF_APP_ID=resources.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE=resources.getInteger(R.integer.self_vcode);
		img_anim=(ImageView) findViewById(R.id.img_frames);
		// Hardware volume keys then adjust the music stream, which is the stream every player from
		// buildMediaPlayer uses.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		shake=AnimationUtils.loadAnimation(this, R.anim.shake);
		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		
		redSignal=resources.getDrawable(R.drawable.signal_selector_red);
		greenSignal=resources.getDrawable(R.drawable.signal_selector_green);
		mediaPlayer=null;
		autoNext = false;
		nowPlayed=0;
		
		currentFrames=null;
		
		toggleBtn=(ToggleButton)findViewById(R.id.toggleButton1);
		btn_prev=(Button)findViewById(R.id.btn_prev);
		btn_next=(Button)findViewById(R.id.btn_next);
		number_name=(TextView)findViewById(R.id.flower_name);
		btn_police=(Button)findViewById(R.id.btn_police);
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sound=preferences.getBoolean("snd", true);
	    
		// With nowPlayed still 0, this falls into case 0 and starts number One as soon as the
		// screen opens.
		playNext();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
			// Both branches do the same thing: a number is replayed only if one has already
			// played, so a fresh start stays silent here.
			if(Internet.isOn(activity)){
				if(nowPlayed!=0){
					signalGo();
				}
			}
			else{
				if(nowPlayed!=0){
					signalGo();
				}
			}		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
			// Stops the timer, the frames and any playing clip, and leaves the signal green until
			// resume or a tap restarts it.
			signalStop();
	}
	
	/**
	 * Releases the previous player before building a new one, so only one clip plays at a time.
	 * Its completion listener is cleared first so the stopped clip cannot trigger onCompletion.
	 */
	public void playSong(int resourceID,int serial){

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		nowPlayed=resourceID;
		playCount=1;
		currentIndex=serial;
		playAudio(resourceID,false);
		// Red background with tag "0" marks the playing state; police() reads this tag to decide
		// whether the next tap stops or restarts.
		btn_police.setBackgroundDrawable(redSignal);
		btn_police.setTag("0");
	}
	
	/**
	 * Stops any running animation before replacing it, so two sequences never drive img_anim at
	 * once.
	 */
	public void playFrames(int[] frames){
		if(anim!=null)
			anim.stop();
		currentFrames=frames;
		anim=AnimationsContainer.getInstance(frames, 2).createSplashAnim(img_anim);
		anim.start();
	}
	
	/**
	 * Plays a clip with no completion callback, runs the frames on the given view, and after time
	 * milliseconds sends empty message 0 to h from the Timer thread. nowPlayed and the signal
	 * button are left untouched, and the Timer is stored in myTimer so next, prev and the signal
	 * methods can cancel it.
	 */
	public void playAnim(int[] frames,int time,ImageView viewToAnimate,int res,Handler h){
		
		handler=h;
		if(anim!=null)
			anim.stop();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		playAudio(res,true);
		anim=AnimationsContainer.getInstance(frames, 4).createSplashAnim(viewToAnimate);
		anim.start();
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {          
		  @Override
		  public void run() {
			  handler.sendEmptyMessage(0);
		  }
		}, time);
	}
	
	/**
	 * Returns a prepared player for the raw resource, or null if setDataSource or prepare throws
	 * IOException. The descriptor is closed after setDataSource and before prepare.
	 */
	private MediaPlayer buildMediaPlayer(int resID,boolean baby) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		 
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// "baby" players are not followed by onCompletion
		if(!baby){
			mediaPlayer.setOnCompletionListener(this);
		}
		musicFile =getResources().openRawResourceFd(resID);
		
		try {
			mediaPlayer.setDataSource(musicFile.getFileDescriptor(),musicFile.getStartOffset(), musicFile.getLength());
			musicFile.close();
			mediaPlayer.prepare();
		} catch (IOException e) {
			mediaPlayer = null;
		}
		return mediaPlayer;
	}

	/**
	 * Stores the result in the mediaPlayer field even when it is null, so every later use of that
	 * field checks for null first.
	 */
	public void playAudio(int resourceID,boolean baby) {

		mediaPlayer = buildMediaPlayer(resourceID,baby);
		 
		if (mediaPlayer != null) {
			mediaPlayer.start();
		} else {
			Toast.makeText(this, "Error in building music player", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases a player that may still be held, for example one that finished normally and was
		// never released by signalStop.
		if(mediaPlayer!=null)
			mediaPlayer.release();
	}

	@Override
	public void finish() {
		super.finish();
		if(anim!=null)
			anim.stop();
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Checked turns auto-play on and hides the manual buttons. If nothing has played yet it starts
	 * at One. If a player is held but idle, as after a clip ended with auto-play off, it advances.
	 * After signalStop released a playing clip, mediaPlayer is null, so only the flag changes
	 * until playback restarts.
	 */
	public void toggle(View v){
		
		if(toggleBtn.isChecked()){
			autoNext=true;
			btn_next.setVisibility(View.GONE);
			btn_prev.setVisibility(View.GONE);
			if(nowPlayed==0){
				playSong(R.raw.one,0);
				playFrames(one_frames);
				number_name.setText("One");
				number_name.startAnimation(pushdownin);
			}
			else if (mediaPlayer != null && !mediaPlayer.isPlaying()){
				playNext();	
			}
		}
		else{
			autoNext=false;
			btn_next.setVisibility(View.VISIBLE);
			btn_prev.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Cancels any pending timer and the running frames before stepping, so the old number's timer
	 * cannot fire after the switch.
	 */
	public void next(View v){
		if(myTimer!=null)
			myTimer.cancel();
		if(anim!=null)
			anim.stop();
		playNext();
	}
	
	public void prev(View v){
		if(myTimer!=null)
			myTimer.cancel();
		if(anim!=null)
			anim.stop();
		playPrev();
	}
	
	/**
	 * Maps the current clip to the next number. For example, nowPlayed equal to R.raw.three plays
	 * R.raw.four with serial 3, shows four_frames and the text "Four", and slides the image in
	 * from the left. R.raw.ten wraps back to One. Any id not listed, such as a clip started only
	 * through playAnim, hits default and does nothing.
	 */
	public void playNext(){
		
		switch (nowPlayed)
		{
		
		case 0:
			playSong(R.raw.one,0);
			playFrames(one_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("One");
			img_anim.startAnimation(leftin);
			break;
		case R.raw.one:
			playSong(R.raw.two,1);
			playFrames(two_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Two");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.two:
			playSong(R.raw.three,2);
			playFrames(three_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Three");
			img_anim.startAnimation(leftin);
			break;
		
		case R.raw.three:
			playSong(R.raw.four,3);
			playFrames(four_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Four");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.four:
			playSong(R.raw.five,4);
			playFrames(five_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Five");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.five:
			playSong(R.raw.six,5);
			playFrames(six_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Six");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.six:
			playSong(R.raw.seven,6);
			playFrames(seven_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Seven");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.seven:
			playSong(R.raw.eight,7);
			playFrames(eight_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Eight");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.eight:
			playSong(R.raw.nine,8);
			playFrames(nine_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Nine");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.nine:
			playSong(R.raw.ten,9);
			playFrames(ten_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Ten");
			img_anim.startAnimation(leftin);
			break;
			
		case R.raw.ten:
			playSong(R.raw.one,0);
			playFrames(one_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("One");
			img_anim.startAnimation(leftin);
			break;
			
		default:
			break;
		}
		
			
	}
	
	/**
	 * Mirror of playNext, stepping backwards and sliding the image in with rightin. From 0 it
	 * starts at One, and from R.raw.one it wraps to Ten with serial 9.
	 */
	public void playPrev(){
		switch (nowPlayed)
		{
		
		case 0:
			playSong(R.raw.one,0);
			playFrames(one_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("One");
			img_anim.startAnimation(rightin);
			break;
		case R.raw.one:
			playSong(R.raw.ten,9);
			playFrames(ten_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Ten");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.two:
			playSong(R.raw.one,0);
			playFrames(one_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("One");
			img_anim.startAnimation(rightin);
			break;
		
		case R.raw.three:
			playSong(R.raw.two,1);
			playFrames(two_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Two");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.four:
			playSong(R.raw.three,2);
			playFrames(three_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Three");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.five:
			playSong(R.raw.four,3);
			playFrames(four_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Four");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.six:
			playSong(R.raw.five,4);
			playFrames(five_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Five");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.seven:
			playSong(R.raw.six,5);
			playFrames(six_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Six");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.eight:
			playSong(R.raw.seven,6);
			playFrames(seven_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Seven");
			img_anim.startAnimation(rightin);
			break;
			
		case R.raw.nine:
			playSong(R.raw.eight,7);
			playFrames(eight_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Eight");
			img_anim.startAnimation(rightin);
			break;
				
		case R.raw.ten:
			playSong(R.raw.nine,8);
			playFrames(nine_frames);
			number_name.startAnimation(pushdownin);
			number_name.setText("Nine");
			img_anim.startAnimation(rightin);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Replays whatever playSong and playFrames last stored. signalGo calls it only when nowPlayed
	 * is not 0; by then the paired playFrames call has set currentFrames.
	 */
	public void startAgain(){
		playSong(nowPlayed, currentIndex);
		playFrames(currentFrames);
	}
	
	public void help(View v){
		startActivity(helpIntent);
	}

	/**
	 * Fires only for players built with baby set to false. With auto-play on, the next number
	 * starts straight away; otherwise the frames stop and the signal turns green while the
	 * finished player stays in the field.
	 */
	@Override 
	public void onCompletion(MediaPlayer mp){
		
		if(autoNext){
			playNext();
		}
		else{
			mp.stop();
			anim.stop();
			signalStop();
		}
	}

	/**
	 * Tag "0" (red, playing) means this tap stops; any other tag means the tap restarts the
	 * current number.
	 */
	public void police(View v){
		
		if(btn_police.getTag().toString().equals("0")){
			signalStop();
		}
		else{
			signalGo();
		}
	}
	
	/**
	 * Cancels any pending timer and frames, then restarts from One if nothing has played, or else
	 * replays the current number. It ends in the red, playing state.
	 */
	public void signalGo(){

		if(myTimer!=null)
			myTimer.cancel();
		if(anim!=null)
			anim.stop();
		if(nowPlayed==0){
			playSong(R.raw.one,0);
			playFrames(one_frames);
		}
		else{
			startAgain();
		}
		btn_police.setBackgroundDrawable(redSignal);
		btn_police.setTag("0");
	}
	
	public void signalStop(){
		if(myTimer!=null)
			myTimer.cancel();
		if(anim!=null)
			anim.stop();
		// A player is released only while it is still playing. A finished one stays in the field
		// until the next playSong or onDestroy releases it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.release();
			mediaPlayer = null;
		} 
		// Green background with tag "1" marks the stopped state for the next police() tap.
		btn_police.setBackgroundDrawable(greenSignal);
		btn_police.setTag("1");
	}
	
	
	public void btn_infoclick(View v){
		
		showCustomDialog();
	}
	
	  /**
	   * Builds a new full-screen dialog on each call and keeps only the latest one in the dialog
	   * field. The close image routes its click to this activity's onClick.
	   */
	  protected void showCustomDialog() {
	   Log.e("In showCustomDialog", "*********");
       dialog = new Dialog(PoemActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
              

	   	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   	dialog.setCancelable(true);
	   	dialog.setContentView(R.layout.popup_layout);
	   	Log.e("In showCustomDialog dialog created", "*********");
	   	dialogtext = (TextView)dialog.findViewById(R.id.dialogtext);
	   	exitdialog = (ImageView)dialog.findViewById(R.id.imageView_close);
	   	dialogtext.setText("Click on the Next / Back buttons to Learn Numbers \nor you can also AutoPlay.");
	   	Log.e("In showCustomDialog button created", "*********");
	   	try{
	   		exitdialog.setOnClickListener(this);
            }
            catch(Exception e)
            {
            	Log.e("Exception="+e.getMessage().toString(), "*********");
            }
	   	dialog.show();

	   }

	/**
	 * Handles only the close image, dismissing the dialog most recently created by
	 * showCustomDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_close:
		dialog.dismiss();
		break;

		}
	
		
	}



	
}
