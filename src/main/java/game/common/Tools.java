package game.common;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.j2me.Graphics;
import android.j2me.Image;

/**
 * Drawing and logging helpers.
 */
public class Tools {

	public static void println(String msg) {
		System.out.println(msg);
	}

	/**
	 * Draws frame nObjPos[sprite][action][frame] at x, y. A piece whose top two bits are 10 is key-frame
	 * data and is not drawn; any other piece draws image slot (piece & 0x1fff) at the top-left of its
	 * nArea box (bits 13-25), clipped to that box. The box is four bytes less 128: left, top, right,
	 * bottom relative to x, y.
	 */
	public static void drawSprite(Graphics g, int sprite, int action, int frame, int x, int y) {
		int[] pieces = GameData.nFramePos[GameData.nObjPos[sprite][action][frame]];
		Canvas canvas = g.getGraphics();
		for (int i = 0; i < pieces.length; i++) {
			int piece = pieces[i];
			if ((piece >> 30) == -2) {// 关键帧数据
				continue;
			}
			Image img = ImageUtil.img[piece & 0x1fff];
			if (img == null) {
				continue;
			}
			int area = GameData.nArea[(piece >> 13) & 0x1fff];
			int left = x + ((area >> 24) & 0xff) - 128;
			int top = y + ((area >> 16) & 0xff) - 128;
			int right = x + ((area >> 8) & 0xff) - 128;
			int bottom = y + (area & 0xff) - 128;
			canvas.save();
			canvas.clipRect(new Rect(left, top, right, bottom));
			canvas.drawBitmap(img.getBitmap(), left, top, null);
			canvas.restore();
		}
	}
}
