package core.graph;

import core.TypedFile;
import core.storage.ConfigurationXMLReader;

import gui.helper.Grid;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node which writes a result of the workflow to an external file. Its output
 * converter (the reference ID of this node) turns the file of its incoming
 * edge into the external file. It has no XML output file.
 */
public class OutputFileNode extends FileNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for an output node. It is named after its external file.
	 * 
	 * @param xReference
	 *            x-coordinate of reference point
	 * @param yReference
	 *            y-coordinate of reference point
	 * @param xmlReader
	 *            XML parsing data which defines the converter
	 * @param graphicPanelGrid
	 *            the panel which manages the grid
	 * @param converterID
	 *            the ID of the output converter
	 * @param graph
	 *            the graph containing the node
	 * @param externalFile
	 *            the file which is written by this node
	 */
	public OutputFileNode(int xReference, int yReference,
			final ConfigurationXMLReader xmlReader,
			final Grid graphicPanelGrid, int converterID, Graph graph,
			final TypedFile externalFile) {
		super(xReference, yReference, xmlReader, graphicPanelGrid, converterID,
				graph);
		this.externalFileName = externalFile;
		this.name = externalFile.getName();
	}

	/**
	 * The type the output converter reads.
	 */
	@Override
	public Vector<String> getInputFileTypes() {
		Vector<String> types = new Vector<String>();
		types.add(reader.getOutputConverterInputTypeByID(referenceID));
		return types;
	}

	/**
	 * Nothing can be connected from an output node.
	 */
	@Override
	public Vector<String> getOutputFileTypes() {
		return new Vector<String>();
	}

	/**
	 * Changes the converter, and with it the type of the external file.
	 */
	@Override
	public void setConverterID(final int newReferenceID) {
		referenceID = newReferenceID;
		externalFileName.setType(reader
				.getOutputConverterOutputTypeByID(referenceID));
	}

	/**
	 * Converts the file of the incoming edge, which lies in outputDir, into the
	 * external file. An output node normally has exactly one incoming edge.
	 * 
	 * @param pointsToBase
	 *            if true, the external file is written to its own location
	 *            (as {@link TypedFile#getNameWithPath(String, boolean)}
	 *            resolves it against outputDir); if false, it is written to
	 *            outputDir
	 * @return e.g. <br>
	 *         "SW/conv" "OUT/wf_Sort3.xml" "/data/out.csv"
	 */
	@Override
	public String getCommandLineCall(final String softwareDir,
			final String outputDir, final boolean pointsToBase) {
		String externalFile = externalFileName.getNameWithPath(outputDir,
				!pointsToBase);
		String result = "";
		for (Edge edge : incomingEdges) {
			result += "\n" + "\"" + softwareDir
					+ reader.getOutputConverterBinaryByID(referenceID)
					+ "\" \"" + edge.getFileName().getNameWithPath(outputDir,
							false) + "\" \"" + externalFile + "\"";
		}
		// Removes the line break before the first call.
		return result.trim();
	}

	/**
	 * Completes the XML representation of {@link GraphNode} with the external
	 * file and closes the node.
	 */
	@Override
	public String getXMLRepresentationOfNode(final int nodeID) {
		return getXMLRepresentationOfNode(nodeID, "output");
	}
}
