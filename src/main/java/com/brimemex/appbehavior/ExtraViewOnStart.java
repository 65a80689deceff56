/*
 * Reads the extraViewOnStart flag from the loaded settings, false when absent.
 */
package com.brimemex.appbehavior;

public class ExtraViewOnStart {
	public boolean isEnable() {
		return BehaviourSettings.get().optBoolean("extraViewOnStart");
	}
}
