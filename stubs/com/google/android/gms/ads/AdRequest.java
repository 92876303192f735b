/*
 * Stand-in for the AdMob SDK's AdRequest, which Maven Central does not serve; the ad network is
 * not rebuilt. Only the members the game calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

	AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
