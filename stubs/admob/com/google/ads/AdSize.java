// Stand-in for the AdMob SDK's banner sizes, which can't be had here.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
