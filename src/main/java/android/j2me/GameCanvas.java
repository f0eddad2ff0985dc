/*
 * Adapts an Android SurfaceView to a MIDP-style canvas whose paint, start, stop and pointer hooks
 * are empty here, so subclasses override them. Surface creation installs the touch listener and
 * calls start, and surface destruction calls stop. repaint locks the surface canvas, hands it to
 * the single shared Graphics object, calls paint while holding the holder's lock, then posts the
 * frame. onTouch routes down, move and up events to the pointer hooks, and in the GOGAME state it
 * also stores the scaled press position in static fields.
 */
package android.j2me;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.wk.biecai2.GameScreen;

public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener {

	public SurfaceHolder holder;
	public Graphics g;
	public MIDlet context;
	public static int touch_x, touch_y;

	public GameCanvas(MIDlet context) {// 构造函数
		super(context);
		this.context = context;
		holder = this.getHolder();
		holder.addCallback(this);
		g = new Graphics();
	}

	/**
	 * Android requires requestFeature before the activity's content view is set, otherwise it
	 * throws. Passing false changes nothing.
	 */
	public void setFullScreenMode(boolean model) {// 全屏
		if (model) {
			context.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			context.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public void paint(Graphics g) {
	}

	public void start() {
	}

	public void stop() {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The listener is attached only once the surface exists, so no touch reaches the pointer
		// hooks before start has run.
		this.setOnTouchListener(this);
		this.setVisibility(View.VISIBLE);
		this.setFocusable(true);
		start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		stop();
	}

	public void repaint() {
		Canvas canvas = null;

		try {
			// lockCanvas returns null while the surface is unavailable, for example before
			// creation or after destruction, and then the frame is skipped.
			canvas = holder.lockCanvas();// 此方法是通过锁定之后就可以获取到Canvas对象
			if (canvas != null) {
				synchronized (holder) {
					g.setGraphics(canvas);
					paint(g);
				}
			}

		} catch (Exception e) {
			// Exceptions from paint are printed and swallowed, and the finally block still posts
			// the canvas, so the surface is never left locked.
			e.printStackTrace();
		} finally {
			// 执行 unlockCanvasAndPost(mCanvas)
			// 此方法用来解锁画布，然后mCanvas的绘图内容会同步到SurfaceView中
			// 如果不执行此方法，你绘制的内容将不会显示。

			if (canvas != null)
				holder.unlockCanvasAndPost(canvas);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pointerPressed(event.getX(), event.getY());
			// Only in state GOGAME is the press kept, in game coordinates: x 400 with scalx 2 gives
			// touch_x 200.
			if (GameScreen.state == GameScreen.GOGAME) {
				GameScreen.isDodown = true;
				touch_x = (int) (event.getX() / GameScreen.scalx);// 记录触摸点坐标
				touch_y = (int) (event.getY() / GameScreen.scaly);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			pointerDragged(event.getX(), event.getY());
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			pointerReleased(event.getX(), event.getY());
		}

		// Returning true consumes the event, which keeps MOVE and UP events for the same gesture
		// coming to this listener.
		return true;
	}

	public void pointerPressed(float x, float y) {

	}

	public void pointerDragged(float x, float y) {

	}

	protected void pointerReleased(float x, float y) {

	}
}
