package helper.testmanager;

import core.graph.BasicNode;
import core.graph.Edge;
import core.graph.Graph;
import core.graph.GraphNode;
import core.graph.PointNode;
import core.history.SetEdgeOrderKeyHistoryObject;
import core.storage.ConfigurationXMLReader;

import gui.MainWindowFrame;
import gui.WorkflowPanel;

import java.awt.Point;
import java.io.File;
import java.util.Vector;

/**
 * Performs random user interactions on the workflow panel: it adds jobs, input and output files,
 * connects nodes, moves nodes and edge points, adds and removes edge points, renames nodes,
 * changes order keys, removes nodes and connections, and undoes and redoes. Each interaction
 * goes through the same panel method or history action as the user's gesture, but opens no
 * dialog, and the panel is repainted after it.
 * <p>
 * An interaction is picked only where it can be done, e.g. a connection only when two nodes can
 * be connected; adding nodes and connecting are picked more often, so the workflow grows. No
 * connection is made that would close a cycle, so the workflow can be exported afterwards.
 * Nodes, edges and edge points are chosen in the order the graph keeps them, so the same seed
 * on the same workflow gives the same interactions.
 */
public class WorkflowPanelTestManager extends TestManager {

	private static final int ADD_JOB = 0;
	private static final int ADD_INPUT_FILE = 1;
	private static final int ADD_OUTPUT_FILE = 2;
	private static final int CONNECT_NODES = 3;
	private static final int MOVE_NODE = 4;
	private static final int MOVE_EDGE_POINT = 5;
	private static final int ADD_EDGE_POINT = 6;
	private static final int REMOVE_EDGE_POINT = 7;
	private static final int RENAME_NODE = 8;
	private static final int CHANGE_ORDER_KEY = 9;
	private static final int REMOVE_NODE = 10;
	private static final int REMOVE_CONNECTION = 11;
	private static final int UNDO = 12;
	private static final int REDO = 13;

	/**
	 * Order keys are picked among the numbers below this one.
	 */
	private static final int ORDER_KEY_RANGE = 100;

	private WorkflowPanel workflowPanel;

	/**
	 * Counts the added input and output files, which are named after it, e.g. "test_input3.txt".
	 */
	private int fileCount = 0;

	/**
	 * Counts the renamings, which name the nodes after it, e.g. "Renamed2".
	 */
	private int renameCount = 0;

	/**
	 * @param mainWindowFrame
	 *            the window that shows the panel; the interactions need only the panel
	 * @param workflowPanel
	 *            the panel the interactions are performed on
	 * @param seed
	 *            the seed of the random generator
	 */
	public WorkflowPanelTestManager(MainWindowFrame mainWindowFrame, WorkflowPanel workflowPanel, long seed) {
		super(seed);
		this.workflowPanel = workflowPanel;
	}

	@Override
	protected void performRandomInteraction() {
		Graph graph = workflowPanel.getGraph();
		ConfigurationXMLReader reader = graph.getReader();
		Vector<GraphNode> nodes = graph.getAbstractNodes();
		Vector<Edge> edges = graph.getEdges();
		Vector<GraphNode[]> connectablePairs = getConnectablePairs(nodes);
		Vector<PointNode> points = new Vector<PointNode>();
		Vector<PointNode> movablePoints = new Vector<PointNode>();
		Vector<PointNode> removablePoints = new Vector<PointNode>();
		for (Edge edge : edges) {
			for (PointNode point : edge.getAllPointNodesOnEdge()) {
				points.add(point);
				if (point.isUserPositioned()) {
					movablePoints.add(point);
				}
				if (!point.isOnlyPointNodeOfEdge()) {
					removablePoints.add(point);
				}
			}
		}
		int programCount = reader.getProgrammNames().size();
		int inputConverterCount = reader.getInputConverterSignatures(new Vector<String>()).size();
		int outputConverterCount = reader.getOutputConverterSignatures(new Vector<String>()).size();

		// Each kind is entered as often as its weight, if it can be done now.
		Vector<Integer> kinds = new Vector<Integer>();
		addKind(kinds, ADD_JOB, 3, programCount > 0);
		addKind(kinds, ADD_INPUT_FILE, 2, inputConverterCount > 0);
		addKind(kinds, ADD_OUTPUT_FILE, 2, outputConverterCount > 0);
		addKind(kinds, CONNECT_NODES, 4, connectablePairs.size() > 0);
		addKind(kinds, MOVE_NODE, 2, nodes.size() > 0);
		addKind(kinds, MOVE_EDGE_POINT, 1, movablePoints.size() > 0);
		addKind(kinds, ADD_EDGE_POINT, 1, points.size() > 0);
		addKind(kinds, REMOVE_EDGE_POINT, 1, removablePoints.size() > 0);
		addKind(kinds, RENAME_NODE, 1, nodes.size() > 0);
		addKind(kinds, CHANGE_ORDER_KEY, 1, edges.size() > 0);
		addKind(kinds, REMOVE_NODE, 1, nodes.size() > 0);
		addKind(kinds, REMOVE_CONNECTION, 1, edges.size() > 0);
		addKind(kinds, UNDO, 1, true);
		addKind(kinds, REDO, 1, true);

		switch (kinds.get(random.nextInt(kinds.size()))) {
		case ADD_JOB: {
			int programID = random.nextInt(programCount);
			printInteraction("Add job " + reader.getProgrammNameByID(programID));
			workflowPanel.newJob(programID);
			break;
		}
		case ADD_INPUT_FILE: {
			int converterID = random.nextInt(inputConverterCount);
			fileCount++;
			String path = new File(workflowPanel.getCurrentWorkingDirectory(), "test_input" + fileCount
					+ reader.getInputConverterInputSuffixByID(converterID)).getPath();
			printInteraction("Add input file " + path + " of type " + reader.getInputConverterInputTypeByID(converterID));
			workflowPanel.addInputFile(path, converterID);
			break;
		}
		case ADD_OUTPUT_FILE: {
			int converterID = random.nextInt(outputConverterCount);
			fileCount++;
			String path = new File(workflowPanel.getCurrentWorkingDirectory(), "test_output" + fileCount
					+ reader.getOutputConverterOutputSuffixByID(converterID)).getPath();
			printInteraction("Add output file " + path + " of type " + reader.getOutputConverterOutputTypeByID(converterID));
			workflowPanel.addOutputFile(path, converterID);
			break;
		}
		case CONNECT_NODES: {
			GraphNode[] pair = connectablePairs.get(random.nextInt(connectablePairs.size()));
			printInteraction("Connect " + pair[0].getName() + " -> " + pair[1].getName());
			workflowPanel.connectNodes(pair[0], pair[1]);
			break;
		}
		case MOVE_NODE: {
			GraphNode node = nodes.get(random.nextInt(nodes.size()));
			Point cell = getRandomFreeCell(node);
			printInteraction("Move node " + node.getName() + " to cell [" + cell.x + ", " + cell.y + "]");
			workflowPanel.moveNode(node, cell);
			break;
		}
		case MOVE_EDGE_POINT: {
			PointNode point = movablePoints.get(random.nextInt(movablePoints.size()));
			Point cell = getRandomFreeCell(point);
			printInteraction("Move edge point on " + point.getEdge().getDisplayFriendlyName() + " to cell [" + cell.x
					+ ", " + cell.y + "]");
			workflowPanel.moveNode(point, cell);
			break;
		}
		case ADD_EDGE_POINT: {
			PointNode point = points.get(random.nextInt(points.size()));
			printInteraction("Add edge point on " + point.getEdge().getDisplayFriendlyName());
			workflowPanel.addEdgePoint(point);
			break;
		}
		case REMOVE_EDGE_POINT: {
			PointNode point = removablePoints.get(random.nextInt(removablePoints.size()));
			printInteraction("Remove edge point on " + point.getEdge().getDisplayFriendlyName());
			workflowPanel.removeEdgePoint(point);
			break;
		}
		case RENAME_NODE: {
			GraphNode node = nodes.get(random.nextInt(nodes.size()));
			renameCount++;
			String name = "Renamed" + renameCount;
			printInteraction("Rename node " + node.getName() + " to " + name);
			workflowPanel.renameNode(node, name);
			break;
		}
		case CHANGE_ORDER_KEY: {
			Edge edge = edges.get(random.nextInt(edges.size()));
			String key;
			do {
				key = Integer.toString(random.nextInt(ORDER_KEY_RANGE));
			} while (key.equals(edge.getOrderKey()));
			printInteraction("Change order key of " + edge.getDisplayFriendlyName() + " from " + edge.getOrderKey()
					+ " to " + key);
			// The edge editor's OK button performs the same action.
			graph.addNewAction(new SetEdgeOrderKeyHistoryObject(edge, key));
			graph.performLastAction();
			break;
		}
		case REMOVE_NODE: {
			GraphNode node = nodes.get(random.nextInt(nodes.size()));
			printInteraction("Remove node " + node.getName());
			workflowPanel.removeNode(node);
			break;
		}
		case REMOVE_CONNECTION: {
			Edge edge = edges.get(random.nextInt(edges.size()));
			printInteraction("Remove connection " + edge.getDisplayFriendlyName());
			workflowPanel.removeConnection(edge);
			break;
		}
		case UNDO:
			printInteraction("Undo");
			workflowPanel.undo();
			break;
		case REDO:
			printInteraction("Redo");
			workflowPanel.redo();
			break;
		}
		workflowPanel.repaint();
	}

	/**
	 * Enters the kind of interaction weight times, if it is possible.
	 */
	private void addKind(Vector<Integer> kinds, int kind, int weight, boolean possible) {
		if (possible) {
			for (int i = 0; i < weight; i++) {
				kinds.add(kind);
			}
		}
	}

	/**
	 * All pairs of nodes that the panel would connect and whose connection closes no cycle, in the
	 * order of the nodes.
	 * 
	 * @return pairs of the start and the end node
	 */
	private Vector<GraphNode[]> getConnectablePairs(Vector<GraphNode> nodes) {
		Vector<GraphNode[]> pairs = new Vector<GraphNode[]>();
		for (GraphNode from : nodes) {
			for (GraphNode to : nodes) {
				if (workflowPanel.getConnectionProblem(from, to) == null && !isReachable(to, from)) {
					pairs.add(new GraphNode[] { from, to });
				}
			}
		}
		return pairs;
	}

	/**
	 * Tells whether the target can be reached from the start along the outgoing edges.
	 */
	private boolean isReachable(GraphNode start, GraphNode target) {
		Vector<GraphNode> visited = new Vector<GraphNode>();
		Vector<GraphNode> open = new Vector<GraphNode>();
		open.add(start);
		while (open.size() > 0) {
			GraphNode node = open.remove(0);
			if (node == target) {
				return true;
			}
			visited.add(node);
			for (Edge edge : node.getOutgoingEdges()) {
				if (visited.indexOf(edge.getTo()) == -1 && open.indexOf(edge.getTo()) == -1) {
					open.add(edge.getTo());
				}
			}
		}
		return false;
	}

	/**
	 * A random cell in view that is free for the node and is not its own. If there is none, the
	 * panel's first free cell, which may lie below the view.
	 */
	private Point getRandomFreeCell(BasicNode node) {
		Point lastCell = workflowPanel.getCellAt(workflowPanel.getWidth() - 1, workflowPanel.getHeight() - 1);
		Vector<Point> freeCells = new Vector<Point>();
		for (int y = 0; y <= lastCell.y; y++) {
			for (int x = 0; x <= lastCell.x; x++) {
				Point cell = new Point(x, y);
				if (!cell.equals(node.getGridPosition()) && workflowPanel.isCellFree(cell, node)) {
					freeCells.add(cell);
				}
			}
		}
		if (freeCells.size() == 0) {
			return workflowPanel.getFreeCell();
		}
		return freeCells.get(random.nextInt(freeCells.size()));
	}

}
