package core.graph;

import core.TypedFile;
import core.storage.ConfigurationXMLReader;

import gui.helper.Grid;
import gui.helper.Line;
import helper.SmallHelpers;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * Abstract node representation which associates a specific output file-name and
 * which requires only one converter-ID-file. Therefore all nodes which only
 * require an output file-name are derived from this node type. A symbolic
 * example for this might be a web crawler which needs only one converter-ID
 * (for the crawler) and produces only one output file (namely the downloaded
 * files).
 */
public abstract class FileNode extends GraphNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null. getCaptionText then leaves out the file line, but getInformativeName and
	 * setExternalFileName dereference it without a check.
	 */
	protected TypedFile externalFileName;

	/**
	 * Creates the text representation of the information of this node.
	 * 
	 * @param tooltip
	 *            true, if the text is displayed in a tool tip. This will
	 *            include more information
	 * @param createTabularWithContent
	 *            determines if and how a short description of the defining XML
	 *            file should be drawn.
	 * @param createShortReport
	 *            Add results to the report based on the output file list
	 * @param createIOStatistics
	 *            show the input or output format of I/O nodes
	 * @param hideComment
	 *            if true, the comment of this node is never added
	 */
	protected String getCaptionText(final boolean tooltip,
			final boolean createTabularWithContent,
			final boolean createShortReport, final boolean createIOStatistics,
			final boolean hideComment) {
		String toolTipInfo = "";
		if (externalFileName != null) {
			if (tooltip) {
				// The tooltip form shows only the first type, so the file must carry at least one
				// type.
				toolTipInfo += externalFileName.getName() + " ("
						+ externalFileName.getTypes().get(0) + ")<br>";
			} else {
				toolTipInfo += externalFileName.getName() + "<br>";
			}
		}

		// Show input and output format of I/O Nodes
		if (this instanceof InputFileNode && createIOStatistics) {
			// Only the first type is shown, so an I/O node must declare at least one type or
			// get(0) throws.
			toolTipInfo += "<b>Output</b>: " + getOutputFileTypes().get(0)
					+ "<br>";
		}
		if (this instanceof OutputFileNode && createIOStatistics) {
			toolTipInfo += "<b>Input</b>: " + getInputFileTypes().get(0)
					+ "<br>";
		}

		// A tooltip shows the comment even when commentVisibilty is off; only hideComment
		// suppresses it. The caption is HTML, so each comment line ends in <br>.
		if (!hideComment && (commentVisibilty || tooltip)) { // Display comment
			toolTipInfo += "<br>";
			for (String s : comment.split("\n")) {
				toolTipInfo += s + "<br>";
			}
		}

		return toolTipInfo;
	}

	/**
	 * Constructor for this file node class.
	 * 
	 * @param xReference
	 *            x-coordinate of reference point
	 * @param yReference
	 *            y-coordinate of reference point
	 * @param xmlReader
	 *            XML parsing data which is necessary to create a converter on
	 *            run-time
	 * @param graphicPanelGrid
	 *            the panel which manages the grid
	 * @param converterID
	 *            the ID of the converter which is to be instantiated
	 */
	public FileNode(int xReference, int yReference,
			final ConfigurationXMLReader xmlReader,
			final Grid graphicPanelGrid, int converterID, Graph graph) {
		super(xReference, yReference, xmlReader, graphicPanelGrid, converterID,
				graph);
	}

	/**
	 * The hit test uses the drawn circle of radius width / 2 around (x, y), not the bounding
	 * rectangle. Integer division means a width of 41 gives a radius of 20.
	 */
	@Override
	public boolean isInside(final int xPixelCoordinate, int yPixelCoordinate) {
		// get the bounding box, from which the converter circle is actually
		// created
		final Rectangle boundingBox = getBoundingBox();

		// calculate distance to center point
		final double xDiff = xPixelCoordinate - x;
		final double yDiff = yPixelCoordinate - y;
		final double distanceToCenterPoint = Math.sqrt(Math.pow(xDiff, 2)
				+ Math.pow(yDiff, 2));

		// check if point lies within radius of circle
		if (distanceToCenterPoint <= boundingBox.width / 2) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Rectangle getBoundingBox() {
		// The diameter is two thirds of the smaller side of the grid cell, in integer arithmetic.
		// A 90 x 60 cell gives 40, so the box starts at (x - 20, y - 20).
		Rectangle drawingSpace = grid.getDrawingSpace(x, y);

		// The circle fits into the smaller side of the drawing space
		int circleWidth = 0;
		if (drawingSpace.width < drawingSpace.height) {
			circleWidth = 2 * drawingSpace.width / 3;
		} else {
			circleWidth = 2 * drawingSpace.height / 3;
		}

		return new Rectangle(x - circleWidth / 2, y - circleWidth / 2,
				circleWidth, circleWidth);
	}

	/**
	 * An interception is given, if the edge's line hits/intercepts the node's
	 * 'circle'. Therefore the border of the 'circle' is transformed into a
	 * quadratic equation. Finally the intersection points are found as the
	 * roots/zeros of this equation whereas the isolated solution is given by -p
	 * / 2 + sqrt{p / 2**2 - q } for p and q being the coefficients of the
	 * equation. In this project p is defined as
	 * 
	 * (2 m n - 2x_{center} - 2y_{center} m) / (m²+1) and <br>
	 * 
	 * q is defined as<br>
	 * 
	 * (x_{center}² + y_{center}² + n² - 2 y_{center} n - r²) / (m²+1).
	 * </br>
	 * </br> This statement is based on a center point and a radius which is
	 * composed by the center of this node. The radius is half of the width of
	 * the bounding box. Vertical lines are handled separately.
	 */
	public Point calculateIntersection(final Edge edge) {
		// Substituting y = m x + n into (x - xc)² + (y - yc)² = r² and dividing by m² + 1 gives x²
		// + p x + q = 0 with the p and q below.
		final Line edgeLine = edge.getLine();
		final Rectangle boundingBoxCircle = getBoundingBox();

		final double xCenterPoint = x;
		final double yCenterPoint = y;
		// Integer division happens before the conversion to double, so an odd width loses half a
		// pixel.
		final double radius = boundingBoxCircle.width / 2;
		final double m = edgeLine.getM();
		final double n = edgeLine.getN();

		final double m2 = Math.pow(m, 2);
		final double n2 = Math.pow(n, 2);
		final double radius2 = Math.pow(radius, 2);
		final double xCenterPoint2 = Math.pow(xCenterPoint, 2);
		final double yCenterPoint2 = Math.pow(yCenterPoint, 2);

		final double umfRadius = m2 + 1;
		final double p = (2 * m * n - 2 * xCenterPoint - 2 * yCenterPoint * m)
				/ (umfRadius);
		final double q=(xCenterPoint2 + yCenterPoint2 - 2 * yCenterPoint * n + n2
				- radius2)
				/ (umfRadius);

		// These are the two x values where the line crosses the circle. If the line misses the
		// circle, the root is NaN, and Math.round turns it into 0.
		double x1 = - (p / 2) + Math.sqrt( Math.pow( p / 2, 2) - q);
		double x2 = - (p / 2) - Math.sqrt( Math.pow( p / 2, 2) - q);

		Vector<Point> intersections = new Vector<Point>();

		// transform line into straight equation
		if (edgeLine.getStartX() != edgeLine.getEndX()) {
			intersections.add(new Point((int) Math.round(x1), (int) Math
					.round(edgeLine.f(x1))));

			intersections.add(new Point((int) Math.round(x2), (int) Math
					.round(edgeLine.f(x2))));
		} else {
			// calculate the two intersections with the bounding circle
			final double y1 = edgeLine.getEndY() + radius;
			final double y2 = edgeLine.getEndY() - radius;
			final double xTemp = edgeLine.getEndX();

			intersections.add(new Point((int) Math.round(xTemp), (int) Math
					.round(y1)));

			intersections.add(new Point((int) Math.round(xTemp), (int) Math
					.round(y2)));
		}

		// Of the two crossings, the one nearer the edge's last point is returned, which is the
		// side of the circle facing the edge.
		return getClosestIntersection(intersections, edge
				.getLastPoint().getX(), edge.getLastPoint().getY());
	}

	protected void drawOutline(final Graphics graphicContext,
			final Rectangle boundingBox) {
		// The shape is filled. draw() calls this twice, first in the border colour and then in
		// white on a smaller box, which leaves a ring.
		graphicContext.fillOval(boundingBox.x, boundingBox.y, boundingBox.width,
				boundingBox.height);
	}

	/**
	 * The xml name is the name displayed first in this graphical
	 * {@link FileNode}. It maybe modified by the user. This is indeed a short
	 * description, whereas the informative name may be longer.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The informative name is the name of the external file of this node.
	 */
	public String getInformativeName() {
		// Requires externalFileName to be set.
		return externalFileName.getName();
	}

	public TypedFile getExternalFileName() {
		return externalFileName;
	}

	public int getConverterID() {
		return referenceID;
	}

	/**
	 * Set a new external file name, keeping the types of the old one.
	 */
	public void setExternalFileName(final String newExternalFileName) {
		// The types carry over to the new TypedFile, so only the name changes. externalFileName
		// must already be non-null.
		Vector<String> typesOfNewFileName = externalFileName.getTypes();
		externalFileName = new TypedFile(newExternalFileName,
				typesOfNewFileName);
	}

	/**
	 * Changes the used converter of this converter node.
	 */
	public abstract void setConverterID(final int newReferenceID);

	/**
	 * Extend the caption text by the parameters information. If a converter
	 * node is equipped with a set of parameters, their current setting is
	 * displayed here.
	 */
	public String getParameterTableLines() {
		// Returns empty by default. Nodes with parameters override this.
		return "";
	}

	/**
	 * Returns the caption text of a node.
	 * 
	 * @return the text to be displayed as caption under the node.
	 */
	public String getFileNodeCaptionText() {
		String result = "";

		// With neither display flag set, the caption is empty. The all-information flag selects
		// the tooltip, table and report detail together. I/O statistics are always off here, and
		// the comment is never hidden.
		if (Graph.DISPLAY_ALL_NODE_INFORMATION
				|| Graph.DISPLAY_NODE_INFORMATION) {
			result = this.getCaptionText(Graph.DISPLAY_ALL_NODE_INFORMATION,
					Graph.DISPLAY_ALL_NODE_INFORMATION,
					Graph.DISPLAY_ALL_NODE_INFORMATION, false, false);
		}
		return result;
	}

	/**
	 * Completes the XML representation of {@link GraphNode} with the external
	 * file in the given element ("input" or "output") and closes the node.
	 */
	protected String getXMLRepresentationOfNode(final int nodeID, final String element) {
		String text = super.getXMLRepresentationOfNode(nodeID);

		text += "\t" + "<" + element + ">" + "\n";
		text += "\t\t" + "<file>" + "\n";
		text += "\t\t\t" + "<name> " + externalFileName.getName() + " </name>"
				+ "\n";
		// The path is written only for a non-empty parent directory and ends
		// with the separator.
		if (externalFileName.getParent() != null
				&& !externalFileName.getParent().equals("")) {
			text += "\t\t\t" + "<path> " + externalFileName.getParent()
					+ File.separator + " </path>" + "\n";
		}
		text += "\t\t\t" + "<type> " + externalFileName.getTypes().get(0)
				+ " </type>" + "\n";
		text += "\t\t" + "</file>" + "\n";
		text += "\t" + "</" + element + ">" + "\n";
		text += "</node>" + "\n";
		return text;
	}

	/**
	 * An input or output node is drawn as a circle labelled with its name. The id of the
	 * TikZ node is the one the edges refer to.
	 */
	@Override
	public String getTikzRepresentationOfNode() {
		return "\\node[inoutnode] ("
				+ SmallHelpers.removeForLatexId(getName() + getOrderPosition())
				+ ") at (" + 4 * gridX + ", -" + 2 * gridY + ") {"
				+ SmallHelpers.escapeLatex(getName()) + "};\n";
	}
}
