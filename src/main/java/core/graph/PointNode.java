/*
 * Represents a bend point on an edge, linked to a left and a right neighbour node. Each point is
 * in one of two modes. A user-positioned point is snapped to a grid cell, follows grid and pixel
 * moves, and tells its edge after each move. A floating point ignores moves and instead sits
 * halfway between the nearest fixed nodes found by walking its neighbour chain, recomputed
 * whenever it is notified. Each instance also draws itself as a small disc, answers hit tests, and
 * emits a TikZ node for export, taking its numeric id from a counter shared by every instance.
 */
package core.graph;

import gui.helper.Grid;

import helper.SmallHelpers;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class PointNode extends BasicNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Half the drawn size: the bounding box is 8 by 8 pixels and a hit test accepts points up to
	 * 1.8 * 4 = 7.2 pixels from the centre.
	 */
	private static final int RADIUS = 4;

	private boolean isUserPositioned = false;

	private BasicNode leftNeighbour;
	private BasicNode rightNeighbour;

	private Edge edge;

	/**
	 * Static, so it counts across all PointNodes in the running program and is not written out
	 * with serialized nodes.
	 */
	private static int pid = 0;
	private int id;

	public PointNode(Grid grid, BasicNode leftNeighbour, BasicNode rightNeighbour, boolean positioned, Edge edge) {
		// Grid coordinates start at -1, which realignToGrid and getTikzRepresentation treat as "no
		// cell assigned".
		super(-1, -1, grid, null);

		this.leftNeighbour = leftNeighbour;
		this.rightNeighbour = rightNeighbour;
		this.isUserPositioned = positioned;

		this.edge = edge;

		this.id = getNextPid();

		// The midpoint is always computed first, so a user-positioned node then snaps its x and y
		// to the nearest cell, which also sets gridX and gridY.
		determinePositionAccordingToNeighbours();
		if (positioned) {
			this.moveToPixelCoordinates(x, y, true);
		}
	}

	private static int getNextPid() {
		// Post-increment hands out the current value, so the first node gets 0, the next 1, and so
		// on.
		return pid++;
	}

	@Override
	public void moveToGridCoordinates(Point position) {
		// Floating nodes ignore grid moves because their position is derived from their
		// neighbours.
		if (isUserPositioned) {
			gridX = position.x;
			gridY = position.y;
			realignToGrid();
			// The edge is told after the coordinates change so that it can react to the new
			// position.
			edge.notifiyThatNodeHasMoved();
		}
	}

	@Override
	public void moveToPixelCoordinates(int x, int y, boolean snapToGrid) {
		if (isUserPositioned) {
			if (snapToGrid) {
				Point gridCellPosition = grid.getNearestCell(x, y);
				gridX = gridCellPosition.x;
				gridY = gridCellPosition.y;
				realignToGrid();
			} else {
				// Free pixel placement leaves gridX and gridY at their previous cell.
				this.x = x;
				this.y = y;
			}
			edge.notifiyThatNodeHasMoved();
		}
	}

	/**
	 * determines the position of this PointNode according to fixed positions of
	 * GraphNodes / PointNodes even if those neighbours are umpteens removed to
	 * the left or right to scale the position of this PointNode fairly
	 */
	private void determinePositionAccordingToNeighbours() {

		BasicNode left = leftNeighbour;
		BasicNode right = rightNeighbour;

		// get the nearest fixed nodes to compute the correct way
		while (!(left instanceof GraphNode) && !(left instanceof PointNode && ((PointNode) left).isUserPositioned())) {
			left = ((PointNode) left).getLeftNeighbour();
		}
		while (!(right instanceof GraphNode) && !(right instanceof PointNode && ((PointNode) right).isUserPositioned())) {
			right = ((PointNode) right).getRightNeighbour();
		}

		// half of the x and y diffs of the two fixed nodes
		int xdelta = Math.round((left.getX() - right.getX()) / 2);
		int ydelta = Math.round((left.getY() - right.getY()) / 2);

		x = right.getX() + xdelta;
		y = right.getY() + ydelta;
	}

	public boolean isUserPositioned() {
		return isUserPositioned;
	}

	/**
	 * Switching on snaps the current pixel position to a cell; moveToPixelCoordinates notifies the
	 * edge. Switching off recomputes the midpoint and notifies the edge directly.
	 */
	public void setUserPositioned(boolean positioned) {
		isUserPositioned = positioned;
		if (positioned) {
			moveToPixelCoordinates(x, y, true);
		} else {
			determinePositionAccordingToNeighbours();
			edge.notifiyThatNodeHasMoved();
		}
	}
	
	public BasicNode getLeftNeighbour(){
		return leftNeighbour;
	}
	
	public BasicNode getRightNeighbour(){
		return rightNeighbour;
	}

	@Override
	public void draw(Graphics g) {
		Rectangle r = getBoundingBox();

		g.setColor(Color.BLACK);
		g.fillOval(r.x, r.y, r.width, r.height);
		g.setColor(Color.GREEN);
		// Inset by one pixel on each side, so a one-pixel black ring stays around the green fill.
		g.fillOval(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
	}

	@Override
	protected Rectangle getBoundingBox() {
		return new Rectangle(x - RADIUS, y - RADIUS, RADIUS * 2, RADIUS * 2);
	}

	@Override
	public boolean isInside(int x, int y) {
		Rectangle bb = getBoundingBox();
		// Euclidean distance from the centre. It is compared with 1.8 * (8 / 2) = 7.2, which is
		// wider than the 4-pixel drawn radius.
		double distance = Math.sqrt(Math.pow(x - this.x, 2) + Math.pow(y - this.y, 2));

		return distance <= 1.8 * (bb.width / 2);
	}

	public void notifiyThatNodeOrEdgeHasMoved() {
		// Only floating nodes recompute; the edge is not notified here.
		if (!isUserPositioned) {
			determinePositionAccordingToNeighbours();
		}
	}

	public void setRightNeighbour(BasicNode rightNode) {
		this.rightNeighbour = rightNode;
	}

	public void setLeftNeighbour(BasicNode leftNode) {
		this.leftNeighbour = leftNode;
	}

	@Override
	public void realignToGrid() {
		// PointNodes should only have user positioned realigned to the grid , otherwise
		// they can't be automatically repositioned

		if (gridX != -1 && gridY != -1) {
			if (isUserPositioned) {
				Point cellCenterPos = grid.getCellCenter(gridX, gridY);
				this.x = cellCenterPos.x;
				this.y = cellCenterPos.y;
			}
		}
	}

	@Override
	public Point getGridPosition() {
		if (isUserPositioned) {
			return new Point(gridX, gridY);
		} else {
			// Floating nodes report no cell even if gridX and gridY still hold an earlier one.
			return new Point(-1, -1);
		}
	}

	@Override
	public String getTooltipText() {
		return edge.getTooltipText();
	}

	public Edge getEdge() {
		return edge;
	}

	/**
	 * 
	 * @return true if this PointNode is the only point on the edge this node belongs
	 *         to, else false
	 */
	public boolean isOnlyPointNodeOfEdge() {
		// True only when the same node is both first and last, meaning the edge has exactly one
		// point.
		return edge.getLastPointNode() == this && edge.getFirstPointNode() == this;
	}

	@Override
	public String getName() {
		return "EdgePoint on " + edge.getDisplayFriendlyName();
	}
	
	public int getID(){
		return id;
	}

	public String getTikzRepresentation() {

		String tikZCode = "";
		String name = edge.getTikZPointNodeCaptionText();

		// Nodes with no cell produce an empty string and are left out of the export.
		if (getgridX() == -1 || getgridY() == -1) {
			// -> node is floating
		} else {
			// node is fixed on an grid position
			if (this.equals(edge.getFirstPointNode())) {
				tikZCode += "\\node[edgenode, label={above:" + SmallHelpers.escapeLatex(name.replace("<br>", " \\\\ ")) + "}] (" + getID()
				        + ") at (" + 4 * gridX + ", -" + 2 * gridY + ") {};\n";
			} else {
				tikZCode += "\\node[edgenode] (" + getID() + ") at (" + 4 * gridX + ", -" + 2 * gridY + ") {};\n";
			}
		}

		return tikZCode;
	}

	public PointNode getRightNeighbourAsPointNode() {
		// The cast throws ClassCastException if the right neighbour is not a PointNode.
		return (PointNode) rightNeighbour;
	}


}
