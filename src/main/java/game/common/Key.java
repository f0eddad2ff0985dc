package game.common;

/**
 * J2ME-style key state: the key held, and the key pressed since the last frame.
 */
public class Key {
	public static final int NONE = -1;
	public static int keyHold = NONE;// 按住的键
	public static int keyPress = NONE;// 本帧按下的键

	public static void keyPressed(int keyCode) {
		keyHold = keyCode;
		keyPress = keyCode;
	}

	public static void keyReleased(int keyCode) {
		if (keyHold == keyCode) {
			keyHold = NONE;
		}
	}

	/**
	 * Once a frame, after the update: a press counts for one frame only.
	 */
	public static void updateKey() {
		keyPress = NONE;
	}
}
