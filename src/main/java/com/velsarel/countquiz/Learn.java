/*
 * Shows the numbers one to ten one at a time. Each step swaps the image and word at img_postion
 * and plays that number's clip through Fillsounds, stopping the previous clip by its stream id.
 * onCreate must run first: it binds the views, starts filling Fillsounds on a worker thread and
 * reads the sound preference that gates PlaySound. Short effects go through PlaySound, which
 * builds a fresh MediaPlayer per call that onCompletion releases. btn_infoclick opens a help
 * dialog and onClick closes it; onDestroy releases sounds and objfillsounds.sounds.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.Fillsounds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The activity is its own completion listener, so each MediaPlayer from PlaySound is released when
 * it ends. It is also its own click listener for the dialog's close image.
 */
public class Learn extends Activity implements MediaPlayer.OnCompletionListener,OnClickListener{

	
	
	private MediaPlayer  mediaPlayer;
	AnimationsContainer.FramesSequenceAnimation anim;
	int[] currentFrames;
	Dialog dialog;
	AudioManager audiomanager ;
	Resources res;
	/**
	 * Index into both images and name_array. btn_click keeps it between 0 and images.length-1, and
	 * it starts at 0 to match the "one" clip played in onCreate.
	 */
	public int img_postion=0;
	TextView dialogtext,number_name;
	ImageView imageview1,exitdialog;
	SharedPreferences preferences;
	Animation pushdownin,rightin,leftin;
	AssetFileDescriptor musicFile;
	Gallery gallery;
	boolean vibrate;
	boolean sound;
	Fillsounds objfillsounds;
	Activity activity;
	Boolean autoNext;
	Button btn_next,btn_previous;
	int streamID_number,sound_comp,sound_priv,sound_number;
	ToggleButton toggleBtn;
	SoundPool sounds;
	float volume;
	int[]colormy=new int[30];
	int nowPlayed;
	int playCount;
	String num3;
	
	 private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn);
		
		
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();	     
		mAdView.loadAd(adRequest);
		
		imageview1 = (ImageView) findViewById(R.id.image1);
		number_name = (TextView) findViewById(R.id.flower_name);
		
		toggleBtn = (ToggleButton) findViewById(R.id.toggleButton1);
		
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next = (Button) findViewById(R.id.btn_next);
		
		res = getResources();
		activity = this;
		// Fillsounds is built here, so btn_click and onKeyDown always find it, and filled off the UI
		// thread. A number tapped before its clip has loaded plays nothing.
		objfillsounds = new Fillsounds(activity);
		new Thread(){
			public void run(){
				objfillsounds.fillsound(activity);
			}
		}.start();

		sounds=new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		audiomanager =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Read once here as the current STREAM_MUSIC level index, not as a 0 to 1 fraction.
		volume =audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// get the boolean value of vibrate, sound
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Both preferences default to true when never saved. sound decides whether PlaySound plays
		// anything.
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		
		// push down, right in and left in animations
		pushdownin =AnimationUtils.loadAnimation(this,R.anim.push_down_in);
		rightin =AnimationUtils.loadAnimation(this,R.anim.push_right_in);
		leftin =AnimationUtils.loadAnimation(this,R.anim.push_left_in);
		
		number_name.startAnimation(pushdownin);
		imageview1.startAnimation(leftin);

		// Plays the clip for the starting position 0 through MediaPlayer rather than Fillsounds,
		// so it does not wait on the background fill.
		PlaySound("one");
	}
	
    /**
     * images and name_array are parallel, ten entries each and indexed together. btn_click bounds
     * the index by images.length only, so both arrays must keep the same length.
     */
    int[] images = { R.drawable.writing_skill_one, R.drawable.writing_skill_two, R.drawable.writing_skill_three,
    		R.drawable.writing_skill_four, R.drawable.writing_skill_five, R.drawable.writing_skill_six, R.drawable.writing_skill_seven,
    		R.drawable.writing_skill_eight, R.drawable.writing_skill_nine, R.drawable.writing_skill_ten};
	
    String[] name_array={"One","Two","Three","Four","Five","Six","Seven","Eight","Nine","Ten"};
    int[] sound_array =new int[10];
    
	/**
	 * Stream id returned by playnumbersound for the number clip now playing, and 0 before the
	 * first button press. It is passed to stopsound before each new clip so the new one replaces
	 * it.
	 */
	int streamId=0;
	
    
    @Override
    public void onCompletion(MediaPlayer mp) 
    {
    	// Releases each player from PlaySound once it finishes, so players created per tap do not
    	// pile up.
    	mp.release();
    }
    
    public void btn_infoclick(View v)
    {
    	PlaySound("nextbutton");
    	showCustomDialog();
    }
    
    /**
     * Builds a new full-screen translucent Dialog on every call and replaces the dialog field, so
     * onClick can dismiss only the latest one.
     */
    protected void showCustomDialog() 
    {
    	Log.e("In showCustomDialog","*********");

    	
    	dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.popup_layout);
		Log.e("In showCustomDialog dialog created","*********");

		dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
		
		exitdialog = (ImageView) dialog.findViewById(R.id.imageView_close);
		dialogtext.setText("Click on the Number to answer the question  ");
		Log.e("In showCustomDialog button created","*********");

		try{ 
			// Routes taps on the close image to this activity's onClick, which matches them by
			// R.id.imageView_close.
			exitdialog.setOnClickListener(this); 
			
		}
		catch(Exception e){ 
			Log.e("Exception="+e.getMessage().toString(), "*********"); 
		}
		
		dialog.show();
	}
    
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.imageView_close:
			// Plays the button sound, then dismisses the dialog opened by showCustomDialog.
			PlaySound("nextbutton");
			dialog.dismiss();
			break;
			
		default:
			break;
		}
		
	}
	
	
	  public void btn_click(View v)
	    {
	    	// Example: at img_postion 9 ("Ten"), Next does nothing. At 3, Next moves to 4 ("Five")
	    	// and slides the image in from the left, while Previous moves to 2 ("Three") and
	    	// slides it in from the right.
	    	switch(v.getId())
			{
			case R.id.btn_next:
				if(img_postion < images.length-1){
					img_postion =img_postion+1;
					
					imageview1.setImageResource(images[img_postion]);
					number_name.setText(name_array[img_postion]);
					// Stops the current clip before starting the new one, and keeps the new stream
					// id for the next stop.
					objfillsounds.stopsound(streamId);
					streamId=objfillsounds.playnumbersound(img_postion);
					number_name.startAnimation(pushdownin);
					imageview1.startAnimation(leftin);
				}
				 
				break;

			case R.id.btn_previous:
				if(img_postion>0){
					img_postion = img_postion-1;
					
					imageview1.setImageResource(images[img_postion]);
					number_name.setText(name_array[img_postion]);
					objfillsounds.stopsound(streamId);
					streamId=objfillsounds.playnumbersound(img_postion);
					number_name.startAnimation(pushdownin);
					imageview1.startAnimation(rightin);
				}
				else if(img_postion ==0){
					imageview1.setImageResource(images[img_postion]);
					number_name.setText(name_array[img_postion]);
					objfillsounds.stopsound(streamId);
					streamId=objfillsounds.playnumbersound(img_postion);
					number_name.startAnimation(pushdownin);
					imageview1.startAnimation(leftin);
				}
				   break;
					
			default:
				break;
			}
	    }
	
	   @Override
	   protected void onDestroy()
	   {
		   super.onDestroy();
		   // Releases both pools, after which neither can play, so no sound call may follow
		   // onDestroy.
		   sounds.release();
		   objfillsounds.sounds.release();
	   }

	   @Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) 
	   {
		   if(keyCode==KeyEvent.KEYCODE_BACK)
		   {
			// Stops the number clip on Back, then lets the default key handling finish the
			// activity.
			objfillsounds.stopsound(streamId);
		   }
		    return super.onKeyDown(keyCode, event);
		   
		}
	  
		
	  public void PlaySound(String result)
	  {
		   // Does nothing when the "snd" preference is off. Each key is compared case-sensitively
		   // with one raw clip, and a string matching none plays nothing. A new MediaPlayer per
		   // call lets clips overlap, and onCompletion frees each one.
		   if(sound)
	    	{
	    		if("Comp".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.music_guitar);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("Fail".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.music_crash);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("Next".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.music_next);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("goodjob".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.good_job);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("Tryagain".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.try_again);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("welldone".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.welldone);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("nextbutton".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.button_sound);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		if("one".equals(result))
	    		{
	    			MediaPlayer mp=MediaPlayer.create(getApplicationContext(),R.raw.one);
	    			mp.setOnCompletionListener(this);
	    			mp.start();
	    		}
	    		
	    	}
	    }
	  
	  public void toggle(View v){
			// Checked sets autoNext true and hides Next and Previous; unchecked sets it false and
			// shows them again.
			if(toggleBtn.isChecked()){
				autoNext=true;
				btn_next.setVisibility(View.GONE);
				btn_previous.setVisibility(View.GONE);
				
			}
			else{
				autoNext=false;
				btn_next.setVisibility(View.VISIBLE);
				btn_previous.setVisibility(View.VISIBLE);
				
				}
		}
	  
	  /**
	   * Adapter that serves the images array to a Gallery, using each position as both item and
	   * id.
	   */
	  public class ImageAdapter extends BaseAdapter
		{
	      Context context;
	      int itembackground;
	      
	      public ImageAdapter(Context c) 
	      {
	    	  // Reads the Gallery1 style's first attribute as the item background resource, 0 when
	    	  // unset, then recycles the TypedArray as required.
	    	  TypedArray style =obtainStyledAttributes(R.styleable.Gallery1);
	    	  context =c;
	    	  itembackground=style.getResourceId(0,0);
	    	  style.recycle();
	      }
	      
	      @Override
	      public int getCount() 
	      {
	         return images.length;
	      }

	      @Override
	      public Object getItem(int position) 
	      {
	         return position;
	      }

	      @Override
	      public long getItemId(int position) 
	      {
	         return position;
	      }

	      //set images in the Gallery container from the images array
	      @Override
	      public View getView(int position, View convertView, ViewGroup parent) 
	      {
	    	  ImageView imageview;
	    	  // Builds a new 150 by 150 view only when no recycled view is given. A recycled view
	    	  // is returned as it is, with only its background reset.
	    	  if(convertView==null)
	    	  {
	    		  Log.d("In getview","*");
	    		  imageview=new ImageView(context);
	    		  imageview.setImageResource(R.drawable.writing_skill_one);
	        	  imageview.setImageResource(images[position]);
	        	  imageview.setScaleType(ImageView.ScaleType.FIT_XY);
	    		  imageview.setLayoutParams(new Gallery.LayoutParams(150, 150));
	    		  Log.d("img set ","*");
	    	  }
	    	  else
	    	  imageview=(ImageView)convertView;
	    	
	    	  imageview.setBackgroundResource(itembackground);
	         return imageview;
	      }
	   }
	
}
