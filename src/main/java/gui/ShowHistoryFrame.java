package gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window that lists the actions of the current workflow's history. The history sets the text after
 * every change, so the window stays current while it is open.
 */
public class ShowHistoryFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private JTextArea historyTextArea;
	protected JScrollPane scrollpane;

	public ShowHistoryFrame() {
		super();
		initialize();
	}

	private void initialize() {
		setSize(500, 300);
		setTitle("History");
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
	}

	private JTextArea getHistoryTextArea() {
		if (historyTextArea == null) {
			historyTextArea = new JTextArea();
			historyTextArea.setEditable(false);
		}
		return historyTextArea;
	}

	public JScrollPane getScrollPane() {
		if (scrollpane == null) {
			scrollpane = new JScrollPane(getHistoryTextArea());
		}
		return scrollpane;
	}

	/**
	 * Replaces the shown text. The caret goes to the end, so the newest action is in view.
	 */
	public void setHistoryText(String text) {
		getHistoryTextArea().setText(text);
		getHistoryTextArea().setCaretPosition(text.length());
	}

}
