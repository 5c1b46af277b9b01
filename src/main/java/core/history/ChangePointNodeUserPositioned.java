/*
 * Records switching a PointNode between user-positioned and floating. The previous state is read
 * at construction for undo, and performAction goes through setUserPositioned, so the node snaps or
 * recomputes its position and its edge is notified.
 */
package core.history;

import core.graph.PointNode;

public class ChangePointNodeUserPositioned extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private PointNode pointNode;

	private boolean newState, oldState;

	public ChangePointNodeUserPositioned(PointNode pointNode, boolean userpositioned) {
		super();
		this.pointNode = pointNode;
		this.newState = userpositioned;

		oldState = pointNode.isUserPositioned();
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangePointNodeUserPositioned(pointNode, oldState);
	}

	@Override
	public void performAction() {
		pointNode.setUserPositioned(newState);
	}

	@Override
	public String getInformationString() {
		// Turning user positioning on means turning auto positioning off, so a true state is
		// described as "Disable".
		if (newState) {
			return String.format(HistoryStrings.ChangePointNodeUserPositionedString, "Disable", pointNode.getEdge().getDisplayFriendlyName());
		} else {
			return String.format(HistoryStrings.ChangePointNodeUserPositionedString, "Enable", pointNode.getEdge().getDisplayFriendlyName());
		}
	}

}
