/*
 * Persists two sound flags and one static flag in the private SharedPreferences files "set" and
 * "TB", reached through the activity GameScreen.mid. The instance read and write methods move the
 * sound flags, and the static methods do the same for isTB. Changes stay in memory until the
 * matching write method is called.
 */
package android.j2me;

import android.content.Context;
import android.content.SharedPreferences;

import cn.wk.biecai2.GameScreen;

public class GameRecord {
	private GameScreen screen;

	private static boolean isTB;

	public boolean isBackPlayerMusic, isStopMusic;

	public GameRecord(GameScreen screen) {
		this.screen = screen;
	}

	/**
	 * rms记录声音参数
	 * */
	public void readSoundSet() {// 读取设置
		SharedPreferences user = GameScreen.mid.getSharedPreferences("set",
				Context.MODE_PRIVATE);
		// When a key is absent, the defaults apply: back is true and music is false.
		isBackPlayerMusic = user.getBoolean("back", true);
		isStopMusic = user.getBoolean("music", false);
	}

	public void writeSoundSet() {// 写入设置
		SharedPreferences.Editor user = GameScreen.mid.getSharedPreferences("set",
				Context.MODE_PRIVATE).edit();
		user.putBoolean("back", isBackPlayerMusic);
		user.putBoolean("music", isStopMusic);
		// commit writes synchronously and returns a success flag, which is ignored here.
		user.commit();
	}

	public static void writeIsTB() {// 写入设置
		SharedPreferences.Editor user = GameScreen.mid.getSharedPreferences(
				"TB", Context.MODE_PRIVATE).edit();
		user.putBoolean("TB", isTB);
		user.commit();
	}

	public static void readIsTB() {// 读取设置
		SharedPreferences user = GameScreen.mid.getSharedPreferences("TB",
				Context.MODE_PRIVATE);
		// With no saved value, isTB reads back as false, the same as its static default.
		isTB = user.getBoolean("TB", false);
	}

	public static boolean getIsTB() {
		return isTB;
	}

	public static void setIsTB(final boolean bool){
		isTB = bool;
	}
}
