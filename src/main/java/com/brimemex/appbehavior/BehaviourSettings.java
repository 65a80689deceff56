package com.brimemex.appbehavior;

import com.brimemex.utils.io.LogCatManager;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/** The one reader of the behaviour settings file (behaviour.json in the content folder). */
public class BehaviourSettings {
	private static final String FILE_NAME = "behaviour.json";
	/**
	 * Starts empty, so every getter gives its default until load has run.
	 */
	private static JSONObject settings = new JSONObject();

	/** Reads the file again; without a readable file every value is missing. */
	public static void load() {
		try {
			settings = new JSONObject(new String(Files.readAllBytes(new File(Constants.getContentPath(), FILE_NAME).toPath()), "UTF-8"));
		} catch (Exception e) {
			LogCatManager.printLog(e);
			// A missing or malformed file also drops the values of an earlier load.
			settings = new JSONObject();
		}
	}

	public static JSONObject get() {
		return settings;
	}
}
