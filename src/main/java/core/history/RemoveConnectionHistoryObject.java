package core.history;

import core.graph.Edge;
import core.graph.Graph;

/**
 * HistoryObject for removing a connection between two nodes inside the graph while running the application.
 */
public class RemoveConnectionHistoryObject extends HistoryObject {

	//Attributes
	private static final long serialVersionUID = 1L;
	private Edge edge;
	private Graph graph;
	
	//Constructors
	/**
	 * Constructs a new RemoveConnectionHistoryObject with the given connection in the graph.
	 * @param edge  the connection, which is removed
	 * @param graph the graph the connection is removed from
	 */
	public RemoveConnectionHistoryObject(Edge edge, Graph graph) {
		super();
		this.graph = graph;
		this.edge = edge;
	}

	//Methods from HistoryObject
	/**
	 * @return ConnectNodeHistoryObject with the same parameters as this
	 */
	@Override
	public HistoryObject createUndoObject() {
		// The undo is built from the same Edge object and graph that performAction removes it
		// from.
		return new ConnectNodeHistoryObject(this.edge, this.graph);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.RemoveConnectionString, this.edge.getDisplayFriendlyName());
	}

	@Override
	public void performAction() {
		// Only the edge is removed; the nodes at both ends stay in the graph.
		this.graph.removeEdge(this.edge);
	}

	
}
