// Stand-in for the AdMob SDK's banner view, which can't be had here: a plain view that takes the
// place of the banner in the ad strip and shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * Ignores size and id; the SDK's doesn't.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Takes the request; the stand-in loads and shows nothing. */
	public void loadAd(AdRequest request) {
	}
}
