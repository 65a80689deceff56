package com.brimemex.utils.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapsManager {

	/** Decodes the file scaled down by the largest power of two that keeps it at least the requested size. */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only outWidth and outHeight are filled here; no pixels are decoded.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// A 4000x3000 file asked at 1000x700 gives 4 (1000x750), since 8 would give 500x375. An
		// unreadable file leaves the sample size at 1.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
