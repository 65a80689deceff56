package com.brimemex.tablet_view;

import android.content.Context;

public class AppViewType {
	private final Context context;

	private AppViewType(Context context) {
		this.context = context;
	}

	public static AppViewType getInstance(Context context) {
		// A new object on each call; the check reads the current configuration each time.
		return new AppViewType(context);
	}

	/** True on a large screen: a smallest width of 600dp or more. */
	public boolean isTabletModeActivated() {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}
}
