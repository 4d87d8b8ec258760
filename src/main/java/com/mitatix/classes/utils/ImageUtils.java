/*
 * Bitmap helpers: one decodes an image file into a thumbnail of a fixed size, the other resizes a
 * bitmap by a factor.
 */
package com.mitatix.classes.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;

public class ImageUtils {
	/** A w by h thumbnail of the image file, or null when the file can't be read as an image. */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		// A missing or unreadable path returns null before any decoding is tried.
		if (!new File(filePath).canRead()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// decodeFile gives null for data it can't decode, which also yields null; extractThumbnail
		// scales and center-crops to w by h.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, w, h);
	}

	/** A copy of the bitmap with both sides multiplied by scale. */
	public static Bitmap scaleBitmap2half(Bitmap bitmap, float scale) {
		// Each side is rounded and kept at least 1, because createScaledBitmap needs positive
		// sizes; for example 3 px times 0.1 is 0.3, which rounds to 0 and becomes 1.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
