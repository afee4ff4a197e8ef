/*
 * Runs a quiz screen built from rows of a CSV asset, which are shuffled once. Each row's first
 * column picks one image from each of eight parallel resource arrays, filling four answer options
 * and four display slots. Its second column holds the tag of the correct option. The player
 * answers by tapping an option (onclick_option) or by long-pressing it and dropping it on the
 * bottom container (onLongClick, then onDrag). Both paths share correctAnswer, list_pointer and
 * the static score. A correct answer advances through getNextQuestion, and once the rows run out,
 * ShowResult hands the score to the result screen.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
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
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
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
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MissingNumber extends Activity  implements View.OnLongClickListener, View.OnDragListener, MediaPlayer.OnCompletionListener,View.OnClickListener{

	private static final String TAG = "junk";
	ImageView opt1Img, opt2Img, opt3Img,opt4Img,message;
	ImageView display1,display2,display3,display4;
	Vibrator mVibrator;
	Animation pushdownin, rightin, leftin,shake, animation;
	Cursor questionSet,imge_id;
	Dialog dialog;
	int correctAnswer;
	/**
	 * Static, so it outlives one instance of the screen; LoadQues sets it to 0 when the screen is
	 * created, and ShowResult clears it after copying it into the intent.
	 */
	private static int score=0;
	TextView ques;
	dbManager db;
	int requestCode1=1;
	Button btn_next, btn_info;
	Activity activity;
	Person.Cover.Layout topcontainer, bottomcontainer;
	/**
	 * img_click gates onclick_option and starts true; btn_click gates the btn_click handler and
	 * starts false, so that handler does nothing until the flag is set.
	 */
	boolean btn_click=false, btn_infoclick=false, img_click=true,imagequizresult,vibrate, sound;
	String level = "";
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Intent result_intent,NoNetIntent;
	ProgressDialog waitScreen;
	/**
	 * list_pointer is the index of the next CSV row to load; currentindex counts the questions
	 * shown and picks the caption that tells how many remain.
	 */
	public int list_pointer=0,currentindex=0;
	/**
	 * Rows of missingnumbers.csv in shuffled order; column 0 is a 1-based index into the image
	 * arrays, and column 1 is the tag value of the correct option.
	 */
	List<String[]> list;
	TextView questionleft;
	TextView dialogtext;
	ImageView exitdialog;
	private com.google.android.gms.ads.AdView mAdView;
	
	TextView levellabel,fruitLabel;
	PhoneStateListener callStateListener;
	TelephonyManager tMgr;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.missing_numbers);
		// Setup handler for uncaught exceptions.
	    Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
	    mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
	    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		animation = new AlphaAnimation(1, 0.1f); // Change alpha from fully visible to almost invisible
		animation.setDuration(500); // duration - half a second
		animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
		animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
		animation.setRepeatMode(Animation.REVERSE);
		pushdownin = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		rightin = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		leftin = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		message = (ImageView) findViewById(R.id.message);
		opt1Img = (ImageView) findViewById(R.id.option_A);
		opt2Img = (ImageView) findViewById(R.id.option_B);
		opt3Img = (ImageView) findViewById(R.id.option_C);
		opt4Img = (ImageView) findViewById(R.id.option_D);
		ques = (TextView) findViewById(R.id.ques);
		questionleft = (TextView) findViewById(R.id.questionsleft);

		display1 = (ImageView) findViewById(R.id.display1);
		display2 = (ImageView) findViewById(R.id.display2);
		display3 = (ImageView) findViewById(R.id.display3);
		display4 = (ImageView) findViewById(R.id.display4);
       // parseCSV never returns null, so an unreadable asset gives an empty list here rather than
       // null.
       list = parseCSV("missingnumbers.csv");

       // The shuffle fixes the question order for this visit; list_pointer then walks the shuffled
       // list from 0.
       Collections.shuffle(list, new Random());
       result_intent = new Intent(MissingNumber.this, ResultGreaterSmaller.class);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both flags default to true when nothing is stored; they are read once here, so a change
		// made on the options screen applies only when this screen is created again.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		btn_info = (Button) findViewById(R.id.btn_info);
		message.setBackgroundResource(R.drawable.blank);
		 // Must run after the CSV is parsed and the views are found, since it indexes list and
		 // sets images on the option and display views; it shows row 0 and leaves list_pointer at
		 // 1.
		 LoadQues();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		ques.startAnimation(pushdownin);
		questionleft.startAnimation(pushdownin);
		// A long press on an option starts a drag, which the two containers' drag listeners below
		// receive.
		findViewById(R.id.option_A).setOnLongClickListener(this);
		findViewById(R.id.option_B).setOnLongClickListener(this);
		findViewById(R.id.option_C).setOnLongClickListener(this);
		findViewById(R.id.option_D).setOnLongClickListener(this);

		findViewById(R.id.top_container).setOnDragListener(this);
		findViewById(R.id.bottom_container).setOnDragListener(this);

	}
	
	/**
	 * Reads every row through CSVReader from the app's assets. On IOException the trace is printed
	 * and the rows read so far are returned, possibly none, so the caller always gets a list.
	 */
	public List<String[]> parseCSV(String path) {
	    List<String[]> rows = new ArrayList<String[]>();
		try {
			CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(path)));
		    String[] row = null;
		    while((row = reader.readNext()) != null) {
		      rows.add(row);
		    }
		    reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	    return rows;
	  }


	
		/**
		 * Status and score travel as intent extras; the static score is cleared only after it has
		 * been copied, so the next quiz starts at 0, and finish takes this screen off the back
		 * stack.
		 */
		public void ShowResult(String status) {
		result_intent.putExtra("status", status);
	    result_intent.putExtra("score", score);
		score=0;
	    startActivity(result_intent);
		finish();
	}
	
	/**
	 * Each option carries its value in its view tag, which is parsed as an int and compared with
	 * correctAnswer. For example, tag "3" with correctAnswer 3 adds a point and loads the next
	 * question at once. A wrong tap only shows the try-again image and sound, so the same question
	 * stays until it is answered correctly.
	 */
	public void onclick_option(View v) {
		if (img_click) 
		{		
            int buttonSelected=Integer.parseInt(v.getTag().toString());
			if (buttonSelected == correctAnswer) {
				score++;
				
				message.setBackgroundResource(R.drawable.welldone);
				PlaySound("welldone");
				getNextQuestion();

			} else {
				PlaySound("Tryagain");
				message.setBackgroundResource(R.drawable.tryagain);
			}

		}

	}

	/**
	 * Runs only while btn_click is true; it clears that flag and re-enables option taps before
	 * loading the next question.
	 */
	public void btn_click(View v) {
		if (btn_click) {
			btn_click = false;
			img_click = true;
			v.clearAnimation();
			PlaySound("nextbutton");
			message.setBackgroundResource(R.drawable.blank);
			getNextQuestion();
		}
	}
	/**
	 * Clears the feedback image before the help popup opens over the quiz.
	 */
	public void btn_infoclick(View v) {

		message.setBackgroundResource(R.drawable.blank);
		PlaySound("nextbutton");
		showCustomDialog();
		
		
		
	}
	/**
	 * Builds a new fullscreen translucent dialog on each call and keeps it in dialog. The close
	 * image's listener is this activity, whose onClick dismisses that stored dialog.
	 */
	protected void showCustomDialog() {
		Log.e("In showCustomDialog","*********");
		dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created","*********");
		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);
		
		dialogtext.setText(" Long Press the the Number and Drag it to " +
				"\n Missing place or click to answer the question.");
		Log.e("In showCustomDialog button created","*********");
		try{
		exitdialog.setOnClickListener(this);
		}catch(Exception e)
		{
			Log.e("Exception="+e.getMessage().toString(),"*********");
		}
		dialog.show();

}

	@Override
	public void onClick(View v) {
		// Only the popup's close image is handled; any other id falls through with no effect.
		switch (v.getId()) {
		case R.id.imageView_close:
				PlaySound("nextbutton");
				dialog.dismiss();
			break;

		}
	}
				
	/**
	 * Loads the row at list_pointer the same way LoadQues does, then advances the pointer. With 10
	 * rows, list_pointer is 10 after the tenth is shown, so the next correct answer takes the else
	 * branch and ShowResult("Comp") ends the quiz.
	 */
	private void getNextQuestion() {
		if (list_pointer < list.size()) {
			Log.d("In getNextquestion vibrate=" + vibrate + "** ", "**");
			ques.startAnimation(pushdownin);
			questionleft.startAnimation(pushdownin);
			// Setting these listeners again replaces the ones set in onCreate with the same
			// object, so repeating it for each question changes nothing.
			findViewById(R.id.option_A).setOnLongClickListener(this);
			findViewById(R.id.option_B).setOnLongClickListener(this);
			findViewById(R.id.option_C).setOnLongClickListener(this);
			findViewById(R.id.option_D).setOnLongClickListener(this);

			findViewById(R.id.top_container).setOnDragListener(this);
			findViewById(R.id.bottom_container).setOnDragListener(this);

			message.setBackgroundResource(R.drawable.blank);
			String values_array[] = list.get(list_pointer);
			
			// Column 0 minus one selects the same position in all eight arrays, so it has to lie
			// between 1 and 10; for example, "4" picks index 3 of each array.
			opt1Img.setImageResource(number_images1[Integer.parseInt(values_array[0])-1]);
			opt2Img.setImageResource(number_images2[Integer.parseInt(values_array[0])-1]);
			opt3Img.setImageResource(number_images3[Integer.parseInt(values_array[0])-1]);
			opt4Img.setImageResource(number_images4[Integer.parseInt(values_array[0])-1]);
			display1.setImageResource(display_number_images1[Integer.parseInt(values_array[0])-1]);
			display2.setImageResource(display_number_images2[Integer.parseInt(values_array[0])-1]);
			display3.setImageResource(display_number_images3[Integer.parseInt(values_array[0])-1]);
			display4.setImageResource(display_number_images4[Integer.parseInt(values_array[0])-1]);
			// The caption index wraps at 10: currentindex 0 shows "9 More to GO", 9 shows "Last
			// Question", and 10 would wrap back to the first caption.
			questionleft.setText(questionsleft[currentindex % number_images4.length]);
			currentindex++;
			// Kept for the next tap or drop, which compares it with the chosen option's tag.
			correctAnswer = Integer.parseInt(values_array[1]);
			list_pointer++;
		}
		else 
		{
			ShowResult("Comp");
		}
	}
	/*** Sound on completion****/
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each player created in PlaySound is released here once its clip ends, so no player is
		// kept in a field.
		if (mp != null) {
			mp.release();
		}
	}

	/**
	 * Maps a key to a raw clip and starts a fresh MediaPlayer for it. Keys that match no branch,
	 * and every key while sound is off, play nothing; quick successive calls play overlapping
	 * clips.
	 */
	public void PlaySound(String result) {
		if (sound) {
			if ("Comp".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.music_guitar);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Fail".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.music_crash);
				mp.setOnCompletionListener(this);
				mp.start(); 
            }
			if ("Next".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.music_next);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("goodjob".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.good_job);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("Tryagain".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.try_again);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("welldone".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.welldone);
				mp.setOnCompletionListener(this);
				mp.start();
			}
			if ("nextbutton".equals(result)) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.button_sound);
				mp.setOnCompletionListener(this);
				mp.start();
			}
		}
	}
		
    /**
     * On any message, runs the shake animation on the first two option images.
     */
    private Handler shakeH = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	opt1Img.startAnimation(shake);
			opt2Img.startAnimation(shake);
	    }

	};
    /**
     * The eight arrays below are parallel, each holding ten drawable ids indexed by CSV column 0
     * minus one; number_images1 to 4 fill the four options, and display_number_images1 to 4 fill
     * the four display slots.
     */
    int[] number_images1=new int[]{R.drawable.writing_skill_one,R.drawable.writing_skill_two,
    		R.drawable.writing_skill_three,R.drawable.writing_skill_three,R.drawable.writing_skill_four,R.drawable.writing_skill_five,R.drawable.writing_skill_eight,
    		R.drawable.writing_skill_six,R.drawable.writing_skill_seven,R.drawable.writing_skill_four
    		};
	int[] number_images2=new int[]{R.drawable.writing_skill_six,R.drawable.writing_skill_three,
		R.drawable.writing_skill_seven,R.drawable.writing_skill_six,R.drawable.writing_skill_nine,R.drawable.writing_skill_three,R.drawable.writing_skill_two,
		R.drawable.writing_skill_four,R.drawable.writing_skill_three,R.drawable.writing_skill_five
		};
	int[] number_images3=new int[]{R.drawable.writing_skill_three,R.drawable.writing_skill_one,
		R.drawable.writing_skill_eight,R.drawable.writing_skill_one,R.drawable.writing_skill_five,R.drawable.writing_skill_one,R.drawable.writing_skill_nine,
		R.drawable.writing_skill_two,R.drawable.writing_skill_nine,R.drawable.writing_skill_one
		};
	int[] number_images4=new int[]{R.drawable.writing_skill_four,R.drawable.writing_skill_five,
		R.drawable.writing_skill_two,R.drawable.writing_skill_ten,R.drawable.writing_skill_seven,R.drawable.writing_skill_seven,
		R.drawable.writing_skill_three,R.drawable.writing_skill_one,
		R.drawable.writing_skill_ten,R.drawable.writing_skill_six
		};
	int[] display_number_images1=new int[]{R.drawable.writing_skilldot,R.drawable.vertex_4,
    		R.drawable.vertex_6,R.drawable.vertex_7,R.drawable.vertex_10,R.drawable.vertex_7,R.drawable.writing_skilldot,
    		R.drawable.vertex_4,R.drawable.vertex_2,R.drawable.vertex_9};
	int[] display_number_images2=new int[]{R.drawable.vertex_2,R.drawable.writing_skilldot,
		R.drawable.vertex_7,R.drawable.vertex_8,R.drawable.writing_skilldot,R.drawable.vertex_6,R.drawable.vertex_4,
		R.drawable.vertex_3,R.drawable.writing_skilldot,R.drawable.vertex_8};
	int[] display_number_images3=new int[]{R.drawable.vertex_3,R.drawable.vertex_6,
		R.drawable.writing_skilldot,R.drawable.vertex_9,R.drawable.vertex_8,R.drawable.writing_skilldot,R.drawable.vertex_5,
		R.drawable.writing_skilldot,R.drawable.vertex_4,R.drawable.vertex_7};
	int[] display_number_images4=new int[]{R.drawable.vertex_4,R.drawable.vertex_7,
		R.drawable.vertex_9,R.drawable.writing_skilldot,R.drawable.vertex_7,R.drawable.vertex_4,R.drawable.vertex_6,
		R.drawable.vertex_1,R.drawable.vertex_5,R.drawable.writing_skilldot};
	
	/**
	 * Ten captions, one per question position, chosen with currentindex modulo 10.
	 */
	String[] questionsleft=new String[]{"9 More to GO","8 More to GO","7 More to GO",
				"6 More to GO","5 More to GO","4 More to GO","3 More to GO","2 More to GO","1 More to GO","Last Question"};
    
	/**
	 * Shows the row at list_pointer after setting score to 0. The null check does not catch an
	 * empty list: with no rows, list.get(0) throws IndexOutOfBoundsException.
	 */
	public void LoadQues() {
		score=0;
		if (list != null) {
			String values_array[] = list.get(list_pointer);						
			opt1Img.setImageResource(number_images1[Integer.parseInt(values_array[0])-1]);
			opt2Img.setImageResource(number_images2[Integer.parseInt(values_array[0])-1]);
			opt3Img.setImageResource(number_images3[Integer.parseInt(values_array[0])-1]);
			opt4Img.setImageResource(number_images4[Integer.parseInt(values_array[0])-1]);
			questionleft.setText(questionsleft[currentindex % number_images4.length]);
			currentindex++;
			display1.setImageResource(display_number_images1[Integer.parseInt(values_array[0])-1]);
			display2.setImageResource(display_number_images2[Integer.parseInt(values_array[0])-1]);
			display3.setImageResource(display_number_images3[Integer.parseInt(values_array[0])-1]);
			display4.setImageResource(display_number_images4[Integer.parseInt(values_array[0])-1]);
			correctAnswer = Integer.parseInt(values_array[1]);
			list_pointer++;
		}
		else
		{
			Toast.makeText(activity, "Error in fetching questions", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shows an indeterminate progress dialog titled with the app name and keeps it in waitScreen.
	 */
	private void loadingDialog(String mess) {
		waitScreen = ProgressDialog.show(this,getResources().getString(R.string.app_name), mess, true);

	}
	/**
	 * On any message, loads the row at list_pointer through LoadQues, which also sets score back
	 * to 0 and advances the pointer.
	 */
	private Handler dbH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadQues();
			
		}
	};

	@Override
	public boolean onDrag(View layoutview, DragEvent dragevent) {
          
    // Returned for the entered, exited, location, ended and drop cases; only the started and
    // unknown cases return early.
    boolean action_status = true;
                // get the view that's being dragged
    View view = (View) dragevent.getLocalState();
    
    
    switch (dragevent.getAction()) {
        
                        // Returning true here signs this container up for the rest of the drag's
                        // events. onLongClick always supplies plain-text ClipData, so every drag
                        // it starts is accepted.
                        case DragEvent.ACTION_DRAG_STARTED:
                                                // determine if this View can accept the dragged data
                                                Log.i(TAG, "drag action started");
                                                // if we can't accept this item the user won't be able to drop it into this view
                                                if (dragevent.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                                                {
                                                    Log.i(TAG, "Can accept this data");
                                                    // returning true causes the drag action to continue
                                                    // which is what we want
                                                    return true;
                                                }
                                                Log.i(TAG, "Can not accept this data");    
                                                return false;
                        
                        case DragEvent.ACTION_DRAG_ENTERED:
                                                Log.i(TAG, "drag action entered");
                                                break;
                        
                        case DragEvent.ACTION_DRAG_EXITED:
                                                Log.i(TAG, "drag action exited");
                                                break;
                                                
                        // Sent when the drag finishes. If no drop was accepted, the hidden option
                        // is shown again, so an option released outside a target does not stay
                        // invisible.
                        case DragEvent.ACTION_DRAG_ENDED:
                                                Log.i(TAG, "drag action ended");
                                                Log.i(TAG, "getResult: " + dragevent.getResult());
                                                
                                                if((!dragevent.getResult())){
                                                        Log.i(TAG, "setting visible");
                                                        view.setVisibility(View.VISIBLE);
                                                }
                                                
                                                break;
                        case DragEvent.ACTION_DRAG_LOCATION:
                                                Log.i(TAG, "drag action location");
                                                break;
                        
                        case DragEvent.ACTION_DROP:
                                                // Only the bottom container judges the answer; a
                                                // drop on the top container changes neither score
                                                // nor question. Scoring mirrors onclick_option: a
                                                // tag equal to correctAnswer adds a point and
                                                // advances, and any other tag shows try-again.
                                                if (layoutview == findViewById(R.id.bottom_container)) {
                                                              int buttonSelected=Integer.parseInt(view.getTag().toString());
                                                              if (buttonSelected == correctAnswer) {
                                                                    score++;
                                                                    message.setBackgroundResource(R.drawable.welldone);
                                                                    PlaySound("welldone");
                                                                    getNextQuestion();

                                                                    	} else {
                                                                    	PlaySound("Tryagain");
                                                                    	message.setBackgroundResource(R.drawable.tryagain);
                                                                    		}
                                                              }
                                                
                                                // a drop also finishes the drag
                                                Log.i(TAG, "drag action ended");
                                                Log.i(TAG, "getResult: " + dragevent.getResult());
                                                // Same rule as in the ended case: the dragged option
                                                // becomes visible again only when getResult is
                                                // false.
                                                if((!dragevent.getResult())){
                                                        Log.i(TAG, "setting visible");
                                                        view.setVisibility(View.VISIBLE);
                                                }
                                                break;
                        
                        // An unknown action type was received.
                        default:
                                                Log.i(TAG,"Unknown action type received by OnDragListener.");
                                                return false;
    }
     
     return action_status;
}

	// Handles the touch or long press event on an ImageView, and initiates the
	// drag operation
	@Override
	public boolean onLongClick(View v) {
		// create a ClipData object
		ClipData clipData = ClipData.newPlainText("", "");

		// generate a shadow of the ImageView being dragged
		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

		// the 3 parameters supplied to this call are: ClipData, shadow (above),
		// and the ImageView (just added to the shadow above)
		v.startDrag(clipData, shadowBuilder, v, 0);

		// Hiding the pressed option leaves only the drag shadow on screen; onDrag shows the option
		// again when the drag ends without an accepted drop.
		v.setVisibility(View.INVISIBLE);

		// Returning true marks the long press as handled.
		return true;
	}

@Override
public void onBackPressed() {
		super.onBackPressed();
		// Stops and releases the shared player held in LaunchActivity.mp and sets it to null, so
		// no screen touches a released player, then opens HomeScreen.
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
