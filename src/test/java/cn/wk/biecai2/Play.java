package cn.wk.biecai2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the game as a phone would and plays the steps of -Dinput, separated by spaces:
 * "x,y" a tap, "back" the Back key, "yes" / "no" the shown dialog's buttons, "item:N" its list item N.
 * After each step it prints the state, lives, seconds and any dialog or toast, and writes
 * target/play/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		GameMidlet mid = ShadowScreen.launch();
		new File("target/play").mkdirs();
		ShadowScreen.frames(5);
		show(mid, 0, "start");
		String input = System.getProperty("input", "").trim();
		String[] steps = input.isEmpty() ? new String[0] : input.split("\\s+");
		for (int n = 1; n <= steps.length; n++) {
			String step = steps[n - 1];
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (step.equals("back")) {
				mid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (step.equals("yes") || step.equals("no")) {
				dialog.getButton(step.equals("yes") ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
			} else if (step.startsWith("item:")) {
				shadowOf(dialog).clickOnItem(Integer.parseInt(step.substring(5)));
			} else {
				String[] xy = step.split(",");
				ShadowScreen.tap(mid, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			ShadowScreen.frames(5);
			show(mid, n, step);
		}
		ShadowScreen.stop();
	}

	private void show(GameMidlet mid, int n, String step) throws Exception {
		String line = String.format("%02d %-10s state %d lives %d seconds %d", n, step,
				GameScreen.state, GamePanel.game_life, GamePanel.show_time);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			line += " dialog " + shadowOf(dialog).getTitle();
		}
		if (ShadowToast.getLatestToast() != null) {
			line += " toast " + ShadowToast.getTextOfLatestToast();
			ShadowToast.reset();
		}
		System.out.println(line);
		Bitmap screen = ShadowScreen.screenshot(mid);
		FileOutputStream out = new FileOutputStream(String.format("target/play/%02d.png", n));
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
