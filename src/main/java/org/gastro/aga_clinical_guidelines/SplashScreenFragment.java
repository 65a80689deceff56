package org.gastro.aga_clinical_guidelines;

import android.app.Activity;
import android.view.WindowManager;

/** The app's splash screen is not part of this code: only the full-screen switches that other screens call. */
public class SplashScreenFragment {

	public static void fullScreen(Activity activity) {
		// The flag belongs to the whole window and stays, whatever screen is shown, until
		// disableFullScreen clears it.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void disableFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
