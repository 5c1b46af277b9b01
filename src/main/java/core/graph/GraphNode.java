package core.graph;

import core.TypedFile;
import core.storage.ConfigurationXMLReader;

import gui.helper.Grid;
import gui.helper.ReportObject;
import gui.helper.TextManager;

import helper.SmallHelpers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Abstract node representation which is the super class of all other node
 * constructs.
 * 
 */
public abstract class GraphNode extends BasicNode implements Serializable {

	private static final long serialVersionUID = 1L;

	protected static final Color DEFAULT_COLOR = Color.BLACK;

	protected static final int BORDER_SIZE = 1;

	/**
	 * Used both as the first order key and as the step between numeric keys.
	 */
	private static final int DEFAULT_ORDER_KEY = 10;

	public static final int OUTPUT_FORMAT_HTML = 0;

	public static final int OUTPUT_FORMAT_TEX = 1;

	/**
	 * Static and shared by every node. It only grows and is never reset here, so order positions
	 * are unique per run. Being static, it is not part of a node's serialized state.
	 */
	private static int nextFreeOrderPosition = 1;

	protected String name;

	protected int referenceID;

	protected Color color;

	protected Vector<Edge> incomingEdges;

	protected Vector<Edge> outgoingEdges;

	protected boolean currentlyEdited = false;

	protected ConfigurationXMLReader reader;

	protected TypedFile xmlOutputFile;

	private int positionInGraphNodes;

	protected String comment;

	protected boolean commentVisibilty;

	/**
	 * Returns the caption text of a node.
	 * 
	 * @return the text to be displayed as caption under the node.
	 */
	protected abstract String getCaptionText(final boolean tooltip,
			final boolean createTabularWithContentOptions,
			final boolean createShortReport, final boolean createIOStatistics,
			final boolean hideComment);

	/**
	 * @see BasicNode#getTooltipText()
	 */
	public String getTooltipText() {
		// The <html> wrapper makes Swing render the <br> and <b> tags of the caption.
		String toolTipInfo = "<html>" + getCaptionText(true, true, true, true,
				false);
		return toolTipInfo + "</html>";
	}

	/**
	 * @return the types of files to be used in this node as input. Not all
	 *         predecessors have to provide all types.
	 */
	public abstract Vector<String> getInputFileTypes();

	/**
	 * @return the types of files to be used in this node as output. Not all
	 *         successors may accept all types.
	 */
	public abstract Vector<String> getOutputFileTypes();

	/**
	 * Creates a command-line-Call for this node. The specified directories will
	 * be used in full paths.
	 * 
	 * @param softwareDir
	 *            the directory containing all ConQAT folders. Typically
	 *            '../../'
	 * @param outputDir
	 *            the directory for writing the results. Typically
	 *            softwareDir+"/result/'
	 */
	public abstract String getCommandLineCall(String softwareDir,
			String outputDir, boolean pointsToBase);

	public abstract Point calculateIntersection(final Edge edge);

	/**
	 * Constructor for the GraphNode.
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
	public GraphNode(final int xReference, final int yReference,
			final ConfigurationXMLReader xmlReader,
			final Grid graphicPanelGrid, final int converterID, final Graph graph) {
		super(xReference, yReference, graphicPanelGrid, graph);

		this.referenceID = converterID;
		this.reader = xmlReader;

		this.incomingEdges = new Vector<Edge>();
		this.outgoingEdges = new Vector<Edge>();

		this.xmlOutputFile = null;
		this.color = DEFAULT_COLOR;

		// The position is taken before the increment, so the first node gets 1.
		positionInGraphNodes = nextFreeOrderPosition;
		comment = "";
		nextFreeOrderPosition++;
	}

	/**
	 * Getter for the {@link #positionInGraphNodes}.
	 */
	public int getOrderPosition() {
		return positionInGraphNodes;
	}

	/**
	 * Special Constructor of the GraphNode without XML data
	 * 
	 * @param xReference
	 *            x-coordinate of reference point
	 * @param yReference
	 *            y-coordinate of reference point
	 */
	public GraphNode(final int xReference, final int yReference) {
		// With this constructor, the edge lists, comment, name and reader stay null. The move
		// methods check the edge lists for null.
		super(xReference, yReference, null, null);
	}

	public void setColor(final Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Add <code>edge</code> to incoming edges.
	 */
	public void addIncomingEdge(final Edge edge) {
		// add additional incoming edge
		incomingEdges.add(edge);

		/*
		 * Sort all incoming edges according to the order key. This has to be
		 * done on every occurring change! Otherwise the order of the incoming
		 * edges is (0 ,0b, 3, 2, 2d, 1) only corresponding to it's adding in
		 * real live instead of (0, 0b, 1, 2, 2d, 3)
		 */
		sortIncomingEdgesAccordingToOrderKey();
	}

	/**
	 * Add <code>edge</code> to outgoing edges.
	 */
	public void addOutgoingEdge(final Edge edge) {
		outgoingEdges.add(edge);
	}

	/**
	 * Detaches the edge from the node. This can only unregister one edge.
	 */
	public void removeEdge(final Edge detachingEdge) {
		// Vector.remove drops only the first equal entry from each list. An edge added twice stays
		// registered once.
		incomingEdges.remove(detachingEdge);
		outgoingEdges.remove(detachingEdge);
	}

	/**
	 * Removes all edges connected to the node.
	 */
	public void removeAllEdges() {
		// The lists are replaced, not cleared. A list obtained earlier from a getter keeps its old
		// edges.
		incomingEdges = new Vector<Edge>();
		outgoingEdges = new Vector<Edge>();
	}

	/**
	 * Returns the live list. Adding to it directly skips the order-key sort done in
	 * addIncomingEdge.
	 */
	public Vector<Edge> getIncomingEdges() {
		return incomingEdges;
	}

	public Vector<Edge> getOutgoingEdges() {
		return outgoingEdges;
	}

	/**
	 * Null entries are skipped. Returns null when the list is empty or every point is at least
	 * 99999 away.
	 */
	protected Point getClosestIntersection(final Vector<Point> intersections,
			final double referenceX, final double referenceY) {
		Point bestInter = null;

		// find closest intersection
		double distance = 99999;
		for (Point intersection : intersections) {
			if (intersection != null) {
				final double currentDistance = intersection.distance(referenceX,
						referenceY);
				if (currentDistance < distance) {
					distance = currentDistance;
					bestInter = intersection;
				}
			}
		}

		return bestInter;
	}

	/**
	 * Set <code>currentlyEdited</code> to value and enables the frontend to
	 * draw this node with modified properties.
	 * 
	 * @param newCurrentlyEdited
	 *            The flag which determines the displaying of the drawn node.
	 */
	public void setCurrentlyEdited(final boolean newCurrentlyEdited) {
		currentlyEdited = newCurrentlyEdited;
	}

	public int getReferenceID() {
		return referenceID;
	}

	public void setName(final String newName) {
		name = newName;
	}

	/**
	 * Changes the comment of this node. Beware: This method does not affect any
	 * attribute of any graphical representation!
	 */
	public void setComment(final String newComment) {
		comment = newComment;
	}

	/**
	 * Sets whether the comment of this node is shown.
	 */
	public void setCommentVisibilty(final boolean isCommentShown) {
		commentVisibilty = isCommentShown;
	}

	public TypedFile getXMLOutputFile() {
		return xmlOutputFile;
	}

	/**
	 * Every node, which is a successor of another node, should be connected
	 * directly and only with the incoming edges. Thus this function may be used
	 * to check if every predecessor of this node has been visited.
	 * 
	 * @return Returns true, if all predecessors of this node are already
	 *         connected.
	 */
	public boolean allPredecessorsVisited(final Vector<GraphNode> visitedNodes) {
		boolean allConnected = true;
		// Membership is tested with indexOf, that is, equals(). A node without incoming edges
		// yields true.
		for (Edge currentIncomingEdge : incomingEdges) {
			final int connectedNodeIndex = visitedNodes
					.indexOf(currentIncomingEdge.getFrom());
			if (connectedNodeIndex == -1) {
				allConnected = false;
				break;
			}
		}
		return allConnected;
	}

	/**
	 * Move the node approximately to given point.
	 * 
	 * @param insideJPanelX
	 *            The x coordinate of the node on the drawing panel
	 * @param insideJPanelY
	 *            The y coordinate of the node on the drawing panel
	 * @param useGridSystem
	 *            if false, the method does not align the node's position to the
	 *            gride (ea for resizing frame)
	 */
	public void moveToPixelCoordinates(int insideJPanelX, int insideJPanelY,
			final boolean useGridSystem) {
		if (useGridSystem) {
			// Change the coordinates of the node to meet the grid system
			final Point nearestGridPoint = grid.getNearestCell(insideJPanelX,
					insideJPanelY);
			// Grid mode stores cell indices and lets realignToGrid derive the pixel position.
			// Otherwise x and y are set directly and the grid cell is left as it was.
			gridX = nearestGridPoint.x;
			gridY = nearestGridPoint.y;
			realignToGrid();
		} else {
			x = insideJPanelX;
			y = insideJPanelY;

		}

		// Update all defined edges
		if (outgoingEdges != null) {
			for (Edge edge : outgoingEdges) {
				edge.notifiyThatNodeHasMoved();
			}
		}
		if (incomingEdges != null) {
			for (Edge edge : incomingEdges) {
				edge.notifiyThatNodeHasMoved();
			}
		}
	}

	/**
	 * Move the node approximately to given point.
	 * 
	 * @param insideSubJPanelPoint
	 *            The x/y coordinate of the node on the drawing panel
	 */
	public void moveToGridCoordinates(final Point insideSubJPanelPoint) {
		// Change the coordinates of the node to meet the grid system
		gridX = insideSubJPanelPoint.x;
		gridY = insideSubJPanelPoint.y;
		this.realignToGrid();

		// Update all defined edges
		if (outgoingEdges != null) {
			for (Edge edge : outgoingEdges) {
				edge.notifiyThatNodeHasMoved();
			}
		}
		if (incomingEdges != null) {
			for (Edge edge : incomingEdges) {
				edge.notifiyThatNodeHasMoved();
			}
		}
	}

	/**
	 * Draw the outline of this GraphNode, which can be any geometrical object.
	 * X, y and the borderSize of this object is already transformed to the
	 * corresponding panel.
	 */
	protected abstract void drawOutline(final Graphics graphicContext,
			final Rectangle boundingBox);

	/**
	 * Draws the outer and inner geometrical object of this node. The outer
	 * object can be painted with another color, to appear as a border if this
	 * node is selected or edited.
	 * 
	 * Also a label will be centred to display the superior name. Is the
	 * information textbox enabled, it will appear there.
	 */
	public void draw(final Graphics graphicContext) {
		// Draw the border of this node in red, if it is currently edited
		if (currentlyEdited) {
			graphicContext.setColor(Color.red);
		} else {
			graphicContext.setColor(color);
		}

		// Draw the outer geometrical object of the node
		final Rectangle boundingBox = getBoundingBox();
		drawOutline(graphicContext, boundingBox);

		// Draw the inner geometrical object
		int borderWidth = BORDER_SIZE;
		// A marked node gets a 2-pixel ring. A 40-pixel box then has a 36-pixel inner box starting
		// 2 pixels in.
		if (marked) { // Double the border width if node is selected
			borderWidth = 2 * borderWidth;
		}
		final Rectangle innerBoundingBox = new Rectangle(boundingBox.x
				+ borderWidth, boundingBox.y + borderWidth, boundingBox.width
				- (2 * borderWidth), boundingBox.height - (2 * borderWidth));
		graphicContext.setColor(Color.white);
		drawOutline(graphicContext, innerBoundingBox);

		// Display the name and all file types of the node
		graphicContext.setColor(getColor());
		String nodeName = getName();
		// Names longer than 8 characters keep 7 and gain "...", so "Converter1" becomes
		// "Convert...".
		if (nodeName.length() > 8) {
			final String tempName = nodeName.substring(0, 7);
			nodeName = tempName + "...";
		}
		TextManager.writeLargeText(nodeName, (int) boundingBox.getCenterX(),
				(int) boundingBox.getCenterY(), graphicContext, true);

		// Paint the information of this node
		if (Graph.DISPLAY_ALL_NODE_INFORMATION
				|| Graph.DISPLAY_NODE_INFORMATION) {
			TextManager.writeSmallText(getCaptionText(
					Graph.DISPLAY_ALL_NODE_INFORMATION,
					Graph.DISPLAY_ALL_NODE_INFORMATION,
					Graph.DISPLAY_ALL_NODE_INFORMATION, false, false),
					(int) (boundingBox.getCenterX() - (boundingBox.getWidth() / 2)) + 7,
					(int) (y - (boundingBox.getHeight() / 2)) - 7,
					graphicContext, false);
		}
	}

	/**
	 * Intersects the output file types of this node with the input file types
	 * of <code>nodeToWhichConnectionIsChecked</code> and return the resulting
	 * file type.
	 * 
	 * @param nodeToWhichConnectionIsChecked
	 *            Determines, which file-type-intersection should be calculated.
	 * @return Returns the intersection of the this nodes ouput and the other
	 *         nodes input file-types.
	 */
	public Vector<String> intersectOutputTypesWithNodesInputTypes(
			final GraphNode nodeToWhichConnectionIsChecked) {
		return SmallHelpers.intersect(
				getOutputFileTypes(), nodeToWhichConnectionIsChecked
						.getInputFileTypes());
	}

	public void setXMLFileName(final String newXMLFileName) {
		// Keeps the current types, so xmlOutputFile must already be set. The constructor leaves it
		// null.
		final Vector<String> oldXMLFileType = xmlOutputFile.getTypes();
		xmlOutputFile = new TypedFile(newXMLFileName, oldXMLFileType);
	}

	/**
	 * The next free order key is the next key bigger than the greates one of
	 * all incoming edges.
	 */
	public String getNextFreeOrderKey() {
		String greatestKey = "";
		// With no incoming edges, the result is "10".
		String newKey = Integer.toString(DEFAULT_ORDER_KEY);

		for (Edge in : incomingEdges) {
			// greatestKey still refers to the initial literal until the first edge is seen, so the
			// first edge's key is always taken. Keys compare as compareOrderKeys does.
			if ((greatestKey != "")
					&& (compareOrderKeys(in.getOrderKey(), greatestKey) <= 0)) {
				// Found an order key that is lower!
				continue;
			}

			// This is the first/greatest order key!
			greatestKey = in.getOrderKey();
		}

		if (greatestKey.length() > 0) {
			try {
				// Try to parse the order key into a number
				int val = Integer.valueOf(greatestKey);
				newKey = Integer.toString(val + DEFAULT_ORDER_KEY);
			} catch (NumberFormatException e) {
				// Try to convert the last char into a normal one
				char val = (char) (greatestKey
						.charAt(greatestKey.length() - 1) + 1);
				if ((Character.isLetter(val))) {
					String remainingStart = "";
					if (greatestKey.length() > 1) {
						remainingStart = greatestKey.substring(0, greatestKey
								.length() - 1);
					}
					newKey = remainingStart + val;
				} else {
					newKey = greatestKey + "a";
				}
			}
		}
		return newKey;
	}

	/**
	 * Two order keys that are both numbers compare as numbers, so "90" comes before "100". Other
	 * keys compare as strings.
	 */
	private static int compareOrderKeys(String key1, String key2) {
		try {
			return Integer.valueOf(key1).compareTo(Integer.valueOf(key2));
		} catch (NumberFormatException e) {
			return key1.compareTo(key2);
		}
	}

	/**
	 * Sort the incoming edges in ascending order of their order keys.
	 */
	public void sortIncomingEdgesAccordingToOrderKey() {
		Vector<Edge> newIncomingEdges = new Vector<Edge>();

		// Sort all incomingEdges by finding the smalles element in the actual
		// set incomingEdges and adding them sequentially to newIncomingEdges!
		while (incomingEdges.size() > 0) {
			Edge smallestOrderKeyEdge = null;
			for (Edge in : incomingEdges) {
				if (smallestOrderKeyEdge == null
						|| compareOrderKeys(in.getOrderKey(),
								smallestOrderKeyEdge.getOrderKey()) < 0) {
					// Found an smaller element
					smallestOrderKeyEdge = in;
				}
			}
			// Now add the smallest element to newIncomingEdges
			incomingEdges.remove(smallestOrderKeyEdge);
			newIncomingEdges.add(smallestOrderKeyEdge);
		}
		// Finally set the sorted incomingEdges!
		incomingEdges = newIncomingEdges;
	}

	public String getComment() {
		return this.comment;
	}

	/**
	 * Get an xml representation of this node.
	 * 
	 * @param nodeID
	 *            The unique id of node.
	 */
	public String getXMLRepresentationOfNode(int nodeID) {
		// Both the pixel coordinates and the grid cell are written.
		String text = "";

		text += "<node>" + "\n";
		text += "\t" + "<id> " + nodeID + " </id>" + "\n";
		text += "\t" + "<name> " + getName() + " </name>" + "\n";

		// Add comment to XML if the comment is not blank
		if (!(comment.trim().equals(""))) {
			if (commentVisibilty) {
				text += "\t" + "<comment visible=\"true\"> " + getComment()
						+ " </comment>" + "\n";
			} else {
				text += "\t" + "<comment visible=\"false\"> " + getComment()
						+ " </comment>" + "\n";
			}
		}
		text += "\t" + "<coords> " + getX() + " " + getY() + " </coords>"
				+ "\n";
		text += "\t" + "<gridcoords> " + gridX + " " + gridY + " </gridcoords>"
				+ "\n";
		return text;
	}

	/**
	 * Test if comment is visible.
	 */
	public boolean isCommentVisible() {
		return commentVisibilty;
	}

	/**
	 * Creates a latex table. The arrays are needed, as they correspond to the
	 * number of columns.
	 * 
	 * @param columns
	 *            the names of the columns in this table, which become bold.
	 * @param rows
	 *            already a filled table with & delimiters.
	 * @param caption
	 *            the caption of this table.
	 */
	private String createLatexTable(String[] columns, String rows,
			String caption) {
		String table = "";
		table += "\\begin{table}[H]" + "\n";
		table += "\\begin{center}" + "\n";
		// One left-aligned column per entry in columns. The loop variable is only counted.
		table += "\t" + "\\begin{tabular}{ |";
		for (String col : columns) {
			table += " l |";
		}
		table += "}" + "\n";
		table += "\t\t" + "\\hline" + "\n";

		table += "\t\t";
		for (String col : columns) {
			table += "\\textbf{" + col + "} & ";
		}
		// Cuts the trailing "& " after the last header cell, so columns must not be empty.
		table = table.substring(0, table.length() - 2) + " \\\\ \\hline \n";
		table += rows;
		table += "\t" + "\\end{tabular}" + "\n";
		table += "\\caption{" + caption + "}" + "\n";
		table += "\\end{center}\n";
		table += "\\end{table}\n";
		return table;
	}

	protected String getParameterText(final boolean createLatexList,
			final boolean createShortReport, final boolean alwaysCreateDiffable,
			final boolean strikethroughChangedDefaultValues,
			final boolean filterLogLevelFlag, final int outputFormat) {
		return "";
	}

	/**
	 * Creates latex mini pages from a given list of report objects. The
	 * objects are removed from the given list.
	 * 
	 * @param reportObjects
	 *            list of objects that will be added to the list.
	 * @param topic
	 *            the headline of this list.
	 */
	public String createMiniPagesForReportObjects(
			Vector<ReportObject> reportObjects, String topic) {
		String text = "";
		// 0.95 / 2 * 100 = 47.5 is cut at the point to "47", giving ".47\textwidth" per minipage.
		// String.valueOf of a double always contains a point.
		int objectsPerRow = 2;
		text += "% Output for Group " + topic + "\n";

		// A single object is included without a minipage and stays in the list. In the other
		// branch the list ends up empty.
		if (reportObjects.size() == 1) {
			text += reportObjects.get(0).getLatexInclude("") +"\n";
		} else {
			// Width of one mini page in percent of the text width
			String percentString = String.valueOf(0.95 / objectsPerRow * 100.0);
			int indexOfPoint = percentString.indexOf(".");
			percentString = percentString.substring(0, indexOfPoint);
			String tmpString = "";
			while (reportObjects.size() > 0) {
				// One row with objectsPerRow cols
				String rowString = "";
				for (int columnCounter = 0; columnCounter < objectsPerRow
						&& reportObjects.size() > 0; columnCounter++) {
					tmpString = "";
					tmpString += "\\begin{minipage}[t]{." + percentString
							+ "\\textwidth}\n";
					// Removes from the caller's list.
					ReportObject reportObject = reportObjects.remove(0);
					tmpString += reportObject
							.getLatexInclude("\t\t\t");
					tmpString += "\\end{minipage}\n";
					tmpString += "\\hfill\n";
					rowString += tmpString;
				}
				text += "% Next row\n" + rowString;
			}
			text += "\n";
		}
		return text;
	}

	/**
	 * Creates a latex chapter and subsections documenting a single node of a
	 * ConqatGraph. The generated LatexReports refer to other reportfiles
	 * containing their description.
	 * 
	 * @param reportObjects
	 *            List of related files.
	 */
	public String getLatexRepresentation(Vector<ReportObject> reportObjects) {
		String text = "";
		text += "% -----------------------------\n";
		text += "% Report for Node " + getName() + "\n";
		text += "% -----------------------------\n";

		text += "\\section{Node " + SmallHelpers.escapeLatex(this.getName())
				+ "}\n";
		text += "% Add custom text describing this node here."+ "\n";
		
		text += "\\subsection{Overview}\n\n";

		// Add the comment if there is one
		if (!(this.comment.trim().equals(""))) {
			text += "% Comment for this node\n";
			text += SmallHelpers.escapeLatex(this.comment.trim()) + "\n\n";
		}
		
		text += "% Command line call\n";
		text += "\\begin{lstlisting}[caption=Command line call of "
				+ SmallHelpers.escapeLatex(this.getName()) + "]\n";
		// The directories are left as ${SOFTWAREDIR} and ${RESULTDIR} placeholders, not resolved
		// paths.
		text += this.getCommandLineCall("${SOFTWAREDIR}/", "${RESULTDIR}/",false) + "\n";
		text += "\\end{lstlisting}\n\n";
		
		text += "\\subsubsection{Input- and Output-Files}\n";
		text += "% Global information\n";

		// create table for global information
		String[] columns = { "Name", "Value" };
		String rows = "";
		// Start adding all edges with their names to this table.
		for (Edge e : incomingEdges) {
			rows += "\t\t\\textbf{Input File} & "
					+ SmallHelpers.escapeLatex(e.getFileName().getName())
					+ " (From: "+  SmallHelpers.escapeLatex(e.getFrom().getName()) +")\\\\ \\hline\n";
		}
		for (Edge e : outgoingEdges) {
			rows += "\t\t\\textbf{Output File} & "
					+ SmallHelpers.escapeLatex(e.getFileName().getName())
					+ " (To: "+  SmallHelpers.escapeLatex(e.getTo().getName()) +")\\\\ \\hline\n";
		}
		// Add the caption and add it to the report
		text += createLatexTable(columns, rows, "Input- and Output-Files of "
				+ SmallHelpers.escapeLatex(this.getName()));
		text += "\n\n";

		// Add the parameter table if exists some
		String parameterTable = getParameterText(true, true, true, false, true, OUTPUT_FORMAT_TEX);
		parameterTable = SmallHelpers.escapeLatex(parameterTable);
		// The parameter subsection appears only when the node produced parameter text.
		if ( !parameterTable.equals("") )
		{
			text += "\\subsubsection{Parameter}"+"\n";
			text += "% Parameter Settings"+"\n";
			String[] pColumns = {"Name", "Value","Description"};
			text += createLatexTable(pColumns, parameterTable, "Parameter of "+
					SmallHelpers.escapeLatex(this.getName()));		
			text += "\n\n";
		}
		

		if (reportObjects.size() > 0) {
			text += "\\subsection{Results}"+"\n";
			// \renewcommand needs \nodename to exist already, so the document must include
			// getInitializationForLatexVariables before this. Included result files then see this
			// node's name.
			text += "\\renewcommand{\\nodename}{" + SmallHelpers.escapeLatex(this.getName()) + "}"+"\n";
			// Now create minipages for each viewer type.
			// First group them into one hash map.
			HashMap<String, Vector<ReportObject>> groups = groupReportObjects(reportObjects);
			Iterator<Map.Entry<String, Vector<ReportObject>>> iterator = groups
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Vector<ReportObject>> entry = iterator.next();
				text += createMiniPagesForReportObjects( entry.getValue(), entry.getKey() + " for " + this.getName())+"\n";
			}
		}

		return text;
	}

	/**
	 * Groups reportObjects to their viewer type for further work.
	 * 
	 * @param reportObjects
	 *            objects that will be grouped.
	 * @return the report objects grouped by their viewer name.
	 */
	private HashMap<String, Vector<ReportObject>> groupReportObjects(
			Vector<ReportObject> reportObjects) {
		HashMap<String, Vector<ReportObject>> groups = new HashMap<String, Vector<ReportObject>>();
		for (ReportObject ro : reportObjects) {
			String viewerName = ro.getViewerName();
			Vector<ReportObject> groupVector = groups.get(viewerName);
			if (groupVector == null) { // Create new entry
				groupVector = new Vector<ReportObject>();
				groups.put(viewerName, groupVector);
			}
			groupVector.add(ro);
		}
		return groups;
	}

	/**
	 * Inits some latex-variables that may be used in report generators.
	 * 
	 * @return a string containing latex variables. Format:
	 *         %Description\n\newcommand{name}{value}\n"
	 */
	public static String getInitializationForLatexVariables() {
		String text = "";
		text += "% The following variables can be used in any sub latex file."
				+ "\n";
		text += "% They refer to the corresponding information and are updated"
				+ "\n";
		text += "% for each report object." + "\n";
		// Standard values are dashes.
		text += "\\newcommand{\\nodename}{-}" + "\n";
		text += "\\newcommand{\\filename}{-}" + "\n";
		text += "\\newcommand{\\filecontent}{-}" + "\n";
		text += "\\newcommand{\\viewername}{-}" + "\n";
		text += "\\newcommand{\\labelname}{-}" + "\n";
		// Every variable defaults to a dash until a node or report object redefines it.
		text += "\\newcommand{\\localID}{-}" + "\n"; // unique ID of this object
		// in this node.
		return text;
	}
	
	/**
	 * Creates batch-scripts for all the report objects.
	 * @param reportObjects
	 */
	public String getScriptForLatexRepresentation(Vector<ReportObject> reportObjects) {
		String text = "";
		text += "# -----------------------------\n";
		text += "# Report for Node " + getName() + "\n";
		text += "# -----------------------------\n";

		for (ReportObject ro : reportObjects)
		{
			text += ro.getWorkflowScript() + "\n";
		}
		
		// Cut the last \n from the string!
		return text.substring(0, text.length()-1);
	}

	/**
	 * Creates a TiKzObject representing this node. Off course this will be done
	 * a bit different on inherited classes.
	 */
	public abstract String getTikzRepresentationOfNode();
}
