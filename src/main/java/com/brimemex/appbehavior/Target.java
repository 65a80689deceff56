package com.brimemex.appbehavior;

/** The screen that a button opens, and the extras handed to it. */
public class Target {
	private final int id;
	private final Object[] extras;

	public Target(int id, Object[] extras) {
		this.id = id;
		// Kept as given: a change to the array shows in this target.
		this.extras = extras;
	}

	public int getId() {
		return id;
	}

	public Object[] getExtras() {
		return extras;
	}
}
