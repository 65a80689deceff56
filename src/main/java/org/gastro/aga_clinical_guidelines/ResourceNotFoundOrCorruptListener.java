package org.gastro.aga_clinical_guidelines;

public interface ResourceNotFoundOrCorruptListener {
	/**
	 * MainActivity answers this one with the user_guide_missing message.
	 */
	void onResourceNotFoundOrCorrupt();

	/** missingFiles: one path a line; kind: a Constants value such as Constants.USER_GUIDE. */
	void onResourceNotFoundOrCorrupt(String missingFiles, int kind);
}
