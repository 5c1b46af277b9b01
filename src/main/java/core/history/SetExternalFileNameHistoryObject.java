package core.history;

import core.graph.FileNode;
import core.graph.InputFileNode;

import helper.SmallHelpers;

/**
 * HistoryObject for changing the external file name of an input or output node inside the graph while running the application.
 */
public class SetExternalFileNameHistoryObject extends HistoryObject {
	
	//Attributes
	private static final long serialVersionUID = 1L;
	private String newFileName;
	private String oldFileName;
	private FileNode node;

	
	//Constructors
	/**
	 * Constructs a new SetExternalFileNameHistoryObject with an input or output node inside the graph.
	 * Invalid characters are removed from the new file name.
	 * @param node     the node whose external file name is changed
	 * @param fileName new external file name
	 */
	public SetExternalFileNameHistoryObject(FileNode node, String fileName) {
		super();
		this.node = node;
		// The old value is the full path of the current file, so undo sets a path, not just a
		// name.
		this.oldFileName = node.getExternalFileName().getPath();
		// The pattern "[$]" matches dollar signs, which are removed before the name is stored.
		this.newFileName = SmallHelpers.removeAllInvalidChars(fileName, "[$]", "Filename");

	}

	//Methods from HistoryObject
	/**
	 * @return a HistoryObjects, which resets the external file name of the node to the old
	 * external file name
	 */
	@Override
	public HistoryObject createUndoObject() {
		// The undo reads the node's current path as its own old value, so it should be made after
		// performAction.
		return new SetExternalFileNameHistoryObject(this.node, this.oldFileName);
	}

	@Override
	public void performAction() {
		this.node.setExternalFileName(this.newFileName);
	}


	@Override
	public String getInformationString() {
		if (this.node instanceof InputFileNode) {
			// Any node that is not an InputFileNode is reported as output.
			return String.format(HistoryStrings.SetExternalFileNameString, "Input", this.oldFileName, this.newFileName);
		}
		return String.format(HistoryStrings.SetExternalFileNameString, "Output", this.oldFileName, this.newFileName);
	}

}
