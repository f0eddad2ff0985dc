package android.j2me;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * J2ME-style Graphics over the Canvas of the frame being painted. The canvas is kept statically,
 * so the static drawClipBitmapNum draws on that frame too.
 */
public class Graphics {
	private static Canvas canvas;

	public void setGraphics(Canvas canvas) {
		Graphics.canvas = canvas;
	}

	public Canvas getGraphics() {
		return canvas;
	}

	/**
	 * Draws with its top-left corner at x, y; the anchor is always 0 here.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.getBitmap(), x, y, null);
	}

	public void drawColor(int color) {// 填充颜色
		canvas.drawColor(color);
	}

	/**
	 * Draws num in decimal, left to right from x, y (anchor 4, LEFT), one w x h cell a digit. Digit d
	 * is the cell at (clipX + d*w, clipY) of the strip.
	 */
	public static void drawClipBitmapNum(Image img, int num, int clipX, int x, int y, int clipY,
			int w, int h, int anchor) {
		String digits = String.valueOf(num);
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			Rect src = new Rect(clipX + d * w, clipY, clipX + d * w + w, clipY + h);
			Rect dst = new Rect(x + i * w, y, x + i * w + w, y + h);
			canvas.drawBitmap(img.getBitmap(), src, dst, null);
		}
	}
}
