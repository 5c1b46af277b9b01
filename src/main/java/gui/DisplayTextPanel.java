package gui;

import core.TypedFile;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class DisplayTextPanel extends DisplayPanel {

	private static final long serialVersionUID = 1L;

	private JScrollPane scrollPane;

	private JEditorPane editorPane;

	private String textToView;

	/**
	 * cntLines starts at 1 and is checked before the append, so at most this many lines are kept,
	 * and a longer file gets the warning.
	 */
	private static int MAX_LINES_TO_READ = 1000;

	/**
	 * On IOException the text read so far, possibly empty, is shown.
	 */
	public DisplayTextPanel(TypedFile dataFile) {
		setLayout(new BorderLayout());

		textToView = "";
		try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
			int cntLines = 1;
			while (reader.ready()) {
				// The warning comes only when a line beyond the first MAX_LINES_TO_READ is left.
				if (cntLines > MAX_LINES_TO_READ) {
					textToView += "\n";
					textToView += "---Warning---\n";
					textToView +=  "Only the first " + MAX_LINES_TO_READ + " lines are shown here.\n";
					textToView +=   dataFile.getName();
					break;
				}
				textToView += reader.readLine() + "\n";
				cntLines++;
			}

		} catch (IOException e1) {
		}

		add(getScrollPane(textToView), BorderLayout.CENTER);
		setPreferredSize(new Dimension(500, 500));
	}

	/**
	 * mainText only takes effect on the first call; later calls return the existing pane.
	 */
	protected JEditorPane getEditorPane(String mainText) {
		if (editorPane == null) {
			editorPane = new JEditorPane("text/plain", mainText);
			editorPane.setEditable(false);
		}
		return editorPane;
	}

	public JScrollPane getScrollPane(String mainText) {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getEditorPane(mainText));
		}
		return scrollPane;
	}

	@Override
	public void saveContentToFile(File file) throws IOException {
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(textToView);
		}

	}

}
