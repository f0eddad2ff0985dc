package cn.wk.biecai2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.cmgame.billing.api.GameInterface;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's surface under Robolectric: lockCanvas draws on a screen-sized Bitmap, and show() does
 * what the system does when the window shows (surfaceCreated). Also the device's input for the start
 * and the tests.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {
	public static volatile int frames;
	@RealObject
	SurfaceView view;
	Bitmap screen;
	final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Launches the app from its manifest and gives its canvas a surface. */
	public static GameMidlet launch() {
		GameMidlet mid = Robolectric.buildActivity(GameMidlet.class).setup().get();
		ShadowScreen s = Shadow.extract(mid.canvas);
		s.screen = Bitmap.createBitmap(GameScreen.width, GameScreen.height, Bitmap.Config.ARGB_8888);
		surface(mid, true);
		return mid;
	}

	/** The system's calls when the window's surface is made or lost. */
	public static void surface(GameMidlet mid, boolean created) {
		ShadowScreen s = Shadow.extract(mid.canvas);
		for (SurfaceHolder.Callback c : s.holder.getCallbacks()) {
			if (created) {
				c.surfaceCreated(s.holder);
			} else {
				c.surfaceDestroyed(s.holder);
			}
		}
	}

	public static Bitmap screenshot(GameMidlet mid) {
		ShadowScreen s = Shadow.extract(mid.canvas);
		synchronized (s.holder) {
			return s.screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** Lets the loop paint n more frames, running the main looper meanwhile. */
	public static void frames(int n) {
		int end = frames + n;
		long until = System.currentTimeMillis() + 10000;
		while (frames < end && System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap (down, then up) at screen pixels x, y, then two frames. */
	public static void tap(GameMidlet mid, float x, float y) {
		long t = SystemClock.uptimeMillis();
		mid.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		mid.canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frames(2);
	}

	/** Ends the loop and puts the game's statics back as a new process has them. */
	public static void stop() throws InterruptedException {
		GameScreen.isRuning = false;
		if (GameScreen.runner != null) {
			GameScreen.runner.join(5000);
		}
		GameScreen.isResLoad = false;
		GameScreen.state = -1;
		GameScreen.nextState = -2;
		GameScreen.isDodown = false;
		GamePanel.isbuy_libao = false;
		GamePanel.game_life = 1;
		GamePanel.isGamePause = false;
		GameInterface.setPaidForTest(false);
	}
}
