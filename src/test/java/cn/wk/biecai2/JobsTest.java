/*
 * Plays the game end to end on a launched activity with native graphics, checking each job a
 * player can do. Most tests start from ShadowScreen.launch or from round(), which also taps Start.
 * They drive the game with frames and taps in logical coordinates. They then check the static
 * state of GameScreen and GamePanel, pixel colours of screenshots, dialogs and toasts, and saved
 * values read back after the fields are overwritten. Because that state is static and shared,
 * tearDown calls ShadowScreen.stop after every test, and each test sets up the fields it depends
 * on.
 */
package cn.wk.biecai2;

import static cn.wk.biecai2.ShadowScreen.frames;
import static cn.wk.biecai2.ShadowScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.j2me.GameRecord;
import android.j2me.Graphics;
import android.j2me.Image;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.security.Permission;

import cn.cmgame.billing.api.GameInterface;
import game.common.GameData;
import game.common.ImageUtil;
import game.common.SpriteObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the game, from the launch through the screens it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	/**
	 * Opaque ARGB colours the tests expect at sample points of the screenshots; pixels are
	 * compared exactly, so art colours and these values must change together.
	 */
	static final int MENU_BG = 0xff1e3a6e, START = 0xffff9800, LIBAO = 0xffd81b60, GREY = 0xff8c8c8c,
			RED = 0xffe02020, WIN = 0xff2e7d32, FAIL = 0xff6a1b4d;

	@After
	public void tearDown() throws Exception {
		// Runs after every test, failed ones too, since JUnit always runs @After methods.
		ShadowScreen.stop();
	}

	/**
	 * Shared start for the in-round tests: launch, let two frames draw the menu, tap the Start
	 * point 240, 520, and let two more frames run. The state is asserted so a test fails here, not
	 * later, if no round began.
	 */
	static GameMidlet round() {
		GameMidlet mid = ShadowScreen.launch();
		frames(2);
		tap(mid, 240, 520);
		frames(2);
		assertEquals(GameScreen.GOGAME, GameScreen.state);
		return mid;
	}

	static int pixel(GameMidlet mid, int x, int y) {
		// Takes a fresh screenshot on each call, so two calls sample two different frames.
		return ShadowScreen.screenshot(mid).getPixel(x, y);
	}

	/** Whether the screen shows digit d of the number strip at x, y. */
	static boolean digitAt(Bitmap screen, int d, int x, int y) {
		// Compares a 26x28 block of the screen with cell d of the number strip, read from strip
		// column d*26, row 0. This is the layout drawClipBitmapNum uses with clipX 0, clipY 0, w
		// 26 and h 28; for d = 3 it reads strip columns 78 to 103. d must be a single digit, and
		// x+25, y+27 must lie inside the screen bitmap.
		Bitmap strip = ImageUtil.game_num_img.getBitmap();
		for (int i = 0; i < 26; i++) {
			for (int j = 0; j < 28; j++) {
				if (screen.getPixel(x + i, y + j) != strip.getPixel(d * 26 + i, j)) {
					return false;
				}
			}
		}
		return true;
	}

	static AlertDialog dialog() {
		// Returns null for a dialog that was dismissed as well as when none was shown, so
		// assertNull(dialog()) means nothing is on screen now.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	static void click(int button) {
		// Needs a showing dialog; dialog() gives null otherwise, and this line then throws. Idling
		// the main looper runs the posted work of the button handler before the caller asserts.
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsMenu() {
		// Three frames let the first menu frame be drawn before sampling the background, the Start
		// button and the gift-pack button.
		GameMidlet mid = ShadowScreen.launch();
		frames(3);
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertTrue((mid.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(GameScreen.GOMENU, GameScreen.state);
		assertEquals(MENU_BG, pixel(mid, 400, 100));
		assertEquals(START, pixel(mid, 175, 490));
		assertEquals(LIBAO, pixel(mid, 5, 735));
	}

	@Test
	public void startRoundResetsBoardAndLives() {
		GameMidlet mid = ShadowScreen.launch();
		frames(2);
		// Lives are zeroed and saved before the tap, so the 1 read back later, instead of the 5
		// written into the field, proves the start of a round stored its lives.
		GamePanel.game_life = 0;
		GameMidlet.writeData_forLife();
		tap(mid, 240, 520);
		assertEquals(GameScreen.GOGAME, GameScreen.state);
		// The test expects the board to start at data_y -11600, with a 1 at level_data[60][2].
		assertEquals(-11600, GamePanel.data_y);
		assertEquals(1, GamePanel.level_data[60][2]);
		assertEquals(1, GamePanel.game_life);
		GamePanel.game_life = 5;
		GameMidlet.readData_forLife();
		assertEquals(1, GamePanel.game_life);
		// game_startTime is kept in whole seconds, so it is compared with the clock divided by
		// 1000, allowing one second of drift.
		assertTrue(System.currentTimeMillis() / 1000 - GamePanel.game_startTime <= 1);
	}

	@Test
	public void tapsScrollOrCostALife() {
		GameMidlet mid = round();
		// A tap on the black tile of the bottom row: the board moves 200, from -11600 to -11400,
		// and level_data[60][2] goes from 1 to 2.
		tap(mid, 300, 500);
		assertEquals(-11400, GamePanel.data_y);
		assertEquals(2, GamePanel.level_data[60][2]);
		// This tap is left of row 59's black tile. The test expects the tile at level_data[59][0]
		// to become 3 and to show red, and the grey sample to appear. It also expects the round's
		// only life to be used up, and saved as 0.
		tap(mid, 60, 500);
		frames(2);
		assertEquals(3, GamePanel.level_data[59][0]);
		assertEquals(GREY, pixel(mid, 300, 700));
		assertEquals(RED, pixel(mid, 60, 500));
		assertEquals(0, GamePanel.game_life);
		GamePanel.game_life = 5;
		GameMidlet.readData_forLife();
		assertEquals(0, GamePanel.game_life);
	}

	@Test
	public void clockCountersAndLivesShown() {
		GameMidlet mid = round();
		// Moving the start back 7 seconds makes the clock read 7, give or take the one second the
		// assert allows.
		GamePanel.game_startTime -= 7;
		frames(2);
		GamePanel.isGamePause = true;
		frames(2);
		int seconds = GamePanel.show_time;
		assertEquals(7, seconds, 1);
		Bitmap shot = ShadowScreen.screenshot(mid);
		// While paused the clock shows a tens digit 0 at 190, 10 and the units digit at 216, 10;
		// digit 1 at 108, 9 is the single life left after the start. The check of the units digit
		// needs seconds to stay below 10.
		assertTrue(digitAt(shot, 0, 190, 10) && digitAt(shot, seconds, 216, 10) && digitAt(shot, 1, 108, 9));
		int counter = GamePanel.takeway_time1;
		frames(1);
		// The test expects the counter not to move while paused and to change within one frame of
		// unpausing.
		assertEquals(counter, GamePanel.takeway_time1);
		GamePanel.isGamePause = false;
		frames(1);
		assertTrue(counter != GamePanel.takeway_time1);
		// Moving the start back 99 more seconds pushes the elapsed time past 100. The test expects
		// that to end the round as a loss, shown in the FAIL colour.
		GamePanel.game_startTime -= 99;
		frames(3);
		assertEquals(GameScreen.GOGAMEOVER, GameScreen.state);
		assertFalse(GamePanel.iswin);
		assertEquals(FAIL, pixel(mid, 10, 100));
	}

	@Test
	public void lastRowWinsAndKeepsBestTime() {
		GameMidlet mid = round();
		GamePanel.game_startTime -= 20;
		// data_y 400 puts the board at its last row, so one correct tap ends the round. The test
		// expects that to be a win, shown in the WIN colour.
		GamePanel.data_y = 400;
		tap(mid, 300, 500);
		frames(3);
		assertEquals(GameScreen.GOGAMEOVER, GameScreen.state);
		assertTrue(GamePanel.iswin);
		assertEquals(WIN, pixel(mid, 10, 100));
		int seconds = GamePanel.show_time;
		assertEquals(20, seconds, 1);
		Bitmap shot = ShadowScreen.screenshot(mid);
		// The same two digits are expected at y 195 and at y 340: the time of this round, and the
		// best time, which this round has just set. The tens check assumes the clock read 20 or
		// 21.
		assertTrue(digitAt(shot, 2, 177, 195) && digitAt(shot, seconds % 10, 203, 195));
		assertTrue(digitAt(shot, 2, 177, 340) && digitAt(shot, seconds % 10, 203, 340));
		GamePanel.best_showtime = 0;
		GameMidlet.readData();
		// The best time is zeroed in memory and then read back from the save, so a match means the
		// win stored it.
		assertEquals(seconds, GamePanel.best_showtime);
	}

	@Test
	public void gameOverRestartsOrGoesToMenu() {
		GameMidlet mid = round();
		// nextState is set directly to reach the game-over screen without playing. Two frames let
		// the state switch over and the screen be drawn.
		GameScreen.nextState = GameScreen.GOGAMEOVER;
		frames(2);
		// 250, 440 is expected to restart a round and 250, 555 to return to the menu. Both are
		// checked right after the tap, with no frame between.
		tap(mid, 250, 440);
		assertEquals(GameScreen.GOGAME, GameScreen.state);
		GameScreen.nextState = GameScreen.GOGAMEOVER;
		frames(2);
		tap(mid, 250, 555);
		assertEquals(GameScreen.GOMENU, GameScreen.state);
	}

	@Test
	public void outOfLivesAsksToBuy() {
		GameMidlet mid = round();
		GamePanel.game_life = 0;
		// A wrong tap with no lives left is expected to pause the round and ask about buying
		// lives. Yes opens the list of nine packs; backing out of that list ends the round as a
		// loss.
		tap(mid, 60, 500);
		assertTrue(GamePanel.isGamePause);
		assertEquals("生命不足", shadowOf(dialog()).getTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(9, dialog().getListView().getCount());
		click(AlertDialog.BUTTON_NEGATIVE);
		frames(2);
		assertEquals(GameScreen.GOGAMEOVER, GameScreen.state);
		assertFalse(GamePanel.iswin);
	}

	@Test
	public void buyLivesInRound() {
		GameMidlet mid = round();
		// The point 400, 25 in the round opens the pack list at once, pausing the game.
		tap(mid, 400, 25);
		assertTrue(GamePanel.isGamePause);
		assertEquals(9, dialog().getListView().getCount());
		// Makes the billing call report a paid result, so the positive button completes the
		// purchase.
		GameInterface.setPaidForTest(true);
		// Item 3 is the fourth of the nine packs, 1, 3, 7, 12, 17, 22, 27, 50, 85, so it adds 12
		// lives; with the 1 life held that gives 13.
		shadowOf(dialog()).clickOnItem(3);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(13, GamePanel.game_life);
		assertFalse(GamePanel.isGamePause);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		GamePanel.game_life = 0;
		GameMidlet.readData_forLife();
		assertEquals(13, GamePanel.game_life);
	}

	@Test
	public void giftPackFromMenu() {
		GameMidlet mid = ShadowScreen.launch();
		frames(2);
		// 60, 760 is the gift-pack button on the menu. Once the pack is paid for, the test expects
		// 3 lives and the flag set. The sample at 5, 735 then shows the menu background instead of
		// the button colour.
		tap(mid, 60, 760);
		assertEquals("首次登陆礼包", shadowOf(dialog()).getTitle());
		GameInterface.setPaidForTest(true);
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(3, GamePanel.game_life);
		assertTrue(GamePanel.isbuy_libao);
		assertEquals(MENU_BG, pixel(mid, 5, 735));
		GamePanel.isbuy_libao = false;
		GameMidlet.readData_libao();
		assertTrue(GamePanel.isbuy_libao);
	}

	@Test
	public void backKeyAsksTheSdkToExit() throws Exception {
		GameMidlet mid = ShadowScreen.launch();
		frames(2);
		// onKeyDown returns true for Back and shows the exit dialog; No closes it and leaves the
		// activity running.
		assertTrue(mid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("退出游戏", shadowOf(dialog()).getTitle());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertNull(dialog());
		assertFalse(mid.isFinishing());
		// checkExit throws, so the System.exit(0) behind the Yes button surfaces as a
		// SecurityException carrying its status, and the test JVM keeps running. checkPermission
		// is overridden to allow every other check, so only exit is blocked.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			mid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			click(AlertDialog.BUTTON_POSITIVE);
			fail("confirm did not end the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed and the looper idled in finally, so later tests run with
			// normal exit and no pending work, even if the click did not throw.
			System.setSecurityManager(null);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// In a paused round, Back is still expected to be consumed, but to show no dialog.
		GameScreen.isPause = true;
		Thread.sleep(100);
		GameScreen.nextState = GameScreen.GOGAME;
		assertTrue(mid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(dialog());
	}

	@Test
	public void leaveAndComeBack() {
		GameMidlet mid = ShadowScreen.launch();
		frames(2);
		Image bg = ImageUtil.menu_bg_img;
		Thread loop = GameScreen.runner;
		// A running vibrator lets the test check that onPause releases it.
		GameScreen.startVibrator();
		mid.onPause();
		assertNull(GameScreen.vibrator);
		// Destroying the surface is expected to pause the game. Bringing it back and resuming is
		// expected to clear that pause. The test expects the same loop thread and the same menu
		// image object afterwards, so nothing was restarted or reloaded.
		ShadowScreen.surface(mid, false);
		assertTrue(GameScreen.isPause);
		ShadowScreen.surface(mid, true);
		mid.onResume();
		frames(2);
		assertFalse(GameScreen.isPause);
		assertSame(loop, GameScreen.runner);
		assertSame(bg, ImageUtil.menu_bg_img);
		assertEquals(GameScreen.GOMENU, GameScreen.state);
	}

	@Test
	public void settingsAreSaved() {
		GameMidlet mid = Robolectric.setupActivity(GameMidlet.class);
		GameRecord record = new GameRecord(mid.canvas);
		// The test expects the defaults to be music on and not stopped, as read before anything is
		// written.
		record.readSoundSet();
		assertTrue(record.isBackPlayerMusic);
		assertFalse(record.isStopMusic);
		record.isBackPlayerMusic = false;
		record.isStopMusic = true;
		record.writeSoundSet();
		// A second record reads the values back, so the check covers the stored data, not the
		// first object's fields.
		GameRecord read = new GameRecord(mid.canvas);
		read.readSoundSet();
		assertFalse(read.isBackPlayerMusic);
		assertTrue(read.isStopMusic);
		GameRecord.setIsTB(true);
		GameRecord.writeIsTB();
		GameRecord.setIsTB(false);
		GameRecord.readIsTB();
		assertTrue(GameRecord.getIsTB());
		// writeZiDongDL is expected to store under preference file "zidong", key "isZidong".
		mid.canvas.writeZiDongDL(true);
		assertTrue(mid.getSharedPreferences("zidong", 0).getBoolean("isZidong", false));
	}

	@Test
	public void brightnessAndVibration() {
		GameMidlet mid = Robolectric.setupActivity(GameMidlet.class);
		// Brightness is expected to be floored at 0.2 and passed through above it, for the
		// activity window and for a dialog window alike.
		GameScreen.setBrightness(0.1f);
		assertEquals(0.2f, mid.getWindow().getAttributes().screenBrightness, 0.001f);
		GameScreen.setBrightness(0.6f);
		assertEquals(0.6f, mid.getWindow().getAttributes().screenBrightness, 0.001f);
		Dialog dialog = new Dialog(mid);
		GameScreen.setBrightnessDialog(dialog, 0f);
		assertEquals(0.2f, dialog.getWindow().getAttributes().screenBrightness, 0.001f);
		// Each start is expected to run the vibrator for 100 ms. A second start is expected to
		// keep the same Vibrator, and closing it to clear the field to null.
		GameScreen.startVibrator();
		assertEquals(100, shadowOf(GameScreen.vibrator).getMilliseconds());
		android.os.Vibrator first = GameScreen.vibrator;
		GameScreen.startVibrator();
		assertSame(first, GameScreen.vibrator);
		GameScreen.closeVibrator();
		assertNull(GameScreen.vibrator);
	}

	@Test
	public void imageSlotsCountAndRelease() {
		Robolectric.setupActivity(GameMidlet.class);
		ImageUtil util = new ImageUtil();
		// destroy empties the slot table first, so the slot numbers do not depend on earlier
		// tests.
		util.destroy();
		int slot = ImageUtil.getImage("menu_bg.png");
		// The name is expected to resolve to the same slot with or without ".png".
		assertEquals(slot, ImageUtil.getImage("menu_bg"));
		util.loadResource(1);
		assertEquals(480, ImageUtil.img[slot].getWidth());
		// There are two deletes to match the two getImage calls; only after both does
		// deleteUselessResource free the slot and forget the name.
		ImageUtil.deleteImage("menu_bg");
		ImageUtil.deleteImage("menu_bg");
		ImageUtil.deleteUselessResource();
		assertEquals(-1, ImageUtil.getImageIndex("menu_bg", -1));
		assertNull(ImageUtil.img[slot]);
	}

	@Test
	public void spriteFrameIsDrawn() {
		// A 10x10 red piece in image slot 5. Piece (1 << 13) | 5 picks area 1 and slot 5. Area 1
		// spans 2 to 6 across and 3 to 8 down, so with the sprite at 20, 30 drawSprite clips to
		// 22..26 by 33..38, right and bottom edges excluded. So 22, 33 and 25, 37 are red, while
		// 26, 33 and 22, 38 fall just outside the clip and stay clear.
		Bitmap piece = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		piece.eraseColor(RED);
		ImageUtil.img[5] = Image.creatImage(piece);
		GameData.nArea = new int[] { 0, box(2, 3, 6, 8) };
		GameData.nFramePos = new int[][] { { (1 << 13) | 5 } };
		GameData.nObjPos = new int[][][] { { { 0 } } };
		SpriteObject sprite = new SpriteObject(0, 0, 1, 20, 30);
		Bitmap screen = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setGraphics(new Canvas(screen));
		sprite.draw(g);
		assertEquals(RED, screen.getPixel(22, 33));
		assertEquals(RED, screen.getPixel(25, 37));
		assertEquals(0, screen.getPixel(26, 33));
		assertEquals(0, screen.getPixel(22, 38));
	}

	static int box(int left, int top, int right, int bottom) {
		// Packs the four edges into the format drawSprite decodes: each edge plus 128 takes one
		// byte, left in the top byte and bottom in the lowest. So every edge must lie within
		// -128..127. box(2, 3, 6, 8) packs the bytes 130, 131, 134, 136.
		return (left + 128) << 24 | (top + 128) << 16 | (right + 128) << 8 | (bottom + 128);
	}

	@Test
	public void browserOpensOperatorSite() {
		GameMidlet mid = Robolectric.setupActivity(GameMidlet.class);
		// The test expects a VIEW intent for a fixed web address.
		mid.openBrowser();
		Intent intent = shadowOf(mid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://g.10086.cn", intent.getDataString());
	}

	@Test
	public void tableHelpers() {
		// getSex is expected to give 1 for 27 and 0 for 13 and for 99.
		assertEquals(1, DataUtil.getSex(27));
		assertEquals(0, DataUtil.getSex(13));
		assertEquals(0, DataUtil.getSex(99));
		// putPoint is expected to skip the key whose array is a new one, and to store the key
		// whose array is menuPoint[0] itself. The stored value is the same array object.
		DataUtil.putPoint(new String[] { "a" }, new int[][] { { 1, 2, 3, 4 } });
		DataUtil.putPoint(new String[] { "b" }, new int[][] { DataUtil.menuPoint[0] });
		assertNull(DataUtil.pointHashtable.get("a"));
		assertSame(DataUtil.menuPoint[0], DataUtil.pointHashtable.get("b"));
	}
}
