package core.storage;

/**
 * Thrown while loading a workflow, when an edge refers to a node ID that was not loaded.
 */
public class NoNodeException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param nodeID The ID of the node that was not found.
	 */
	public NoNodeException(int nodeID) {
		super("The node with the ID " + nodeID + " could not be found.");
	}
}
