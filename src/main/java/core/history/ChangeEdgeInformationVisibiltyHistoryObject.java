/*
 * Records a change to the three visibility flags of an edge: file name, file type and order key.
 * The constructor snapshots the edge's current flags, so it must run before the change. The undo
 * object reapplies those snapshotted flags through the same setVisibilty call in performAction.
 */
package core.history;

import core.graph.Edge;

public class ChangeEdgeInformationVisibiltyHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;

	private Edge edge;

	boolean fileNameVisible, fileTypeVisible, orderKeyVisible;

	boolean oldFileNameVisible, oldFileTypeVisible, oldOrderKeyVisible;

	public ChangeEdgeInformationVisibiltyHistoryObject(Edge edge, boolean fileNameVisible, boolean fileTypeVisible,
	        boolean orderKeyVisible) {

		this.edge = edge;
		this.fileNameVisible = fileNameVisible;
		this.fileTypeVisible = fileTypeVisible;
		this.orderKeyVisible = orderKeyVisible;

		this.oldFileNameVisible = edge.isFileNameVisible();
		this.oldFileTypeVisible = edge.isFileTypeVisible();
		this.oldOrderKeyVisible = edge.isOrderKeyVisible();
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeEdgeInformationVisibiltyHistoryObject(edge, oldFileNameVisible, oldFileTypeVisible, oldOrderKeyVisible);
	}

	@Override
	public void performAction() {
		edge.setVisibilty(fileNameVisible, fileTypeVisible, orderKeyVisible);
	}

	@Override
	public String getInformationString() {
		// The three %b slots format the booleans as true or false, in the order file name, file
		// type, order key.
		return String.format(HistoryStrings.ChangeEdgeInformationVisibiltyString, edge.getDisplayFriendlyName(),
		        fileNameVisible, fileTypeVisible, orderKeyVisible);
	}

}
