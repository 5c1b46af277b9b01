package gui;

import core.TypedFile;
import core.graph.BasicNode;
import core.graph.Edge;
import core.graph.FileNode;
import core.graph.Graph;
import core.graph.GraphNode;
import core.graph.InputFileNode;
import core.graph.JobNode;
import core.graph.OutputFileNode;
import core.graph.PointNode;
import core.history.ChangeNodeCommentHistoryObject;
import core.history.ChangeNodeCommentVisibiltyHistoryObject;
import core.history.ChangeNodeNameHistoryObject;
import core.history.ChangePointNodeUserPositioned;
import core.history.ConnectNodeHistoryObject;
import core.history.History;
import core.history.HistoryObject;
import core.history.MoveNodeHistoryObject;
import core.history.NewNodeHistoryObject;
import core.history.NewPointNodeHistoryObject;
import core.history.RemoveConnectionHistoryObject;
import core.history.RemoveNodeHistoryObject;
import core.history.SetConverterIDHistoryObject;
import core.history.SetExternalFileNameHistoryObject;
import core.storage.ConfigurationXMLReader;
import core.storage.GraphLoader;

import gui.helper.DialogManager;
import gui.helper.Grid;
import gui.helper.InstantViewManager;

import helper.ConverterSignature;
import helper.SmallHelpers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * The drawing area of the editor. It owns the current workflow graph, the grid its nodes are
 * placed on and the window that shows the history.
 * <p>
 * Every change made on the canvas is a history action: it is added with graph.addNewAction,
 * performed with performLastAction, and its information string is shown in the status label.
 * Each gesture has a public method that takes the target node and the values, so the same action
 * can be carried out without the mouse and without the dialogs that ask for the values.
 * <p>
 * Mouse use: dragging a node, or an edge point that is not positioned automatically, with the left
 * button moves it to the cell where the button is released. Pressing the right button on a node,
 * dragging to another node and releasing it there connects the two. Pressing and releasing the
 * right button on the same node or edge point opens its popup menu.
 */
public class WorkflowPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The font set before the graph is painted, on screen and in screenshots.
	 */
	public static Font FONT = new Font("Arial", Font.PLAIN, 12);

	/**
	 * Cell size in pixels. The graph loader converts absolute coordinates with the same size.
	 */
	public static final int CELL_WIDTH = 100;
	public static final int CELL_HEIGHT = 50;

	private JLabel statusLabel;
	private JLabel infoLabel;
	private ConfigurationXMLReader reader;
	private MainWindowFrame mainWindowFrame;
	private ShowHistoryFrame showHistoryFrame;
	private Grid grid;
	private Graph graph;

	/**
	 * The node or edge point that follows the mouse while the left button is held, or null.
	 */
	private BasicNode draggedNode = null;

	/**
	 * The node or edge point under the mouse when the right button was pressed, or null.
	 */
	private BasicNode rightPressedNode = null;

	/**
	 * The node a connection is drawn from while the right button is held, or null.
	 */
	private GraphNode connectionSource = null;

	/**
	 * The node the pending connection would end at, marked while the mouse is over it, or null.
	 */
	private GraphNode connectionTarget = null;

	/**
	 * The mouse position during a right drag; null until the mouse has left the source node.
	 */
	private Point connectionEnd = null;

	/**
	 * Creates the panel with an empty workflow named "workflow", whose working directory is the
	 * directory the program was started in.
	 * 
	 * @param statusLabel
	 *            shows the last action
	 * @param infoLabel
	 *            shows the grid cell under the mouse
	 */
	public WorkflowPanel(JLabel statusLabel, JLabel infoLabel, ConfigurationXMLReader reader,
			MainWindowFrame mainWindowFrame) {
		super();
		this.statusLabel = statusLabel;
		this.infoLabel = infoLabel;
		this.reader = reader;
		this.mainWindowFrame = mainWindowFrame;
		this.showHistoryFrame = new ShowHistoryFrame();
		// The cell counts are computed from the panel size on the first resize.
		this.grid = new Grid(1, 1, CELL_WIDTH, CELL_HEIGHT, false);
		this.graph = new Graph("workflow", System.getProperty("user.dir"), "", reader, this, showHistoryFrame);
		initialize();
	}

	private void initialize() {
		setLayout(null);
		// Registered so that getToolTipText(MouseEvent) is asked for each mouse position.
		ToolTipManager.sharedInstance().registerComponent(this);

		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (getWidth() > 0 && getHeight() > 0) {
					grid.setSize(getWidth(), getHeight());
					graph.realignToGrid(grid);
					repaint();
				}
			}
		});

		MouseAdapter mouseHandler = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				mousePressedOnCanvas(e);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				mouseDraggedOnCanvas(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mouseReleasedOnCanvas(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				showCellInformation(e.getX(), e.getY());
			}

			@Override
			public void mouseExited(MouseEvent e) {
				infoLabel.setText("");
			}
		};
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	// ---------------------------------------------------------------
	// ------------------------- Painting ----------------------------
	// ---------------------------------------------------------------

	/**
	 * Paints the grid, then the graph, then the line of a connection being dragged.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(FONT);
		grid.draw(g);
		graph.draw(g, grid);

		if (connectionSource != null && connectionEnd != null) {
			g.setColor(Color.BLUE);
			g.drawLine(connectionSource.getX(), connectionSource.getY(), connectionEnd.x, connectionEnd.y);
		}
	}

	/**
	 * The tooltip of the node or edge point under the mouse; none elsewhere.
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		BasicNode node = graph.getBasicNodeAtPosition(e.getX(), e.getY(), grid);
		if (node != null) {
			return node.getTooltipText();
		}
		return null;
	}

	// ---------------------------------------------------------------
	// ------------------------- Mouse gestures ----------------------
	// ---------------------------------------------------------------

	private void mousePressedOnCanvas(MouseEvent e) {
		// One gesture at a time: a second button pressed during a drag is ignored.
		if (draggedNode != null || rightPressedNode != null) {
			return;
		}
		BasicNode node = graph.getBasicNodeAtPosition(e.getX(), e.getY(), grid);
		if (node == null) {
			return;
		}

		if (SwingUtilities.isLeftMouseButton(e)) {
			// Automatically positioned edge points follow their neighbours and cannot be moved.
			if (node instanceof GraphNode || ((PointNode) node).isUserPositioned()) {
				draggedNode = node;
				draggedNode.setMarked(true);
				repaint();
			}
		} else if (SwingUtilities.isRightMouseButton(e)) {
			rightPressedNode = node;
			if (node instanceof GraphNode) {
				connectionSource = (GraphNode) node;
			}
		}
	}

	private void mouseDraggedOnCanvas(MouseEvent e) {
		showCellInformation(e.getX(), e.getY());
		if (draggedNode != null) {
			// The node follows the mouse without snapping; the cell is chosen on release.
			draggedNode.moveToPixelCoordinates(e.getX(), e.getY(), false);
			repaint();
		} else if (connectionSource != null) {
			BasicNode node = graph.getBasicNodeAtPosition(e.getX(), e.getY(), grid);
			if (connectionEnd == null && node == connectionSource) {
				// Still on the source node: this may yet be a click that opens the popup menu.
				return;
			}
			connectionSource.setMarked(true);
			connectionEnd = e.getPoint();

			// Only a node the connection is allowed to end at is marked.
			GraphNode target = null;
			if (node instanceof GraphNode && getConnectionProblem(connectionSource, (GraphNode) node) == null) {
				target = (GraphNode) node;
			}
			if (target != connectionTarget) {
				if (connectionTarget != null) {
					connectionTarget.setMarked(false);
				}
				connectionTarget = target;
				if (connectionTarget != null) {
					connectionTarget.setMarked(true);
				}
			}
			repaint();
		}
	}

	private void mouseReleasedOnCanvas(MouseEvent e) {
		if (draggedNode != null && SwingUtilities.isLeftMouseButton(e)) {
			BasicNode node = draggedNode;
			draggedNode = null;
			node.setMarked(false);
			moveNode(node, getCellAt(e.getX(), e.getY()));
		} else if (rightPressedNode != null && SwingUtilities.isRightMouseButton(e)) {
			BasicNode pressedNode = rightPressedNode;
			GraphNode source = connectionSource;
			boolean dragged = connectionEnd != null;
			if (source != null) {
				source.setMarked(false);
			}
			if (connectionTarget != null) {
				connectionTarget.setMarked(false);
			}
			rightPressedNode = null;
			connectionSource = null;
			connectionTarget = null;
			connectionEnd = null;
			repaint();

			BasicNode node = graph.getBasicNodeAtPosition(e.getX(), e.getY(), grid);
			if (node == pressedNode && !dragged) {
				createPopupMenu(pressedNode).show(this, e.getX(), e.getY());
			} else if (source != null && node instanceof GraphNode && node != source) {
				String problem = getConnectionProblem(source, (GraphNode) node);
				if (problem == null) {
					connectNodes(source, (GraphNode) node);
				} else {
					statusLabel.setText(problem);
				}
			}
		}
	}

	private void showCellInformation(int x, int y) {
		Point cell = grid.getNearestCell(x, y);
		infoLabel.setText("Cell [" + cell.x + ", " + cell.y + "]");
	}

	/**
	 * The cell at the given pixel position, limited to the cells of the grid, so a node dropped
	 * outside the panel lands on its border.
	 */
	public Point getCellAt(int x, int y) {
		Point cell = grid.getNearestCell(x, y);
		int maxX = Math.max(1, grid.getWidth() / grid.getCellWidth()) - 1;
		int maxY = Math.max(1, grid.getHeight() / grid.getCellHeight()) - 1;
		cell.x = Math.max(0, Math.min(cell.x, maxX));
		cell.y = Math.max(0, Math.min(cell.y, maxY));
		return cell;
	}

	/**
	 * A cell is free when no node and no user positioned edge point other than the given one is
	 * placed on it.
	 * 
	 * @param ignore
	 *            a node that does not count, usually the one being moved; may be null
	 */
	public boolean isCellFree(Point cell, BasicNode ignore) {
		for (GraphNode node : graph.getAbstractNodes()) {
			if (node != ignore && node.getGridPosition().equals(cell)) {
				return false;
			}
		}
		for (Edge edge : graph.getEdges()) {
			for (PointNode point : edge.getAllPointNodesOnEdge()) {
				if (point != ignore && point.isUserPositioned() && point.getGridPosition().equals(cell)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The first free cell, row by row from the top left. When all cells in view are taken, the
	 * search goes on below them.
	 */
	public Point getFreeCell() {
		int cellCountX = Math.max(1, grid.getWidth() / grid.getCellWidth());
		Point cell = new Point(0, 0);
		while (!isCellFree(cell, null)) {
			cell.x++;
			if (cell.x >= cellCountX) {
				cell.x = 0;
				cell.y++;
			}
		}
		return cell;
	}

	// ---------------------------------------------------------------
	// ------------------------- History actions ---------------------
	// ---------------------------------------------------------------

	/**
	 * Adds the action to the history, performs it, shows its information string and repaints.
	 * The graph is realigned afterwards, so automatically positioned edge points follow the
	 * change.
	 */
	private void perform(HistoryObject action) {
		graph.addNewAction(action);
		graph.performLastAction();
		graph.realignToGrid(grid);
		statusLabel.setText(action.getInformationString());
		repaint();
	}

	/**
	 * Moves a node or a user positioned edge point to the given cell with one history action. If
	 * the cell is the node's own, is taken, or the edge point is positioned automatically, nothing
	 * changes, and a node that followed the mouse goes back to its cell.
	 * 
	 * @return true if the node was moved
	 */
	public boolean moveNode(BasicNode node, Point cell) {
		Point oldCell = node.getGridPosition();
		boolean movable = node instanceof GraphNode || ((PointNode) node).isUserPositioned();
		if (movable && !cell.equals(oldCell) && isCellFree(cell, node)) {
			perform(new MoveNodeHistoryObject(graph, node, oldCell, new Point(cell)));
			return true;
		}
		if (movable) {
			node.moveToGridCoordinates(oldCell);
		}
		repaint();
		return false;
	}

	/**
	 * Tells why two nodes can not be connected from "from" to "to".
	 * 
	 * @return null if the connection is allowed, otherwise the reason
	 */
	public String getConnectionProblem(GraphNode from, GraphNode to) {
		if (from == to) {
			return "A node can not be connected to itself.";
		}
		if (from instanceof OutputFileNode) {
			return "No connection can start at the output file node " + from.getName() + ".";
		}
		if (to instanceof InputFileNode) {
			return "No connection can end at the input file node " + to.getName() + ".";
		}
		for (Edge edge : from.getOutgoingEdges()) {
			if (edge.getTo() == to) {
				return "The nodes " + from.getName() + " and " + to.getName() + " are already connected.";
			}
		}
		Vector<String> types = from.intersectOutputTypesWithNodesInputTypes(to);
		if (types == null || types.size() == 0) {
			return "The output types of " + from.getName() + " do not match the input types of " + to.getName() + ".";
		}
		return null;
	}

	/**
	 * Connects two nodes with a new edge that gets the target's next free order key. Nothing
	 * happens where getConnectionProblem finds a reason against it.
	 * 
	 * @return the new edge, or null if the nodes were not connected
	 */
	public Edge connectNodes(GraphNode from, GraphNode to) {
		if (getConnectionProblem(from, to) != null) {
			return null;
		}
		Edge edge = new Edge(from, to, to.getNextFreeOrderKey());
		perform(new ConnectNodeHistoryObject(edge, graph));
		return edge;
	}

	/**
	 * Gives a node a new name. An unchanged name adds no action.
	 */
	public void renameNode(GraphNode node, String name) {
		if (!name.equals(node.getName())) {
			perform(new ChangeNodeNameHistoryObject(node, name));
		}
	}

	/**
	 * Sets the comment and its visibility as the comment window's OK button does, one action for
	 * each value that changes.
	 */
	public void changeComment(GraphNode node, String comment, boolean visible) {
		if (!comment.equals(node.getComment())) {
			perform(new ChangeNodeCommentHistoryObject(node, comment));
		}
		if (visible != node.isCommentVisible()) {
			perform(new ChangeNodeCommentVisibiltyHistoryObject(node, visible));
		}
	}

	/**
	 * Removes a job, input or output node together with its connections.
	 */
	public void removeNode(GraphNode node) {
		perform(new RemoveNodeHistoryObject(node, graph));
	}

	/**
	 * Removes an edge point. The only point of an edge stays, because an edge is drawn through its
	 * points.
	 * 
	 * @return true if the point was removed
	 */
	public boolean removeEdgePoint(PointNode point) {
		if (point.isOnlyPointNodeOfEdge()) {
			return false;
		}
		perform(new RemoveNodeHistoryObject(point, graph));
		return true;
	}

	/**
	 * Adds a user positioned edge point behind the given one, halfway to the next fixed point.
	 */
	public void addEdgePoint(PointNode point) {
		perform(new NewPointNodeHistoryObject(point.getEdge(), point, graph));
	}

	/**
	 * Switches the automatic positioning of an edge point. An unchanged state adds no action.
	 */
	public void setAutoPositioning(PointNode point, boolean automatic) {
		if (automatic == point.isUserPositioned()) {
			perform(new ChangePointNodeUserPositioned(point, !automatic));
		}
	}

	/**
	 * Removes the connection; both nodes stay.
	 */
	public void removeConnection(Edge edge) {
		perform(new RemoveConnectionHistoryObject(edge, graph));
	}

	/**
	 * Lets an input or output node use another file; its type stays.
	 */
	public void changeExternalFile(FileNode node, String fileName) {
		perform(new SetExternalFileNameHistoryObject(node, fileName));
	}

	/**
	 * Lets an input or output node use another converter, and so another file type.
	 */
	public void changeConverter(FileNode node, int converterID) {
		perform(new SetConverterIDHistoryObject(node, converterID, graph));
	}

	/**
	 * Adds a job running the program with the given index in the configuration, on a free cell.
	 */
	public JobNode newJob(int programID) {
		JobNode job = new JobNode(-1, -1, reader, grid, programID, graph);
		addNewNode(job);
		return job;
	}

	/**
	 * Adds an input node for the file, on a free cell. Its type is the input type of the given
	 * input converter.
	 */
	public InputFileNode addInputFile(String fileName, int converterID) {
		InputFileNode node = new InputFileNode(-1, -1, reader, grid, converterID, graph,
				new TypedFile(fileName, reader.getInputConverterInputTypeByID(converterID)));
		addNewNode(node);
		return node;
	}

	/**
	 * Adds an output node for the file, on a free cell. Its type is the output type of the given
	 * output converter.
	 */
	public OutputFileNode addOutputFile(String fileName, int converterID) {
		OutputFileNode node = new OutputFileNode(-1, -1, reader, grid, converterID, graph,
				new TypedFile(fileName, reader.getOutputConverterOutputTypeByID(converterID)));
		addNewNode(node);
		return node;
	}

	private void addNewNode(GraphNode node) {
		node.moveToGridCoordinates(getFreeCell());
		perform(new NewNodeHistoryObject(node, null, graph));
	}

	// ---------------------------------------------------------------
	// ------------------------- Popup menus and dialogs -------------
	// ---------------------------------------------------------------

	/**
	 * Builds the popup menu of a job, an input or output node, or an edge point.
	 */
	public JPopupMenu createPopupMenu(final BasicNode node) {
		JPopupMenu menu = new JPopupMenu();
		if (node instanceof JobNode) {
			final JobNode job = (JobNode) node;
			menu.add(createMenuItem("Edit Job", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					editJob(job, null);
				}
			}));
			addNodeItems(menu, job);
		} else if (node instanceof FileNode) {
			final FileNode fileNode = (FileNode) node;
			menu.add(createMenuItem("Change File", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changeExternalFileWithDialog(fileNode);
				}
			}));
			menu.add(createMenuItem("Change Type", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					changeConverterWithDialog(fileNode);
				}
			}));
			addNodeItems(menu, fileNode);
		} else if (node instanceof PointNode) {
			addEdgePointItems(menu, (PointNode) node);
		}
		return menu;
	}

	private JMenuItem createMenuItem(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Rename, Edit Comment and Remove, which every node has.
	 */
	private void addNodeItems(JPopupMenu menu, final GraphNode node) {
		menu.add(createMenuItem("Rename", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				renameNodeWithDialog(node);
			}
		}));
		menu.add(createMenuItem("Edit Comment", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editComment(node);
			}
		}));
		menu.addSeparator();
		menu.add(createMenuItem("Remove", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeNode(node);
			}
		}));
	}

	private void addEdgePointItems(JPopupMenu menu, final PointNode point) {
		final Edge edge = point.getEdge();
		menu.add(createMenuItem("Edit Edge", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editEdge(edge);
			}
		}));

		// One item for each edge viewer that accepts the edge's file type.
		if (edge.getEdgeFileType() != null) {
			Vector<Integer> viewerIDs = reader.getAllMatchingViewerIDsForType(edge.getEdgeFileType(),
					ConfigurationXMLReader.EDGE_VIEWER);
			if (viewerIDs.size() > 0) {
				menu.addSeparator();
			}
			for (final Integer viewerID : viewerIDs) {
				menu.add(createMenuItem("View with " + reader.getViewerNameByID(viewerID, ConfigurationXMLReader.EDGE_VIEWER),
						new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								viewEdge(edge, viewerID);
							}
						}));
			}
		}

		menu.addSeparator();
		menu.add(createMenuItem("Add Edge Point", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addEdgePoint(point);
			}
		}));
		JMenuItem removePointItem = createMenuItem("Remove Edge Point", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeEdgePoint(point);
			}
		});
		removePointItem.setEnabled(!point.isOnlyPointNodeOfEdge());
		menu.add(removePointItem);
		final JCheckBoxMenuItem autoPositioningItem = new JCheckBoxMenuItem("Auto Positioning");
		autoPositioningItem.setState(!point.isUserPositioned());
		autoPositioningItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setAutoPositioning(point, autoPositioningItem.getState());
			}
		});
		menu.add(autoPositioningItem);
		menu.addSeparator();
		menu.add(createMenuItem("Remove Connection", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				removeConnection(edge);
			}
		}));
	}

	private void renameNodeWithDialog(GraphNode node) {
		String name = InstantViewManager.createOptionPane(node.getName(), "Rename Node", "Enter new Name:", this);
		if (name != null) {
			renameNode(node, name);
		}
	}

	/**
	 * Opens the comment window. The window performs its actions on the history itself; when it is
	 * hidden, the workflow counts as changed if an action was added, and the status label shows
	 * the last one.
	 */
	public EditCommentFrame editComment(final GraphNode node) {
		final Graph commentGraph = graph;
		final int positionBefore = graph.getHistory().getCurrentPosition();
		final EditCommentFrame frame = new EditCommentFrame(400, 300, node, graph.getHistory(), this);
		frame.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				if (positionBefore != commentGraph.getHistory().getCurrentPosition()) {
					commentGraph.setSaved(false);
					if (commentGraph == graph) {
						showHistoryLine("", false);
					}
				}
				frame.dispose();
				repaint();
			}
		});
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Shows the last action in the status label once the window is closed, if the window added
	 * actions to the history.
	 */
	private void showLastActionWhenClosed(JFrame frame) {
		final Graph frameGraph = graph;
		final int positionBefore = graph.getHistory().getCurrentPosition();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (frameGraph == graph && positionBefore != graph.getHistory().getCurrentPosition()) {
					showHistoryLine("", false);
				}
			}
		});
	}

	/**
	 * Shows the information string of an action of the history in the status label.
	 * 
	 * @param prefix
	 *            put before the action, e.g. "Undo: "
	 * @param undone
	 *            true for the first undone action, false for the last performed one
	 */
	private void showHistoryLine(String prefix, boolean undone) {
		History history = graph.getHistory();
		int index = undone ? history.getCurrentPosition() : history.getCurrentPosition() - 1;
		if (index >= 0 && index < history.getSize()) {
			statusLabel.setText(prefix + history.getInformationString(index));
		}
	}


	private void changeExternalFileWithDialog(FileNode node) {
		TypedFile currentFile = node.getExternalFileName();
		String startDir = currentFile.getParent();
		if (startDir == null) {
			startDir = getCurrentWorkingDirectory();
		}
		File file;
		if (node instanceof InputFileNode) {
			file = DialogManager.showOpenDialog(startDir, currentFile.getName(), ".*", this, false);
		} else {
			file = DialogManager.showSaveDialog(startDir, currentFile.getName(), ".*", this, false);
		}
		if (file != null && !file.getPath().equals(currentFile.getPath())) {
			changeExternalFile(node, file.getPath());
		}
	}

	private void changeConverterWithDialog(FileNode node) {
		int converterID;
		// Only converters that fit the types of the node's edges are offered; without edges, all.
		Vector<String> edgeTypes = new Vector<String>();
		for (Edge edge : node instanceof InputFileNode ? node.getOutgoingEdges() : node.getIncomingEdges()) {
			edgeTypes.add(edge.getEdgeFileType());
		}
		if (node instanceof InputFileNode) {
			converterID = selectConverter(reader.getInputConverterSignatures(edgeTypes), node.getConverterID(),
					"Change Type", "Select the type of the input file:");
		} else {
			converterID = selectConverter(reader.getOutputConverterSignatures(edgeTypes), node.getConverterID(),
					"Change Type", "Select the type of the output file:");
		}
		if (converterID != -1 && converterID != node.getConverterID()) {
			changeConverter(node, converterID);
		}
	}

	/**
	 * Lets the user pick one of the converters by its signature, e.g. "text (-> xml)".
	 * 
	 * @param currentID
	 *            the converter selected first; -1 selects the first one
	 * @return the chosen converter's ID, or -1 if the user cancelled
	 */
	private int selectConverter(HashMap<Integer, ConverterSignature> signatures, int currentID, String title,
			String message) {
		if (signatures.size() == 0) {
			JOptionPane.showMessageDialog(this, "The configuration defines no converters for this kind of file.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return -1;
		}
		Vector<Integer> ids = new Vector<Integer>(signatures.keySet());
		Collections.sort(ids);
		Vector<String> choices = new Vector<String>();
		for (Integer id : ids) {
			choices.add(signatures.get(id).getSignature());
		}
		String initial = choices.get(0);
		if (signatures.containsKey(currentID)) {
			initial = signatures.get(currentID).getSignature();
		}

		String choice = DialogManager.showSelectionDialog(choices, initial, title, message, this);
		if (choice == null) {
			return -1;
		}
		return ids.get(choices.indexOf(choice));
	}

	/**
	 * Asks for an existing file, then for its type among the input converters.
	 */
	public void newInputFile() {
		File file = DialogManager.showOpenDialog(getCurrentWorkingDirectory(), "", ".*", this, false);
		if (file != null) {
			int converterID = selectConverter(reader.getInputConverterSignatures(new Vector<String>()), -1,
					"Input Type", "Select the type of the input file:");
			if (converterID != -1) {
				addInputFile(file.getPath(), converterID);
			}
		}
	}

	/**
	 * Asks for the file to write, then for its type among the output converters.
	 */
	public void newOutputFile() {
		File file = DialogManager.showSaveDialog(getCurrentWorkingDirectory(), getBatchName() + "_output", ".*", this,
				false);
		if (file != null) {
			int converterID = selectConverter(reader.getOutputConverterSignatures(new Vector<String>()), -1,
					"Output Type", "Select the type of the output file:");
			if (converterID != -1) {
				addOutputFile(file.getPath(), converterID);
			}
		}
	}

	/**
	 * Opens the editor of an edge's file name, type and order key.
	 */
	public EditFileFrame editEdge(Edge edge) {
		EditFileFrame frame = new EditFileFrame(edge, this);
		showLastActionWhenClosed(frame);
		frame.setLocationRelativeTo(this);
		frame.setVisible(true);
		return frame;
	}

	/**
	 * Shows the exported result file of the edge with the given edge viewer.
	 */
	public void viewEdge(Edge edge, int viewerID) {
		new InstantViewManager(this, reader).viewEdge(edge, viewerID);
	}

	/**
	 * Opens the parameter editor of a job. A window already open for the job is closed first.
	 * 
	 * @param instantViewManager
	 *            null to edit a job of the workflow; otherwise the manager whose edge view the
	 *            job sets up
	 */
	public EditJobFrame editJob(JobNode job, InstantViewManager instantViewManager) {
		if (job.hasEditDialog()) {
			job.hideEditDialog();
		}
		EditJobFrame frame = new EditJobFrame(job, this, instantViewManager);
		showLastActionWhenClosed(frame);
		frame.setLocationRelativeTo(this);
		frame.setVisible(true);
		return frame;
	}

	// ---------------------------------------------------------------
	// ------------------------- Workflow ----------------------------
	// ---------------------------------------------------------------

	/**
	 * Replaces the workflow by an empty one with the given name; the working directory stays.
	 */
	public void newWorkflow(String name) {
		String cleanName = SmallHelpers.removeAllInvalidChars(name, "", "Workflow Name");
		setGraph(new Graph(cleanName, getCurrentWorkingDirectory(), "", reader, this, showHistoryFrame));
		statusLabel.setText("New workflow " + cleanName);
	}

	/**
	 * Loads a workflow file through GraphLoader and makes it the current workflow.
	 * 
	 * @param checkForValidFiles
	 *            ask for replacements of input and output files that can not be accessed
	 * @param checkSchema
	 *            validate the file against the workflow schema
	 */
	public void loadGraph(String fileName, boolean checkForValidFiles, boolean checkSchema) {
		try {
			GraphLoader loader = new GraphLoader(fileName, reader, this, checkSchema);
			Graph loadedGraph = loader.loadGraph(checkForValidFiles, getCurrentWorkingDirectory());
			if (loadedGraph == null) {
				JOptionPane.showMessageDialog(this, "The file " + fileName + " contains no workflow.", "Error",
						JOptionPane.ERROR_MESSAGE);
			} else {
				loadedGraph.realignToGrid(grid);
				setGraph(loadedGraph);
				statusLabel.setText("Loaded workflow " + fileName);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "The workflow " + fileName + " could not be loaded.\n" + e.getMessage(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Closes the job editors of the old graph, then shows the new one with its empty history.
	 */
	private void setGraph(Graph newGraph) {
		for (GraphNode node : graph.getAbstractNodes()) {
			if (node instanceof JobNode && ((JobNode) node).hasEditDialog()) {
				((JobNode) node).hideEditDialog();
			}
		}
		graph = newGraph;
		showHistoryFrame.setHistoryText(graph.getHistoryText());
		mainWindowFrame.updateTitle(graph.getName());
		repaint();
	}

	/**
	 * Writes the workflow as XML and marks it as saved. The file lists the input, then the output,
	 * then the job nodes, but numbers each by its place in the node list, and GraphLoader builds
	 * the list in file order; so the list is put in file order first, and a loaded workflow saves
	 * to the same file.
	 */
	public void saveGraph(String fileName) {
		Vector<GraphNode> nodes = graph.getAbstractNodes();
		Vector<GraphNode> inFileOrder = new Vector<GraphNode>();
		for (Class<?> kind : new Class<?>[] { InputFileNode.class, OutputFileNode.class, JobNode.class }) {
			for (GraphNode node : nodes) {
				if (kind.isInstance(node)) {
					inFileOrder.add(node);
				}
			}
		}
		if (inFileOrder.size() == nodes.size()) {
			nodes.clear();
			nodes.addAll(inFileOrder);
		}
		graph.writeFile(fileName, graph.getXMLRepresentationOfGraph(), false);
		graph.setSaved(true);
		statusLabel.setText("Saved workflow to " + fileName);
	}

	public boolean isGraphSaved() {
		return graph.isSaved();
	}

	/**
	 * Checks that the workflow can be exported: every node connected as its kind needs, an input
	 * and an output node present, and no cycle. Shows what is wrong otherwise.
	 * 
	 * @return true if nothing is wrong
	 */
	public boolean check() {
		String problems = graph.checkBuild() + graph.checkForCycle();
		if (problems.equals("")) {
			return true;
		}
		JOptionPane.showMessageDialog(this, "The workflow can not be exported:\n" + problems, "Workflow incomplete",
				JOptionPane.ERROR_MESSAGE);
		statusLabel.setText("The workflow can not be exported.");
		return false;
	}

	/**
	 * Writes the workflow script, its setup script and, if asked for, the report framework. A
	 * relative path is taken from the directory the program runs in.
	 */
	public void exportWorkflowScript(String path, boolean withReport) {
		String absolutePath = new File(path).getAbsolutePath();
		try {
			graph.createScripts(absolutePath, this, withReport);
			statusLabel.setText("Exported workflow script to " + absolutePath);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "The workflow script could not be exported.\n" + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Saves the grid and the graph as a PNG image.
	 */
	public void saveScreenshot(String fileName) {
		if (graph.saveScreenshot(fileName, grid)) {
			statusLabel.setText("Saved screenshot to " + fileName);
		}
	}

	/**
	 * Undoes the last action. The workflow counts as changed if an action was undone.
	 */
	public void undo() {
		int positionBefore = graph.getHistory().getCurrentPosition();
		graph.undo();
		if (updateAfterHistoryStep(positionBefore, "Nothing to undo")) {
			showHistoryLine("Undo: ", true);
		}
	}

	/**
	 * Performs the last undone action again. The workflow counts as changed if an action was
	 * redone.
	 */
	public void redo() {
		int positionBefore = graph.getHistory().getCurrentPosition();
		graph.redo();
		if (updateAfterHistoryStep(positionBefore, "Nothing to redo")) {
			showHistoryLine("Redo: ", false);
		}
	}

	/**
	 * @return true if the step changed the history
	 */
	private boolean updateAfterHistoryStep(int positionBefore, String nothingDone) {
		repaint();
		if (positionBefore == graph.getHistory().getCurrentPosition()) {
			statusLabel.setText(nothingDone);
			return false;
		}
		graph.setSaved(false);
		graph.realignToGrid(grid);
		return true;
	}

	public void clearHistory() {
		graph.clearHistory();
		statusLabel.setText("History cleared");
	}

	public void showHistory() {
		showHistoryFrame.setHistoryText(graph.getHistoryText());
		if (!showHistoryFrame.isVisible()) {
			showHistoryFrame.setLocationRelativeTo(this);
		}
		showHistoryFrame.setVisible(true);
		showHistoryFrame.toFront();
	}

	// ---------------------------------------------------------------
	// ------------------------- Settings ----------------------------
	// ---------------------------------------------------------------

	/**
	 * Sets Graph's display flags, in the order of the settings menu.
	 */
	public void setPrintInformation(boolean displayEdgeInformation, boolean displayNodeInformation,
			boolean alwaysDisplayOrderKeys, boolean displayAllEdgeInformation, boolean displayAllNodeInformation) {
		Graph.DISPLAY_EDGE_INFORMATION = displayEdgeInformation;
		Graph.DISPLAY_NODE_INFORMATION = displayNodeInformation;
		Graph.ALWAYS_DISPLAY_ORDER_KEYS = alwaysDisplayOrderKeys;
		Graph.DISPLAY_ALL_EDGE_INFORMATION = displayAllEdgeInformation;
		Graph.DISPLAY_ALL_NODE_INFORMATION = displayAllNodeInformation;
		repaint();
	}

	public void setShowGrid(boolean showGrid) {
		grid.setVisible(showGrid);
		repaint();
	}

	/**
	 * With scaling on, a resize keeps the number of cells and changes their size; with it off,
	 * the cells keep their size.
	 */
	public void setScaleOnResize(boolean scaleOnResize) {
		grid.scaleOnResize(scaleOnResize);
	}

	public boolean getScaleOnResize() {
		return grid.getScaleOnResize();
	}

	// ---------------------------------------------------------------
	// ------------------------- Getters and setters -----------------
	// ---------------------------------------------------------------

	public Graph getGraph() {
		return graph;
	}

	public Grid getGrid() {
		return grid;
	}

	public MainWindowFrame getMainWindowFrame() {
		return mainWindowFrame;
	}

	public ShowHistoryFrame getShowHistoryFrame() {
		return showHistoryFrame;
	}

	public String getCurrentWorkingDirectory() {
		return graph.getWorkingDirectory();
	}

	public void setWorkingDirectory(String workingDirectory) {
		graph.setWorkingDirectory(workingDirectory);
		statusLabel.setText("Working directory set to " + workingDirectory);
	}

	public String getBatchName() {
		return graph.getName();
	}

	/**
	 * Renames the workflow; the window title follows.
	 */
	public void setBatchName(String name) {
		String cleanName = SmallHelpers.removeAllInvalidChars(name, "", "Workflow Name");
		graph.setName(cleanName);
		mainWindowFrame.updateTitle(cleanName);
		statusLabel.setText("Workflow renamed to " + cleanName);
	}

}
