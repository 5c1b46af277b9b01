/*
 * Records a node rename. The current name is captured at construction and the new name is filtered
 * by removeAllInvalidChars. Undo renames back to the captured name, and the description shows the
 * old and new names in that order.
 */
package core.history;

import core.graph.GraphNode;

import helper.SmallHelpers;

public class ChangeNodeNameHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private GraphNode abstractNode;

	private String oldName, newName;

	public ChangeNodeNameHistoryObject(GraphNode abstractNode, String newName) {
		this.abstractNode = abstractNode;

		this.oldName = abstractNode.getName();
		this.newName = SmallHelpers.removeAllInvalidChars(newName, "", "Node Name");
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeNodeNameHistoryObject(abstractNode, oldName);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.ChangeNodeNameString, oldName, newName);
	}

	@Override
	public void performAction() {
		abstractNode.setName(newName);

	}

}
