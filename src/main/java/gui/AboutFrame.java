/*
 * Builds a window that shows an HTML about text above an OK button, which only hides the window.
 * The text comes from the classpath resource /aboutFile.txt, and the tokens VERSION and YEAR in it
 * are replaced by the two public static fields. Each widget is made by a lazy getter, so the calls
 * in initialize build each one once and later calls return the same instance.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AboutFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public static String PROFIDO_VERSION = "1.3";
	public static String PROFIDO_VERSION_YEAR = "2014";
	public static String NAME = "ProFiDo";

	private JEditorPane contentPanel;
	private JPanel buttonPanel;
	private JButton okButton;
	protected JScrollPane scrollpane;

	public AboutFrame(int width, int height) {
		super();
		initialize(width, height);
	}

	public void initialize(int width, int height) {

		setSize(width, height);
		getContentPane().add(getScrollPane(), BorderLayout.NORTH);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		setTitle("About ProFiDo");

	}

	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			// The pane is filled with getMessage's result only on the first call, so changing the
			// version fields afterwards does not change a pane that already exists.
			contentPanel = new JEditorPane("text/html", getMessage());
			contentPanel.setEditable(false);
			// Caret at 0 keeps the scroll pane showing the top of the text.
			contentPanel.setCaretPosition(0);
		}
		return contentPanel;
	}

	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOkButton(this), BorderLayout.CENTER);
		}
		return buttonPanel;
	}

	protected JButton getOkButton(final JFrame frame) {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.setPreferredSize(new Dimension(100, 50));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					frame.setVisible(false);
				}
			});
		}
		return okButton;
	}

	protected String getMessage() {
		String ret = "";
		String line = "";
		try (InputStream in = AboutFrame.class.getResourceAsStream("/aboutFile.txt");
				BufferedReader bis = new BufferedReader(new InputStreamReader(in))) {

			// Lines are joined with no separator, so the HTML gets no line breaks from the file.
			// On an IOException, the text read so far is kept.
			while (bis.ready()) {
				line = bis.readLine();
				ret += line;
			}

		} catch (IOException e) {
		}
		// String.replace swaps every occurrence, so any other VERSION or YEAR in the text changes
		// too.
		ret = ret.replace("VERSION", PROFIDO_VERSION);
		ret = ret.replace("YEAR", PROFIDO_VERSION_YEAR);
		return ret;
	}

	public JScrollPane getScrollPane() {
		if (scrollpane == null) {
			scrollpane = new JScrollPane(getContentPanel());
			scrollpane.setPreferredSize(new Dimension(700, 600));
		}
		return scrollpane;
	}

}
