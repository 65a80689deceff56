/*
 * Pairs a button's label with the screen it opens. apply sets only the label and leaves click
 * handling to the caller.
 */
package com.brimemex.viewBehavior;

import android.widget.Button;

import com.brimemex.appbehavior.Target;

public class ButtonBehavior {
	private final String text;
	private final Target target;

	public ButtonBehavior(String text, Target target) {
		this.text = text;
		this.target = target;
	}

	public String getText() {
		return text;
	}

	public Target getTarget() {
		return target;
	}

	public void apply(Button button) {
		button.setText(text);
	}
}
