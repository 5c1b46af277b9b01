/*
 * Records toggling whether a node's comment is shown. The node's current visibility is read at
 * construction as the old value. The undo object applies that old value, and the description uses
 * the verb "Enable" or "Disable" depending on the new value.
 */
package core.history;

import core.graph.GraphNode;

public class ChangeNodeCommentVisibiltyHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private GraphNode abstractNode;

	private boolean oldValue, newValue;

	public ChangeNodeCommentVisibiltyHistoryObject(GraphNode abstractNode, boolean visible) {

		this.abstractNode = abstractNode;

		this.oldValue = abstractNode.isCommentVisible();

		this.newValue = visible;

	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeNodeCommentVisibiltyHistoryObject(abstractNode, oldValue);
	}

	@Override
	public String getInformationString() {

		if (newValue) {
			return String.format(HistoryStrings.ChangeNodeCommentVisibiltyString, "Enable", abstractNode.getName());
		} else {
			return String.format(HistoryStrings.ChangeNodeCommentVisibiltyString, "Disable", abstractNode.getName());
		}
	}

	@Override
	public void performAction() {
		abstractNode.setCommentVisibilty(newValue);
	}

}
