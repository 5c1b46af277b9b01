/*
 * Records moving a node from one grid cell to another. Both positions come from the caller.
 * performAction calls moveToGridCoordinates with the new cell, and undo swaps the two positions.
 * For a floating PointNode the move has no effect, since that node ignores grid moves.
 */
package core.history;

import core.graph.BasicNode;
import core.graph.Graph;
import core.graph.GraphNode;
import core.graph.PointNode;

import java.awt.Point;

public class MoveNodeHistoryObject extends HistoryObject {

	private BasicNode node;

	private Point newGridPosition;

	private Point oldGridPosition;

	/**
	 * Stored only so it can be handed to the undo object.
	 */
	private Graph graph;

	public MoveNodeHistoryObject(Graph graph, BasicNode node, Point oldGridPosition, Point newGridPosition) {

		this.graph = graph;

		this.node = node;

		this.newGridPosition = newGridPosition;
		this.oldGridPosition = oldGridPosition;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new MoveNodeHistoryObject(graph, node, newGridPosition, oldGridPosition);
	}

	@Override
	public void performAction() {
		node.moveToGridCoordinates(newGridPosition);

	}

	@Override
	public String getInformationString() {

		// GraphNodes are named by their own name and PointNodes by their edge's name; any other
		// node type gives an empty description.
		if (node instanceof GraphNode) {
			return String.format(HistoryStrings.MoveNodeString, "Node", node.getName(), oldGridPosition.x,
			        oldGridPosition.y,
			        newGridPosition.x, newGridPosition.y);
		} else if (node instanceof PointNode) {
			return String.format(HistoryStrings.MoveNodeString, "EdgePoint", ((PointNode) node).getEdge().getDisplayFriendlyName(),
			        oldGridPosition.x, oldGridPosition.y,
			        newGridPosition.x, newGridPosition.y);
		} else {
			return "";
		}

	}

}
