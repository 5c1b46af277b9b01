package core.history;

import core.graph.Edge;

/**
 * HistoryObject for setting the type of a file for a connection between two nodes inside the graph. The nodes
 * have to be connected by a conversion node while running the application.
 */
public class SetEdgeTypeHistoryObject extends HistoryObject {
	
	//Attributes
	private static final long serialVersionUID = 1L;
	private String newType;
	private String oldType;
	private Edge edge;
	
	//Constructors
	/**
	 * Constructs a new SetEdgeTypeHistoryObject with a connection between two nodes inside the graph, 
	 * whose file type is changed.  
	 * @param edge    the edge whose file type is changed
	 * @param newType new file type of the edge
	 */
	public SetEdgeTypeHistoryObject(Edge edge, String newType) {
		super();
		this.edge = edge;
		// Captured at construction, so undo restores the type held when this object was made.
		this.oldType = edge.getEdgeFileType();
		this.newType = newType;
	}
	
	//Methods from HistoryObject
	/**
	 * @return a SetEdgeTypeHistoryObject, which sets the old type while performing the action
	 */
	@Override
	public HistoryObject createUndoObject() {
		// The undo reads the edge's current type as its old one. Made after performAction, it
		// records newType for redo.
		return new SetEdgeTypeHistoryObject(this.edge, this.oldType);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.SetEdgeTypeString, this.edge.getDisplayFriendlyName(), this.oldType, this.newType);
	}

	@Override
	public void performAction() {
		this.edge.setEdgeFileType(this.newType);
	}
	
}
