package game.common;

/**
 * Sprite tables, null until loaded: nObjPos[sprite][action] lists frame indices into nFramePos,
 * each frame lists its pieces, and a piece's area bits index nArea.
 */
public class GameData {
	public static int[][][] nObjPos;// 动作帧
	public static int[][] nFramePos;// 帧数据
	public static int[] nArea;// 区域
}
