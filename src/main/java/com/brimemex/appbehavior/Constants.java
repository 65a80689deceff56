package com.brimemex.appbehavior;

import android.os.Environment;

public class Constants {
	/** The kind of resource named in a missing-files report of the user guide. */
	public static final int USER_GUIDE = 1;

	/** The app's content folder on external storage: the behaviour settings and the guide's folder. */
	public static String getContentPath() {
		return Environment.getExternalStorageDirectory() + "/aga_clinical_guidelines";
	}

	/**
	 * A missing image is reported as this folder plus NAME.png.
	 */
	public static String getUserGuideImagesPath() {
		return getContentPath() + "/user_guide";
	}
}
