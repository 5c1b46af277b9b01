package gui.helper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This class represent a grid with cells. Depending on the settings, cells have white space around them to ensure
 * that there is enough space between the cells, so that objects do not overlap.
 */
public class Grid {

	private int cellCountX; // Cells on X-Axis
	private int cellCountY; // Cells on Y-Axis
	private int width; // Pixel Size
	private int height; // Pixel Size
	private int cellWidth; // Pixel Size
	private int cellHeight; // Pixel Size
	private int cellBorderWidth; // Pixel Width of the border, that is not drawn
									// when drawing a cell
	private int cellBorderHeight; // Pixel Height of the border, that is not
									// drawn when drawing a cell
	private int cellDrawingSpaceWidth; // Pixel Width of the space, that can be
										// used for drawing within a cell
	private int cellDrawingSpaceHeight; // Pixel Height of the space, that can
										// be used for drawing within a cell
	private boolean scaleOnResize; // Should the grid keep the number of cells
									// and scale the cells or fix the cell size
									// and change the number of cells
	private boolean visible;

	/**
	 * One-shot flag: setSize clears it, so it affects only the next resize.
	 */
	private boolean dontScaleOnNextResize = false;

	/**
	 * Constructs a new grid given the number of rows and columns. Depending on whether cellWidth/cellHeight or
	 * cellCountX/cellCountY is set, the respective other values are adapted, while the preset values remain fixed.
	 * 
	 * @param cellCountX
	 *            The number of columns, where objects can be placed.
	 * @param cellCountY
	 *            The number of rows, where objects can be placed.
	 * @param cellWidth
	 *            The width of the cells.
	 * @param cellHeight
	 *            The height of the cells.
	 * @param scaleOnResize
	 *            Whether to keep the number of cells fixed and scale the cells when the window size changes, or
	 *            whether to keep the cells size fixed and adapt the number of cells, which fit the new window size.
	 */
	public Grid(int cellCountX, int cellCountY, int cellWidth, int cellHeight, boolean scaleOnResize) {
		this.scaleOnResize = scaleOnResize;

		this.cellCountX = cellCountX;
		this.cellCountY = cellCountY;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	/**
	 * Get the grid's width.
	 * 
	 * @return Width of the grid.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Get the grid's height.
	 * 
	 * @return Height of the grid.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Set the grid's size. Depending on the settings set by {@link #Grid(int, int, int, int, boolean)} or by
	 * {@link #scaleOnResize(boolean)} it changes the cell size or the number of cells to match the grid size. Each
	 * cell is assumed a rectangular. Within each cell, there is space for an object. This object can be used to
	 * separate the different cells.
	 * 
	 * @param width
	 *            The width of the grid.
	 * @param height
	 *            The height of the grid.
	 */
	public void setSize(int width, int height) {
		// Width and height stay 0 until this is first called.
		this.width = width;
		this.height = height;

		// If the cell count should be fixed when the window is resized OR the
		// size of the cells should be changed, do:
		if (scaleOnResize && !dontScaleOnNextResize) {
			// Scale mode keeps the counts, e.g. 800 px / 10 cells = 80 px, but a cell is at least
			// 1 px wide and high; a count of 0 throws ArithmeticException.
			cellWidth = Math.max(1, this.width / cellCountX);
			cellHeight = Math.max(1, this.height / cellCountY);
		} else {
			// Fixed-size mode keeps the cell size, e.g. 800 / 75 = 10 cells with 50 px left over;
			// a cell size of 0 throws ArithmeticException.
			cellCountX = this.width / cellWidth;
			cellCountY = this.height / cellHeight;
		}

		// Calvulate a border around the cells, so that no symbol/text overlap
		// occur.
		cellBorderWidth = cellWidth / 8;
		// One eighth on each side, e.g. an 80 px cell has a 10 px border and a 60 px drawing
		// space.
		cellBorderHeight = cellHeight / 8;
		cellDrawingSpaceWidth = cellWidth - 2 * cellBorderWidth;
		cellDrawingSpaceHeight = cellHeight - 2 * cellBorderHeight;

		// Cleared here so only this one resize skipped scaling; this call recomputed the counts
		// from the current cell size instead.
		dontScaleOnNextResize = false;
	}

	/**
	 * Draw the grid and its cells.
	 * 
	 * @param graphics
	 *            The graphics context.
	 */
	public void draw(Graphics graphics) {
		graphics.setColor(Color.white);
		// The background is cleared even when the grid lines are hidden.
		graphics.fillRect(0, 0, getWidth(), getHeight());

		if (visible) {
			graphics.setColor(Color.LIGHT_GRAY);

			// Draw the vertical lines
			for (int i = 0; i < width; i += cellWidth) {
				graphics.drawLine(i, 0, i, height);
			}

			// Draw the horizontal lines
			for (int i = 0; i < height; i += cellHeight) {
				graphics.drawLine(0, i, width, i);
			}
		}
	}

	/**
	 * Get the nearest cell for a pixel coordinate on the grid.
	 * 
	 * @param pixelX
	 *            The x-coordinate on the grid.
	 * @param pixelY
	 *            The y-coordinate on the grid.
	 * @return The nearest cell for the pixel coordinate.
	 */
	public Point getNearestCell(int pixelX, int pixelY) {
		int cellX, cellY;

		// Calculate cell
		cellX = ((int) Math.ceil(pixelX / cellWidth));
		cellY = ((int) Math.ceil(pixelY / cellHeight));

		return new Point(cellX, cellY);
	}

	/**
	 * Get the center pixel coordinate of a cell.
	 * 
	 * @param cellX
	 *            The target cell's x-position.
	 * @param cellY
	 *            The target cell's y-position.
	 * @return The center of the target cell.
	 */
	public Point getCellCenter(int cellX, int cellY) {
		int centerX, centerY;

		// Calculate center
		centerX = cellX * cellWidth + (cellWidth / 2);
		centerY = cellY * cellHeight + (cellHeight / 2);

		return new Point(centerX, centerY);
	}

	/**
	 * Get the cell's pixel width.
	 */
	public int getCellWidth() {
		return cellWidth;
	}

	/**
	 * Get the cell's pixel height.
	 */
	public int getCellHeight() {
		return cellHeight;
	}

	/**
	 * Get the free space for drawing objects given the center of a cell The amount of free space is the cell size
	 * minus the empty border around the cells.
	 * 
	 * @param cellCenterX
	 *            The cell's center pixel x-coordinate on the grid.
	 * @param cellCenterY
	 *            The cell's center pixel y-coordinate on the grid.
	 * @return The free drawing space around the drawing pixel.
	 */
	public Rectangle getDrawingSpace(int cellCenterX, int cellCenterY) {
		int pixelX, pixelY;

		// Centres the drawing space on the given point, e.g. centre 200 with a 60 px space starts
		// at 170.
		pixelX = cellCenterX - cellDrawingSpaceWidth / 2;
		pixelY = cellCenterY - cellDrawingSpaceHeight / 2;

		return new Rectangle(pixelX, pixelY, cellDrawingSpaceWidth, cellDrawingSpaceHeight);
	}

	/**
	 * Scale the cells upon window resize.
	 * 
	 * @param scaleOnResize
	 *            Scale if true or keep the cell size constant and stretch the grid
	 */
	public void scaleOnResize(boolean scaleOnResize) {
		// Takes effect at the next setSize call; current cell sizes are unchanged.
		this.scaleOnResize = scaleOnResize;
	}

	/**
	 * Set whether the grid is visible.
	 * 
	 * @param visible
	 *            True if the grid lines ar visible.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return Whether the grid lines are drawn.
	 */
	public boolean getVisible() {
		return visible;
	}

	/**
	 * @return Whether the grid is dynamic (number of grids changes for a fixed cell size) or fixed (number of grids
	 *         remains constant and cell size changes).
	 */
	public boolean getScaleOnResize() {
		return scaleOnResize;
	}

	/**
	 * Define that the grid should not be scaled on the next resize. This is helpful if you have a symbol that should
	 * not be resized before and after the resize event.
	 */
	public void dontScaleOnNextResize() {
		this.dontScaleOnNextResize = true;
	}
}
