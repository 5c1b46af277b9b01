/*
 * Holds a workflow as a list of graph nodes and a list of edges, supports the editor's add,
 * remove, hit-test, draw and undo operations, and exports the graph as XML, a PNG screenshot, bash
 * scripts and a LaTeX report. createScripts collects the distinct reference IDs of job, input and
 * output nodes and asks the reader for the external commands they need. It then writes the
 * workflow script and the setup script, and optionally starts the report on a background thread.
 * The workflow script and the report both call sortNodes and then repeatedly take the first open
 * node whose predecessors are all done, so each step comes after the steps that feed it. The saved
 * flag and the history are per graph, while the display flags and the ID counter are static and
 * shared by every graph.
 */
package core.graph;

import core.TypedFile;
import core.history.History;
import core.history.HistoryObject;
import core.storage.ConfigurationXMLReader;

import gui.AboutFrame;
import gui.ShowHistoryFrame;
import gui.StatusDialog;
import gui.WorkflowPanel;
import gui.helper.Grid;
import gui.helper.InstantViewManager;
import gui.helper.ReportObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * No field is transient, so default serialization also takes in the reader and the history.
 */
public class Graph implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The display flags are static, so they are shared by every graph in the program;
	 * getXMLRepresentationOfGraph writes all five into the settings element in a fixed order.
	 */
	public static boolean DISPLAY_EDGE_INFORMATION;

	public static boolean DISPLAY_NODE_INFORMATION = false;

	public static boolean ALWAYS_DISPLAY_ORDER_KEYS = false;

	public static boolean DISPLAY_ALL_EDGE_INFORMATION = false;

	public static boolean DISPLAY_ALL_NODE_INFORMATION;

	/**
	 * Static and shared by all graphs, so numbers from getNextFreeID are unique across graphs
	 * during one run. Being static, it is not serialized and starts again at 0 on each start of
	 * the program.
	 */
	private static int NEXT_FREE_ID = 0;

	private String name, workingDirektory;

	/**
	 * Holds only GraphNode objects, because point nodes are kept by their edges. The order
	 * matters: sortNodes replaces this vector, and the XML export uses each node's index as its
	 * ID.
	 */
	private Vector<GraphNode> nodes;

	/**
	 * addEdge keeps at most one edge per ordered from/to pair.
	 */
	private Vector<Edge> edges;

	private ConfigurationXMLReader reader;

	/**
	 * Export folder: createScripts sets it to the workflow file's parent folder. createReport
	 * refuses to run while it is empty, and the report script uses it as BASEDIR.
	 */
	private String locationOfWorkflowScipt;

	private History history;

	/**
	 * Starts true. The setters, removeAllEdges, createScripts and performLastAction clear it,
	 * while addNode, addEdge, removeNode and removeEdge leave it unchanged.
	 */
	private boolean saved;



	public Graph(String name, String workingDirektory,
			String locationOfWorkflowScipt, ConfigurationXMLReader reader,
			WorkflowPanel panel, ShowHistoryFrame historyFrame) {
		this.nodes = new Vector<GraphNode>();
		this.edges = new Vector<Edge>();
		this.reader = reader;
		this.name = name;
		this.workingDirektory = workingDirektory;
		this.locationOfWorkflowScipt = locationOfWorkflowScipt;
		// The history gets the panel and the history frame here. The graph starts empty and counts
		// as saved.
		this.history = new History(panel, historyFrame);
		this.saved = true;
	}



	public String getWorkingDirectory() {
		return this.workingDirektory;
	}



	public void setWorkingDirectory(String workingDirectory) {
		saved = false;
		this.workingDirektory = workingDirectory;
	}



	public String getExpFolder() {
		return this.locationOfWorkflowScipt;
	}



	public void addNode(GraphNode node) {
		// There is no duplicate check, and the node's own edge lists are not read, so edges must
		// be added separately through addEdge.
		this.nodes.add(node);
	}



	public void addEdge(Edge e) {
		// A new edge is dropped when an edge with the same endpoints already exists, compared with
		// equals. A->B and B->A are different edges. An accepted edge is also registered on both
		// endpoints, so their incoming and outgoing lists agree with the edges vector.
		if (getSameEdge(e) == null) {
			this.edges.add(e);
			e.getFrom().addOutgoingEdge(e);
			e.getTo().addIncomingEdge(e);
		}
	}



	public Vector<Edge> getAllEdgesConnectedToNode(BasicNode basicNode) {
		Vector<Edge> result = new Vector<Edge>();
		// For a point node the result is empty. For a graph node it lists incoming edges first,
		// then outgoing, so an edge from a node to itself appears twice.
		if (!(basicNode instanceof PointNode)) {
			GraphNode node = (GraphNode) basicNode;
			result.addAll(node.getIncomingEdges());
			result.addAll(node.getOutgoingEdges());
		}
		return result;
	}



	public void removeNode(BasicNode basicNode) {
		// A point node is deleted through its owning edge. A graph node only leaves the nodes
		// list: its edges stay in edges and in its neighbours' lists, so the caller has to remove
		// them.
		if (basicNode instanceof PointNode) {
			PointNode p = (PointNode) basicNode;
			Edge edge = p.getEdge();
			edge.deletePointNode(p);
		} else {
			this.nodes.remove(basicNode);
			if (basicNode instanceof JobNode) {
				JobNode jobNode = (JobNode) basicNode;
				// An open edit dialog of a removed job node is hidden so that it does not stay on
				// screen for a node that is no longer in the graph.
				if (jobNode.hasEditDialog()) {
					jobNode.hideEditDialog();
				}
			}
		}
	}



	public void removeEdge(GraphNode from, GraphNode to) {
		// The probe edge with an empty label only supplies the endpoints for getSameEdge and is
		// never added to the graph. The loop repeats until nothing matches, so every edge with
		// these endpoints is removed, not just the first.
		Edge testedge = new Edge(from, to, "");
		Edge edgeToDelete = getSameEdge(testedge);
		while (edgeToDelete != null) {
			this.removeEdge(edgeToDelete);
			edgeToDelete = getSameEdge(testedge);
		}
	}



	public void removeEdge(Edge e) {
		// The edge is removed from the graph list and from both endpoint lists, mirroring addEdge.
		this.edges.remove(e);
		e.getFrom().removeEdge(e);
		e.getTo().removeEdge(e);
	}



	public Edge getSameEdge(Edge e) {
		Edge result = null;
		// Linear scan that returns the first edge with equal from and equal to nodes, or null.
		// Direction counts; label and point nodes are ignored.
		for (Edge test : this.edges) {
			if (test.getFrom().equals(e.getFrom())
					&& test.getTo().equals(e.getTo())) {
				result = test;
				break;
			}
		}
		return result;
	}



	public void removeAllEdges() {
		// The per-node lists are cleared first, then the vector is replaced rather than cleared,
		// so a vector obtained earlier from getEdges keeps its old contents.
		for (GraphNode node : nodes) {
			node.removeAllEdges();
		}
		this.edges = new Vector<Edge>();
		saved = false;
	}



	public Vector<Edge> getEdges() {
		// This is the live vector: adding or removing through it skips the endpoint bookkeeping
		// done by addEdge and removeEdge.
		return this.edges;
	}



	public Vector<GraphNode> getAbstractNodes() {
		return this.nodes;
	}



	public void draw(Graphics g, Grid grid) {

		// Draw the edges first
		for (Edge edge : this.edges) {
			// Edges are painted before nodes so that nodes cover the ends of the edge lines.
			edge.draw(g);
		}

		// Now draw the nodes
		for (GraphNode node : this.nodes) {
			node.draw(g);
		}
	}



	public void realignToGrid(Grid grid) {
		for (GraphNode node : nodes) {
			// Each node and each edge aligns itself.
			node.realignToGrid();
		}
		for (Edge e : this.edges) {
			e.realignToGrid();
		}
	}



	public BasicNode getBasicNodeAtPosition(int x, int y, Grid grid) {
		BasicNode result = null;
		PointNode tmp;

		// First, look if a node was pressed
		for (GraphNode node : this.nodes) {
			if (node.isInside(x, y)) {
				result = node;
				break;
			}
		}

		if (result == null) {
			// Now check all edges, if a pointnode was pressed
			for (Edge curEdge : this.edges) {
				tmp = curEdge.getPointNodeAt(x, y);
				if (tmp != null) {
					result = tmp;
					break;
				}
			}
		}
		return result;
	}



	public Edge getEdgeAtPosition(int x, int y, Grid grid) {
		Edge result = null;
		// Returns the first edge, in list order, with a point node at (x, y), or null.
		for (Edge e : edges) {
			if (e.isInsidePointNodeOfEdge(x, y, grid)) {
				result = e;
				break;
			}
		}
		return result;
	}



	public ConfigurationXMLReader getReader() {
		return this.reader;
	}



	public Grid getGrid() {
		Grid result = null;
		Iterator<GraphNode> it = nodes.iterator();

		// The grid is taken from the first node only; with no nodes the result is null, so callers
		// have to handle that.
		if (it.hasNext()) {
			GraphNode node = it.next();
			result = node.getGrid();
		}

		return result;
	}



	public String getName() {
		return name;
	}



	public static int getNextFreeID() {
		// Post-increment: the first call returns 0, the next 1, and so on.
		NEXT_FREE_ID++;
		return NEXT_FREE_ID - 1;
	}



	public void setName(String name) {
		saved = false;
		this.name = name;
	}



	public String generateNewFileName(String ending) {
		// Example: name "wf", ending "out" and counter 3 give "wf_out3".
		return getName() + "_" + ending + getNextFreeID();
	}



	/*
	 * Creation of scripts
	 */
	public void createScripts(String workflowFileName, WorkflowPanel workflowPanel,
			boolean createReport) throws IOException {
		// The export folder is recorded and the graph marked unsaved before any script is written.
		locationOfWorkflowScipt = new TypedFile(workflowFileName).getParent();
		saved = false;

		// Collect the distinct reference IDs per node type
		Vector<Integer> jobIDs = new Vector<Integer>();
		Vector<Integer> inputIDs = new Vector<Integer>();
		Vector<Integer> outputIDs = new Vector<Integer>();
		// indexOf keeps each reference ID once per node type, so two nodes of the same program add
		// one ID. Nodes of other types are not counted.
		for (GraphNode node : nodes) {
			int curID = node.getReferenceID();
			if (node instanceof JobNode) {
				if (jobIDs.indexOf(curID) == -1) {
					jobIDs.add(curID);
				}
			} else if (node instanceof InputFileNode) {
				if (inputIDs.indexOf(curID) == -1) {
					inputIDs.add(curID);
				}
			} else if (node instanceof OutputFileNode) {
				if (outputIDs.indexOf(curID) == -1) {
					outputIDs.add(curID);
				}
			}
		}

		// Get all requirements
		Vector<String> requirements = reader.getRequirements(jobIDs, inputIDs,
				outputIDs);

		// Creating workflow script
		createWorkflowScript(workflowFileName, requirements, createReport);

		// Creating setup script
		if (!workflowFileName.endsWith(".sh")) {
			// Ensuring the ".sh" ending first means the lastIndexOf below always finds that dot,
			// never one in a folder name.
			workflowFileName += ".sh";
		}
		// Examples: "/w/run" becomes "/w/run.sh" and then "/w/run_setup.sh". "/w/a.b" becomes
		// "/w/a.b.sh" and then "/w/a.b_setup.sh".
		workflowFileName = workflowFileName.substring(0,
				workflowFileName.lastIndexOf("."))
				+ "_setup.sh";
		createSetupScript(workflowFileName, jobIDs, requirements);

		// Create report
		if (createReport) {
			// The report runs on its own thread, so this method returns before the report files
			// exist.
			createReport(workflowPanel);
		}
	}



	public String createRequirmentsCheck(Vector<String> requirements,
			boolean abortOnMissingCommand) {
		// Returns an empty string when requirements is null. Otherwise it returns a bash block
		// that tests every listed command with command -v, collects the missing names and prints
		// them, and exits with status 1 only when abortOnMissingCommand is set.
		String result = "";

		// Check requirements
		if (requirements != null) {
			result += "# Before any further steps, check if all required external binaries are present in the path.\n";
			result += "requirements=\"";
			for (String currentReq : requirements) {
				result += currentReq.trim() + " ";
			}
			// Drops the blank after the last name, so ["ls", "cat"] gives requirements="ls cat".
			// An empty vector leaves requirements="" and the bash loop does nothing.
			result = result.trim();
			result += "\"\n";
			result += "# Further requirements can be added to the above\n";
			result += "# variable separated by blanks. Example: \"ls cat head\"\n";
			result += "missingCommands=\"\"\n";
			result += "for curCmd in $requirements; do\n";
			// command -v prints nothing for an unknown command, so the test inside the brackets is
			// empty and false, and the command is counted as missing.
			result += "\tif ! [ `command -v $curCmd` ]; then\n";
			// The Java escape yields a literal \n in the script, which echo -e below turns into a
			// line break before each missing name.
			result += "\t\tmissingCommands=\"$missingCommands\\n$curCmd\"\n";
			result += "\tfi\n";
			result += "done\n";
			result += "if ! [ -z \"$missingCommands\" ]; then\n";
			result += "\techo -e \"Warning, the following required external commands were not found on your system.\"\n";
			result += "\techo -e \"Please ensure their presence before executing the workflow. $missingCommands\"\n";
			// The workflow and report scripts pass true; the setup script passes false, so there
			// it only warns.
			if (abortOnMissingCommand) {
				result += "\texit 1\n";
			}
			result += "fi\n";
		}

		return result;
	}



	public void createSetupScript(String workflowFileName,
			Vector<Integer> jobIDs, Vector<String> requirements)
			throws IOException {

		// The setup script exports SOFTWARESOURCE and TARGETDIR, creates Results/Tmp and Software,
		// and copies each job's program and each auxiliary folder into Software. It is then
		// written as an executable file.
		String result = createScriptHeader(false);
		result += createRequirmentsCheck(requirements, false) + "\n";

		result += "# Before the workflow can be used, this script sets up the environment.\n";

		result += "\n";
		result += "# First, all folders are set.\n";
		// Only the first configured value of "softwaresource" is used.
		result += "export SOFTWARESOURCE=\""
				+ reader.getConfigValue("softwaresource").get(
						0) + "\"\n";
		// TARGETDIR is the setup script's folder, which is also the workflow script's folder and
		// the export folder.
		result += "export TARGETDIR=\""
				+ new TypedFile(workflowFileName).getParent() + "\"\n";

		result += "\n";
		result += "\n";
		result += "\n";
		result += "\n";

		result += "# Creater Folders\n";
		// The leading backslash makes bash skip any alias named mkdir or cp; -p also creates the
		// missing parent folders.
		result += "\\mkdir -p \"${TARGETDIR}/Results/Tmp/\"\n";
		result += "\\mkdir -p \"${TARGETDIR}/Software/\"\n";

		result += "\n";
		result += "\n";
		result += "\n";

		result += "# Copy Software\n";
		for (int programmID : jobIDs) {

			String programmPath = reader.getProgrammBinaryPathByID(programmID);
			// A non-empty path loses its last character: "tool/" becomes "tool", which is then
			// copied as a whole folder.
			if (!programmPath.equals("")) {
				programmPath = programmPath.substring(0,
						programmPath.length() - 1);
			}
			String programmName = reader.getProgrammBinaryNameByID(programmID);
			// Without a path the binary name itself is copied from SOFTWARESOURCE; otherwise the
			// trimmed path is.
			if (programmPath.equals("")) {
				result += "\\cp -f -R \"${SOFTWARESOURCE}/" + programmName
						+ "\"" + " \"${TARGETDIR}/Software/" + "\"" + "\n";
			} else {
				result += "\\cp -f -R \"${SOFTWARESOURCE}/" + programmPath
						+ "\"" + " \"${TARGETDIR}/Software/" + "\"" + "\n";
			}
		}

		// Copy auxiliaryfolder
		for (String auxiliaryFolder : reader.getConfigValue("auxiliaryfolder")) {
			// Auxiliary folders are copied exactly as configured, not relative to SOFTWARESOURCE.
			result += "\\cp -f -R " + "\"" + auxiliaryFolder + "\""
					+ " \"${TARGETDIR}/Software\"\n";
		}

		// Write file
		writeFile(workflowFileName, result, true);
	}



	public String createScriptInitialization(String basedir,
			Vector<String> requirements, boolean abortOnMissingCommand,
			boolean basedirKnown, boolean exitOnMissingFile) {
		// Layout: header, requirements check, BASEDIR, then RESULTDIR and SOFTWAREDIR derived from
		// it. With basedirKnown false, BASEDIR is not written and must come from the environment;
		// every caller in this class passes true.
		String result = createScriptHeader(exitOnMissingFile);
		result += createRequirmentsCheck(requirements, abortOnMissingCommand);

		result += "# Before the actual execution, variables are set. To adapt the\n";
		result += "# batch to another location just change the BASEDIR variable.\n";
		if (basedirKnown) {
			result += "export BASEDIR=\"" + basedir + "\"\n\n";
		}
		result += "# Derived folders: \n";
		result += "export RESULTDIR=\"${BASEDIR}/Results\"\n";
		result += "export SOFTWAREDIR=\"${BASEDIR}/Software\"\n";

		return result;
	}



	protected String getLatexHeader() {
		// Builds the preamble, the report macros, the title page and the tables of contents and
		// figures. It ends with GraphNode's variable initialization so that node sections can use
		// those variables.
		String result = "";

		result += "\\documentclass[11pt]{article}\n";
		result += "\\usepackage{a4}\n";
		result += "\\usepackage[latin1]{inputenc}\n";
		result += "\\usepackage{graphicx,color}\n";
		result += "\\usepackage{times}\n";
		result += "\\usepackage{amstext}\n";
		result += "\\usepackage{amsfonts}\n";
		result += "\\usepackage[T1]{fontenc}\n";
		result += "\\usepackage{multicol}\n";
		result += "\\usepackage{listings}\n";
		result += "\\usepackage{float}\n";
		result += "\\usepackage{caption}\n";
		result += "\\usepackage{subcaption}\n";
		result += "\\usepackage{amssymb}\n";
		result += "\\usepackage{amsthm}\n";
		result += "\\usepackage{textcomp} \n";
		result += "\\usepackage{tikz}\n";
		result += "\\usepackage{datetime}\n";
		result += "\\usetikzlibrary{shapes}\n";
		result += "\\usetikzlibrary{arrows,backgrounds,automata}\n";
		result += "\\usetikzlibrary{fit}\n";
		result += "\\pgfdeclarelayer{bg}\n";
		result += "\\pgfsetlayers{bg,main}\n";
		result += "\\definecolor{lightgray}{rgb}{.9, .9, .9}\n";
		// These three macros include a file only when it exists, so the report still compiles when
		// some result file was never produced.
		result += "\\newcommand{\\profidoincludegraphics}[2][width=0.8\\textwidth]{\\IfFileExists{#2}{\\includegraphics[{#1}]{#2}}{}}\n";
		result += "\\newcommand{\\profidoinput}[1]{\\IfFileExists{#1}{\\input{#1}}{}}\n";
		result += "\\newcommand{\\profidoinclude}[1]{\\IfFileExists{#1}{\\include{#1}}{}}\n";
		
		result += "\\usepackage{grffile}\n";


		// Listings format
		result += "\\lstset{\n";
		result += "	backgroundcolor=\\color{lightgray},\n";
		result += "	extendedchars=true,\n";
		result += "	basicstyle=\\footnotesize\\ttfamily,\n";
		result += "	showstringspaces=false,\n";
		result += "	showspaces=false,\n";
		result += "	numberstyle=\\footnotesize\\ttfamily,\n";
		result += "	numbersep=9pt,\n";
		result += "	tabsize=2,\n";
		result += "	breaklines=true,\n";
		result += "	showtabs=false}\n";

		// Include subsubsections in the table of contents
		result += "\\setcounter{tocdepth}{3}\n";

		// Tabwrap environment, scales wide content down to the text width
		result += "\\newsavebox{\\tmpbox}\n";
		result += "\\newenvironment{tabwrap}{\\begin{lrbox}{\\tmpbox}}\n";
		result += "{\\end{lrbox}%\n";
		result += "\\setbox0\\hbox{\\usebox\\tmpbox}%\n";
		// The box is measured first. With a 400pt text width, content 300pt wide is used as it is,
		// while content 600pt wide is scaled to 400pt.
		result += "\\ifdim\\wd0<\\textwidth\n";
		result += "	\\usebox\\tmpbox%\n";
		result += "\\else\n";
		result += "	\\resizebox{\\textwidth}{!}{\\usebox\\tmpbox}%\n";
		result += "\\fi\n";
		result += "}\n";

		result += "\\begin{document}\n";
		// Files/settings is written by report.sh before pdflatex runs, so the flags it defines are
		// known to every later section; if it is missing nothing is included.
		result += "\\profidoinclude{Files/settings}\n";

		// Title page
		result += "\\newcommand{\\HRule}{\\rule{\\linewidth}{0.5mm}}\n";
		result += "\\begin{titlepage}\n";
		result += "\\vspace{10.0cm}\n";
		result += "\\begin{center}\n";
		result += "\\HRule  \\\\[0.4cm]\n";
		result += "{\\Huge\\bf Report for Workflow\\\\[0.4cm]" + getName()
				+ "} \\\\[0.4cm]\n";
		result += "\\HRule \\\\[5ex]\n";
		result += "{Generated with ProFiDo}\\\\[5ex]\n";
		result += "\\today \\\\\n";
		// \currenttime comes from the datetime package loaded above.
		result += "\\currenttime \\\\[8ex]\n";
		result += "\\end{center} \n";
		result += "\\end{titlepage}\n";

		result += "\\newpage\n";
		result += "\\tableofcontents\n";
		result += "\\newpage\n";
		result += "\\listoffigures\n";
		result += "\\newpage\n";

		result += "\n";
		result += "\n";
		result += "% This latex file provides a report for the workflow "
				+ getName() + ".\n";
		result += "% To change which representation of which file type should be included\n";
		result += "% modify the settings.tex accordingly. Please note that the settings.tex\n";
		result += "% file will be overriden each time the report.sh scripts is executed.\n";
		result += "\n";
		result += "\n";
		
		result += "\n" + GraphNode.getInitializationForLatexVariables() + "\n\n";

		return result;
	}



	public String getLatexFooter() {
		String result = "";
		result += "\\end{document}\n";
		return result;
	}



	private String getLatexRepresentationOfGraph(Grid grid) {
		// Side effect: the TikZ picture is written to Results/Report/Files/overview.tex, so that
		// folder must already exist. The returned section then includes the file by its absolute
		// path.
		String texGraph = createTiKzGraphic();
		writeFile(locationOfWorkflowScipt
				+ "/Results/Report/Files/overview.tex", texGraph, false);
		String result = "";
		result += "% -----------------------------\n";
		result += "% Overview for Workflow " + getName() + "\n";
		result += "% -----------------------------\n";
		result += "\\section{Workflow Overview}\n";
		result += "\\subsection{Graph}\n";
		result += "\\profidoinput{" + locationOfWorkflowScipt
				+ "/Results/Report/Files/overview.tex" + "}\n";

		return result;
	}



	private void createReport(final String exportFolder,
			final WorkflowPanel workflowPanel) {

		// Open Status Dialog
		StatusDialog statusDialog = new StatusDialog(
				workflowPanel
						.getMainWindowFrame());
		// Runs on the thread started by the public createReport. It builds report.tex from the
		// header, the graph overview, one section per input node and then one per other node in
		// dependency order. It collects every report object to build settings.tex and report.sh.
		statusDialog.setTitle("Generating Report Framework");
		statusDialog.setLocationRelativeTo(workflowPanel);
		// The maximum is set further down, once the number of non-input nodes is known.
		statusDialog.setProgressBarMinimum(0);
		statusDialog.setVisibleAll(true);
		statusDialog.setProgressBarValue(0);

		// Create folders
		// File.mkdir creates one level only, so Results, Report and Files must be created in this
		// order.
		File dirFile = new File(exportFolder + File.separator + "Results");
		// mkdir fails when the folder already exists, and its result is not checked, so repeated
		// exports reuse the folders.
		dirFile.mkdir();
		dirFile = new File(exportFolder + File.separator + "Results"
				+ File.separator + "Report");
		dirFile.mkdir();
		dirFile = new File(exportFolder + File.separator + "Results"
				+ File.separator + "Report" + File.separator + "Files");
		dirFile.mkdir();

		// Report file name relative to the results folder, without ending
		String resultFileNameWithoutEnding = "/Report/report";

		// Finding Report file types
		Vector<ReportObject> allReportObjects = new Vector<ReportObject>();
		InstantViewManager instantViewManager = new InstantViewManager(
				workflowPanel, reader);

		// Creating latex report
		// Head
		String latex = "";
		String scriptForLatex = "";
		latex += getLatexHeader();
		latex += getLatexRepresentationOfGraph(workflowPanel.getGrid());

		// Description of input files
		Vector<GraphNode> done = new Vector<GraphNode>();
		Vector<GraphNode> open = new Vector<GraphNode>();

		// After sorting, order positions decide both the order of input sections and which of
		// several ready nodes is taken first.
		sortNodes();

		// Sort input nodes first
		for (GraphNode node : nodes) {
			// Input nodes count as done at once, so the jobs they feed become ready. Their report
			// objects come from the first outgoing edge only, and an input node without one makes
			// get(0) throw; checkBuild reports that case.
			if (node instanceof InputFileNode) {
				done.add(node);
				Vector<ReportObject> reportObjectsForNode = instantViewManager
						.createReportObjects(node.outgoingEdges.get(0));
				allReportObjects.addAll(reportObjectsForNode);
				latex += "\n\n"
						+ node.getLatexRepresentation(reportObjectsForNode);
				scriptForLatex += "\n\n"
						+ node.getScriptForLatexRepresentation(reportObjectsForNode);
			} else if (node instanceof OutputFileNode) {
				// Skip output file nodes
			} else {
				// Output file nodes are in neither list, so they get no report section and are
				// never counted as done.
				open.add(node);
			}
		}

		// Sort other nodes
		int openCount = open.size();
		statusDialog.setProgressBarMaximum(openCount);
		while (open.size() > 0) {
			// With four open nodes the bar shows 1 on the first pass and 4 on the last.
			statusDialog.setProgressBarValue(openCount - open.size() + 1);
			// If no open node has all its predecessors done, as in a cycle, the helper returns
			// null and the field access below throws; checkForCycle detects that case.
			GraphNode node = findAbstractNodeWithAllPredecessorsVisited(done,
					open);
			done.add(node);
			open.remove(node);
			Vector<ReportObject> reportObjectsForNode = instantViewManager
					.createReportObjects(node.outgoingEdges.get(0));
			allReportObjects.addAll(reportObjectsForNode);
			latex += "\n\n" + node.getLatexRepresentation(reportObjectsForNode);
			scriptForLatex += "\n\n"
					+ node.getScriptForLatexRepresentation(reportObjectsForNode);
		}

		// Footer
		latex += getLatexFooter();

		// Save file
		writeFile(exportFolder + File.separator + "Results"
				+ resultFileNameWithoutEnding + ".tex", latex, false);

		// Create latex settings file ----------------------------------------

		// Get the types of different reports in a vector.
		Vector<String> reportNames = new Vector<String>();
		Vector<String> reportDescriptions = new Vector<String>();
		for (ReportObject reportObject : allReportObjects) {
			String reportName = reportObject.getControlVariableName();
			// Each control variable name is kept once, with the description of the first object
			// that uses it.
			if (reportNames.indexOf(reportName) == -1) {
				reportNames.add(reportName);
				reportDescriptions.add(reportObject.getViewerDescription());
			}
		}

		// Document explanation
		String latexSettings = "";
		// These lines are shell assignments placed in report.sh, for example "name=1 #
		// description"; setting a value to something other than 1 drops that type.
		latexSettings += "# The following variables control which representation of which file type\n";
		latexSettings += "# will be generated and included in the report file. Set to 1 to include\n";
		latexSettings += "# the corresponding type. The settings.tex file will be generated based\n";
		latexSettings += "# upon these settings.\n";

		// Generate settings.tex
		String settingsFile = "settings.tex";
		String script = "";
		script += "# Generate settings.tex\n";
		// The old settings.tex is deleted so that the lines appended below do not pile up over
		// several runs. Files/ is relative to the current folder, and the workflow script changes
		// into Results/Report before calling report.sh.
		script += "rm -rf Files/" + settingsFile + "\n";

		// Write all data files to latex settings file and into script for
		// default settings
		for (int i = 0; i < reportNames.size(); i++) {
			String currentName = reportNames.elementAt(i);
			latexSettings += currentName + "=1" + " # "
					+ reportDescriptions.elementAt(i) + "\n";
			// For a name X this writes: if [ "$X" == 1 ] ; then echo "\\providecommand{\\X}{1} %
			// desc" >> "Files/settings.tex"; fi. Inside double quotes bash turns \\ into \, so
			// settings.tex receives \providecommand{\X}{1}.
			script += "if [ \"$" + currentName + "\" == 1 ] ; then echo " +
					"\"\\\\providecommand{\\\\" + currentName + "}{1} % "
					+ reportDescriptions.elementAt(i) + "\"" + " >> " + "\""
					+ "Files/" + settingsFile + "\"" + "; fi\n";
		}

		// Add dateTime
		String dateTime = "";
		dateTime += "dateResult=`date`\n";
		// Appends a \dateTime definition holding the output of date at report build time.
		dateTime += "echo \"\\\\providecommand{\\\\dateTime}{\"$dateResult}\""
				+ "\" >> " + "\"Files/" + settingsFile + "\"\n";

		// Create the latex compiling script
		Vector<String> requirements = new Vector<String>();
		// With abort set to true, report.sh stops at the check when pdflatex is missing, before
		// settings.tex is touched.
		requirements.add("pdflatex");
		// The order matters: BASEDIR and RESULTDIR first, then the setting variables, then the if
		// tests that read them, then the date, the per-node commands, and finally the PDF build.
		script = createScriptInitialization(locationOfWorkflowScipt,
				requirements, true, true, false)
				+ "\n\n" + latexSettings + "\n\n" + script + "\n" + dateTime
				+ "\n\n" + scriptForLatex + "\n\n";

		script += "# Create PDF file from Latex.\n";
		script += "if [ `command -v pdflatex` ]; then\n";
		script += "cd \"${RESULTDIR}" + "/" + "Report\"" + "\n";
		// pdflatex runs several times because the table of contents and the list of figures
		// written in one pass only appear in the next.
		script += "pdflatex \"" + "${RESULTDIR}" + resultFileNameWithoutEnding
				+ ".tex\"" + "\n";
		script += "makeindex \"" + "${RESULTDIR}" + resultFileNameWithoutEnding
				+ ".tex\"" + "\n";
		script += "pdflatex \"" + "${RESULTDIR}" + resultFileNameWithoutEnding
				+ ".tex\"" + "\n";
		script += "pdflatex \"" + "${RESULTDIR}" + resultFileNameWithoutEnding
				+ ".tex\"" + "\n";
		// Lists log lines containing "warnin" in any case, so both "Warning" and "warning" show
		// up.
		script += "grep -i warnin \"" + "${RESULTDIR}"
				+ resultFileNameWithoutEnding + ".log\"" + "\n";
		// These relative names resolve inside Report, where the script changed to before running
		// pdflatex.
		script += "rm -rf report.aux\n";
		script += "rm -rf report.lof\n";
		script += "rm -rf report.toc\n";
		script += "else\n";
		script += "	echo \"Error! pdflatex not found!\"\n";
		script += "fi\n";

		// writeFile
		writeFile(exportFolder + File.separator + "Results"
				+ resultFileNameWithoutEnding + ".sh", script, true);

		// Close dialog
		statusDialog.setVisibleAll(false);
		// The dialog is closed only after report.sh has been written.
		statusDialog.disposeAll();
		statusDialog = null;
	}



	public void createReport(WorkflowPanel workflowPanel) throws IOException {
		final String exportFolder = locationOfWorkflowScipt;
		// An empty export folder means createScripts has not run yet, so only an error dialog is
		// shown and nothing is written.
		if (exportFolder.equals("")) {
			JOptionPane
					.showMessageDialog(
							workflowPanel,
							"The current workflow has not been exported yet.\nPlease export and execute the workflow fist.",
							"Error", JOptionPane.ERROR_MESSAGE);
		} else {
			// Run report creation in a separate thread
			Thread runner = new Thread() {

				@Override
				public void run() {
					// The export folder is copied into a final local, so the thread uses the
					// folder that was set when the call was made.
					createReport(exportFolder, workflowPanel);
				}
			};
			runner.start();
		}
	}



	public void createWorkflowScript(String workflowFileName,
			Vector<String> requirements, boolean createReport)
			throws IOException {
		// BASEDIR becomes the workflow file's folder, and exitOnMissingFile is true, so
		// checkIfFileExists ends this script on a missing file. Inputs are converted first, jobs
		// run next in dependency order, output conversions follow, and the report call comes last.
		String absoluteProfidoPath = new TypedFile(workflowFileName)
				.getParent();
		String result = createScriptInitialization(absoluteProfidoPath,
				requirements, true, true, true);

		// Commands converting the outputs
		String outputConversionScript = "";
		String inputNames = "";
		String outputNames = "";
		Vector<GraphNode> done = new Vector<GraphNode>();
		Vector<GraphNode> open = new Vector<GraphNode>();

		// Sort input nodes first
		result += "# ----- Convert non-XML files ----- \n";
		sortNodes();
		for (GraphNode node : nodes) {
			// Input and output nodes both count as done at once. Output conversions are held in
			// outputConversionScript and appended after all jobs, so they run after the jobs that
			// produce their data.
			if (node instanceof InputFileNode) {
				done.add(node);
				result += "\n"
						+ node.getCommandLineCall("${SOFTWAREDIR}/",
								"${RESULTDIR}/", true);
				inputNames += node.getName();
			} else if (node instanceof OutputFileNode) {
				done.add(node);
				outputConversionScript += "\n"
						+ node.getCommandLineCall("${SOFTWAREDIR}/",
								"${RESULTDIR}/", true);
				outputNames += node.getName();
			} else {
				open.add(node);
			}
		}
		result += "\n";
		result += "\n";

		// Sort other nodes
		result += "# ----- Execute Jobs ----- \n";
		// When there are neither input nor output nodes, done is empty and the first open node is
		// taken without checking its predecessors.
		while (open.size() > 0) {
			GraphNode node = findAbstractNodeWithAllPredecessorsVisited(done,
					open);
			done.add(node);
			open.remove(node);
			// The placeholders keep every command relative to BASEDIR, so moving the results only
			// needs BASEDIR changed.
			result += node.getCommandLineCall("${SOFTWAREDIR}/",
					"${RESULTDIR}/", true) + "\n";
		}
		result += "\n";
		result += "\n";

		result += "# ----- Convert XML-Files to external outputs ----- \n";
		result += outputConversionScript + "\n";

		// Create report if wished
		if (createReport) {
			result += "\n";
			result += "# ----- Create report ----- \n";
			result += "echo \"Creating report...\"\n";
			result += "cd \"${RESULTDIR}/Report/\"\n";
			result += "\"${RESULTDIR}/Report/report.sh\"\n";
		}

		// Write file
		result += "echo \"Done...\"\n";
		writeFile(workflowFileName, result, true);
	}

	// ---------------------------------------------------------------
	// ------------------------- Helper methods ----------------------
	// ---------------------------------------------------------------

	public void writeFile(String fileName, String content,
			boolean makeExecutable) {
		// Any failure, including an I/O error, only shows a dialog and the method returns
		// normally, so callers cannot tell. FileWriter uses the platform default charset, and
		// try-with-resources closes the file before setExecutable runs.
		try {
			File file = new File(fileName);
			try (BufferedWriter stream = new BufferedWriter(new FileWriter(file))) {
				stream.write(content);
			}
			if (makeExecutable) {
				// Java's one-argument setExecutable grants execute permission to the owner only.
				file.setExecutable(true);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "The file " + fileName
					+ " could not be saved.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}



	/**
	 * Selection sort by order position into a new vector. The strict "<" keeps the earlier node on
	 * ties, so equal keys keep their relative order. The sort takes the nodes from a copy, and
	 * the field is replaced by the sorted vector only at the end, so the panel never sees a
	 * partial list while the report thread sorts.
	 */
	private void sortNodes() {
		Vector<GraphNode> unsorted = new Vector<GraphNode>(nodes);
		Vector<GraphNode> sorted = new Vector<GraphNode>();
		while (unsorted.size() > 0) {
			GraphNode node = null;

			// Search for the lowest key
			for (GraphNode currentNode : unsorted) {
				// Example: keys [A:3, B:1, C:1] yield B, C, A, because C never beats B on the
				// strict comparison.
				if (node == null
						|| currentNode.getOrderPosition() < node
								.getOrderPosition()) {
					node = currentNode;
				}
			}

			// Append it to the sorted vector
			unsorted.remove(node);
			sorted.add(node);
		}
		nodes = sorted;
	}



	/**
	 * withExit makes checkIfFileExists end the whole script with status 1 on a missing file. Only
	 * the workflow script turns this on.
	 */
	private String createScriptHeader(boolean withExit) {
		String result = "";
		result += "#!/bin/bash\n";
		result += "# -------------------------------\n";
		// The workflow name goes into a bash comment line.
		result += "#   Script for workflow: " + name + "\n";
		result += "# -------------------------------\n";
		result += "\n";
		result += "# This workflow was created with " + AboutFrame.NAME + " "
				+ AboutFrame.PROFIDO_VERSION + "\n";
		result += "\n#Helper function to check if a file exists.\n";
		result += "function checkIfFileExists {\n";
		result += "	if [ ! -f \"$1\" ]; then\n";
		result += "	echo \"Error! The file ${1} does not exist!\"\n";
		if (withExit) {
			result += "	exit 1\n";
		}
		result += "	fi\n";
		result += "}\n\n";
		return result;
	}



	private GraphNode findAbstractNodeWithAllPredecessorsVisited(
			Vector<GraphNode> done, Vector<GraphNode> open) {
		GraphNode result = null;
		// With nothing done, the first open node is returned unchecked. Otherwise it returns the
		// first open node whose predecessors are all in done, or null. Example: open [J2, J1] with
		// input -> J1 -> J2 returns J1, then J2 on the next call.
		if (done.size() == 0) {
			result = open.get(0);
		} else {
			for (GraphNode node : open) {
				if (node.allPredecessorsVisited(done)) {
					result = node;
					break;
				}
			}
		}
		return result;
	}



	public void addNewAction(HistoryObject newAction) {
		// Recording an action leaves saved unchanged; only performLastAction clears it.
		this.history.addNewAction(newAction);
	}



	public void performLastAction() {
		saved = false;
		this.history.performLastAction();
	}



	public String getHistoryText() {
		return this.history.toString();
	}



	public void undo() {
		// Undo and redo move one step and leave the saved flag unchanged.
		this.history.undo(1);
	}



	public void redo() {
		this.history.redo(1);
	}



	public boolean isSaved() {
		return saved;
	}



	public void setSaved(boolean saved) {
		this.saved = saved;
	}



	public void clearHistory() {
		this.history.clear();
	}



	public String getXMLRepresentationOfGraph() {
		// The XML is built by hand. Values are inserted as they are, with one blank on each side.
		// Node IDs are positions in the nodes list, so edges refer to nodes by the same indexes.
		String result = "";

		result += "<?xml version= \"1.0\" ?>\n";
		result += "<workflow>\n";

		// Information
		result += "	<general>\n";
		result += "		<name> " + getName() + " </name>" + "\n";
		result += "		<defaultdir> " + getWorkingDirectory()
				+ " </defaultdir>" + "\n";
		result += "		<exportdir> " + getExpFolder() + " </exportdir>" + "\n";
		result += "		<settings> " + DISPLAY_NODE_INFORMATION + " "
				+ DISPLAY_EDGE_INFORMATION + " " + ALWAYS_DISPLAY_ORDER_KEYS
				+ " " + DISPLAY_ALL_NODE_INFORMATION + " "
				+ DISPLAY_ALL_EDGE_INFORMATION + " </settings>" + "\n";
		result += "		<version> " + AboutFrame.PROFIDO_VERSION
				+ " </version>" + "\n";
		result += "	</general>\n";

		// Nodes
		result += "	<nodes>\n";

		// Input Files
		for (GraphNode node : nodes) {
			// Nodes are written in groups, inputs, outputs and then jobs, but each keeps its list
			// index as ID; nodes of any other type are not written.
			if (node instanceof InputFileNode) {
				result += node.getXMLRepresentationOfNode(nodes.indexOf(node))
						+ "\n";
			}
		}

		// Output Files
		for (GraphNode node : nodes) {
			if (node instanceof OutputFileNode) {
				result += node.getXMLRepresentationOfNode(nodes.indexOf(node))
						+ "\n";
			}
		}

		// Jobs
		for (GraphNode node : nodes) {
			if (node instanceof JobNode) {
				result += node.getXMLRepresentationOfNode(nodes.indexOf(node))
						+ "\n";
			}
		}

		result += "	</nodes>\n";

		// Edges
		if (edges.size() > 0) {
			result += "	<edges>\n";
			for (Edge edge : edges) {
				GraphNode from = edge.getFrom();
				GraphNode to = edge.getTo();
				// Example: with nodes [In, Job, Out], an edge In->Job gives fromID 0 and toID 1.
				// indexOf returns -1 for a node missing from the list.
				int fromID = nodes.indexOf(from);
				int toID = nodes.indexOf(to);
				result += edge.getXMLRepresentationOfEdge(fromID, toID) + "\n";
			}

			result += "	</edges>\n";
		}

		result += "</workflow>\n";

		return result;
	}



	public History getHistory() {
		return this.history;
	}



	public String checkBuild() {
		// An empty result means the checks passed. Every problem adds one line, and node types
		// other than input, output and job are not checked.
		String result = "";
		boolean isInput = false;
		boolean isOutput = false;

		for (GraphNode node : nodes) {
			if (node instanceof InputFileNode) {
				isInput = true;
				if (node.getOutgoingEdges().isEmpty()) {
					result += "Input node \"" + node.getName()
							+ "\" has to have at least one outgoing edge.\n";
				}
			} else if (node instanceof OutputFileNode) {
				isOutput = true;
				if (node.getIncomingEdges().isEmpty()) {
					result += "Output node \"" + node.getName()
							+ "\" has to have at least one incoming edge.\n";
				}
			} else if (node instanceof JobNode) {
				if (node.getIncomingEdges().isEmpty()) {
					result += "Job node \"" + node.getName()
							+ "\" has to have at least one incoming edge.\n";
				}
				if (node.getOutgoingEdges().isEmpty()) {
					result += "Job node \"" + node.getName()
							+ "\" has to have at least one outgoing edge.\n";
				}
			}

		}

		if (!isInput) {
			result += "The workflow needs at least one input node.\n";
		}

		if (!isOutput) {
			result += "The workflow needs at least one output node.\n";
		}

		return result;
	}



	public String checkForCycle() {
		String result = "";
		// Breadth-first search from each node in turn; the origin is reported when one of the
		// nodes reached has an edge back to it, which includes an edge from the origin to itself.
		for (GraphNode origin : nodes) {
			// Breadth-first search starting at origin
			Vector<GraphNode> processed = new Vector<GraphNode>();
			Vector<GraphNode> open = new Vector<GraphNode>();
			open.add(origin);

			boolean foundCycle = false;

			while (open.size() > 0 && !foundCycle) {
				GraphNode nextNode = open.remove(0);
				processed.add(nextNode);

				for (Edge edge : nextNode.getOutgoingEdges()) {
					GraphNode nextSuccessor = edge.getTo();
					if (nextSuccessor == origin) {
						foundCycle = true;
						result += "\"" + origin.getName() + "\", ";
						continue;
					}
					if (processed.indexOf(nextSuccessor) == -1) {
						open.add(nextSuccessor);
					}
				}
			}

		}

		// Output
		if (!result.equals("")) {
			// Cuts the trailing ", ": a cycle A->B->A gives The nodes "A", "B" are part of a
			// cycle.
			result = "The nodes " + result.substring(0, result.length() - 2)
					+ " are part of a cycle.\n";
		}

		return result;
	}



	public Rectangle getBoundingBox(int margin_x, int margin_y) {
		// Only node positions count, not node sizes or point nodes; -1 stands for "not yet set".
		int x_min = -1;
		int x_max = -1;
		int y_min = -1;
		int y_max = -1;

		for (GraphNode node : nodes) {
			int x = node.getX();
			int y = node.getY();

			if (x_min == -1 || x < x_min) {
				x_min = x;
			}

			if (y_min == -1 || y < y_min) {
				y_min = y;
			}

			if (x_max == -1 || x > x_max) {
				x_max = x;
			}

			if (y_max == -1 || y > y_max) {
				y_max = y;
			}
		}

		// Example: nodes at (10,20) and (110,70) with margins 20 and 10 give Rectangle(0, 15, 120,
		// 60). With no nodes the box starts at (-1 - margin/2) and has just the margins as size.
		return new Rectangle(x_min - margin_x / 2, y_min - margin_y / 2, x_max
				- x_min + margin_x, y_max - y_min + margin_y);
	}



	/**
	 * Collects the positions of every node.
	 */
	public Vector<Point> getNodePositions() {
		Vector<Point> result = new Vector<Point>();
		for (BasicNode node : nodes) {
			// Positions follow the order of the nodes list.
			result.add(node.getPosition());
		}
		return result;
	}



	public Vector<Point> getEdgePositions() {
		Vector<Point> result = new Vector<Point>();
		for (Edge edge : edges) {
			// One point per edge, taken from getLastPoint, in edge order.
			result.add(edge.getLastPoint());
		}
		return result;
	}



	public boolean hasNodes() {
		return nodes.size() > 0;
	}



	public boolean hasEdges() {
		return edges.size() > 0;
	}



	public GraphNode getNodeWithSameFileName(String fileName) {
		GraphNode result = null;
		// Only file names are compared, so "/a/x.xml" matches a node whose XML output file is
		// named "x.xml" in any folder. The first match in node order wins, and nodes without an
		// XML output file are skipped.
		String input = new File(fileName).getName();
		for (GraphNode curNode : nodes) {
			TypedFile curFile = curNode.getXMLOutputFile();
			if (curFile != null) {
				if (input.equals(curFile.getName())) {
					result = curNode;
					break;
				}
			}
		}
		return result;
	}



	/**
	 * @return false, after an error message, if the image could not be written
	 */
	public boolean saveScreenshot(String absoluteFileName, Grid grid) {
		// The image takes the grid's size and has no alpha channel.
		BufferedImage img = new BufferedImage(grid.getWidth(),
				grid.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// The panel font is set before drawing so the text matches the on-screen view.
		g.setFont(WorkflowPanel.FONT);
		// The grid is painted before the graph so the graph covers it.
		grid.draw(g);
		draw(g, grid);
		File f = new File(absoluteFileName);
		try {
			ImageIO.write(img, "png", f);
			return true;
		} catch (IOException e) {
			// On failure the stack trace is printed and an error dialog is shown before false is
			// returned.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "The file " + absoluteFileName
					+ " could not be saved.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}



	public String getLocationOfWorkflowScript() {
		return this.locationOfWorkflowScipt;
	}



	public String createTiKzGraphic() {
		// Styles come first because TikZ styles must be defined before use. Nodes and point nodes
		// are drawn first, and edges go in the bg layer, which the header places below main, so
		// lines appear behind the nodes.
		String result = "";
		result += getEdgeNodeTiKzDefinition();
		result += getInOutNodeTiKzDefinition();
		result += getJobNodeTiKzDefinition();
		result += getEdgeConnectionTiKzDefinition();

		result += "\\begin{figure}[htp]\n";
		result += "\\begin{center}\n";
		result += "\\resizebox{0.8\\textwidth}{!}{\n";
		result += "\\begin{tikzpicture}[]\n";
		for (GraphNode node : nodes) {
			result += node.getTikzRepresentationOfNode();
		}

		for (Edge edge : edges) {
			result += edge.getTikzRepresentationOfPointNodes();
		}

		result += "\\begin{pgfonlayer}{bg}\n";
		for (Edge edge : edges) {
			result += edge.getTikzRepresentation();
		}
		result += "\\end{pgfonlayer}\n";

		result += "\\end{tikzpicture}\n";
		result += "}\n";
		result += "\\caption{Workflow " + getName() + "}\n";
		result += "\\end{center}\n";
		result += "\\end{figure}\n";
		return result;
	}



	public String getEdgeNodeTiKzDefinition() {
		return "\\tikzstyle{edgenode}=[draw,thin,fill=green!100,circle,scale=0.46]\n";
	}



	public String getInOutNodeTiKzDefinition() {
		return "\\tikzstyle{inoutnode}=[draw,semithick,fill=white!100,circle,text centered,inner sep=3pt,minimum size=8pt]\n";
	}



	public String getJobNodeTiKzDefinition() {
		return "\\tikzstyle{jobnode}=[draw,semithick,fill=white!100,rounded corners,text centered,inner sep=3pt, minimum width=90pt,minimum height=40pt,text width=60pt, auto]\n";
	}



	public String getEdgeConnectionTiKzDefinition() {
		// Defines the styles to1 and to2 and an arrow tip named myarrow: a filled triangle 11pt
		// plus half the line width long, and 0.6 of that length wide on each side of the line.
		// \newlength fails if run twice in one document, so this text may appear only once per
		// report.
		String result = "";
		result += "\\tikzstyle{to1}=[-triangle 60,fill=red,shorten >=0.1pt,thin]\n";
		result += "\\tikzstyle{to2}=[thin]\n";
		result += "\\newlength\\mysize\n";
		result += "\\pgfarrowsdeclare{myarrow}{myarrow}{%\n";
		result += "\\mysize=11pt\n";
		result += "\\advance\\mysize by 0.5\\pgflinewidth\n";
		result += "\\pgfarrowsleftextend{\\mysize}\n";
		result += "\\pgfarrowsrightextend{+0.5\\pgflinewidth}\n";
		result += "}{%\n";
		result += "\\mysize=11pt\n";
		result += "\\advance\\mysize by 0.5\\pgflinewidth\n";
		result += "\\pgfsetdash{}{0pt}\n";
		result += "\\pgfsetroundjoin\n";
		result += "\\pgfsetroundcap\n";
		result += "\\pgfpathmoveto{\\pgfpointorigin}\n";
		result += "\\pgfpathlineto{\\pgfqpoint{+-\\mysize}{+0.60\\mysize}}\n";
		result += "\\pgfpathlineto{\\pgfqpoint{+-\\mysize}{+-0.60\\mysize}}\n";
		result += "\\pgfpathclose\n";
		result += "\\pgfusepathqfillstroke\n";
		result += "}\n";
		return result;
	}

}
