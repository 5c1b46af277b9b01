package core.history;

import core.graph.Edge;

import helper.SmallHelpers;

/**
 * HistoryObject for changing the name of an edge while running the application.
 */
public class SetFileNameHistoryObject extends HistoryObject {
	
	//Attributes
	private static final long serialVersionUID = 1L;
	private String newName;
	private String oldName;
	private Edge edge;
	
	//Constructors
	/**
	 * Constructs a new SetFileNameHistoryObject with a connection between two nodes inside the graph.
	 * Invalid characters are removed from the new name.
	 * @param edge   the edge whose file name is changed
	 * @param name   new file name of the edge
	 */
	public SetFileNameHistoryObject(Edge edge, String name) {
		super();
		this.edge = edge;
		this.oldName = edge.getFileName().getPath();
		// The pattern matches "$" and ":", and both are removed from the new name.
		this.newName = SmallHelpers.removeAllInvalidChars(name, "[\\$\\:]", "Filename");
	}

	//Methods from HistoryObject
	/**
	 * @return a SetFileNameHistoryObject, which changes the file name back
	 */
	@Override
	public HistoryObject createUndoObject() {
		return new SetFileNameHistoryObject(this.edge, this.oldName);
	}

	@Override
	public void performAction() {
		// The name is set on the edge's source node, not on the Edge object itself.
		this.edge.getFrom().setXMLFileName(this.newName);

	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.SetFileNameString, this.edge.getDisplayFriendlyName(), this.oldName, this.newName);
	}
}
