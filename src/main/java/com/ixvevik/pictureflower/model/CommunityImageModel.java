/*
 * Wraps a single Bitmap that is null until set; the field is public, so it can also be read or
 * replaced directly.
 */
package com.ixvevik.pictureflower.model;

import android.graphics.Bitmap;

/**
 * 社区消息项Model
 */
public class CommunityImageModel {

	public Bitmap imageBitmap = null;

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

}
