package core.storage;

import core.BooleanParameterGroup;
import core.FileNameParameterGroup;
import core.ParameterGroup;
import core.SelectParameterGroup;
import core.TextParameterGroup;
import core.TypedFile;
import core.graph.Edge;
import core.graph.Graph;
import core.graph.GraphNode;
import core.graph.InputFileNode;
import core.graph.JobNode;
import core.graph.OutputFileNode;
import core.history.ChangeTextParameterGroupValuesHistoryObject;

import gui.WorkflowPanel;
import gui.helper.DialogManager;
import gui.helper.Grid;

import helper.SmallHelpers;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class handles the task to load a workflow XML file and to create the correspondent graph objects
 * (nodes and edges) from it.
 */
public class GraphLoader extends BasicXMLReader {

	// Variables
	// -------------------------------------------------------------
	/** Workflow panel to attach/detach to on creation or loading a new xml file*/
	private WorkflowPanel workflowPanel = null;
	
	/** Configuration xml reader belonging to this workflow*/
	private ConfigurationXMLReader configurationXmlReader = null;

	/** List of node elements (/workflow/nodes/node) */
	private NodeList nodeXMLNodes = null;
	
	/** List of edge elements (/workflow/edges/edge) */
	private NodeList edgeXMLNodes = null;
	
	
	// Methods (Con/De)structor
	// -------------------------------------------------------------
	/**
	 * Constructor. Open file and set it as initial 
	 * @param	filePath	Valid file path
	 * @param   configurationXmlReader  Configuration xml reader belonging to this workflow
	 * @param   workflowPanel	Workflow panel to attach/detach to
	 * @param	validateAgainstSchema	Validate input file against schema?
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws java.io.IOException
	 * @throws XPathExpressionException 	
	 */
	public GraphLoader(String filePath, ConfigurationXMLReader configurationXmlReader, WorkflowPanel workflowPanel,
                       boolean validateAgainstSchema)
            throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		// Fill main document
		URL url = null;
		// The schema URL stays null when validation is off, and openFile then skips validation.
		if (validateAgainstSchema) {
			url = this.getClass().getResource("/workflow.xsd");
		}
		this.openFile(filePath, url);
		
		this.workflowPanel = workflowPanel;
		this.configurationXmlReader = configurationXmlReader;
	}
	
	/**
	 * Open another workflow file
	 * @param filePath	Valid file path
	 * @param url	Schema to validate against or null
	 * @throws XPathExpressionException 
	 * @throws ParserConfigurationException 
	 * @throws SAXException 	
	 * @throws java.io.IOException 
	 */
	@Override
	protected void openFile(String filePath, URL url)
		throws XPathExpressionException, ParserConfigurationException, SAXException, IOException {
		// Re-reading the node and edge lists here keeps them in step with the newly opened
		// document.
		super.openFile(filePath, url);
		
		// Find all nodes and edges
		nodeXMLNodes = this.getNodeListOfXPathExpression(document, "/workflow/nodes/node");
		edgeXMLNodes = this.getNodeListOfXPathExpression(document, "/workflow/edges/edge");
	}
	
	/**
	 * Gets the workflow name from the current workflow xml file
	 * @return Workflow name
	 */
	public String getWorkflowName() {
		String name = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                document, "/workflow[1]/general[1]/name[1]").trim(), "", "Workflow Name");
		
		return name;
	}
	
	/**
	 * Gets the workflow folder from the current workflow xml file
	 * @return Workflow folder
	 */
	public String getWorkflowFolder() {
		// The "defaultdir" tag is an optional tag. If set, it overrides the related folder tag.
		String defaultDir = this.getValuesOfFirstTextNodeBelowXPathNodes(
                document, "/workflow[1]/general[1]/defaultdir[1]");
		
		// 'Old' xml saving scheme
		if (defaultDir.equals("")) {
			// Check for invalid characters: no $! no :
			String folderTAG = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    document, "/workflow[1]/general[1]/folder[1]").trim(), "[\\$\\:]", "Workflow Folder");

			return folderTAG;
		} else {
			// Check for invalid characters: no $! no :
			return SmallHelpers.removeAllInvalidChars(defaultDir.trim(), "[\\$\\:]", "Workflow Folder");
		}
	}
	
	/**
	 * Gets export folder
	 * @return Export folder
	 */
	public String getExportFolder() {
		String exportDefaultDir = this.getValuesOfFirstTextNodeBelowXPathNodes(
                document, "/workflow[1]/general[1]/exportdir[1]");
		
		// 'Old' scheme
		if (exportDefaultDir.equals("")) {
			String exportDir = this.getValuesOfFirstTextNodeBelowXPathNodes(
                    document, "/workflow[1]/general[1]/path[1]");
			return SmallHelpers.removeAllInvalidChars(exportDir.trim(), "[\\$\\:]", "Export Folder");
		} else {
			return SmallHelpers.removeAllInvalidChars(exportDefaultDir.trim(), "[\\$\\:]", "Export Folder");
		}
	}
	
	/**
	 * Load the workflow from the xml file and return the new graph object
	 * @param checkForValidFiles Ask for replacements of input/output files that are not accessible
	 * @param defaultDir Workflow folder used if the file doesn't specify one
	 * @return Built graph, or null if the file contains neither nodes, edges, name nor folder
	 */
	public Graph loadGraph(boolean checkForValidFiles, String defaultDir) {
		// Initialize grid
		Grid grid = new Grid(1, 1, WorkflowPanel.CELL_WIDTH, WorkflowPanel.CELL_HEIGHT, false);
		// This grid only converts absolute coordinates into cells. The nodes themselves are built
		// with the panel's grid.
		grid.setSize(2000, 2000);
		
		String newWorkflowsDir;
		// A blank folder in the file means the caller's default folder is used.
		if (this.getWorkflowFolder().trim().equals("")) {
			// No path set -> must be standard folder
			newWorkflowsDir = defaultDir;
        } else  newWorkflowsDir = this.getWorkflowFolder();

        // Initialize graph
		Graph graph = new Graph(this.getWorkflowName(), newWorkflowsDir, this.getExportFolder(), this.configurationXmlReader, this.workflowPanel,
                this.workflowPanel.getShowHistoryFrame());
		
		// Load nodes
		HashMap<Integer, GraphNode> nodes = new HashMap<Integer, GraphNode>();
		
		// Nodes must all be loaded before any edge, because edges look up their end nodes by XML
		// id in this map. A duplicate id overwrites the map entry, yet both nodes are added to the
		// graph.
		int nodeXMLNodesIndex = 0;
		while (nodeXMLNodesIndex < nodeXMLNodes.getLength()) {
			//Determine id of the current node xml node
			int currentNodeXMLNodeID = Integer.valueOf(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    nodeXMLNodes.item(nodeXMLNodesIndex), "id[1]").trim());
			
			try {
				GraphNode gnode = this.createAbstractNode(nodeXMLNodes.item(nodeXMLNodesIndex), graph, grid, checkForValidFiles);
				
				// Save nodes temporarily
				nodes.put(currentNodeXMLNodeID, gnode);
				
				// add node to scene
				graph.addNode(gnode);
			} catch (NoJobException e) {
				// A node whose job is unknown is reported and skipped, and loading continues.
				// Edges to its id then fail with NoNodeException in the loop below.
				JOptionPane.showMessageDialog(this.workflowPanel, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			nodeXMLNodesIndex++;
		}
		
		// Now load edges
		int edgeXMLNodesIndex = 0;
		while (edgeXMLNodesIndex < edgeXMLNodes.getLength()) {
			try {
				Edge newEdge = this.createEdge(edgeXMLNodes.item(edgeXMLNodesIndex), nodes, grid);
				graph.addEdge(newEdge);
			} catch (NoNodeException e) {
				JOptionPane.showMessageDialog(this.workflowPanel, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			
			edgeXMLNodesIndex++;
		}
		
		// Returns null only when the file yields no nodes, no edges, no name and no folder. A
		// workflow with only a name is still returned.
		if (graph.hasEdges() || graph.hasNodes() || !this.getWorkflowName().equals("") || !this.getWorkflowFolder().equals(""))
			return graph;
        else return null;
	}

	/**
	 * Create the corresponding graph element (inputfile, outputfile, job) of the supplied parent node
	 * @param singleAbstractNode Parent node
	 * @param flow Associated graph
	 * @param grid Workflow grid
	 * @param checkForValidFiles	Ask for replacements of input/output files that are not accessible
	 * @return GraphNode	Created graph element (depends on the parent node)
	 */
	private GraphNode createAbstractNode(Node singleAbstractNode, Graph flow, Grid grid, boolean checkForValidFiles)
            throws NoJobException {
		GraphNode gnode = null;
		// Check for invalid characters: no $!
		String gnodeName = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleAbstractNode, "name[1]").trim(), "", "Node Name");
		String gnodeComment = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleAbstractNode, "comment[1]").trim(), "", "Comment");
		// Only the exact text "true" makes the comment visible. A missing attribute hides it.
		boolean gnodeCommentVisibility = this.getStringOfXPathExpression(
                singleAbstractNode, "comment[1]/@visible[1]").trim().equals("true");
		String gnodeAbsoluteCoordinates = this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleAbstractNode, "coords[1]").trim();
		String gnodeGridCoordinates = this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleAbstractNode, "gridcoords[1]").trim();
		
		if (this.getStringOfXPathExpression(singleAbstractNode, "count(input[1])").equals("1")) {
			// Check for invalid characters: no $!
			String gCurrentInputName = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    singleAbstractNode, "input[1]/file[1]/name[1]").trim(), "[\\$\\:]", "File Name");
			// Check for invalid characters: no $!
			String gCurrentInputPath = SmallHelpers.removeAllInvalidChars(this.normalizePath(
                    this.getValuesOfFirstTextNodeBelowXPathNodes(singleAbstractNode, "input[1]/file[1]/path[1]").trim()), "[\\$\\:]", "Folder Name");
			// Path and name are joined directly. normalizePath supplies the trailing separator, so
			// "data" and "in.txt" become "data/in.txt" where the separator is "/".
			File gInputFile = new File(gCurrentInputPath + gCurrentInputName);
			// Check for invalid characters: no $!! (not really necessary here but still)
			String gInputType = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    singleAbstractNode, "input[1]/file[1]/type[1]").trim(), "", "File Type");
			int inputConverterID = this.configurationXmlReader.getInputConverterIDByInputType(gInputType);
			
			// Only asks when checking is requested. Answering no, or cancelling the chooser, keeps
			// the original path.
			if(checkForValidFiles && !SmallHelpers.fileReadable(gInputFile)) {
				if(JOptionPane.showConfirmDialog(this.workflowPanel, "The loaded workflow uses the file " + 
						gInputFile.getPath() + "\nas input file. It does not exist or you don't have the rights to access it.\nWould you like to select " +
						"another file?","Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null) == JOptionPane.YES_OPTION) {
					
					File newFile = DialogManager.showOpenDialog(gCurrentInputPath, gCurrentInputName, ".*", this.workflowPanel, true);
	            	
	            	if (newFile != null) {
	            		gInputFile = newFile;
	            	}
				}
			}
			
			// Built at -1, -1 because the real position is applied after the branches, by
			// moveToGridCoordinates.
			gnode = new InputFileNode(-1, -1, this.configurationXmlReader, this.workflowPanel.getGrid(), inputConverterID, flow, new TypedFile(gInputFile.getPath(), gInputType));
		} else if (this.getStringOfXPathExpression(singleAbstractNode, "count(output[1])").equals("1")) {
			// Check for invalid characters: no $!
			String gCurrentOutputName = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    singleAbstractNode, "output[1]/file[1]/name[1]").trim(), "[\\$\\:]", "File Name");
			// Check for invalid characters: no $!
			String gCurrentOutputPath = SmallHelpers.removeAllInvalidChars(this.normalizePath(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    singleAbstractNode, "output[1]/file[1]/path[1]").trim()), "[\\$\\:]", "File Path");
			File gOutputFile = new File(gCurrentOutputPath + gCurrentOutputName);
			
			// Check for invalid characters: no $! (not really necessary here but still)
			String gOutputType = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                    singleAbstractNode, "output[1]/file[1]/type[1]").trim(), "", "File Type");
			int outputConverterID = this.configurationXmlReader.getOutputConverterIDByOutputType(gOutputType);
			
			// Same prompt for output files, but checked for writability and using a save dialog.
			if(checkForValidFiles && !SmallHelpers.fileWriteable(gOutputFile)) {
				if(JOptionPane.showConfirmDialog(this.workflowPanel, "The loaded workflow uses the file " + 
						gOutputFile.getPath() + "\nas output file. You don't have the rights to access the specified file or the directory it is located in does not exist.\nWould you like to select " +
						"another file?","Warning - " + gOutputFile.getPath(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null) == JOptionPane.YES_OPTION) {
					
					File newFile = DialogManager.showSaveDialog(gCurrentOutputPath, gCurrentOutputName, ".*", this.workflowPanel, false);

	            	if (newFile != null) {
	            		gOutputFile = newFile;
	            	}
				}
			}
			
			gnode = new OutputFileNode(-1, -1, this.configurationXmlReader, this.workflowPanel.getGrid(), outputConverterID, flow, new TypedFile(gOutputFile.getPath(), gOutputType));
		} else if (this.getStringOfXPathExpression(singleAbstractNode, "count(job[1])").equals("1")) {
			int programmID = this.configurationXmlReader.getProgrammIDByName(
                    this.getValuesOfFirstTextNodeBelowXPathNodes(singleAbstractNode, "job[1]/name[1]").trim());
			
			// No id found
			if(programmID == -1) {
				// The exception carries -1, not the job name that was looked up.
				throw new NoJobException(programmID);
			}
			
			gnode = new JobNode(-1, -1, this.configurationXmlReader, this.workflowPanel.getGrid(), programmID, flow);
			
			String notLoaded = "";
			NodeList parameterNodes = this.getNodeListOfXPathExpression(singleAbstractNode, "job[1]/parameterlist/parameter");
			for (int i=0;i<parameterNodes.getLength();i++) {
				// Each unmatched parameter adds its name and a newline, so all misses are reported
				// together in one dialog.
				notLoaded += this.readParameterValues(parameterNodes.item(i), (JobNode)gnode);
			}
			
			if(!notLoaded.equals(""))
				JOptionPane.showMessageDialog(this.workflowPanel, "The following parameters could not be found: \n" + notLoaded, "Error", JOptionPane.ERROR_MESSAGE);
		}

		// Reached with gnode non-null only if the element held an input, output or job child. Any
		// other element leaves gnode null, and the calls below throw.
		Point gridPos = null;
		String[] coordinates;
		
		// Grid coordinates win whenever present. Absolute "x y" coordinates are used only as a
		// fallback and are snapped to the nearest cell.
		if(gnodeGridCoordinates.equals("")) {
			coordinates = gnodeAbsoluteCoordinates.split(" ");
			// Because the location has to be saved as grid coordinates:
			// create a new Point with grid cell coordinates based on given x and y
			gridPos = grid.getNearestCell(Integer.valueOf(coordinates[0]), Integer.valueOf(coordinates[1]));
		} else {
			coordinates = gnodeGridCoordinates.split(" ");
			gridPos = new Point(Integer.valueOf(coordinates[0]), Integer.valueOf(coordinates[1]));
		}
		
		gnode.moveToGridCoordinates(gridPos);		
		
		gnode.setName(gnodeName);
		gnode.setComment(gnodeComment);
		gnode.setCommentVisibilty(gnodeCommentVisibility);
		
		return gnode;
	}

	/**
	 * Load parameter values for a parameter node
	 * @param	parameternode	Parameter node to load values for
	 * @param	gnode			Parameter group node which contains the current parameter
	 * @return String of the names of parameters that couldn't be assigned to the Job node's/parametergroup's parameter objects
	 */
	private String readParameterValues(Node parameternode, JobNode gnode) {
		String notLoaded = "";
		Vector<ParameterGroup> parameterGroups = gnode.getParameterGroups();
		
		String parameterName = this.getValuesOfFirstTextNodeBelowXPathNodes(parameternode, "name[1]").trim();
		
		// Check for invalid characters: no $!
		String parameterValue = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(parameternode, "value[1]").trim(), "", "Parameter Value");
		
		// Case-insensitive here, whereas the comment and edge visibility flags compare
		// case-sensitively.
		Boolean visibility = this.getValuesOfFirstTextNodeBelowXPathNodes(parameternode, "visible[1]").trim().equalsIgnoreCase("true") ? true : false;
		Boolean enable = this.getValuesOfFirstTextNodeBelowXPathNodes(parameternode, "enable[1]").trim().equalsIgnoreCase("true") ? true : false;
		
		ParameterGroup parameterNode = SmallHelpers.findParameterGroupByName(parameterName, parameterGroups);
		
		if (parameterNode != null) {
			parameterNode.setVisible(visibility);
			parameterNode.setEnable(enable);
			
			// For those, the parameter group's value is set automatically: 
			if (parameterNode instanceof BooleanParameterGroup
				|| parameterNode instanceof FileNameParameterGroup) {
			} else if (parameterNode instanceof SelectParameterGroup) {
				((SelectParameterGroup)parameterNode).setChoiceValue(parameterValue);
			} else if (parameterNode instanceof TextParameterGroup) {
				((TextParameterGroup)parameterNode).parseInputToTemporaryValues(parameterValue);
				ChangeTextParameterGroupValuesHistoryObject historyPlayer = new ChangeTextParameterGroupValuesHistoryObject("",
                        (TextParameterGroup)parameterNode, ((TextParameterGroup)parameterNode).createHistoryObjectsToAdoptNewValues());
				historyPlayer.performAction();
			}
		} else {
			// notLoaded starts empty, so this returns at most one name.
			notLoaded = notLoaded + parameterName + "\n";
		}
		
		return notLoaded;
	}
	
	/**
	 * Create an edge based on the current edge xml node
	 * @param singleEdgeNode XML edge node
	 * @param idToGraphNode Map of ID and the assigned graph nodes
	 * @param grid Workflow grid
	 */
	private Edge createEdge(Node singleEdgeNode, HashMap<Integer, GraphNode> idToGraphNode, Grid grid) throws NoNodeException {
		int fromID = Integer.valueOf(this.getValuesOfFirstTextNodeBelowXPathNodes(singleEdgeNode, "from[1]").trim());
		int toID = Integer.valueOf(this.getValuesOfFirstTextNodeBelowXPathNodes(singleEdgeNode, "to[1]").trim());
		
		GraphNode fromNode = idToGraphNode.get(fromID);
		GraphNode toNode = idToGraphNode.get(toID);
		
		// No id found
		if(fromNode == null)
			throw new NoNodeException(fromID);
		
		// No id found
		if(toNode == null)
			throw new NoNodeException(toID);
			
        String edgeCharIndex = this.getValuesOfFirstTextNodeBelowXPathNodes(singleEdgeNode, "orderkey[1]").trim();
        // undefined edgeCharIndex --> Free index of the end job
        if (edgeCharIndex.equals("")) {
            // Without a stored order key, the target node's next free key is used. That key
            // depends on the edges already created for it.
            edgeCharIndex = toNode.getNextFreeOrderKey();
        }

		// Check for invalid characters: no $!
		String edgeFileName = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleEdgeNode, "file[1]/name[1]").trim(), "[\\$\\:]", "File Name");
		// Check for invalid characters: no $!
		String edgeFilePath = SmallHelpers.removeAllInvalidChars(this.normalizePath(this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleEdgeNode, "file[1]/path[1]").trim()), "[\\$\\:]", "Folder Name");
		// Check for invalid characters: no $! (not really necessary here but still)
		String edgeFileType = SmallHelpers.removeAllInvalidChars(this.getValuesOfFirstTextNodeBelowXPathNodes(
                singleEdgeNode, "file[1]/type[1]").trim(), "", "File Type");
		
		// File name and order key stay hidden unless the attribute is exactly "true". The file
		// type is shown unless it is exactly "false", so a missing attribute shows it.
		boolean showFileName = this.getStringOfXPathExpression(singleEdgeNode, "file[1]/name[1]/@visible[1]").equals("true") ? true : false;
		boolean showFileType = this.getStringOfXPathExpression(singleEdgeNode, "file[1]/type[1]/@visible[1]").equals("false") ? false : true;
		boolean showOrderKey = this.getStringOfXPathExpression(singleEdgeNode, "orderkey[1]/@visible[1]").equals("true") ? true : false;

		// Visibility, file type and the source node's file name are applied after construction.
		Edge newEdge = new Edge(fromNode, toNode, edgeCharIndex);
		newEdge.setVisibilty(showFileName, showFileType, showOrderKey);
		newEdge.setEdgeFileType(edgeFileType);

		// The edge's file is stored on the source node. With several outgoing edges, the last edge
		// read wins.
		fromNode.setXMLFileName(edgeFilePath + edgeFileName);
        
        Vector<String> pConnections = this.getValuesOfAllTextNodesBelowXPathNodes(singleEdgeNode, "points/point");
        Vector<String> pConnectionsGrid = this.getValuesOfAllTextNodesBelowXPathNodes(singleEdgeNode, "points/gridpoint");

        // Grid coordinates take precedence; otherwise fall back to absolute coordinates
        if (pConnectionsGrid.size() > 0) {
        	newEdge.deleteAllPointNodes();
            for (String gridPoint : pConnectionsGrid) {
                // Each point is "x y" separated by exactly one space. Any other spacing yields an
                // empty token, and Integer.valueOf throws.
                String pString = gridPoint.trim();
                int pX = Integer.valueOf(pString.split(" ")[0]);
                int pY = Integer.valueOf(pString.split(" ")[1]);
                
                // Point found
                if(pX != -1 && pY != -1)
                	newEdge.createNewPointNodeAfterLastPointNode( new Point(pX, pY));
                else // No point but with this information, the removing of the dynamically generated point node is easier
                	newEdge.createNewPointNodeAfterLastPointNode(null);
            }
        } else {
            // Check if edge has relative coordinates
            boolean createPoint = true;

            // The midpoint test applies only to a single absolute point. With zero or several
            // points, the stored points replace the edge's own.
            if (pConnections.size() == 1) {
                // The predicate compares the full text of the id element with the id wrapped in
                // one space on each side. Only id text of exactly that form matches. With no match
                // the text is empty, and the Integer.valueOf calls below throw.
                String fromCoords = this.getValuesOfFirstTextNodeBelowXPathNodes(
                        this.document, "/workflow/nodes/node[id=' " + fromID + " '][1]/coords[1]");
                String toCoords = this.getValuesOfFirstTextNodeBelowXPathNodes(
                        this.document, "/workflow/nodes/node[id=' " + toID + " '][1]/coords[1]");

                int fromNodeX = Integer.valueOf(fromCoords.trim().split(" ")[0]);
                int fromNodeY = Integer.valueOf(fromCoords.trim().split(" ")[1]);
                int toNodeX = Integer.valueOf(toCoords.trim().split(" ")[0]);
                int toNodeY = Integer.valueOf(toCoords.trim().split(" ")[1]);

                // Midpoint of the two nodes' absolute coordinates, measured from the target node.
                // The division is integer division and truncates toward zero, so Math.round has
                // nothing left to round. For example, from x 300 and to x 100 give 100 + 100 =
                // 200, and from x 101 and to x 100 give 100 + 0 = 100.
                int avgX = toNodeX + Math.round((fromNodeX - toNodeX) / 2);
                int avgY = toNodeY + Math.round((fromNodeY - toNodeY) / 2);

                String pString = pConnections.get(0).trim();
                int pX = Integer.valueOf(pString.split(" ")[0]);
                int pY = Integer.valueOf(pString.split(" ")[1]);

                // Dynamically created point for decorator
                if (pX == avgX && pY == avgY) {
                    createPoint = false;
                }
            }

            if (createPoint) {
            	newEdge.deleteAllPointNodes();
            	
                for (String pConnection : pConnections) {
                    String pString = pConnection.trim();
                    newEdge.createNewPointNodeAfterLastPointNode(
                            grid.getNearestCell(Integer.valueOf(pString.split(" ")[0]),
                            		Integer.valueOf(pString.split(" ")[1])));
                }
            }
        }
        return newEdge;
	}
	
	/**
	 * Normalize path
	 * Normalization means adding a File.separator at the end of the string, if necessary
	 * @param path Path to normalize
	 * @return Normalized path
	 */
	private String normalizePath(String path) {
		// An empty path stays empty, so the file name alone is used as a relative path. A path
		// that already ends with the separator is returned unchanged.
		if (path.length() > 0 && !path.endsWith(File.separator)) { 
			return path + File.separator;
		} else {
			return path;
		}	
	}

	/**
	 * This loader performs no semantic checks, so unknown jobs and dangling edges surface later as
	 * the reported exceptions.
	 */
	@Override
	protected void performSemanticChecks() {
		// No semantic checks
	}
}
