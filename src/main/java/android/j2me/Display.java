package android.j2me;

/**
 * The display of a MIDlet: the current canvas is the activity's content view.
 */
public class Display {
	private MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet midlet) {
		return new Display(midlet);
	}

	public void setCurrent(GameCanvas canvas) {// 显示画布
		midlet.setContentView(canvas);
	}
}
