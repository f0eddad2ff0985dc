package android.j2me;

import android.app.Activity;
import android.os.Bundle;

/**
 * J2ME-style MIDlet on an Activity. onCreate starts the MIDlet's life cycle with startApp.
 */
public abstract class MIDlet extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startApp builds the canvas, which requests window features before any content is set.
		startApp();
	}

	public abstract void startApp();

	public void notifyDestroyed() {// 结束
		finish();
	}
}
