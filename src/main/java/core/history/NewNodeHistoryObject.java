/*
 * Records adding a node, together with an optional list of edges, to the graph. performAction adds
 * the node first and then each edge; a null edge list adds only the node. Undo is a
 * RemoveNodeHistoryObject built from the node and graph alone, without the edges.
 */
package core.history;

import core.graph.Edge;
import core.graph.Graph;
import core.graph.GraphNode;
import core.graph.InputFileNode;
import core.graph.OutputFileNode;

import java.util.Vector;

public class NewNodeHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private GraphNode node;

	private Vector<Edge> edges;

	private Graph graph;

	public NewNodeHistoryObject(GraphNode node, Vector<Edge> edges, Graph graph) {

		this.graph = graph;

		this.node = node;

		this.edges = edges;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new RemoveNodeHistoryObject(node, graph);

	}

	@Override
	public String getInformationString() {

		// Input and output file nodes are described by the name of their external file instead of
		// the node name.
		if (node instanceof InputFileNode) {
			return String.format(HistoryStrings.NewNodeString, "Input Node", ((InputFileNode) node).getExternalFileName().getName());
		} else if (node instanceof OutputFileNode) {
			return String.format(HistoryStrings.NewNodeString, "Output Node", ((OutputFileNode) node).getExternalFileName().getName());
		} else {
			return String.format(HistoryStrings.NewNodeString, "Node", node.getName());
		}
	}

	@Override
	public void performAction() {

		graph.addNode(node);

		if (edges != null) {
			for (Edge edge : edges) {
				graph.addEdge(edge);
			}
		}
	}

}
