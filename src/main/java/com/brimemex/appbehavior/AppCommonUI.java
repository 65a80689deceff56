/*
 * Singleton entry point to the design settings. Each getter builds a fresh object that reads
 * whatever behaviour settings are currently loaded.
 */
package com.brimemex.appbehavior;

public class AppCommonUI {
	private static final AppCommonUI instance = new AppCommonUI();

	public static AppCommonUI getInstance() {
		return instance;
	}

	public DesignInformation getDesignInformation() {
		return new DesignInformation();
	}

	public static class DesignInformation {
		public ExtraViewOnStart getExtraViewOnStart() {
			return new ExtraViewOnStart();
		}
	}
}
