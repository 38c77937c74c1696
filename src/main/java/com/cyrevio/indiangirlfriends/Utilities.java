/*
 * Keeps a flag in private preferences recording that the user accepted the rating prompt; isRated
 * defaults to false, setRated writes true, and nothing here ever clears it.
 */
package com.cyrevio.indiangirlfriends;

import android.content.Context;
import android.content.SharedPreferences;

public class Utilities {
	public static boolean isRated(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("BlackCharm", Context.MODE_PRIVATE);

		return settings.getBoolean("isRated", false);
	}

	public static void setRated(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences("BlackCharm", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isRated", true);
		editor.commit();
	
	}

	
}
