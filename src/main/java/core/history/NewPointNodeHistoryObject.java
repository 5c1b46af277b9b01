package core.history;

import core.graph.BasicNode;
import core.graph.Edge;
import core.graph.Graph;
import core.graph.PointNode;

import java.awt.Point;

/**
 * HistoryObject for adding a new point node while running the application
 */
public class NewPointNodeHistoryObject extends HistoryObject {
	
	//Attributes
	private static final long serialVersionUID = 1L;
	private Edge pointNodesEdge;
	private PointNode nodeBeforePointNode;
	private PointNode newPointNode;
	private Point pointNodeCoordinates;
	private Graph graph;
	
	//Constructors
	/**
	 * Constructs a new NewPointNodeHistoryObject with a specified edge and a given node in the graph. The 
	 * new point node is added after the given node. If the given node is not a point node, no node is passed
	 * on as the node before the new point node.
	 * @param edge 		Edge the new point node is added to
	 * @param node  	the node in the graph, the new point node is added to
	 * @param graph 	the graph containing the edge
	 */
	public NewPointNodeHistoryObject(Edge edge, BasicNode node, Graph graph) {
		super();
		this.graph = graph;
		this.pointNodesEdge = edge;
		// Any node that is not a point node, such as an end node of the edge, is passed on as
		// null.
		if (node instanceof PointNode) {
			this.nodeBeforePointNode = (PointNode) node;
		}
		else {
			this.nodeBeforePointNode = null;
		}
		// Stays null unless the four-argument constructor sets a position; null is passed on
		// unchanged.
		this.pointNodeCoordinates = null;
	}
	
	/**
	 * Constructs a new NewPointNodeHistoryObject with a specified edge and a given node in the graph. The 
	 * new point node is added at the given position.
	 * @param edge 		Edge the new point node is added to
	 * @param node  	PointNode, the new point node is added after that node
	 * @param coordinates coordinates of the new point node
	 * @param graph 	the graph containing the edge
	 */
	public NewPointNodeHistoryObject(Edge edge, PointNode node, Point coordinates, Graph graph) {
		// The chained constructor sets the coordinates to null, so the assignment has to follow
		// this call.
		this(edge, node, graph);
		this.pointNodeCoordinates = coordinates;
	}

	//Methods from HistoryObject

	/**
	 * @return		RemoveNodeHistoryObject of the new point node
	 */
	@Override
	public HistoryObject createUndoObject() {
		// Must be created after performAction, because newPointNode is only assigned there and
		// stays null until then.
		return new RemoveNodeHistoryObject(this.newPointNode, this.graph);
	}

	@Override
	public void performAction() {
		this.newPointNode = this.pointNodesEdge.createNewPointNodeAfterSelected(this.nodeBeforePointNode, this.pointNodeCoordinates);	
	}

	@Override
	public String getInformationString() {
		// Reads the edge from the created node, so this also only works after performAction has
		// run.
		return String.format(HistoryStrings.NewPointNodeString, this.newPointNode.getEdge().getDisplayFriendlyName());
	}

}
