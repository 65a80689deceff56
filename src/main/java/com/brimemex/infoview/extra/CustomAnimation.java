/*
 * Builds 300 ms horizontal slides measured in parent widths. A value of 1 is one width to the
 * right of the resting place, and -1 is one width to the left.
 */
package com.brimemex.infoview.extra;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** The horizontal slides of paged screens, each a width of the parent long. */
public class CustomAnimation {
	private static final int DURATION = 300;

	public static Animation infromRightAnimation() {
		return slide(1, 0);
	}

	public static Animation outtoLeftAnimation() {
		return slide(0, -1);
	}

	public static Animation infromLeftAnimation() {
		return slide(-1, 0);
	}

	public static Animation outtoRightAnimation() {
		return slide(0, 1);
	}

	/**
	 * Y stays at 0 at both ends. For example, slide(1, 0) starts a full parent width to the right
	 * and ends in place.
	 */
	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		animation.setDuration(DURATION);
		return animation;
	}
}
