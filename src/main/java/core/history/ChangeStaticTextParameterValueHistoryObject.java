/*
 * Records a change to a static text parameter. The new value is filtered by removeAllInvalidChars
 * and the current value is captured at construction. The description lists the new value first,
 * then the old one.
 */
package core.history;

import core.StaticTextParameter;

import helper.SmallHelpers;

public class ChangeStaticTextParameterValueHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private StaticTextParameter parameter;
	private String newValue;
	private String oldValue;

	public ChangeStaticTextParameterValueHistoryObject(StaticTextParameter parameter, String value) {
		super();
		this.parameter = parameter;
		this.newValue = SmallHelpers.removeAllInvalidChars(value, "", "Text Parameter");
		this.oldValue = this.parameter.getValue();
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeStaticTextParameterValueHistoryObject(parameter, oldValue);
	}

	@Override
	public String getInformationString() {
		return newValue + " -> " + oldValue;
	}

	@Override
	public void performAction() {
		parameter.setValue(newValue);
	}

}
