/*
 * Reads the user guide's keys from the loaded behaviour settings: image names, display flags,
 * background colour and images, and extra buttons. Every call reads the current settings object,
 * so results follow the latest BehaviourSettings.load. Missing keys give an empty list, false or
 * null.
 */
package com.brimemex.infoview.how_to_use.user_guide_tutorial;

import android.content.res.Configuration;

import com.brimemex.appbehavior.BehaviourSettings;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.Target;
import com.brimemex.viewBehavior.ButtonBehavior;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The user guide's part of the behaviour settings. */
public class UserGuideBehaviour {
	private static final UserGuideBehaviour instance = new UserGuideBehaviour();

	public static UserGuideBehaviour getInstance() {
		return instance;
	}

	/** The names of the guide's images (without ".png"), in the order of the settings. */
	public static ArrayList<String> getMultiImageUserGuideList() {
		ArrayList<String> list = new ArrayList<>();
		JSONArray images = BehaviourSettings.get().optJSONArray("userGuideImages");
		// The null check sits in the loop condition, so a missing array gives an empty list.
		for (int i = 0; images != null && i < images.length(); i++)
			list.add(images.optString(i));
		return list;
	}

	public boolean isSingleImageUserGuide() {
		return BehaviourSettings.get().optBoolean("userGuideSingleImage");
	}

	public boolean isFullScreen() {
		return BehaviourSettings.get().optBoolean("userGuideFullScreen");
	}

	public String getBgColor() {
		return BehaviourSettings.get().optString("userGuideBgColor", null);
	}

	/** The path of the background image for a Configuration.ORIENTATION_* value, or null. */
	public String getBgImage(int orientation) {
		String image = BehaviourSettings.get().optString(orientation == Configuration.ORIENTATION_LANDSCAPE
				? "userGuideBgImageLandscape" : "userGuideBgImagePortrait", null);
		// The setting is relative to the content folder. For example, user_guide/6.png becomes the
		// content path followed by /user_guide/6.png.
		return image == null ? null : Constants.getContentPath() + "/" + image;
	}

	public ButtonBehavior[] getAdditionalButtons() {
		JSONArray buttons = BehaviourSettings.get().optJSONArray("userGuideButtons");
		// Returns null, not an empty array, when the key is absent, so callers must check for it.
		if (buttons == null)
			return null;
		ButtonBehavior[] result = new ButtonBehavior[buttons.length()];
		for (int i = 0; i < result.length; i++) {
			JSONObject button = buttons.optJSONObject(i);
			JSONArray extras = button.optJSONArray("extras");
			// A button without extras gets an empty array, not null.
			Object[] targetExtras = new Object[extras == null ? 0 : extras.length()];
			for (int j = 0; j < targetExtras.length; j++)
				targetExtras[j] = extras.opt(j);
			// A missing target gives 0 and a missing text gives an empty string.
			result[i] = new ButtonBehavior(button.optString("text"), new Target(button.optInt("target"), targetExtras));
		}
		return result;
	}
}
