package core.graph;

import core.FileNameParameterGroup;
import core.ParameterGroup;
import core.TypedFile;
import core.storage.ConfigurationXMLReader;

import gui.EditJobFrame;
import gui.helper.Grid;

import helper.SmallHelpers;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * A node which runs one of the programs of the configuration. The reference ID
 * of this node is the ID of the program. Its parameters are the parameter
 * groups the configuration defines for the program, and its result is written
 * to its XML output file.
 */
public class JobNode extends GraphNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The parameter groups of the program, in the order of the configuration.
	 */
	private Vector<ParameterGroup> parameterGroups;

	/**
	 * The dialog which currently edits this job, or null if there is none.
	 */
	private EditJobFrame editDialog;

	/**
	 * Constructor for a job node which is named after its program.
	 * 
	 * @param xReference
	 *            x-coordinate of reference point
	 * @param yReference
	 *            y-coordinate of reference point
	 * @param xmlReader
	 *            XML parsing data which defines the program
	 * @param graphicPanelGrid
	 *            the panel which manages the grid
	 * @param programID
	 *            the ID of the program which is run by this job
	 * @param graph
	 *            the graph which names the XML output file
	 */
	public JobNode(final int xReference, final int yReference,
			final ConfigurationXMLReader xmlReader,
			final Grid graphicPanelGrid, final int programID, final Graph graph) {
		this(xmlReader.getProgrammNameByID(programID), xReference, yReference,
				xmlReader, graphicPanelGrid, programID, graph);
	}

	/**
	 * Constructor for a job node with the given name.
	 * 
	 * @param name
	 *            the name of the node
	 * @param xReference
	 *            x-coordinate of reference point
	 * @param yReference
	 *            y-coordinate of reference point
	 * @param xmlReader
	 *            XML parsing data which defines the program
	 * @param graphicPanelGrid
	 *            the panel which manages the grid
	 * @param programID
	 *            the ID of the program which is run by this job
	 * @param graph
	 *            the graph which names the XML output file
	 */
	public JobNode(final String name, final int xReference,
			final int yReference, final ConfigurationXMLReader xmlReader,
			final Grid graphicPanelGrid, final int programID, final Graph graph) {
		super(xReference, yReference, xmlReader, graphicPanelGrid, programID,
				graph);
		this.name = name;
		this.parameterGroups = reader.generateProgramParameterGroups(programID);
		// Each call of generateNewFileName takes a new ID, so every job gets
		// its own file, e.g. "wf_Sort3.xml".
		this.xmlOutputFile = new TypedFile(graph.generateNewFileName(name)
				+ reader.getDefaultExtension(), getOutputFileTypes());
	}

	public String getName() {
		return name;
	}

	public Vector<ParameterGroup> getParameterGroups() {
		return parameterGroups;
	}

	/**
	 * Sets the values of the parameter groups named in the map, see
	 * {@link ParameterGroup#setParameterValues(Vector, HashMap)}.
	 * 
	 * @param parameterValues
	 *            maps names of parameter groups to their new values
	 */
	public void setParameterValues(final HashMap<String, String> parameterValues) {
		ParameterGroup.setParameterValues(parameterGroups, parameterValues);
	}

	/**
	 * Marks the parameter groups with the given names as fixed, so they are
	 * not offered for editing.
	 * 
	 * @param fixedParameterNames
	 *            names of the parameter groups to fix
	 */
	public void setFixedParameterValues(final Vector<String> fixedParameterNames) {
		ParameterGroup.setFixedAttribute(parameterGroups, fixedParameterNames);
	}

	/**
	 * Remembers the dialog which edits this job; null means that no dialog is
	 * open.
	 */
	public void setEditDialog(final EditJobFrame editDialog) {
		this.editDialog = editDialog;
	}

	public boolean hasEditDialog() {
		return editDialog != null;
	}

	/**
	 * Closes the dialog which edits this job without applying its changes.
	 * The dialog then forgets itself from this job.
	 */
	public void hideEditDialog() {
		editDialog.finished();
	}

	@Override
	public Vector<String> getInputFileTypes() {
		return reader.getProgramInputTypesByID(referenceID);
	}

	@Override
	public Vector<String> getOutputFileTypes() {
		return reader.getProgramOutputTypesByID(referenceID);
	}

	/**
	 * The box of a job fills the drawing space of its grid cell.
	 */
	@Override
	protected Rectangle getBoundingBox() {
		return grid.getDrawingSpace(x, y);
	}

	@Override
	public boolean isInside(final int xPixelCoordinate,
			final int yPixelCoordinate) {
		return getBoundingBox().contains(xPixelCoordinate, yPixelCoordinate);
	}

	/**
	 * The intersection is the point where the line from the centre of the box
	 * to the last point of the edge leaves the box. The side of the box which
	 * is reached first along this line is the side facing the edge.
	 */
	@Override
	public Point calculateIntersection(final Edge edge) {
		final Rectangle boundingBox = getBoundingBox();
		final Point lastPoint = edge.getLastPoint();

		final double xDiff = lastPoint.getX() - x;
		final double yDiff = lastPoint.getY() - y;

		// The factor by which the line must be stretched (or shrunk) to reach
		// the vertical and the horizontal sides. The smaller one is hit first.
		double factor = Double.MAX_VALUE;
		if (xDiff != 0) {
			factor = (boundingBox.width / 2.0) / Math.abs(xDiff);
		}
		if (yDiff != 0) {
			factor = Math.min(factor, (boundingBox.height / 2.0)
					/ Math.abs(yDiff));
		}
		// The edge ends in the centre: there is no side to meet.
		if (factor == Double.MAX_VALUE) {
			return new Point(x, y);
		}

		return new Point((int) Math.round(x + factor * xDiff), (int) Math
				.round(y + factor * yDiff));
	}

	@Override
	protected void drawOutline(final Graphics graphicContext,
			final Rectangle boundingBox) {
		graphicContext.fillRect(boundingBox.x, boundingBox.y,
				boundingBox.width, boundingBox.height);
	}

	/**
	 * The caption lists every visible parameter with its value, one per line,
	 * and then the comment.
	 * 
	 * @param tooltip
	 *            true, if the text is displayed in a tool tip. The comment is
	 *            then shown even if it is not set visible.
	 * @param hideComment
	 *            if true, the comment of this node is never added
	 */
	@Override
	protected String getCaptionText(final boolean tooltip,
			final boolean createTabularWithContentOptions,
			final boolean createShortReport, final boolean createIOStatistics,
			final boolean hideComment) {
		String text = "";
		for (ParameterGroup parameterGroup : parameterGroups) {
			// File name groups hold no value of their own.
			if (parameterGroup.isVisible()
					&& !(parameterGroup instanceof FileNameParameterGroup)) {
				text += parameterGroup.getName() + ": "
						+ parameterGroup.getDisplayFriendlyValueString()
						+ "<br>";
			}
		}

		if (!hideComment && (commentVisibilty || tooltip)) {
			text += "<br>";
			for (String s : comment.split("\n")) {
				text += s + "<br>";
			}
		}
		return text;
	}

	/**
	 * Creates one LaTeX table row "name & value & description" per parameter
	 * group which has a value, i.e. which is no file name group.
	 * 
	 * @param createShortReport
	 *            if true, only the enabled groups are listed, which are the
	 *            ones used in the command line call
	 */
	@Override
	protected String getParameterText(final boolean createLatexList,
			final boolean createShortReport, final boolean alwaysCreateDiffable,
			final boolean strikethroughChangedDefaultValues,
			final boolean filterLogLevelFlag, final int outputFormat) {
		String rows = "";
		for (ParameterGroup parameterGroup : parameterGroups) {
			if (parameterGroup instanceof FileNameParameterGroup) {
				continue;
			}
			if (createShortReport && !parameterGroup.isEnabled()) {
				continue;
			}
			rows += "\t\t" + parameterGroup.getName() + " & "
					+ parameterGroup.getDisplayFriendlyValueString() + " & "
					+ parameterGroup.getDescription().trim()
					+ " \\\\ \\hline\n";
		}
		return rows;
	}

	/**
	 * Creates the calls which run the program of this job. The files of the
	 * incoming edges and the XML output file are handed to the file name
	 * parameter groups the configuration names for them. Input files which
	 * need a converter are converted before the program runs, an output file
	 * which needs one after it. All files lie in outputDir, so pointsToBase has
	 * no effect on a job.
	 * 
	 * @return the calls, separated by line breaks, e.g. <br>
	 *         "SW/conv" "OUT/a.xml" "OUT/a.xml.conv"<br>
	 *         "SW/prog" -i "OUT/a.xml.conv" -o "OUT/b.xml"
	 */
	@Override
	public String getCommandLineCall(final String softwareDir,
			final String outputDir, final boolean pointsToBase) {
		// Forget the files of an earlier call
		for (ParameterGroup parameterGroup : parameterGroups) {
			if (parameterGroup instanceof FileNameParameterGroup) {
				FileNameParameterGroup fileGroup = (FileNameParameterGroup) parameterGroup;
				fileGroup.removeAllFileNames();
				fileGroup.setInputConverterBinary("");
				fileGroup.setOutputConverterBinary("");
			}
		}

		// Input files, in the order of the order keys
		Vector<FileNameParameterGroup> inputGroups = new Vector<FileNameParameterGroup>();
		for (Edge edge : incomingEdges) {
			String type = edge.getEdgeFileType();
			FileNameParameterGroup inputGroup = (FileNameParameterGroup) SmallHelpers
					.findParameterGroupByName(reader
							.getProgrammInputParameterByFileType(referenceID,
									type), parameterGroups);
			inputGroup.addFileName(edge.getFileName());
			inputGroup.setInputConverterBinary(reader
					.getProgrammInputConverterBinaryByFileType(referenceID,
							type));
			if (inputGroups.indexOf(inputGroup) == -1) {
				inputGroups.add(inputGroup);
			}
		}

		// Output file. The configuration may define no output parameter.
		FileNameParameterGroup outputGroup = (FileNameParameterGroup) SmallHelpers
				.findParameterGroupByName(reader
						.getProgrammOutputParameterByID(referenceID),
						parameterGroups);
		if (outputGroup != null) {
			outputGroup.addFileName(xmlOutputFile);
			outputGroup.setOutputConverterBinary(reader
					.getProgrammOutputConverterBinaryByProgrammID(referenceID));
		}

		Vector<String> lines = new Vector<String>();

		// Conversions of the input files
		for (FileNameParameterGroup inputGroup : inputGroups) {
			lines.add(inputGroup.createConverterCalls(softwareDir, outputDir));
		}

		// The call of the program itself
		String call = "\"" + softwareDir
				+ reader.getProgrammBinaryNameByID(referenceID) + "\"";
		for (ParameterGroup parameterGroup : getParameterGroupsInCallOrder()) {
			if (!parameterGroup.isEnabled()) {
				continue;
			}
			String parameterString;
			if (parameterGroup instanceof FileNameParameterGroup) {
				parameterString = ((FileNameParameterGroup) parameterGroup)
						.getCommandlineCallString(outputDir);
			} else {
				parameterString = parameterGroup.getCommandlineCallString();
			}
			if (!parameterString.equals("")) {
				call += " " + parameterString;
			}
		}
		lines.add(call);

		// Conversion of the output file
		if (outputGroup != null) {
			lines.add(outputGroup.createConverterCalls(softwareDir, outputDir));
		}

		String result = "";
		for (String line : lines) {
			if (!line.equals("")) {
				result += line + "\n";
			}
		}
		// Cut the last \n
		return result.substring(0, result.length() - 1);
	}

	/**
	 * Orders the parameter groups along their successor links: the first
	 * group, its successor, the successor's successor and so on. The groups
	 * which are not reached this way follow in the order of the list.
	 */
	private Vector<ParameterGroup> getParameterGroupsInCallOrder() {
		Vector<ParameterGroup> ordered = new Vector<ParameterGroup>();
		if (parameterGroups.size() > 0) {
			ParameterGroup current = parameterGroups.get(0);
			// Stops at the end of the chain or where the chain runs into a
			// group it already passed.
			while (current != null && ordered.indexOf(current) == -1) {
				ordered.add(current);
				current = current.getSuccessor();
			}
		}
		for (ParameterGroup parameterGroup : parameterGroups) {
			if (ordered.indexOf(parameterGroup) == -1) {
				ordered.add(parameterGroup);
			}
		}
		return ordered;
	}

	/**
	 * Completes the XML representation of {@link GraphNode} with the program
	 * and the state of all parameter groups, and closes the node.
	 */
	@Override
	public String getXMLRepresentationOfNode(final int nodeID) {
		String text = super.getXMLRepresentationOfNode(nodeID);

		text += "\t" + "<job>" + "\n";
		text += "\t\t" + "<name> " + reader.getProgrammNameByID(referenceID)
				+ " </name>" + "\n";
		text += "\t\t" + "<parameterlist>" + "\n";
		for (ParameterGroup parameterGroup : parameterGroups) {
			text += "\t\t\t" + "<parameter>" + "\n";
			text += "\t\t\t\t" + "<name> " + parameterGroup.getName()
					+ " </name>" + "\n";
			text += "\t\t\t\t" + "<value> "
					+ parameterGroup.getDisplayFriendlyValueString()
					+ " </value>" + "\n";
			text += "\t\t\t\t" + "<visible> " + parameterGroup.isVisible()
					+ " </visible>" + "\n";
			text += "\t\t\t\t" + "<enable> " + parameterGroup.isEnabled()
					+ " </enable>" + "\n";
			text += "\t\t\t" + "</parameter>" + "\n";
		}
		text += "\t\t" + "</parameterlist>" + "\n";
		text += "\t" + "</job>" + "\n";
		text += "</node>" + "\n";
		return text;
	}

	/**
	 * A job is drawn as a box labelled with its name. The id of the TikZ node
	 * is the one the edges refer to.
	 */
	@Override
	public String getTikzRepresentationOfNode() {
		return "\\node[jobnode] ("
				+ SmallHelpers.removeForLatexId(getName() + getOrderPosition())
				+ ") at (" + 4 * gridX + ", -" + 2 * gridY + ") {"
				+ SmallHelpers.escapeLatex(getName()) + "};\n";
	}
}
