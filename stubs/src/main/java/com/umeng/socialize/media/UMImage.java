// Stand-in for Umeng share's image: keeps the bitmap and its thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	public enum CompressStyle { SCALE, QUALITY }

	public CompressStyle compressStyle = CompressStyle.SCALE;
	private final Bitmap bitmap;
	private UMImage thumb;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
