package core;

import core.history.HistoryObject;

import java.io.Serializable;
import java.util.Vector;

/**
 * A Class that implements a parameter group made of one or more textparameters. The user input is
 * one string, which is split among the textparameters in the order given by their successors.
 * @see TextParameter
 */

public class TextParameterGroup extends ParameterGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	/** The textparameters of this group. */
	private Vector<TextParameter> parameters;
	/** The default value as it is typed by the user. */
	private String defaultValue;

	/** The TextParameterGroup constructor sets the name field of the parameter to the provided name, the description field to the provided description, the successorName field to the provided successorName, the defaultVisibility and 
	 * visibility field to the provided defaultVisibility, the defaultValueEnabled and enabled field to the provided defaultValueEnabled, the key field to the provided key and 
	 * the parameters field to the provided parameters.
	@param name The parameter's name.
	@param key The parameter's key.
	@param description The description of the parameter that can be shown as a tooltip.
	@param successorName The name of the parameter's successor parameter.
	@param defaultVisibility A boolean specifying the default visibility value of the parameter.
	@param defaultValueEnabled A boolean specifying the default status value of the parameter.
	@param parameters The textparameters of the group.
	*/

	public TextParameterGroup(String name, String key, String description, String successorName, boolean defaultVisibility, boolean defaultValueEnabled, Vector<TextParameter> parameters) {
		super(name, key, description, successorName, defaultVisibility, defaultValueEnabled);
		this.parameters = parameters;
		this.defaultValue = "";
	}

	/** Links every textparameter to the textparameter named as its successor, and every dynamic
	 * textparameter to the textparameter named as its dynamic reference. A name that matches no
	 * textparameter gives null.
	 */

	public void createReferences() {
		for (TextParameter parameter : parameters) {
			parameter.setSuccessor(findParameterByName(parameter.getSuccessorName()));

			if (parameter instanceof DynamicTextParameter) {
				DynamicTextParameter dynamicParameter = (DynamicTextParameter) parameter;
				dynamicParameter.setDynamicReference(findParameterByName(dynamicParameter.getDynamicReferenceString()));
			}
		}
	}

	/** Returns the textparameter with the given name.
	 * @param name The name to look for.
	 * @return The first textparameter with this name, or null if there is none.
	 */

	private TextParameter findParameterByName(String name) {
		for (TextParameter parameter : parameters) {
			if (parameter.getName().equals(name))
				return parameter;
		}
		return null;
	}

	/** Returns the textparameters in the order given by their successors, starting with the
	 * textparameter that is no successor of another one.
	 * @return The ordered textparameters.
	 */

	private Vector<TextParameter> getParametersInSuccessorOrder() {
		TextParameter first = null;
		for (TextParameter parameter : parameters) {
			boolean isSuccessor = false;
			for (TextParameter other : parameters) {
				if (other.getSuccessor() == parameter)
					isSuccessor = true;
			}
			if (!isSuccessor) {
				first = parameter;
				break;
			}
		}

		Vector<TextParameter> ordered = new Vector<TextParameter>();
		for (TextParameter parameter = first; parameter != null; parameter = parameter.getSuccessor()) {
			ordered.add(parameter);
		}
		return ordered;
	}

	/** This function sets the parameter's default value, which is also taken as its value.
	@param defaultValue The default value as the user would type it.
	 */

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;

		parseInputToTemporaryValues(defaultValue);
		for (HistoryObject change : createHistoryObjectsToAdoptNewValues()) {
			change.performAction();
		}
	}

	/** This function returns the parameter's default value.
	@return The default value as the user would type it.
	*/

	public String getDefaultValue() {
		return defaultValue;
	}

	/** Parses the input into the temporary values of the textparameters. Each textparameter takes
	 * the beginning of the input that is left by its predecessors, in the order of the successors.
	 * @param input The input of the user.
	 */

	public void parseInputToTemporaryValues(String input) {
		String rest = input;
		for (TextParameter parameter : getParametersInSuccessorOrder()) {
			rest = parameter.parseInputToTemporaryValue(rest);
		}
	}

	/** Creates the HistoryObjects that set the values of the textparameters to their temporary values.
	 * @return The HistoryObjects of the textparameters whose temporary values differ from their values; empty if there are none.
	 */

	public Vector<HistoryObject> createHistoryObjectsToAdoptNewValues() {
		Vector<HistoryObject> changes = new Vector<HistoryObject>();
		for (TextParameter parameter : getParametersInSuccessorOrder()) {
			HistoryObject change = parameter.createHistoryObjectToInheritTemporaryValues();
			if (change != null)
				changes.add(change);
		}
		return changes;
	}

	/** Returns a string including the names and delimiters of all textparameters, in the order of the successors.
	@return For example "<count> <value1> <value2> ... <valuecount>".
	*/

	public String getFormat() {
		String ret = "";
		for (TextParameter parameter : getParametersInSuccessorOrder()) {
			ret += parameter.getFormat() + " ";
		}
		return ret.trim();
	}

	/** Returns the temporary values of all textparameters, separated by one space, in the order of the successors.
	@return The temporary values as one string.
	*/

	public String getTemporaryValueString() {
		String ret = "";
		for (TextParameter parameter : getParametersInSuccessorOrder()) {
			ret += parameter.getTemporaryValue() + " ";
		}
		return ret.trim();
	}

	/** This function returns the values of all textparameters, separated by one space, in the order of the successors.
	@return The values as one string, as the user would type them.
	*/

	public String getDisplayFriendlyValueString() {
		String ret = "";
		for (TextParameter parameter : getParametersInSuccessorOrder()) {
			ret += parameter.getValue() + " ";
		}
		return ret.trim();
	}

	/** This function returns a string which is a representation of the commandline call of the underlying parameter.
	@return The key followed by the values, or "" if the parameter is disabled.
	*/

	public String getCommandlineCallString() {
		if (enabled) return key + getDisplayFriendlyValueString();
		return "";
	}

	/** This function returns the description of the parameter followed by one line for each textparameter with its name and description.
	@return The description of the parameter and its textparameters.
	*/

	public String getDescription() {
		String ret = description;
		for (TextParameter parameter : getParametersInSuccessorOrder()) {
			ret += "\n" + parameter.getName() + ": " + parameter.getDescription();
		}
		return ret;
	}
}
