package core.graph;

import core.TypedFile;

import gui.helper.Grid;
import gui.helper.Line;
import gui.helper.TextManager;

import helper.SmallHelpers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * Represents an edge in the graph. The edge is directed and contains
 * PointNodes.
 * 
 */
public class Edge implements Serializable, MouseListener {
	private static final long serialVersionUID = 1L;
	protected final static int EDGE_POINT_RADIUS = 4;

	protected static Color EDGE_DEFAULT_COLOR = Color.BLACK;
	private GraphNode from;
	private GraphNode to;
	private Color color;
	private int centerX, centerY;
	/**
	 * Point nodes form a doubly linked chain that starts here. The chain ends at the first right
	 * neighbour that is not a PointNode, which is the target node. Every walk below stops on that
	 * instanceof test.
	 */
	private PointNode firstPointNode;
	private String selectedType;
	private String orderKey;
	// display edge information
	private boolean fileNameVisible = false;
	private boolean fileTypeVisible = true;
	private boolean orderKeyVisible = false;
	private TypedFile fileOfEdge;

	/**
	 * Creates a new edge.
	 * 
	 * @param from
	 * @param to
	 */
	public Edge(GraphNode from, GraphNode to, String orderKey) {

		// from and to must be non-null. refreshType and the first point node both read them, so
		// the endpoints are assigned before either call.
		this.from = from;
		this.to = to;
		color = EDGE_DEFAULT_COLOR;
		this.orderKey = orderKey;

		// refresh selected type
		refreshType();

		// create pointnode
		createNewPointNodeAfterLastPointNode(null);

	}

	/**
	 * Creates an edge that starts at a file instead of a node.
	 * 
	 * @param from
	 * @param to
	 */
	public Edge(TypedFile from, String selectedType, GraphNode to,
			String orderKey) {
		// from stays null and no point node is created. getFileName therefore falls back to
		// fileOfEdge, and selectedType comes from the caller instead of refreshType.
		this.from = null;
		this.fileOfEdge = from;
		this.selectedType = selectedType;
		this.to = to;
		color = EDGE_DEFAULT_COLOR;
		this.orderKey = orderKey;

		
	}

	/**
	 * Sets the selected type of this edge to the first possible type, if
	 * there is any.
	 */
	public void refreshType() {

		Vector<String> possibleTypes = getPossibleTypes();
		// With no common type, selectedType keeps its previous value, which is null for a new
		// edge.
		if (possibleTypes.size() > 0) {
			selectedType = possibleTypes.get(0);

		}
	}

	/**
	 * Returns the possible types of the edge.
	 */
	public Vector<String> getPossibleTypes() {
		return from.intersectOutputTypesWithNodesInputTypes(to);
	}

	/**
	 * Creates a new PointNode after the given pointNode
	 * 
	 * @param existingNode
	 * @return
	 */
	public PointNode createNewPointNodeAfterSelected(PointNode existingNode,
			
			Point gridCoordinates) {
		// save pointers to left and right neighbour

		
		if (existingNode == null) {
			// use first
			existingNode = firstPointNode;
		}
		PointNode newPointNode;
		// On an empty chain, the new node sits directly between from and to and becomes the first
		// node. Otherwise it is spliced between existingNode and that node's right neighbour.
		if (existingNode == null) {
			newPointNode = new PointNode(from.getGrid(), from, to,
					false, this);

			// set firstnode
			firstPointNode = newPointNode;
		} else {
			BasicNode leftNeighbourOfExisitingNode = existingNode;
			BasicNode rightNeighbourOfExisitingNode = existingNode
					.getRightNeighbour();

			// create new node
			newPointNode = new PointNode(from.getGrid(),
					leftNeighbourOfExisitingNode, rightNeighbourOfExisitingNode,
					true, this);

			// refresh links
			if (rightNeighbourOfExisitingNode instanceof PointNode) {
				((PointNode) rightNeighbourOfExisitingNode)
						.setLeftNeighbour(newPointNode);
			}

			// refresh link of existing pointnode
			existingNode.setRightNeighbour(newPointNode);
		}

		// With no grid cell given, every point is notified so unplaced points can recompute their
		// positions. With a cell given, only the new node is moved.
		if (gridCoordinates == null) {
			notifiyThatNodeHasMoved();
		} else {
			newPointNode.moveToGridCoordinates(gridCoordinates);
		}

		return newPointNode;
	}

	/**
	 * Creates a new PointNode after the last Point Node
	 * 
	 * @param gridCoordinates
	 * 
	 * @return
	 */
	public PointNode createNewPointNodeAfterLastPointNode(
			Point gridCoordinates) {

		// select lastPointNode
		PointNode lastPointNode = this.getLastPointNode();

		// createNPointNode after the lastPoint
		return createNewPointNodeAfterSelected(lastPointNode, gridCoordinates);
	}

	/**
	 * Deletes the selected PointNode
	 * 
	 * @param toDelete
	 */
	public void deletePointNode(PointNode toDelete) {
		// Read pointers
		BasicNode left = toDelete.getLeftNeighbour();
		BasicNode right = toDelete.getRightNeighbour();

		// set pointers
		if (left instanceof PointNode) {
			((PointNode) left).setRightNeighbour(right);
		}

		// If toDelete is the last node, right is the target node. Only left is relinked, and left
		// becomes the new last node.
		if (right instanceof PointNode) {
			((PointNode) right).setLeftNeighbour(left);
		}

		// delete first node; without a right point node the edge has no point nodes left
		if (toDelete == firstPointNode) {
			firstPointNode = right instanceof PointNode ? (PointNode) right : null;
		}

	}

	/**
	 * Sets the color of the edge.
	 * 
	 * @param color
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	public GraphNode getFrom() {
		return from;
	}

	public GraphNode getTo() {
		return to;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterY() {
		return centerY;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Draws the edge.
	 * 
	 * @param g
	 */
	public void draw(Graphics g) {
		g.setColor(getColor());

		BasicNode source = from;
		BasicNode destination = to;

		BasicNode curNode = firstPointNode;

		// At least one point node must exist. The edge is drawn as a polyline from the source
		// centre through each point node to the target centre.
		g.drawLine(source.getX(), source.getY(), curNode.getX(), curNode.getY());

		while (((PointNode) curNode).getRightNeighbour() instanceof PointNode) {
			BasicNode temp = curNode;
			curNode = ((PointNode) curNode).getRightNeighbour();
			g.drawLine(temp.getX(), temp.getY(), curNode.getX(), curNode.getY());
		}

		// last line
		g.drawLine(curNode.getX(), curNode.getY(), destination.getX(),
				destination.getY());

		// draw nodes at edge
		curNode = firstPointNode;

		while (curNode instanceof PointNode) {
			curNode.draw(g);

			curNode = ((PointNode) curNode).getRightNeighbour();
		}

		// draw the arrow of the edge

		// get interception point
		Point p = to.calculateIntersection(this);

		int dstX = p.x;
		int dstY = p.y;

		// set color
		g.setColor(Color.RED);
		// The arrow direction comes from the last segment, from the last point node to the
		// target's centre. The tip sits where that segment meets the target's outline.
		Point srcPoint = getLastPoint();

		// get angle of the last line
		Line line = new Line(srcPoint.x, srcPoint.y,
				to.getX(), to.getY());
		double angle = line.getAngle();

		double length = 14;

		int[] x = new int[3];

		int[] y = new int[3];

		double p1X, p1Y, p2X, p2Y;

		// calc edge point
		p1X = dstX;
		p1Y = dstY;

		// calc first point
		p2X = dstX + length * Math.sin(angle - Math.PI / 3);
		// The two base corners lie 14 pixels from the tip, at angle minus 60 degrees and angle
		// minus 120 degrees. Because they are 60 degrees apart, the arrowhead is an equilateral
		// triangle with side 14.
		p2Y = dstY - length * Math.cos(angle - Math.PI / 3);

		// calc last point
		double p3X = dstX + length * Math.sin(angle - Math.PI / 3 - Math.PI / 3);
		double p3Y = dstY - length * Math.cos(angle - Math.PI / 3 - Math.PI / 3);

		// The base corners are rounded to the nearest pixel. The tip is already whole, because
		// dstX and dstY are ints.
		x[0] = (int) Math.round(p2X);
		y[0] = (int) Math.round(p2Y);

		x[1] = (int) p1X;
		y[1] = (int) p1Y;
		x[2] = (int) Math.round(p3X);
		y[2] = (int) Math.round(p3Y);

		// paint the polygon
		g.fillPolygon(new Polygon(x, y, 3));

		// draw information of edge
		String output = getCaptionText(
				Graph.DISPLAY_ALL_EDGE_INFORMATION
						|| (fileNameVisible && Graph.DISPLAY_EDGE_INFORMATION),
				Graph.DISPLAY_ALL_EDGE_INFORMATION
						|| (fileTypeVisible && Graph.DISPLAY_EDGE_INFORMATION),
				Graph.DISPLAY_ALL_EDGE_INFORMATION || Graph.ALWAYS_DISPLAY_ORDER_KEYS
						|| (orderKeyVisible && Graph.DISPLAY_EDGE_INFORMATION));
		// The caption is drawn only if some part is enabled. It is placed 12 pixels above the
		// first point node.
		if (!output.equals("")) {
			g.setColor(Color.black);
			PointNode srcNode = firstPointNode;
			TextManager.writeSmallText(output, srcNode.getX(),
					srcNode.getY() - 12, g, true);
		}

		g.setColor(Color.black);
	}

	public String getTooltipText() {
		return getCaptionText(true, true, true);
	}

	/**
	 * Returns the edge information text according to flags.
	 * 
	 * @param showFileName
	 * @param showFileType
	 * @param showOrderKey
	 * @return
	 */
	public String getCaptionText(boolean showFileName, boolean showFileType, boolean showOrderKey) {
		// type : fileName (orderKey)
		String output = "";
		// Separators are added only after a part that was actually written. For example, type and
		// order key alone give "T (K)", with no " : ".
		if (showFileType) {
			output += selectedType;
		}
		if (showFileName) {
			if (showFileType) {
				output += " : ";
			}
			// getFileName must return non-null here. It is from's output file, or fileOfEdge for a
			// file-based edge.
			output += getFileName().getName();
		}
		if (showOrderKey) {
			if (showFileType || showFileName) {
				output += " ";
			}
			output += "(" + orderKey + ")";
		}
		return output;
	}

	/**
	 * Returns whether the given position is inside a point of the edge.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isInsidePointNodeOfEdge(int x, int y, Grid grid) {
		boolean isInside = false;
		BasicNode currentNode = firstPointNode;

		while (currentNode instanceof PointNode) {
			// Because & binds tighter than |, this is the union of four quadrants. Together they
			// form a square of plus or minus EDGE_POINT_RADIUS around each point, edges included.
			// For a point at (10,10), x and y may each be 6 to 14. The loop checks every node,
			// with no early exit.
			isInside = isInside
					| (x <= currentNode.getX() + EDGE_POINT_RADIUS)
					& (x >= currentNode.getX()) & (y <= currentNode.getY() + EDGE_POINT_RADIUS)
					& (y >= currentNode.getY()) | (x <= currentNode.getX() + EDGE_POINT_RADIUS)
					& (x >= currentNode.getX())
					& (y >= currentNode.getY() - EDGE_POINT_RADIUS)
					& (y <= currentNode.getY()) | (x >= currentNode.getX() - EDGE_POINT_RADIUS)
					& (x <= currentNode.getX()) & (y <= currentNode.getY() + EDGE_POINT_RADIUS)
					& (y >= currentNode.getY()) | (x >= currentNode.getX() - EDGE_POINT_RADIUS)
					& (x <= currentNode.getX())
					& (y >= currentNode.getY() - EDGE_POINT_RADIUS)
					& (y <= currentNode.getY());

			currentNode = ((PointNode) currentNode).getRightNeighbour();
		}
		return isInside;
	}

	/**
	 * Returns the last line on the edge.
	 * 
	 * @return
	 */
	public Line getLine() {
		Point lastPoint = getLastPoint();
		return new Line(lastPoint.x, lastPoint.y, to.getX(), to.getY());
	}

	/**
	 * Returns the last PointNode.
	 * 
	 * @return
	 */
	public PointNode getLastPointNode() {
		BasicNode curNode = firstPointNode;

		// Returns null when the chain is empty.
		while (curNode != null
				&& ((PointNode) curNode).getRightNeighbour() instanceof PointNode) {
			curNode = ((PointNode) curNode).getRightNeighbour();
		}

		return (PointNode) curNode;
	}

	/**
	 * Returns the last point
	 * 
	 * @return
	 */
	public Point getLastPoint() {
		// return position of last pointNode
		return getLastPointNode().getPosition();
	}

	public TypedFile getFileName() {
		if (from != null) {
			return from.getXMLOutputFile();
		} else {
			return fileOfEdge;
		}
	}

	/**
	 * Writes one point element and one gridpoint element per point node, in chain order. Unplaced
	 * points give a gridpoint of -1 -1.
	 */
	public String getXMLRepresentationOfEdge(int fromId, int toId) {

		// from, to
		final String tab = "";
		String output = tab + "<edge>\n";
		output += tab + "<from> " + fromId + " </from>" + "\n";
		output += tab + "<to> " + toId + " </to>" + "\n";

		// order key
		output += tab + "<orderkey visible=\"" + orderKeyVisible + "\"> "
				+ orderKey + " </orderkey>" + "\n";

		// points
		output += tab + "<points>\n";

		BasicNode curNode = firstPointNode;

		while (curNode instanceof PointNode) {
			// output written point
			output += tab + "<point> " + curNode.getX() + " " + curNode.getY()
					+ " </point>" + "\n";

			// write grid point
			output += tab + "<gridpoint> "
					+ Math.round(curNode.getGridPosition().getX()) + " "
					+ Math.round(curNode.getGridPosition().getY())
					+ " </gridpoint>" + "\n";

			// next node
			curNode = ((PointNode) curNode).getRightNeighbour();
		}
		output += tab + "</points>\n";

		// file
		output += tab + "<file>\n";

		// name
		output += tab + "<name visible=\"" + fileNameVisible + "\"> "
				+ getFileName().getName() + " </name>" + "\n";

		// path
		if (getFileName().getParent() != null
				&& !getFileName().getParent().equals("")) {

			// The path is written only for a non-empty parent directory and always ends with the
			// platform separator.
			output += tab + "<path> " + getFileName().getParent()
					+ File.separator + " </path>" + "\n";

		}

		// type
		output += tab + "<type visible=\"" + fileTypeVisible + "\"> "
				+ selectedType + " </type>" + "\n";

		output += tab + "</file>\n";

		output += tab + "</edge>\n";
		return output;
	}

	public void setEdgeFileType(String type) {
		this.selectedType = type;
	}

	public String getEdgeFileType() {

		return selectedType;
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Notifies all points on the Node that a Node has moved
	 */
	public void notifiyThatNodeHasMoved() {

		BasicNode currentNode = firstPointNode;

		while (currentNode instanceof PointNode) {

			((PointNode) currentNode).notifiyThatNodeOrEdgeHasMoved();

			// next node
			currentNode = ((PointNode) currentNode).getRightNeighbour();
		}

	}

	/**
	 * Returns the point node at the selected position
	 * 
	 * @param x
	 * @param y
	 * @param grid
	 * @return
	 */
	public PointNode getPointNodeAtPosition(int x, int y, Grid grid) {
		BasicNode currentNode = firstPointNode;

		while (currentNode instanceof PointNode) {
			if (currentNode.isInside(x, y)) {
				// return current node
				return (PointNode) currentNode;
			}

			currentNode = ((PointNode) currentNode).getRightNeighbour();
		}

		return null;
	}

	/**
	 * Realigns all points of the edge to the grid.
	 */
	public void realignToGrid() {
		BasicNode currentNode = firstPointNode;

		while (currentNode instanceof PointNode) {

			currentNode.realignToGrid();

			// next node
			currentNode = ((PointNode) currentNode).getRightNeighbour();
		}

		// notify all points
		notifiyThatNodeHasMoved();
	}

	/**
	 * Deletes all point nodes on the edge.
	 */
	public void deleteAllPointNodes() {
		// Only the chain head is dropped. The removed nodes keep their neighbour links.
		firstPointNode = null;
	}

	public String getOrderKey() {
		return orderKey;
	}

	/**
	 * The target's incoming edges are ordered by this key, so they are re-sorted immediately after
	 * every change.
	 */
	public void setOrderKey(String key) {
		this.orderKey = key;

		// resort the incoming edges of the target node
		to.sortIncomingEdgesAccordingToOrderKey();
	}

	public boolean isFileNameVisible() {
		return fileNameVisible;
	}

	public boolean isFileTypeVisible() {
		return fileTypeVisible;
	}

	public boolean isOrderKeyVisible() {
		return orderKeyVisible;
	}

	public void setVisibilty(boolean fileNameVisible, boolean fileTypeVisible,
			boolean orderKeyVisible) {
		this.fileNameVisible = fileNameVisible;
		this.fileTypeVisible = fileTypeVisible;
		this.orderKeyVisible = orderKeyVisible;

	}

	public PointNode getPointNodeAt(int x, int y) {
		BasicNode currentNode = firstPointNode;

		while (currentNode instanceof PointNode) {

			if (currentNode.isInside(x, y)) {
				// return current node
				return (PointNode) currentNode;
			}

			currentNode = ((PointNode) currentNode).getRightNeighbour();
		}

		return null;

	}

	/**
	 * @return the firstPointNode
	 */
	public PointNode getFirstPointNode() {
		return firstPointNode;
	}

	public String getDisplayFriendlyName() {
		return from.getName() + " -> " + to.getName();
	}

	/**
	 * Returns all PointNodes of this Edge.
	 */
	public Vector<PointNode> getAllPointNodesOnEdge() {
		// Nodes are collected in chain order, from first to last.
		Vector<PointNode> output = new Vector<PointNode>();

		// add first PointNode, if there is one
		if (getFirstPointNode() != null) {
			output.add(getFirstPointNode());
		}

		// read all PointNodes
		BasicNode currentNode = getFirstPointNode();
		while (currentNode != null
				&& ((PointNode) currentNode).getRightNeighbour() 
				instanceof PointNode) {

			// store node
			currentNode = ((PointNode) currentNode).getRightNeighbour();
			output.add((PointNode) currentNode);
		}

		return output;
	}

	/**
	 * Returns the TikZ representation of the whole edge. Edge+Pointnodes+
	 * CaptiontextofPointnode
	 */
	public String getTikzRepresentation() {
		String output = "";

		// Get all PointNodes
		Vector<PointNode> allPointNodes = getAllPointNodesOnEdge();

		// Four layouts follow. A single unplaced point becomes a straight line with a label node
		// at position 0.48. A single placed point becomes a path through that point's ID. For
		// several points with the first unplaced, the first segment ends at the second point and
		// carries the label, a plain path links the remaining points, and the arrow runs from the
		// last point. Any other case routes through every point.
		if (allPointNodes.isEmpty()) {
			// Do nothing

		}
		else {// At least 1 PointNode on edge

			// edge with pointnode
			// edge (one pointNode added)
			if (getFirstPointNode().isOnlyPointNodeOfEdge() // FirstPointNode is
															// only PointNode on
															// edge
					&& getFirstPointNode().getgridX() == -1
					&& getFirstPointNode().getgridY() == -1) {

				// Get text for PointNode
				String pointNodeText = getTikZPointNodeCaptionText();

				// Add edge with pointnode to output
				output = output
						+ "\\draw[-myarrow,fill=red] ("
						+ SmallHelpers
								.removeForLatexId(getFrom().getName()
										+ getFrom().getOrderPosition()) + ")"
						+ " -- " + "("
						+ SmallHelpers.removeForLatexId(getTo().getName()
								+ getTo().getOrderPosition()) + ")"
						+ " node[edgenode, " + " label={above:"
						+ SmallHelpers.escapeLatex(pointNodeText.replace("<br>", " \\\\ "))
						+ "}] [pos=0.48] {};\n";
			}
			// FirstPointNode is only PointNode on edge and placed on the grid
			else if (getFirstPointNode().isOnlyPointNodeOfEdge()
					&& getFirstPointNode().getgridX() != -1
					&& getFirstPointNode().getgridY() != -1) {

				// edge + basic node + edge
				// Add edge with pointnode to output

				output = output
						+ "\\draw[-myarrow,fill=red] ("
						+ SmallHelpers
								.removeForLatexId(getFrom().getName()
										+ getFrom().getOrderPosition()) + ")"
						+ " -- (" + getFirstPointNode().getID() + ")" + " -- ("
						+ SmallHelpers.removeForLatexId(getTo().getName()
								+ getTo().getOrderPosition()) + ");\n";

			} else if (!getFirstPointNode().isOnlyPointNodeOfEdge() // More than
																	// one
																	// PointNode
																	// on edge
					&& getFirstPointNode().getgridX() == -1
					&& getFirstPointNode().getgridY() == -1) {
				// SpecialPrint
				// Get text for PointNode
				String pointNodeText = getTikZPointNodeCaptionText();

				// Edge+pointnode at position
				output = output
						+ "\\draw[to2] ("
						+ SmallHelpers
								.removeForLatexId(getFrom().getName()
										+ getFrom().getOrderPosition()) + ")"
						+ " -- (" + getFirstPointNode()
								.getRightNeighbourAsPointNode().getID()
						+ ") node[edgenode, label={above:" + SmallHelpers.escapeLatex(pointNodeText.replace("<br>", " \\\\ "))
						+ "}] [pos=0.48] {};\n";

				for (PointNode p : allPointNodes) {

					// On the first iteration p is replaced by the second node, which opens the
					// plain path there. For this reason the second node is not repeated by the
					// "--" step below.
					if (p.equals(getFirstPointNode())
							&& p.getRightNeighbour() instanceof PointNode) {

						// PointNode first one of edge
						p = p.getRightNeighbourAsPointNode();

						output = output + "\\draw[to2] (" + p.getID() + ")";

					}

					if (!p.equals(getFirstPointNode()
							.getRightNeighbourAsPointNode())) {
						output += "-- " + "(" + p.getID() + ")";
					}

					else {
						// right neighbour of the first pointnode, so the edge
						// should not be drawn
						output += "";
					}

					// Break off loop
					if (p.equals(getLastPointNode())) {
						// The path is closed after the last point node, so no later nodes are
						// appended.
						output = output + "; \n";
						break;
					}
				}

				output = output + "\\draw[-myarrow,fill=red] ("
						+ getLastPointNode().getID() + ")" + " -- "
						+ "("
						+ SmallHelpers.removeForLatexId(getTo().getName()
								+ getTo().getOrderPosition()) + "); \n";

			} else {
				// edge + pointnode +edge
				// Add edge with pointnode to output
				output = output
						+ "\\draw[-myarrow,fill=red] ("
						+ SmallHelpers
								.removeForLatexId(getFrom().getName()
										+ getFrom().getOrderPosition()) + ")";

				for (PointNode p : allPointNodes) {
					// Each point is referenced by its ID, so getTikzRepresentationOfPointNodes
					// must also be emitted for these names to resolve.
					output += "-- " + "(" + p.getID() + ")";
				}

				output += "-- "
						+ "("
						+ SmallHelpers.removeForLatexId(getTo().getName()
								+ getTo().getOrderPosition()) + "); \n";
			}

		}

		return output;

	}

	/**
	 * Returns the TikZ representation of all Pointnodes on edge.
	 */
	public String getTikzRepresentationOfPointNodes() {
		String output = "";

		// Get all PointNodes
		Vector<PointNode> allPointNodes = getAllPointNodesOnEdge();

		for (PointNode p : allPointNodes) {
			output += p.getTikzRepresentation();
		}

		return output;
	}

	/**
	 * Returns PointNode caption text for Tikz Latex output
	 * 
	 * @return
	 */
	public String getTikZPointNodeCaptionText() {

		return getCaptionText(
				Graph.DISPLAY_ALL_EDGE_INFORMATION
						|| (fileNameVisible && Graph.DISPLAY_EDGE_INFORMATION),
				Graph.DISPLAY_ALL_EDGE_INFORMATION
						|| (fileTypeVisible && Graph.DISPLAY_EDGE_INFORMATION),
				Graph.DISPLAY_ALL_EDGE_INFORMATION || Graph.ALWAYS_DISPLAY_ORDER_KEYS
						|| (orderKeyVisible && Graph.DISPLAY_EDGE_INFORMATION));
	}

}
