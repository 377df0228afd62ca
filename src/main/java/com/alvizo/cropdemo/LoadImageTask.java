/*
 * Decodes the image at a content Uri on a background thread, asks the SDK routine for a supported
 * size and scales the bitmap down when it differs, then passes a LoadImageResult to the listener.
 * Unreadable or undecodable input gives INVALIDFILE, a non-positive supported size or any
 * swallowed SDK exception gives PROCESSING, and running out of memory gives OUTOFMEMORY.
 */
package com.alvizo.cropdemo;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alvizo.imagesdk.MetaImage;

import java.io.IOException;
import java.io.InputStream;

class LoadImageTask extends AsyncTask<Uri, Void, LoadImageTask.LoadImageResult> {

	interface Listener {
		void onImageLoaded(LoadImageTask task, LoadImageResult result);
	}

	private final SdkFactory factory;
	private final ContentResolver cr;
	private final Listener listener;

	LoadImageTask(SdkFactory factory, ContentResolver contentResolver, Listener listener) {
		this.factory = factory;
		this.listener = listener;
		this.cr = contentResolver;
	}

	@Override
	protected LoadImageTask.LoadImageResult doInBackground(Uri... uris) {
		// Only the first Uri is loaded; any others passed to execute are ignored.
		final Uri targetUri = uris[0];
		try (final InputStream is = cr.openInputStream(targetUri)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				return new LoadImageResult(TaskResult.INVALIDFILE, targetUri);
			}

			MetaImage image;
			try (SdkFactory.Routine routine = factory.createRoutine()) {
				// Without an SDK the decoded bitmap is wrapped at its original size and returned
				// without the ensureBitmapMutable step.
				if (routine.sdk == null) {
					return new LoadImageResult(targetUri, new MetaImage(bitmap, this.cr, targetUri));
				}
				Log.e("cropImage", "处理图片1.3：" + System.currentTimeMillis());
				final Point size = new Point(bitmap.getWidth(), bitmap.getHeight());
				final Point supported = routine.sdk.supportImageSize(size);
				if (supported.x <= 0 || supported.y <= 0) {
					return new LoadImageResult(TaskResult.PROCESSING, targetUri);
				}

				// For example, a 4000 x 3000 bitmap with a supported size of 2000 x 1500 is
				// scaled, while an equal size reuses the decoded bitmap.
				if (size.equals(supported)) {
					image = new MetaImage(bitmap, this.cr, targetUri);
				} else {
					android.util.Log.d("ImageSDK", String.format("Image (%d x %d) too large, scale to (%d x %d)", size.x, size.y, supported.x, supported.y));
					final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, supported.x, supported.y, true);
					image = new MetaImage(scaled, this.cr, targetUri);
				}

				image.ensureBitmapMutable();
				return new LoadImageResult(targetUri, image);
			} catch (OutOfMemoryError e) {
				throw e;
			} catch (Exception | Error ignored) {
			}

			return new LoadImageResult(TaskResult.PROCESSING, targetUri);
		} catch (IOException ignored) {
			return new LoadImageResult(TaskResult.INVALIDFILE, targetUri);
		} catch (OutOfMemoryError ignored) {
			// Not enough memory to load the image
			return new LoadImageResult(TaskResult.OUTOFMEMORY, targetUri);
		}
	}

	@Override
	protected void onPostExecute(LoadImageResult result) {
		// AsyncTask calls this on the main thread, so the listener may touch UI.
		listener.onImageLoaded(this, result);
	}

	static class LoadImageResult extends TaskResult {
		final MetaImage loadedImage;
		final Uri sourceUri;

		/**
		 * Used for successful loads, where loadedImage is non-null.
		 */
		LoadImageResult(Uri sourceUri, MetaImage loadedImage) {
			this.sourceUri = sourceUri;
			this.loadedImage = loadedImage;
		}

		LoadImageResult(int result, Uri sourceUri) {
			super(result);
			this.sourceUri = sourceUri;
			this.loadedImage = null;
		}
	}
}
