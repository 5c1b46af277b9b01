/*
 * Shows one image file decoded by ImageIO at its natural size, and can save that image as PNG.
 */
package gui;

import core.TypedFile;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class DisplayImagePanel extends DisplayPanel {

	private static final long serialVersionUID = 1L;
	private BufferedImage imageToShow;

	DisplayImagePanel(TypedFile dataFile) {
		try {
			// If decoding fails, or ImageIO finds no reader and returns null, imageToShow stays
			// null. Nothing is painted, the size falls back to 200 by 200, and saving throws.
			imageToShow = ImageIO.read(dataFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		if (imageToShow != null)
			g.drawImage(imageToShow, 0, 0, this);
	}

	public Dimension getPreferredSize() {
		if (imageToShow != null)
			return new Dimension(imageToShow.getWidth(), imageToShow.getHeight());
		return new Dimension(200, 200);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public void saveContentToFile(File file) throws IOException {
		if (imageToShow == null)
			throw new IOException("There is no image to save.");
		ImageIO.write(imageToShow, "png", file);
	}

}
