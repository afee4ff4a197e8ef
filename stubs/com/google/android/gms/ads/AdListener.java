/*
 * Stand-in for the ad SDK's listener: its callbacks do nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
