package com.velsarel.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener bound to the screen that shows the ad; screens override the callbacks they need.
 */
public class CustomAdListener extends AdListener {

	protected Context context;

	public CustomAdListener(Context context) {
		this.context = context;
	}
}
