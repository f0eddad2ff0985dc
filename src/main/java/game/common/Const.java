package game.common;

/**
 * Constants of the logical screen, 480x800.
 */
public class Const {
	public static final int SCREEN_WIDTH = 480;// 逻辑屏宽
}
