package com.alvizo.scanning;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Scanned image data
 */
public class ScanImage {

	static class Metadata {
		/* Tracks association with SDK that transfer this image*/
		Sdk sdk;

		Metadata(final Sdk _sdk){
			sdk = _sdk;
		}

		/**
		 * Copies every field, so a new field must also be added here or copies will silently lose
		 * it. The Sdk reference is shared, not copied.
		 */
		Metadata(final Metadata src){
			sdk = src.sdk;
			sourceUri = src.sourceUri;
			orientation = src.orientation;
			iso = src.iso;
			flash = src.flash;
			device = src.device;
			shadows = src.shadows;
			colorHint = src.colorHint;
			pageNumber = src.pageNumber;
			autoRecycle = src.autoRecycle;
		}

		/** Uri to source file or null. Android uri to content */
		Uri sourceUri;

		/**
		 * Exif compatible orientation #define ORIENTATION_UNDEFINED 0
		 * #define ORIENTATION_NORMAL 1 #define ORIENTATION_FLIP_HORIZONTAL 2
		 * // left right reversed mirror #define ORIENTATION_ROTATE_180 3 #define
		 * ORIENTATION_FLIP_VERTICAL 4 // upside down mirror #define
		 * ORIENTATION_TRANSPOSE 5 // flipped about top-left <--> bottom-right
		 * axis #define ORIENTATION_ROTATE_90 6 // rotate 90 cw to right it
		 * #define ORIENTATION_TRANSVERSE 7 // flipped about top-right
		 * <--> bottom-left axis #define ORIENTATION_ROTATE_270 8 // rotate 270
		 * to right it
		 */
		int orientation = 0;

		/* camera parameters */
		int iso;
		int flash = 0;
		int device = 1;

		/* image flags and hints */
		boolean shadows;
		int colorHint;

		/* pagination */
		int pageNumber;
		boolean autoRecycle = true;
	};

	/** Scanned bitmap data */
	final Bitmap bitmap;
	/** Scanned metadata */
	final Metadata metadata;

	/**
	 * Only the metadata comes from the caller. The bitmap is always ARGB_8888 at 4 bytes per
	 * pixel, so 1000x1000 takes 4,000,000 bytes.
	 */
	ScanImage(int _width, int _height, Metadata _metadata) {
		// Don't keep reference to source metadata
		metadata = new Metadata(_metadata);
		bitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
	}
};
