/*
 * Wraps an Android Bitmap as a J2ME-style image that only creatImage builds; getWidth, getHeight
 * and recycle pass straight to that bitmap.
 */
package android.j2me;

import android.graphics.Bitmap;

/**
 * J2ME-style image over an Android Bitmap.
 */
public class Image {
	private Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image creatImage(Bitmap bitmap) {// 创建图片
		return new Image(bitmap);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void recycle() {
		bitmap.recycle();
	}
}
