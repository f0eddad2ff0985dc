/*
 * Checks the rules under the jobs one at a time, on an activity that is set up but not launched
 * through ShadowScreen, by calling the game's static routines and callbacks directly. The rules
 * covered are: the best time, pay results and dialogs, touch scaling and the tap band, the clock
 * digits, button arming, image slots, sprite frames, and missing save files. digitAt, box and
 * click come from JobsTest, so those helpers serve both classes.
 */
package cn.wk.biecai2;

import static cn.wk.biecai2.JobsTest.box;
import static cn.wk.biecai2.JobsTest.digitAt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.j2me.GameCanvas;
import android.j2me.Graphics;
import android.j2me.Image;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;
import game.common.GameData;
import game.common.ImageUtil;
import game.common.SpriteObject;
import game.event.ActionEvent;
import game.event.ActionListener;
import game.widget.GameButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on, on the launched activity without its loop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	GameMidlet mid;

	@Before
	public void setUp() {
		// Runs the activity through create, start and resume before each test, so mid.canvas and
		// the pay callback exist.
		mid = Robolectric.setupActivity(GameMidlet.class);
	}

	@After
	public void tearDown() throws Exception {
		// Stops whatever loop a test may have started; static game state still carries over
		// between tests.
		ShadowScreen.stop();
	}

	static long now() {
		// Whole seconds, the unit of game_startTime and pauseStart_time.
		return System.currentTimeMillis() / 1000;
	}

	@Test
	public void bestTimeComparesSecondsThenCounters() {
		// show_time, takeway_time1, takeway_time of a win against a best of 20, 4, 5; 1 if it is kept
		int[][] wins = { { 19, 8, 9, 1 }, { 21, 0, 0, 0 }, { 20, 3, 9, 1 }, { 20, 5, 0, 0 },
				{ 20, 4, 4, 1 }, { 20, 4, 6, 0 } };
		GamePanel.iswin = true;
		// For each row, a best of 20 s with counters 4 and 5 is saved, then initGameOver is run on
		// the row and the best is read back. Fewer seconds win; equal seconds fall to the lower
		// takeway_time1, then to the lower takeway_time. A full tie, as in 20, 4, 4 against 20, 4,
		// 5, keeps the new time only if takeway_time is lower. So 20, 3, 9 is kept despite its 9,
		// and 20, 5, 0 is not.
		for (int[] win : wins) {
			GamePanel.best_showtime = 20;
			GamePanel.besttakeway1_time = 4;
			GamePanel.besttakeway_time = 5;
			GameMidlet.writeData();
			GamePanel.show_time = win[0];
			GamePanel.takeway_time1 = win[1];
			GamePanel.takeway_time = win[2];
			GamePanel.initGameOver();
			GamePanel.best_showtime = 0;
			GameMidlet.readData();
			int[] best = { GamePanel.best_showtime, GamePanel.besttakeway1_time, GamePanel.besttakeway_time };
			assertArrayEquals(win[3] == 1 ? new int[] { win[0], win[1], win[2] } : new int[] { 20, 4, 5 }, best);
		}
		// A saved best of 0 counts as none, so any win, even 30 s, becomes the best. A loss of 10
		// s afterwards leaves the saved 30.
		GamePanel.best_showtime = 0;
		GameMidlet.writeData();
		GamePanel.show_time = 30;
		GamePanel.initGameOver();
		assertEquals(30, GamePanel.best_showtime);
		GamePanel.iswin = false;
		GamePanel.show_time = 10;
		GamePanel.initGameOver();
		GameMidlet.readData();
		assertEquals(30, GamePanel.best_showtime);
	}

	@Test
	public void resultAddsThePacksLivesAndEndsThePause() {
		// Each of the nine pack sizes is expected to add exactly that many lives. The loop ends at
		// 85, and result 99 then adds 2 more, giving 87, and saves the gift-pack flag.
		for (int pack : new int[] { 1, 3, 7, 12, 17, 22, 27, 50, 85 }) {
			GamePanel.game_life = 0;
			GameMidlet.doResult(pack);
			assertEquals(pack, GamePanel.game_life);
		}
		GameMidlet.doResult(99);
		assertEquals(87, GamePanel.game_life);
		GamePanel.isbuy_libao = false;
		GameMidlet.readData_libao();
		assertTrue(GamePanel.isbuy_libao);
		GamePanel.isGamePause = true;
		GamePanel.pauseTime = 0;
		GamePanel.pauseStart_time = now() - 30;
		// 5 is not a pack size, so lives stay at 87. The result is still expected to end the pause
		// and add the 30 s paused to pauseTime, so the paused time is left out of the clock.
		GameMidlet.doResult(5);
		assertEquals(87, GamePanel.game_life);
		assertFalse(GamePanel.isGamePause);
		assertEquals(30, GamePanel.pauseTime, 1);
		GamePanel.game_life = 0;
		GameMidlet.readData_forLife();
		assertEquals(87, GamePanel.game_life);
	}

	@Test
	public void refusedPaymentResumesEndsOrChangesNothing() {
		GameScreen.nextState = GameScreen.GOGAME;
		GameMidlet.isdolibao = false;
		GameMidlet.isdomsg = true;
		GamePanel.isGamePause = true;
		GamePanel.pauseTime = 0;
		GamePanel.pauseStart_time = now() - 30;
		// Result 2 while isdomsg is set is expected to end the pause like a paid result, keep the
		// round going and show the failure toast.
		mid.payCallback.onResult(2, "003", null);
		assertFalse(GamePanel.isGamePause);
		assertEquals(30, GamePanel.pauseTime, 1);
		assertEquals(GameScreen.GOGAME, GameScreen.nextState);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		GameMidlet.isdolibao = true;
		// While isdolibao is set, a refused result is expected to leave the state and the single
		// life unchanged.
		mid.payCallback.onResult(5, "001", null);
		assertEquals(GameScreen.GOGAME, GameScreen.nextState);
		assertEquals(1, GamePanel.game_life);
		GameMidlet.isdolibao = false;
		GameMidlet.isdomsg = false;
		GamePanel.iswin = true;
		// With neither flag set, a refused result is expected to end the round as a loss.
		mid.payCallback.onResult(5, "004", null);
		assertEquals(GameScreen.GOGAMEOVER, GameScreen.nextState);
		assertFalse(GamePanel.iswin);
		GameMidlet.bill_index = 7;
		// Result 1 counts as paid: bill_index 7 adds 7 lives to the 1 held, giving 8, and shows
		// the success toast.
		mid.payCallback.onResult(1, "004", null);
		assertEquals(8, GamePanel.game_life);
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogsCancelOrBillTheChosenPack() {
		GameScreen.nextState = GameScreen.GOGAME;
		// No on the lives prompt is expected to end the round; No on the pack list is expected to
		// end the pause.
		mid.dialog_tishi();
		JobsTest.click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(GameScreen.GOGAMEOVER, GameScreen.nextState);
		GameMidlet.isdomsg = true;
		GamePanel.isGamePause = true;
		mid.dialog_buy();
		JobsTest.click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(GamePanel.isGamePause);
		GameInterface.setPaidForTest(true);
		mid.dialog_buy();
		// Item 8 is the last pack, 85 lives, so the 1 life held becomes 86.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
		JobsTest.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(86, GamePanel.game_life);
		// Once payment no longer reports paid, Yes on the gift-pack prompt is expected to change
		// neither the lives nor the flag.
		GameInterface.setPaidForTest(false);
		GameMidlet.isdolibao = true;
		mid.dialog_tishi_for_libao();
		JobsTest.click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(86, GamePanel.game_life);
		assertFalse(GamePanel.isbuy_libao);
	}

	void touch(float x, float y) {
		// Sends a raw ACTION_DOWN in screen pixels through the canvas's touch listener, as a real
		// touch arrives.
		mid.canvas.onTouch(mid.canvas, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void tapsAreScaledBandedAndCountedOnce() {
		GamePanel.initGame();
		GameScreen.state = GameScreen.GOGAME;
		// With a scale of 2 on both axes, screen 600, 1000 becomes logical 300, 500, the touch_x
		// asserted below.
		GameScreen.scalx = 2;
		GameScreen.scaly = 2;
		touch(600, 1000);
		assertTrue(GameScreen.isDodown);
		assertEquals(300, GameCanvas.touch_x);
		// Two updates after one touch move the board only once, from -11600 to -11400, so a tap is
		// used once and then cleared.
		mid.canvas.gameUpdate();
		mid.canvas.gameUpdate();
		assertEquals(-11400, GamePanel.data_y);
		assertEquals(2, GamePanel.level_data[60][2]);
		// row 59 is now in the band; its black tile is in the last column
		for (float[] edge : new float[][] { { 840, 800 }, { 840, 1200 }, { 720, 1000 } }) {
			// The taps land at logical 420, 400, then 420, 600, then 360, 500. None of them is
			// expected to move the board, and none is expected to cost the single life.
			touch(edge[0], edge[1]);
			mid.canvas.gameUpdate();
			assertEquals(-11400, GamePanel.data_y);
		}
		assertEquals(1, GamePanel.game_life);
		GameScreen.isDodown = false;
		// On the menu a touch is not taken as a game tap, so isDodown stays false.
		GameScreen.state = GameScreen.GOMENU;
		touch(840, 1000);
		assertFalse(GameScreen.isDodown);
	}

	@Test
	public void clockDrawsDigitsAndWrapsCounters() {
		ImageUtil.loadGameRe();
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setGraphics(new Canvas(screen));
		// 305 is drawn from x 10 in 26-wide cells: 3 at 10, 0 at 36 and 5 at 62, all at y 100.
		Graphics.drawClipBitmapNum(ImageUtil.game_num_img, 305, 0, 10, 100, 0, 26, 28, 4);
		assertTrue(digitAt(screen, 3, 10, 100) && digitAt(screen, 0, 36, 100) && digitAt(screen, 5, 62, 100));
		GamePanel.isGamePause = true;
		GamePanel.show_time = 12;
		GamePanel.takeway_time1 = 8;
		GamePanel.takeway_time = 1;
		// Paused, the clock draws 12 as 1 at 190 and 2 at 216. takeway_time1 stays at 8.
		GamePanel.paintColock(g);
		assertTrue(digitAt(screen, 1, 190, 10) && digitAt(screen, 2, 216, 10));
		assertEquals(8, GamePanel.takeway_time1);
		GamePanel.isGamePause = false;
		GamePanel.isDoMainGame = true;
		GamePanel.game_startTime = now();
		GamePanel.pauseTime = 0;
		// Unpaused in the main game, one paint is expected to leave takeway_time1 at 0 and
		// takeway_time at 9. Outside the main game, the next paint is expected to set takeway_time
		// to 0.
		GamePanel.paintColock(g);
		assertEquals(0, GamePanel.takeway_time1);
		assertEquals(9, GamePanel.takeway_time);
		GamePanel.isDoMainGame = false;
		GamePanel.paintColock(g);
		assertEquals(0, GamePanel.takeway_time);
	}

	@Test
	public void buttonFiresOnReleaseInsideAfterPressInside() {
		GameButton button = new GameButton(Image.creatImage(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)),
				"touch", -1);
		// The 100x50 image placed at 10, 20 covers x 10..109 and y 20..69.
		button.setPotion(10, 20);
		final int[] fired = new int[1];
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fired[0]++;
			}
		});
		button.pointerPressed(50, 40);
		button.pointerReleased(50, 40);
		assertEquals(1, fired[0]);
		// Three sequences that must not fire. A press at x 5 misses the button. A drag to x 200
		// disarms it. A release at y 80 lands below the bottom edge at 69; it clears the armed
		// flag, so the second release at 50, 40 also fires nothing.
		button.pointerPressed(5, 40);
		button.pointerReleased(50, 40);
		button.pointerPressed(50, 40);
		button.pointerDragged(200, 40);
		button.pointerReleased(50, 40);
		button.pointerPressed(50, 40);
		button.pointerReleased(50, 80);
		button.pointerReleased(50, 40);
		assertEquals(1, fired[0]);
	}

	@Test
	public void imageSlotsShareReleaseAndReload() {
		ImageUtil util = new ImageUtil();
		// Starts from an empty table so slot numbers and counts are known.
		util.destroy();
		int a = ImageUtil.getImage("menu_bg");
		// The same name with palette 3 is expected to get its own slot.
		int pal = ImageUtil.getImage("menu_bg", 3);
		assertTrue(a != pal);
		assertEquals(a, util.loadImage(a));
		// loadImage returns the slot when it loads it and -1 when it is already loaded.
		assertEquals(-1, util.loadImage(a));
		// A deleted image waits in the release list; asking for the name again takes it back into
		// the same slot and empties the list.
		ImageUtil.deleteImage("menu_bg");
		assertEquals(1, ImageUtil.releaseListLen);
		assertEquals(a, ImageUtil.getImage("menu_bg"));
		assertEquals(0, ImageUtil.releaseListLen);
		ImageUtil.releaseImage(a);
		// checkImage is expected to reload an image that releaseImage dropped.
		util.checkImage(a);
		assertNotNull(ImageUtil.img[a]);
		ImageUtil.deleteImage(a);
		ImageUtil.deleteUselessResource();
		assertNull(ImageUtil.img[a]);
		// After the slot is freed, the next new name reuses slot a. The two live images are then
		// the palette copy and game_info.
		assertEquals(a, ImageUtil.getImage("game_info"));
		assertEquals(2, ImageUtil.imgNum);
	}

	@Test
	public void spriteFramesAreasAndRects() {
		// 0x80000000 sets the top two bits to 10, the key-frame marker drawSprite skips. The rest
		// picks area 2 and image slot 5.
		int key = 0x80000000 | (2 << 13) | 5;
		GameData.nArea = new int[] { 0, box(2, 3, 6, 8), box(30, 30, 40, 40) };
		GameData.nFramePos = new int[][] { { (1 << 13) | 5 }, { (1 << 13) | 5 }, { (1 << 13) | 5, key } };
		GameData.nObjPos = new int[][][] { { { 0, 1, 2 } } };
		SpriteObject sprite = new SpriteObject(7, 0, 1, 20, 30);
		// With frames 0, 1, 2, looping updates return false until the step from the last frame
		// back to 0. Only frame 2 holds the key piece, so getKeyFrameData gives it there and -1
		// elsewhere.
		assertFalse(sprite.frameUpdate(true));
		assertFalse(sprite.frameUpdate(true));
		assertEquals(key, sprite.getKeyFrameData());
		assertTrue(sprite.frameUpdate(true));
		assertEquals(0, sprite.curFrame);
		assertEquals(-1, sprite.getKeyFrameData());
		sprite.curFrame = 2;
		// Without looping, an update on the last frame is expected to return true and stay on
		// frame 2.
		assertTrue(sprite.frameUpdate(false));
		assertEquals(2, sprite.curFrame);
		assertEquals(GameData.nArea[1], sprite.getArea((1 << 13) | 5));
		// Area index 9 is past the three entries, and getArea is expected to give 0 for it.
		assertEquals(0, sprite.getArea(9 << 13));
		// The box edges -3, -4, 6, 8 around 20, 30 are expected as left 20-3 = 17, top 30-4 = 26,
		// width 6+3 = 9 and height 8+4 = 12.
		assertArrayEquals(new int[] { 17, 26, 9, 12 }, sprite.getAttackRect(box(-3, -4, 6, 8)));
		Bitmap piece = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		piece.eraseColor(0xffff0000);
		ImageUtil.img[5] = Image.creatImage(piece);
		Bitmap screen = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics();
		g.setGraphics(new Canvas(screen));
		sprite.draw(g);
		assertEquals(0xffff0000, screen.getPixel(22, 33));
		// The 60x60 piece is clipped to area 1, 22..26 by 33..38. The key piece is skipped, so
		// area 2, which would cover 50..60 by 60..70, stays clear at 55, 65.
		assertEquals(0, screen.getPixel(55, 65));
		// With no tables loaded, an update is expected to return false and leave the frame as it
		// was.
		GameData.nObjPos = null;
		assertFalse(sprite.frameUpdate(true));
		assertEquals(2, sprite.curFrame);
	}

	@Test
	public void missingSaveFilesLeaveFieldsAsTheyWere() {
		GamePanel.best_showtime = 5;
		GamePanel.game_life = 4;
		GamePanel.isbuy_libao = true;
		// Nothing was saved first in this test. Each read is expected to leave its field with the
		// value set just before.
		GameMidlet.readData();
		GameMidlet.readData_forLife();
		GameMidlet.readData_libao();
		assertEquals(5, GamePanel.best_showtime);
		assertEquals(4, GamePanel.game_life);
		assertTrue(GamePanel.isbuy_libao);
	}
}
