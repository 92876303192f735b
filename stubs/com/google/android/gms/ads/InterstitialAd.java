/*
 * Stand-in for the AdMob SDK's InterstitialAd, which Maven Central does not serve; the ad network
 * is not rebuilt. A request loads at once; showing it opens and closes it, and it must be loaded
 * again before it can be shown again.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	String adUnitId;
	AdListener listener = new AdListener() {
	};
	boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads with no ad unit ID set, unlike AdMob, which throws.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
