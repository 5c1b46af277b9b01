/*
 * Groups several history objects, one per changed value of a text parameter group, into a single
 * step. performAction runs them in list order and skips null entries. Undo builds the undo object
 * of each entry in the same order and wraps them in a new group instance with the same node name
 * and group.
 */
package core.history;

import core.TextParameterGroup;

import java.util.Vector;

public class ChangeTextParameterGroupValuesHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private TextParameterGroup group;
	private Vector<HistoryObject> changes;
	private String nodeName;

	public ChangeTextParameterGroupValuesHistoryObject(String nodeName, TextParameterGroup group, Vector<HistoryObject> changes) {
		super();

		this.nodeName = nodeName;
		this.group = group;
		this.changes = changes;

	}

	@Override
	public HistoryObject createUndoObject() {

		Vector<HistoryObject> undoChanges = new Vector<HistoryObject>();

		for (HistoryObject activity : changes) {
			undoChanges.add(activity.createUndoObject());
		}

		return new ChangeTextParameterGroupValuesHistoryObject(nodeName, group, undoChanges);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.ChangeTextParameterGroupValuesString, group.getName(), nodeName);
	}

	@Override
	public void performAction() {
		for (HistoryObject activity : changes) {
			if (activity != null) {
				activity.performAction();
			}
		}
	}

}
