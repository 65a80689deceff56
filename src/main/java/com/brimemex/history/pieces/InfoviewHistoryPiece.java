package com.brimemex.history.pieces;

/** A step of the history: the id of the screen to come back to. */
public class InfoviewHistoryPiece {
	/**
	 * The id handed to the host's show when back pops this piece.
	 */
	private final int id;

	public InfoviewHistoryPiece(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
