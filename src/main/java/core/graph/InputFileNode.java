package core.graph;

import core.TypedFile;
import core.storage.ConfigurationXMLReader;

import gui.helper.Grid;

import java.io.Serializable;
import java.util.Vector;

/**
 * A node which brings an external file into the workflow. Its input converter
 * (the reference ID of this node) turns the external file into the XML output
 * file of the node, which the successors read.
 */
public class InputFileNode extends FileNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for an input node. It is named after its external file.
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
	 *            the ID of the input converter
	 * @param graph
	 *            the graph which names the XML output file
	 * @param externalFile
	 *            the file which is read by this node
	 */
	public InputFileNode(int xReference, int yReference,
			final ConfigurationXMLReader xmlReader,
			final Grid graphicPanelGrid, int converterID, Graph graph,
			final TypedFile externalFile) {
		super(xReference, yReference, xmlReader, graphicPanelGrid, converterID,
				graph);
		this.externalFileName = externalFile;
		this.name = externalFile.getName();
		this.xmlOutputFile = new TypedFile(graph.generateNewFileName(name)
				+ reader.getDefaultExtension(), getOutputFileTypes());
	}

	/**
	 * Nothing can be connected to an input node.
	 */
	@Override
	public Vector<String> getInputFileTypes() {
		return new Vector<String>();
	}

	/**
	 * The type the input converter produces.
	 */
	@Override
	public Vector<String> getOutputFileTypes() {
		Vector<String> types = new Vector<String>();
		types.add(reader.getInputConverterOutputTypeByID(referenceID));
		return types;
	}

	/**
	 * Changes the converter, and with it the type of the external file and the
	 * type of the XML output file.
	 */
	@Override
	public void setConverterID(final int newReferenceID) {
		referenceID = newReferenceID;
		externalFileName.setType(reader
				.getInputConverterInputTypeByID(referenceID));
		xmlOutputFile.setType(reader
				.getInputConverterOutputTypeByID(referenceID));
	}

	/**
	 * Checks that the external file exists and converts it into the XML output
	 * file in outputDir.
	 * 
	 * @param pointsToBase
	 *            if true, the external file is taken from its own location
	 *            (as {@link TypedFile#getNameWithPath(String, boolean)}
	 *            resolves it against outputDir); if false, it is taken from
	 *            outputDir
	 * @return e.g. <br>
	 *         checkIfFileExists "/data/in.csv"<br>
	 *         "SW/conv" "/data/in.csv" "OUT/wf_in.csv3.xml"
	 */
	@Override
	public String getCommandLineCall(final String softwareDir,
			final String outputDir, final boolean pointsToBase) {
		String externalFile = externalFileName.getNameWithPath(outputDir,
				!pointsToBase);
		String result = "checkIfFileExists \"" + externalFile + "\"\n";
		result += "\"" + softwareDir
				+ reader.getInputConverterBinaryByID(referenceID) + "\" \""
				+ externalFile + "\" \""
				+ xmlOutputFile.getNameWithPath(outputDir, false) + "\"";
		return result;
	}

	/**
	 * Completes the XML representation of {@link GraphNode} with the external
	 * file and closes the node.
	 */
	@Override
	public String getXMLRepresentationOfNode(final int nodeID) {
		return getXMLRepresentationOfNode(nodeID, "input");
	}
}
