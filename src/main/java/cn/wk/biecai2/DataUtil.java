/*
 * Holds the game's static tables: stone type ids, area, NPC, level, boss, reward and experience
 * figures, and four-int regions for each screen, together with mutable static counters. The final
 * arrays cannot be replaced, but their elements can still be written. putPoint copies one screen's
 * regions into the shared pointHashtable under caller-supplied names. getSex maps a head index to
 * 0 or 1.
 */
package cn.wk.biecai2;

import java.util.Hashtable;

public class DataUtil {
	/**
	 * These ten ids run from 0 to 9, which matches the ten slots in stoneNum.
	 */
	public final static int LSTONE = 0;
	public final static int ZUMUSTONE = 1;
	public final static int MYANSTONE = 2;
	public final static int HSHUISTONE = 3;
	public final static int LVSSTONE = 4;
	public final static int HBSTONE = 5;
	public final static int SLSTONE = 6;
	public final static int ZSSTONE = 7;
	public final static int BXTONE = 8;
	public final static int HYSTONE = 9;

	/**
	 * Rows differ in length, from three to five ints, so code that reads this table must check the
	 * length of each row.
	 */
	public final static int[][] areaData = { { 376, 37, 1 },
			{ 60, 216, 2, 196 }, { 158, 300, 10, 960 },
			{ 580, 220, 60, 60, 5760 }, { 563, 78, 500, 48000 },
			{ 423, 261, 8000, 768000 }, { 231, 36, 60000, 5760000 },
			{ 120, 60, 500, 50000 } };

	/**
	 * The last entry is 0, unlike the positive values before it.
	 */
	public final static int npcShouqi[] = { 1000, 5000, 30000, 250000, 40000000,
			500000000, 0 };

	/**
	 * Rows hold two or three head indices, drawn from the same index range that getSex accepts.
	 */
	public final static int npcHeadIndex[][] = { { 16, 17 }, { 20, 19, 16 },
			{ 15, 18 }, { 17, 24 }, { 19, 25, 16 }, { 23, 18 }, { 26, 16 } };// 创建NPC头像

	/**
	 * Not final, so its contents can be rewritten at runtime. Each row has four entries, and
	 * exactly one of them is 1.
	 */
	public static int[][] gameData = new int[][] { { 0, 0, 1, 0 },
			{ 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 }, { 0, 0, 0, 1 },
			{ 0, 0, 1, 0 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 }, { 0, 0, 1, 0 },
			{ 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 }, // 关底记忆游戏数据
			{ 0, 0, 1, 0 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 1, 0, 0, 0 },
			{ 0, 0, 0, 1 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 }, { 1, 0, 0, 0 },
			{ 0, 0, 1, 0 }, { 0, 0, 0, 1 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 },
			{ 0, 0, 1, 0 }, { 1, 0, 0, 0 }, { 0, 0, 0, 1 }, { 1, 0, 0, 0 },
			{ 0, 0, 1, 0 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 }, { 0, 0, 0, 1 },
			{ 0, 0, 1, 0 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 },
			{ 0, 0, 1, 0 }, { 1, 0, 0, 0 }, { 0, 0, 0, 1 }, { 1, 0, 0, 0 },
			{ 0, 0, 1, 0 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 1, 0, 0 },
			{ 0, 0, 1, 0 }, { 0, 0, 0, 1 }, { 1, 0, 0, 0 }, { 0, 0, 0, 1 },
			{ 0, 0, 1, 0 }, { 1, 0, 0, 0 }, { 1, 0, 0, 0 }, { 0, 0, 1, 0 },
			{ 0, 0, 1, 0 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 },
			{ 0, 0, 0, 1 }, { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 0, 1 },
			{ 0, 0, 1, 0 }, { 0, 0, 0, 1 }, { 0, 1, 0, 0 }, { 1, 0, 0, 0 }, };

	/**
	 * getSex gives 0 for 13 and 1 for 14.
	 */
	public final static int roleHeadIndex[] = { 13, 14 };
	public final static int allBoyHead[] = { 13, 21, 22, 23, 24, 25, 26 };
	public final static int allGirlHead[] = { 14, 15, 16, 17, 18, 19, 20, 27 };
	/**
	 * levelData, levelPass, levelPassCurNum, levelPassCondition, levelReward, leveBossData,
	 * boosNameData and battleBoss all have ten entries, so they share the indices 0 to 9.
	 */
	public final static int levelData[][] = {
			{ 500, 50000, 5, 5 },
			{ 500, 50000, 10, 5 }, { 1000, 100000, 15, 5 },
			{ 2000, 200000, 20, 5 }, { 2000, 200000, 25, 5 },
			{ 5000, 500000, 30, 5 }, { 5000, 500000, 35, 5 },
			{ 10000, 1000000, 40, 5 }, { 10000, 1000000, 45, 5 },
			{ 20000, 2000000, 50, 5 }, };
	public final static int gutReward[][] = { { 20, 20 }, { 100, 40 },
			{ 600, 80 }, { 5000, 160 }, { 80000, 320 }, { 1000000, 640 } };// 四人比赛奖励
	public final static int levelReward[][] = { { 10000, 20 }, { 10000, 25 },
			{ 25000, 30 }, { 50000, 40 }, { 80000, 50 }, { 125000, 70 },
			{ 200000, 100 }, { 500000, 150 }, { 500000, 2000 },
			{ 1500000, 5000 }, };// 排位赛赛奖励

	/**
	 * final only fixes the array reference, and the ten flags start false and can still be set.
	 */
	public final static boolean levelPass[] = new boolean[10];
	public static int levelPassCurNum[] = new int[10];
	public final static int levelPassCondition[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5,
			5 };
	public final static int leveBossData[][] = { { 10000, 10000 },
			{ 10000, 10000 }, { 25000, 25000 }, { 50000, 50000 },
			{ 40000, 40000 }, { 125000, 100000 }, { 100000, 100000 },
			{ 250000, 250000 }, { 250000, 250000 }, { 1000000, 500000 } };
	public final static int boosNameData[][] = { { 0, 1 }, { 0, 1 }, { 2, 0 },
			{ 2, 0 }, { 2, 1 }, { 3, 2 }, { 3, 2 }, { 3, 4 }, { 3, 4 },
			{ 5, 1 } };
	/**
	 * Unlike the other per-level tables, this one holds -1 as well as 0 and 1.
	 */
	public final static int battleBoss[] = { 0, 1, 0, 0, -1, 0, -1, -1, -1,
			0 }; // 多少关round boss
	public final static int bossHead[] = { 26, 22, 21, 24, 25, 23 };// 正面头像
	public static int[] skillNum = new int[3];
	/**
	 * Both counter arrays start at zero and are shared by every user of this class.
	 */
	public static int[] stoneNum = new int[10];
	public final static int roomExp[] = { 3, 3, 6, 9, 12, 15 };
	/**
	 * This table has fifty values and never decreases, and its last three entries are all 2000.
	 */
	public final static int maxExp[] = { 3, 6, 14, 27, 36, 52, 76, 98, 128,
			165, 200, 230, 260, 290, 320, 350, 380, 410, 440, 470, 500, 530,
			560, 590, 620, 650, 680, 710, 740, 786, 828, 860, 935, 970, 980,
			1020, 1060, 1100, 1154, 1200, 1300, 1400, 1500, 1600, 1700, 1800,
			1900, 2000, 2000, 2000 };

	public static final long delayTime = 42;
	public static long start_time;

	public static void loadUIResource() {
	}

	/**
	 * Four ints per region. The rows labelled direction, account, password and register appear
	 * with identical values in GamePoint, roomPoint and areaPoint, so editing one copy leaves the
	 * others unchanged.
	 */
	public static final int[][] GamePoint = new int[][] { // 内容图标
			{ 462, 240, 599, 300 }, // 重要状态
			{ 337, 240, 474, 300 }, // 重要状态
			{ 194, 240, 331, 300 }, // 重要状态
			{ 0, 0, 125, 125 },// 头像
			{ 675, 0, 800, 131 },// 道具
			{ 0, 211, 130, 341 },// 职业
			{ 195, 0, 264, 52 },// 病毒
			{ 279, 0, 350, 52 }, // 自私
			{ 467, 0, 541, 52 }, // 病毒
			{ 556, 0, 633, 52 }, // 冰封
			{ 599, 39, 674, 111 },// 方向
			{ 323, 133, 397, 200 }, // 帐号
			{ 322, 221, 397, 296 }, // 密码
			{ 345, 332, 652, 367 }, // 注册
			{ 65, 140, 98, 181 }, // 添加
			{ 382, 140, 422, 181 }, // 减少
			{ 101, 80, 379, 272 },// 选择
			{ 589, 2, 650, 52 },// 礼包
			{ 395, 79, 488, 128 },// 进入
			{ 532, 446, 800, 480 },// 充值
			{ 301, 186, 500, 289 },// 钱包
			{ 237, 79, 317, 128 },// 在线
			{ 325, 79, 409, 128 },// 多人
			{ 418, 79, 497, 128 },// 排位
			{ 508, 79, 589, 128 },// ngp
			{ 0, 428, 297, 480 },// ok 按钮 + 确定
			{ 606, 240, 746, 300 }, // 重要状态
	};

	public final static int roomPoint[][] = new int[][] { { 18, 0, 87, 65 }, // 1
																				// 房间
																				// +名称
			{ 120, 0, 200, 65 }, // 2
			{ 512, 0, 623, 65 },
			{ 253, 0, 370, 65 },
			{ 596, 0, 679, 65 },
			{ 699, 0, 777, 65 },
			{ 265, 426, 538, 477 }, // 充值
			{ 0, 73, 799, 410 },// 中间
			{ 599, 39, 674, 111 }, // 方向
			{ 323, 133, 397, 200 }, // 帐号
			{ 322, 221, 397, 296 }, // 密码
			{ 345, 332, 652, 367 }, // 注册
			{ 0, 426, 240, 479 },// 左
			{ 566, 426, 798, 479 },// 右
	};
	public final static int[][] menuPoint = new int[][] {
			{ 227, 200, 583, 268 }, // 开始游戏
			{ 227, 280, 583, 348 }, // 游戏排行
			{ 27, 348, 201, 426 }, // 更多
			{ 605, 348, 766, 426 },// 关于
			{ 597, 50, 710, 151 }, // 音乐
	};
	public final static int[][] roleSelectPoint = new int[][] {
			{ 620, 50, 707, 129 }, // page
			{ 252, 99, 390, 380 }, // 1
			{ 421, 99, 561, 380 }, // 2
			{ 270, 400, 545, 452 }, // ok
	};
	public final static int[][] areaPoint = new int[][] { { 223, 48, 299, 157 },
			{ 359, 69, 400, 154 },
			{ 552, 91, 625, 160 },
			{ 79, 92, 159, 178 },
			{ 0, 244, 114, 336 }, { 125, 326, 199, 409 },
			{ 407, 273, 481, 359 },
			{ 563, 224, 654, 373 },
			{ 0, 441, 152, 480 },
			{ 175, 441, 282, 480 },
			{ 324, 432, 476, 480 },
			{ 536, 441, 638, 480 },
			{ 678, 441, 800, 480 },
			{ 599, 39, 674, 111 }, // 方向
			{ 323, 133, 397, 200 }, // 帐号
			{ 322, 221, 397, 296 }, // 密码
			{ 345, 332, 652, 367 }, // 注册
			{ 0, 400, 669, 480 },
			{ 669, 400, 800, 480 },
	};

	/**
	 * A single table shared by all screens, and each call to putPoint replaces its contents.
	 */
	public static Hashtable<String, int[]> pointHashtable = new Hashtable<String, int[]>();

	public static int loginType[] = new int[] { 0, 2, 5, 3 };

	public static void closeResouse() {
		// System.gc only requests a collection, and the JVM may ignore the request.
		System.gc();
	}

	/**
	 * Indices 14 to 20 and 27 give 1, while 13 and 21 to 26 give 0. Any other index also gives 0,
	 * because sex starts at 0. Example: getSex(27) returns 1 and getSex(22) returns 0. Every entry
	 * of allGirlHead maps to 1 and every entry of allBoyHead maps to 0.
	 */
	public static int getSex(int headIndex) {
		int sex = 0;
		if ((headIndex >= 14 && headIndex <= 20) || (headIndex == 27))
			sex = 1;
		else if (headIndex == 13)
			sex = 0;
		else if (headIndex >= 21 && headIndex <= 26)
			sex = 0;
		return sex;
	}

	public final static void putPoint(String[] key, int[][] point) {
		// Clearing first means only the regions from the latest call can be looked up.
		pointHashtable.clear();
		for (int i = 0; i < point.length; i++) {
			// key[i] is paired with point[i], so key must be at least as long as point or the loop
			// throws. A repeated key keeps only the last region, and a null key or region makes
			// Hashtable throw.
			pointHashtable.put(key[i], point[i]);
		}
	}
}
