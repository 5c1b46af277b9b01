package core;

import java.io.Serializable;

/**
 * A Class that implements a boolean parameter for the use in the parameter groups of the workflow components.
 * The value of the parameter is its enabled flag: a set parameter adds its key to the command line.
 */

public class BooleanParameterGroup extends ParameterGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The BooleanParameterGroup constructor sets the name field of the parameter to the provided name, the key field to the provided key, the defaultValueEnabled and enabled field
	 * to the provided defaultValue, the description field to the provided description, the successorName field to the provided successorName and the defaultVisibility and
	 * visibility field to the provided visible.
	@param name The parameter's name.
	@param key The parameter's key, which is the whole command line call when the parameter is set.
	@param defaultValue A boolean specifying the default value of the parameter.
	@param description The description of the parameter that can be shown as a tooltip.
	@param successorName The name of the parameter's successor parameter.
	@param visible A boolean specifying the default visibility value of the parameter.
	*/

	public BooleanParameterGroup(String name, String key, boolean defaultValue, String description, String successorName, boolean visible) {
		super(name, key, description, successorName, visible, defaultValue);
	}

	/** This function returns the description of the parameter.
	@return  The description of the parameter.
	*/

	public String getDescription() { return description; }

	/** This function returns the value of the parameter.
	@return "true" if the parameter is set, otherwise "false".
	*/

	public String getDisplayFriendlyValueString() {
		return String.valueOf(enabled);
	}

	/** This function returns a string which is a representation of the commandline call of the underlying parameter.
	@return The key if the parameter is set, otherwise "".
	*/

	public String getCommandlineCallString() {
		if (enabled) return key;
		return "";
	}
}
