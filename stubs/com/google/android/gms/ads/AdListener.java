/*
 * Stand-in for the AdMob SDK's AdListener, which Maven Central does not serve; the ad network is
 * not rebuilt. Only the members the game calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}
}
