package core.history;

import core.DynamicTextParameter;

import java.util.Vector;

/**
 * Undoable change of the values of a dynamic textparameter. The old values are read at
 * construction, so build this before the change is applied.
 */
public class ChangeDynamicTextParameterValueHistoryObject extends HistoryObject {

	private static final long serialVersionUID = 1L;
	private DynamicTextParameter parameter;
	private Vector<String> newValues;
	private Vector<String> oldValues;

	/** The given values are copied, so later changes to the given vector do not change this object.
	 * @param parameter The dynamic textparameter whose values are changed.
	 * @param values The new values.
	 */
	public ChangeDynamicTextParameterValueHistoryObject(DynamicTextParameter parameter, Vector<String> values) {
		super();
		this.parameter = parameter;
		this.newValues = new Vector<String>(values);
		this.oldValues = this.parameter.getValues();
	}

	@Override
	public HistoryObject createUndoObject() {
		return new ChangeDynamicTextParameterValueHistoryObject(parameter, oldValues);
	}

	@Override
	public String getInformationString() {
		// Shows the new values first, then the old ones, like the static textparameter.
		return valuesToString(newValues) + " -> " + valuesToString(oldValues);
	}

	@Override
	public void performAction() {
		parameter.setValues(newValues);
	}

	/** Joins the values with one space between adjacent values.
	 * @param values The values to join.
	 * @return The joined values. */
	private String valuesToString(Vector<String> values) {
		String ret = "";
		for (String value : values) {
			ret += value + " ";
		}
		return ret.trim();
	}

}
