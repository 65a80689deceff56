/*
 * Wraps a screen's header view. onCreateView finds the header in the inflated root, and hide needs
 * that call to have run first, since header starts null.
 */
package com.brimemex.views;

import android.app.Activity;
import android.view.View;

import com.brimemex.infoview.how_to_use.user_guide_tutorial.UserGuideBehaviour;

/** The header bar of a screen. */
public class NavigationBarFragment {
	private View header;

	public NavigationBarFragment(UserGuideBehaviour behaviour) {
	}

	public void onCreateView(Activity activity, View root, int headerId) {
		header = root.findViewById(headerId);
	}

	public void hide() {
		header.setVisibility(View.GONE);
	}
}
