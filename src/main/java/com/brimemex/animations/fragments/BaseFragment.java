package com.brimemex.animations.fragments;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/** A screen of the app that the host can keep in its history. */
public abstract class BaseFragment extends Fragment {

	/**
	 * Called by the host on the shown screen before another one replaces it, so the screen can
	 * pass its history piece.
	 */
	public abstract void saveInHistory();

	/** Puts the image at this path (none when null) behind the fragment, in the container that holds it. */
	public void setBackgroundImage(String image) {
		BitmapDrawable background = image == null ? null : new BitmapDrawable(getResources(), BitmapFactory.decodeFile(image));
		// The image goes on the container whose id is the fragment's, not on the fragment's own
		// view.
		getActivity().findViewById(getId()).setBackground(background);
	}
}
