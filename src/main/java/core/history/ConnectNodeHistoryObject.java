/*
 * Records connecting two nodes by an edge. performAction adds the given edge to the graph, and
 * undo is a RemoveConnectionHistoryObject for the same edge and graph.
 */
package core.history;

import core.graph.Edge;
import core.graph.Graph;

public class ConnectNodeHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private Edge edge;

	private Graph graph;

	public ConnectNodeHistoryObject(Edge edge, Graph graph) {
		this.edge = edge;
		this.graph = graph;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new RemoveConnectionHistoryObject(edge, graph);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.ConnectNodeString, edge.getDisplayFriendlyName());
	}

	@Override
	public void performAction() {
		graph.addEdge(edge);
	}

}
