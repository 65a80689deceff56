/*
 * Keeps whether the user guide has been shown, in the private "AppInfo" shared preferences. Each
 * getInstance call makes a new wrapper, but every wrapper reads the same stored value.
 */
package com.brimemex.appbehavior;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps across restarts. */
public class AppInfoManager {
	private static final String USER_GUIDE_DISPLAYED = "userGuideDisplayed";
	private final SharedPreferences preferences;

	private AppInfoManager(Context context) {
		preferences = context.getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
	}

	public static AppInfoManager getInstance(Context context) {
		return new AppInfoManager(context);
	}

	/**
	 * True until setUserGuideHasBeenDisplayed has run, because a missing key counts as not yet
	 * shown.
	 */
	public boolean isThisUserGuideFirstTern() {
		return !preferences.getBoolean(USER_GUIDE_DISPLAYED, false);
	}

	public void setUserGuideHasBeenDisplayed() {
		preferences.edit().putBoolean(USER_GUIDE_DISPLAYED, true).apply();
	}
}
