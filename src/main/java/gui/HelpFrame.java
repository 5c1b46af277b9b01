package gui;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Window that shows the help text loaded from the classpath resource "/helpFile.html", with an OK
 * button that hides it.
 */
public class HelpFrame extends AboutFrame {

	private static final long serialVersionUID = 1L;

	public HelpFrame(int width, int height) {
		super(width, height);
	}

	/**
	 * Unlike the about window, the text fills the centre, so it also fits a frame smaller than the
	 * scroll pane's preferred size.
	 */
	@Override
	public void initialize(int width, int height) {
		setSize(width, height);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		setTitle("Help");
	}

	/**
	 * Lines are joined with line breaks, which HTML treats as blanks. If an IOException occurs,
	 * whatever was read so far is used.
	 */
	@Override
	protected String getMessage() {
		String ret = "";
		BufferedReader bis = null;
		InputStream in = null;
		String line = "";
		try {
			in = HelpFrame.class.getResourceAsStream("/helpFile.html");
			bis = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));

			while ((line = bis.readLine()) != null) {
				ret += line + "\n";
			}

			bis.close();
		} catch (IOException e) {
		}
		return ret;
	}

}
