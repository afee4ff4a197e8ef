/*
 * Plays spoken number clips through one SoundPool. fillsound loads ten raw clips and keeps their
 * sound ids by index, playnumbersound plays one by index and remembers its stream id, and
 * stopsound stops a stream only if it is that last one played. fillsound must run before
 * playnumbersound, since until then every slot of sound_array holds 0.
 */
package com.velsarel.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.velsarel.countquiz.R;

public class Fillsounds{	
	public int[] sound_array=new int[10];
	public SoundPool sounds=new SoundPool(47,AudioManager.STREAM_MUSIC,0);
	AudioManager audiomanager;
	float volume;
	int sound_comp;
	int sound_priv;
	int sound_number;
	int streamId;
	int streamID_number;
	
	public Fillsounds(Context context) {
		 audiomanager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void fillsound(Context context){
		
		sound_array[0]= sounds.load(context,R.raw.one, 1);
		sound_array[1]= sounds.load(context,R.raw.two, 1);
		sound_array[2]= sounds.load(context,R.raw.three, 1);
		sound_array[3]= sounds.load(context,R.raw.four, 1);
		sound_array[4]= sounds.load(context,R.raw.five, 1);
		sound_array[5]= sounds.load(context,R.raw.six, 1);
		sound_array[6]= sounds.load(context,R.raw.seven, 1);
		sound_array[7]= sounds.load(context,R.raw.eight, 1);
		sound_array[8]= sounds.load(context,R.raw.nine, 1);
		sound_array[9]= sounds.load(context,R.raw.ten, 1);
		
	}
	
	/**
	 * Index 0 to 9 maps to the clips one to ten in the order fillsound loaded them; any other
	 * position throws ArrayIndexOutOfBoundsException.
	 */
	public int playnumbersound(int position){
		
		Log.d("In playnumbersound sound_id="+sound_array[position], "***");
		streamID_number=sounds.play(sound_array[position],volume,volume,1,0,1.0f);
		Log.d("In playnumbersound streamID_number="+streamID_number, "***");
		return streamID_number;
	}
	
	/**
	 * A stream id from an earlier call, already replaced by a newer play, is ignored here.
	 */
	public void stopsound(int stream){
		
		if(streamID_number==stream){
			sounds.stop(stream);
		}
	}
}
