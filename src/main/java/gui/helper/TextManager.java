package gui.helper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

/**
 * small class helping to write text in a panel
 */
public class TextManager {
	static Font SMALL_FONT = new Font("Arial", Font.PLAIN, 10);
	static Font LARGE_FONT = new Font("Arial", Font.PLAIN, 12);
	
	/**
	 * @param text the text to be written
	 * @param x the center x-coordinate
	 * @param y the y-coordinate, if the center of the bottom line
	 * @param g the graphics object
	 * @param centered if true, the coordinates specify the center (both in x and y), if false, the left border in x and the left bottom in y
	 */
	public static void writeSmallText(String text, int x, int y, Graphics g, boolean centered) {
		g.setFont(SMALL_FONT);
		writeText(text, x, y, g, centered);
	}
	
	/**
	 * @param text the text to be written
	 * @param x the center x-coordinate
	 * @param y the y-coordinate, if the center of the bottom line
	 * @param g the graphics object
	 * @param centered if true, the coordinates specify the center (both in x and y), if false, the left border in x and the left bottom in y
	 */
	public static void writeLargeText(String text, int x, int y, Graphics g, boolean centered) {
		g.setFont(LARGE_FONT);
		writeText(text, x, y, g, centered);
	}
	
	/**
	 * @param text the text to be written
	 * @param x the center x-coordinate
	 * @param y the y-coordinate, if the center of the bottom line
	 * @param g the graphics object
	 * @param centered if true, the coordinates specify the center (both in x and y), if false, the left border in x and the left bottom in y
	 */
	private static void writeText(String text, int x, int y, Graphics g, boolean centered) {
		FontMetrics fm = g.getFontMetrics(g.getFont());
		
		double width = 0;
		double height = 0;

		// get maximum length and the number of lines
		String longestText = "";
		// Lines are split on the literal "<br>". The longest line is chosen by character count,
		// not by pixel width.
		String[] lines = text.split("<br>");
		for (String line : lines) {
			if (line.length() > longestText.length())
				longestText = line;
		}
		
		if (centered) {
			// Half the width of the longest line, applied to every line, so all lines share one
			// left edge.
			width = SwingUtilities.computeStringWidth(fm, longestText) / 2;
			// Moves the baseline down by 0.37 of the font height, and only when centered.
			height = 0.37 * fm.getHeight();
		}

		// set the line spacing
		double lineSpacing = 0.8 * fm.getHeight();
		// create the text lines
		double sy = y - (lineSpacing * (lines.length - 1)) + height;
		for (String line : lines) {
			Font font = g.getFont();
			// Only a line wrapped entirely in <b>...</b> is drawn bold. Other lines are reset to
			// plain because the font stays set on g.
			if (line.startsWith("<b>") && line.endsWith("</b>")) {
				g.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
				line = line.substring(3, line.length() - 4);
			} else {
				g.setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
			}
			
			g.drawString(line, (int)Math.round(x - width), (int)Math.round(sy));
			sy += lineSpacing;
		}
	}
}
