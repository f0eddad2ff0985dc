package game.event;

/**
 * Listens for a widget's action, as AWT's ActionListener does.
 */
public interface ActionListener {
	void actionPerformed(ActionEvent e);
}
