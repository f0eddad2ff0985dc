package game.widget;

import android.j2me.Graphics;
import android.j2me.Image;

import game.event.ActionEvent;
import game.event.ActionListener;

import java.util.Vector;

/**
 * An image button in the 480x800 logical space. A press inside arms it, a drag out disarms it, and a
 * release inside while armed fires its listeners.
 */
public class GameButton {
	private Image image;
	private String command;
	private int id;
	private int x, y;
	private boolean isPressed;
	private Vector<ActionListener> listeners = new Vector<ActionListener>();

	public GameButton(Image image, String command, int id) {
		this.image = image;
		this.command = command;
		this.id = id;
	}

	public void setPotion(int x, int y) {// 设置位置
		this.x = x;
		this.y = y;
	}

	public void addActionListener(ActionListener listener) {
		listeners.addElement(listener);
	}

	public void paint(Graphics g) {
		g.drawImage(image, x, y, 0);
	}

	private boolean isInside(float px, float py) {
		return px >= x && px < x + image.getWidth() && py >= y && py < y + image.getHeight();
	}

	public void pointerPressed(float px, float py) {
		isPressed = isInside(px, py);
	}

	public void pointerDragged(float px, float py) {
		if (!isInside(px, py)) {
			isPressed = false;
		}
	}

	public void pointerReleased(float px, float py) {
		if (isPressed && isInside(px, py)) {
			ActionEvent e = new ActionEvent(this, id, command);
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).actionPerformed(e);
			}
		}
		isPressed = false;
	}
}
