package core.history;

import core.graph.FileNode;
import core.graph.Graph;
import core.graph.InputFileNode;

/**
 * HistoryObject for changing the converter ID of an input or output node inside the graph.
 */
public class SetConverterIDHistoryObject extends HistoryObject {
	
	//Attributes
	private static final long serialVersionUID = 1L;
	private int oldConverterID;
	private int newConverterID;
	private FileNode node;
	private Graph graph;
	
	//Constructors
	/**
	 * Constructs a new SetConverterIDHistoryObject with an input or output node inside the graph.
	 * @param node  the node whose converter ID is changed
	 * @param newConverterID new Converter ID
	 * @param graph the graph containing the node
	 */
	public SetConverterIDHistoryObject(FileNode node, int newConverterID, Graph graph) {
		super();
		this.graph = graph;
		// Captured at construction, so undo restores the ID held when this object was made.
		this.oldConverterID = node.getConverterID();
		this.newConverterID = newConverterID;
		this.node = node;
	}

	//Methods from HistoryObject
	/**
	 * @return a HistoryObjects, which resets the converter id of the node to the old
	 * converter id
	 */
	@Override
	public HistoryObject createUndoObject() {
		// This constructor reads the node's current ID as its old one. Created after
		// performAction, it therefore records newConverterID for redo.
		return new SetConverterIDHistoryObject(this.node, this.oldConverterID, this.graph);
	}

	@Override
	public void performAction() {
		this.node.setConverterID(this.newConverterID);
	}

	@Override
	/**
	 * @return 		Returns the String for saving the action
	 */
	public String getInformationString() {
		// Any FileNode that is not an InputFileNode is reported as output, and its IDs are looked
		// up among the output converters.
		if (this.node instanceof InputFileNode) {
			// IDs are turned into type names through the graph's reader at call time.
			return String.format(HistoryStrings.SetConverterIDString, "Input", this.node.getInformativeName(), this.graph.getReader().getInputConverterInputTypeByID(this.oldConverterID), this.graph.getReader().getInputConverterInputTypeByID(this.newConverterID));
		}
		return String.format(HistoryStrings.SetConverterIDString, "Output", this.node.getInformativeName(), this.graph.getReader().getOutputConverterOutputTypeByID(this.oldConverterID), this.graph.getReader().getOutputConverterOutputTypeByID(this.newConverterID));
	}
}
