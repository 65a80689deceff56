/*
 * Receives a history piece for the host to store for back navigation.
 */
package com.brimemex.history.listener;

import com.brimemex.history.pieces.InfoviewHistoryPiece;

public interface OnSaveHistoryListener {
	void onSaveHistory(InfoviewHistoryPiece piece);
}
