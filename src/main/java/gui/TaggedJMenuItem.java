package gui;

import javax.swing.JMenuItem;

/**
 * A menu item that carries a number, for example the index of the program it adds, so one
 * listener can serve a whole list of items.
 */
public class TaggedJMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	private int id;

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}

}
