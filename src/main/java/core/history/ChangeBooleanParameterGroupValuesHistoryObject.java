/*
 * Records an enable or disable of a boolean parameter group as an undoable history step. The
 * constructor reads the group's current state as the old value, so the object must be built before
 * the change is applied. Undo is a new instance carrying the old value, which in turn reads the
 * group's state at that moment as its own old value.
 */
package core.history;

import core.BooleanParameterGroup;

public class ChangeBooleanParameterGroupValuesHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private BooleanParameterGroup group;
	private boolean newValue;
	private boolean oldValue;
	private String nodeName;

	public ChangeBooleanParameterGroupValuesHistoryObject(String nodeName, BooleanParameterGroup group, boolean enable) {
		this.group = group;
		this.newValue = enable;
		this.oldValue = this.group.isEnabled();
		this.nodeName = nodeName;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeBooleanParameterGroupValuesHistoryObject(nodeName, group, oldValue);
	}

	@Override
	public String getInformationString() {

		// The verb "Set" or "Unset" fills the first %s of the template.
		if (newValue) {
			return String.format(HistoryStrings.ChangeBooleanParameterGroupValuesString, "Set", group.getName(), nodeName);
		} else {
			return String.format(HistoryStrings.ChangeBooleanParameterGroupValuesString, "Unset", group.getName(), nodeName);
		}
	}

	@Override
	public void performAction() {
		group.setEnable(newValue);

	}

}
