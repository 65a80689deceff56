package com.brimemex.modules;

/** Implemented by the host: shows the screen with this id, handing it the extras. */
public interface OnLoadFragment {
	/**
	 * The extras may be empty; MainActivity uses only the id.
	 */
	void onLoadFragment(int id, Object... extras);
}
