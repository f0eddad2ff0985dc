package game.event;

import java.util.EventObject;

/**
 * The action of a widget: its source, and the command and id it was built with.
 */
public class ActionEvent extends EventObject {
	public String command;
	public int id;

	public ActionEvent(Object source, int id, String command) {
		super(source);
		this.id = id;
		this.command = command;
	}
}
