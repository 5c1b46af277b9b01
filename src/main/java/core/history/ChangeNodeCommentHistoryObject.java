/*
 * Records a node comment change. The new text is passed through removeAllInvalidChars before
 * storing, while the old comment is captured unfiltered at construction. Undo builds a fresh
 * instance, which filters the old text and reads the then-current comment as its own old value.
 */
package core.history;

import core.graph.GraphNode;

import helper.SmallHelpers;

public class ChangeNodeCommentHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private GraphNode abstractNode;

	private String oldComment, newComment;

	public ChangeNodeCommentHistoryObject(GraphNode abstractNode, String newComment) {

		this.abstractNode = abstractNode;

		this.oldComment = abstractNode.getComment();
		this.newComment = SmallHelpers.removeAllInvalidChars(newComment, "", "Comment");

	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeNodeCommentHistoryObject(abstractNode, oldComment);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.ChangeNodeCommentString, abstractNode.getName());
	}

	@Override
	public void performAction() {
		abstractNode.setComment(newComment);
	}

}
