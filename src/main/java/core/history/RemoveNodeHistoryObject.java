package core.history;

import core.graph.BasicNode;
import core.graph.Edge;
import core.graph.Graph;
import core.graph.GraphNode;
import core.graph.InputFileNode;
import core.graph.OutputFileNode;
import core.graph.PointNode;

import java.util.Vector;

/**
 * HistoryObject for removing a conversion node or an edge point while running the application.
 */
public class RemoveNodeHistoryObject extends HistoryObject {
	
	//Attributes
	private static final long serialVersionUID = 1L;
	private BasicNode node;
	private Vector<Edge> connectedEdges;
	private Graph graph;
	
	//Constructors
	/**
	 * Constructs a new RemoveNodeHistoryObject with a node inside the graph. The edges connected to the
	 * node are stored, so they are removed together with the node.
	 * @param node  the node, which is removed
	 * @param graph the graph the node is removed from
	 */
	public RemoveNodeHistoryObject(BasicNode node, Graph graph) {
		super();
		this.graph = graph;
		this.node = node;
		// Edges are captured when this object is made, not when the action runs, so edges added in
		// between are not removed.
		this.connectedEdges = graph.getAllEdgesConnectedToNode(node);
	}
	
	//Methods from HistoryObject
	/**
	 * @return a NewPointNode- or NewNodeHistoryObject depending on the type of removed node <br>
	 * If the removed node is a point node, then the returned object is a NewPointNodeHistoryObject,
	 * if the removed node is an other type of node, then the returned object is a NewNodeHistoryObject <br>
	 * The object specifies the same type of node as the removed node was.
	 */
	@Override
	public HistoryObject createUndoObject() {
		if (this.node instanceof PointNode) {
			// A new point node is created after the old left neighbour on the same edge; a point the
			// user placed comes back to its grid cell, otherwise createNewPointNodeAfterSelected
			// places it.
			PointNode point = (PointNode) this.node;
			BasicNode left = point.getLeftNeighbour();
			return new NewPointNodeHistoryObject(point.getEdge(), left instanceof PointNode ? (PointNode) left : null, point.isUserPositioned() ? point.getGridPosition() : null, this.graph);
		}
		// Every node that is not a PointNode must be a GraphNode for this cast. The captured edges
		// are passed so they can come back with it.
		return new NewNodeHistoryObject((GraphNode)this.node, this.connectedEdges, this.graph);
	}
	
	@Override
	public String getInformationString() {
		if (this.node instanceof PointNode) {
			return String.format(HistoryStrings.RemoveNodeString, "EdgePoint", ((PointNode)this.node).getEdge().getDisplayFriendlyName());
		}
		// Input and output nodes are named by their external file's name rather than by getName().
		if (this.node instanceof InputFileNode) {
			return String.format(HistoryStrings.RemoveNodeString, "Input Node", ((InputFileNode)this.node).getExternalFileName().getName());
		}
		if (this.node instanceof OutputFileNode) {
			return String.format(HistoryStrings.RemoveNodeString, "Output Node", ((OutputFileNode)this.node).getExternalFileName().getName());
		}
		return String.format(HistoryStrings.RemoveNodeString, "Node", this.node.getName());
	}

	@Override
	public void performAction() {
		// The node is removed first, then every edge captured by the constructor.
		this.graph.removeNode(this.node);
		for (Edge edge : this.connectedEdges) {
			this.graph.removeEdge(edge);
		}
	}

}
