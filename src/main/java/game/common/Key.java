package game.common;

/**
 * J2ME-style key hooks. The game is played by touch and GameMidlet handles the Back key, so nothing
 * reads a key state and none is kept.
 */
public class Key {

	public static void keyPressed(int keyCode) {
	}

	public static void keyReleased(int keyCode) {
	}

	/**
	 * Once a frame, after the update.
	 */
	public static void updateKey() {
	}
}
