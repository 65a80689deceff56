/*
 * Gives the done button's title from the loaded behaviour settings, or null when it is absent.
 */
package com.brimemex.appbehavior;

public class CommonStringBehavior {
	private static final CommonStringBehavior instance = new CommonStringBehavior();

	public static CommonStringBehavior getInstance() {
		return instance;
	}

	public String getDoneButtonTitle() {
		return BehaviourSettings.get().optString("doneButtonTitle", null);
	}
}
