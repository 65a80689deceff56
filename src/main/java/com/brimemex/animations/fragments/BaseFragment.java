package com.brimemex.animations.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;

/** A screen of the app that the host can keep in its history. */
public abstract class BaseFragment extends Fragment {

	public abstract void saveInHistory();

	/** Puts the image at this path (none when null) behind the fragment, in the container that holds it. */
	public void setBackgroundImage(String image) {
		Drawable background = image == null ? null : Drawable.createFromPath(image);
		getActivity().findViewById(getId()).setBackground(background);
	}
}
