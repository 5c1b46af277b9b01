package gui.helper;

/**
 * A straight line from a start point to an end point, described by the equation y = m x + n.
 * For a vertical line m and n are not finite.
 */
public class Line {

	private int startX;
	private int startY;
	private int endX;
	private int endY;

	/**
	 * Constructs the line from (x1, y1) to (x2, y2).
	 * 
	 * @param x1
	 *            The x coordinate of the start point.
	 * @param y1
	 *            The y coordinate of the start point.
	 * @param x2
	 *            The x coordinate of the end point.
	 * @param y2
	 *            The y coordinate of the end point.
	 */
	public Line(int x1, int y1, int x2, int y2) {
		this.startX = x1;
		this.startY = y1;
		this.endX = x2;
		this.endY = y2;
	}

	/**
	 * @return The slope m of the line.
	 */
	public double getM() {
		return (double) (endY - startY) / (endX - startX);
	}

	/**
	 * @return The y intercept n of the line.
	 */
	public double getN() {
		return startY - getM() * startX;
	}

	/**
	 * @param x
	 *            The x coordinate.
	 * @return The y coordinate of the line at x, m x + n.
	 */
	public double f(double x) {
		return getM() * x + getN();
	}

	public int getStartX() {
		return startX;
	}

	public int getEndX() {
		return endX;
	}

	public int getEndY() {
		return endY;
	}

	/**
	 * @return The angle in radians of the direction from the start point to the end point, measured from the x axis.
	 */
	public double getAngle() {
		return Math.atan2(endY - startY, endX - startX);
	}
}
