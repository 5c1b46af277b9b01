/*
 * Records enabling or disabling a parameter group on a job node. The group's enabled state at
 * construction becomes the old value. Undo reapplies it, and nodeName is used only to fill the
 * description text.
 */
package core.history;

import core.ParameterGroup;

public class ChangeParameterGroupEnable extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private ParameterGroup group;
	private boolean newValue;
	private boolean oldValue;
	private String nodeName;

	public ChangeParameterGroupEnable(String nodeName, ParameterGroup group, boolean enable) {
		super();

		this.group = group;
		this.newValue = enable;
		this.oldValue = this.group.isEnabled();
		this.nodeName = nodeName;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeParameterGroupEnable(nodeName, group, oldValue);
	}

	@Override
	public String getInformationString() {
		if (newValue) {
			return String.format(HistoryStrings.ChangeParameterGroupEnableString, "Enable", group.getName(), nodeName);
		} else {
			return String.format(HistoryStrings.ChangeParameterGroupEnableString, "Disable", group.getName(), nodeName);
		}
	}

	@Override
	public void performAction() {
		group.setEnable(newValue);
	}

}
