/*
 * Caches decoded images by path in a view-less fragment that is retained, so the cache outlives
 * activity recreation. findOrCreateBitmapHolder looks the fragment up by tag and adds it only when
 * it is not found.
 */
package com.brimemex.dataholders;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.BitmapDrawable;

import com.brimemex.utils.io.BitmapsManager;

import java.util.HashMap;

/** The images decoded so far, by path, in a fragment that the activity retains across rotations. */
public class BitmapsHolder extends Fragment {
	private static final String TAG = "BitmapsHolder";
	private final HashMap<String, BitmapDrawable> bitmaps = new HashMap<>();

	public static BitmapsHolder findOrCreateBitmapHolder(Activity activity) {
		FragmentManager fragmentManager = activity.getFragmentManager();
		BitmapsHolder holder = (BitmapsHolder) fragmentManager.findFragmentByTag(TAG);
		if (holder == null) {
			holder = new BitmapsHolder();
			holder.setRetainInstance(true);
			fragmentManager.beginTransaction().add(holder, TAG).commit();
		}
		return holder;
	}

	/**
	 * Decodes on the calling thread. The key is the path alone, so a later call for the same path
	 * with another size gets the drawable decoded the first time.
	 */
	public BitmapDrawable loadBitmapSynch(String path, int width, int height) {
		BitmapDrawable bitmap = bitmaps.get(path);
		if (bitmap == null) {
			bitmap = new BitmapDrawable(null, BitmapsManager.decodeSampledBitmap(path, width, height));
			bitmaps.put(path, bitmap);
		}
		return bitmap;
	}
}
