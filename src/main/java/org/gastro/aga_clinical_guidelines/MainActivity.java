package org.gastro.aga_clinical_guidelines;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.Toast;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.BehaviourSettings;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.infoview.how_to_use.user_guide_tutorial.UserGuideFragment;
import com.brimemex.modules.OnLoadFragment;

import java.util.ArrayDeque;

/** The start: hosts the user guide, the one screen of this code, and keeps the history. */
public class MainActivity extends Activity implements OnLoadFragment, OnSaveHistoryListener, ResourceNotFoundOrCorruptListener {
	/**
	 * The screen id of the guide, which is not Constants.USER_GUIDE; that one names a kind of
	 * missing resource.
	 */
	private static final int USER_GUIDE = 113;
	private final ArrayDeque<InfoviewHistoryPiece> history = new ArrayDeque<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read again on every creation, rotation included, so a changed file takes effect.
		BehaviourSettings.load();
		// After a rotation the fragment manager restores the shown screen itself. Showing it here
		// too would add a second guide.
		if (savedInstanceState == null)
			show(USER_GUIDE);
	}

	@Override
	public void onLoadFragment(int id, Object... extras) {
		// The shown screen saves its history piece before it is replaced.
		Fragment shown = getFragmentManager().findFragmentById(android.R.id.content);
		if (shown instanceof BaseFragment)
			((BaseFragment) shown).saveInHistory();
		// A screen that removed itself first is gone before the next one is shown.
		getFragmentManager().executePendingTransactions();
		show(id);
	}

	/** Shows the screen with this id; the user guide is the only one here, any other leaves the container empty. */
	private void show(int id) {
		FragmentManager fragmentManager = getFragmentManager();
		Fragment shown = fragmentManager.findFragmentById(android.R.id.content);
		if (id == USER_GUIDE)
			fragmentManager.beginTransaction().replace(android.R.id.content, new UserGuideFragment()).commit();
		else if (shown != null)
			fragmentManager.beginTransaction().remove(shown).commit();
	}

	@Override
	public void onSaveHistory(InfoviewHistoryPiece piece) {
		// push puts the piece at the head, where back's pop takes it first.
		history.push(piece);
	}

	@Override
	public void onBackPressed() {
		// An empty history lets back finish the activity. Otherwise the newest piece's screen is
		// shown again and the piece is dropped.
		if (history.isEmpty())
			super.onBackPressed();
		else
			show(history.pop().getId());
	}

	@Override
	public void onResourceNotFoundOrCorrupt() {
		Toast.makeText(this, R.string.user_guide_missing, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResourceNotFoundOrCorrupt(String missingFiles, int kind) {
		// kind is not used: every kind gets the same message with the list of files.
		Toast.makeText(this, getString(R.string.files_missing, missingFiles), Toast.LENGTH_LONG).show();
	}
}
