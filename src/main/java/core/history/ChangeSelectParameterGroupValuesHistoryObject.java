/*
 * Records a change of a select parameter's chosen value. Unlike most history objects here, the old
 * choice is supplied by the caller instead of read from the group. The undo object simply swaps
 * the old and new choices.
 */
package core.history;

import core.SelectParameterGroup;
import core.graph.JobNode;

public class ChangeSelectParameterGroupValuesHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private SelectParameterGroup group;
	private String newChoice;
	private String oldChoice;
	private JobNode node;

	public ChangeSelectParameterGroupValuesHistoryObject(JobNode node, SelectParameterGroup group, String newChoice, String oldChoice) {
		this.group = group;
		this.newChoice = newChoice;
		this.oldChoice = oldChoice;
		this.node = node;
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeSelectParameterGroupValuesHistoryObject(node, group, oldChoice, newChoice);
	}

	@Override
	public void performAction() {
		group.setChoiceValue(newChoice);
	}

	@Override
	public String getInformationString() {
		return String.format(HistoryStrings.ChangeSelectParameterGroupValuesString, group.getName(), node.getName(), oldChoice, newChoice);
	}

}
