/*
 * Records showing or hiding a parameter group of a job node. The group's visibility at
 * construction is kept as the old value for undo. nodeName only fills the description text.
 */
package core.history;

import core.ParameterGroup;

public class ChangeParameterGroupVisibility extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private ParameterGroup group;
	private boolean newValue;
	private boolean oldValue;
	private String nodeName;

	public ChangeParameterGroupVisibility(String nodeName, ParameterGroup group, boolean visible) {

		this.group = group;
		this.newValue = visible;
		this.oldValue = this.group.isVisible();
		this.nodeName = nodeName;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeParameterGroupVisibility(nodeName, group, oldValue);
	}

	@Override
	public String getInformationString() {
		// Visibility is described with the words "Enable" and "Disable", not "Show" and "Hide".
		if (newValue) {
			return String.format(HistoryStrings.ChangeParameterGroupVisibilityString, "Enable", group.getName(), nodeName);
		} else {
			return String.format(HistoryStrings.ChangeParameterGroupVisibilityString, "Disable", group.getName(), nodeName);
		}
	}

	@Override
	public void performAction() {
		group.setVisible(newValue);

	}

}
