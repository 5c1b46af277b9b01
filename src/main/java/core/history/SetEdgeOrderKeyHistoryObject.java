package core.history;

import core.graph.Edge;

/**
 * History for setting a new order key of a connection between two nodes inside the graph while running the application.
 */
public class SetEdgeOrderKeyHistoryObject extends HistoryObject {

	//Attributes
	private static final long serialVersionUID = 1L;
	private Edge edge;
	private String oldKey;
	private String newKey;
	
	//Constructors
	/**
	 * Constructs a new SetEdgeOrderKeyHistoryObject with a connection between two nodes inside the graph 
	 * and the new order key, which should be set.  
	 * @param edge   the edge whose order key is changed
	 * @param newKey new order key from edge
	 */
	public SetEdgeOrderKeyHistoryObject(Edge edge, String newKey) {
		super();
		this.edge = edge;
		// Captured at construction, so undo restores the key held when this object was made.
		this.oldKey = edge.getOrderKey();
		this.newKey = newKey;
	}

	//Methods from HistoryObject
	/**
	 * @return a SetEdgeOrderKeyHistoryObject, which sets the old order key while performing the action
	 */
	@Override
	public HistoryObject createUndoObject() {
		// The undo reads the edge's current key as its own old key. Made after performAction, it
		// records newKey, so redo brings that key back.
		return new SetEdgeOrderKeyHistoryObject(this.edge, this.oldKey);
	}
	
	@Override
	public void performAction() {
		this.edge.setOrderKey(this.newKey);
	}

	@Override
	/**
	 * @return 		Returns the String for saving the action
	 */
	public String getInformationString() {
		return String.format(HistoryStrings.SetEdgeOrderKeyString, this.edge.getDisplayFriendlyName(), this.oldKey, this.newKey);
	}
	
	
}
