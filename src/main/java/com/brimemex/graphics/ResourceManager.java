package com.brimemex.graphics;

import android.graphics.Color;
import android.view.View;

public class ResourceManager {

	/** Sets the view's background to a colour such as "#RRGGBB". */
	public static void setDrawable(View view, String colour) {
		// Color.parseColor throws IllegalArgumentException for a colour it cannot read.
		view.setBackgroundColor(Color.parseColor(colour));
	}
}
