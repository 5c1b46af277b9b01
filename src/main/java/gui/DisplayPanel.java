/*
 * Base for viewer panels that can write what they show to a file.
 */
package gui;

import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

public abstract class DisplayPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract void saveContentToFile(File file) throws IOException;
}
