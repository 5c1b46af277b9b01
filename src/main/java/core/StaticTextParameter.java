package core;

import core.history.ChangeStaticTextParameterValueHistoryObject;
import core.history.HistoryObject;

import java.io.Serializable;

/** Class that defines a textparameter with exactly one value.
 * @see TextParameter
 *
 */

public class StaticTextParameter extends TextParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The temporary value of the static textparameter, filled while the input is parsed. */
	private String temporaryValue;
	/** The value of the static textparameter. */
	private String value;

	/** Construct a static textparameter with an empty value.
	 * @param name The name of the static textparameter.
	 * @param description Description of the static textparameter.
	 * @param successorName The name of the textparameter that follows this one.
	 */
	public StaticTextParameter(String name, String description, String successorName) {
		super(name, description, successorName);

		temporaryValue = "";
		value = "";
	}

	public String getFormat() {
		return "<" + name + ">";
	}

	/** Takes the userInput up to the first space as temporary value.
	 * For example, "a b c" gives the temporary value "a" and returns "b c".
	 * @param userInput The input that is left for this textparameter and its successors.
	 * @return The remaining substring behind the first space, or "" if there is no space.
	 */
	public String parseInputToTemporaryValue(String userInput) {
		int sep = userInput.indexOf(" ");

		if (sep != -1) {
			temporaryValue = userInput.substring(0, sep);
			return userInput.substring(sep + 1, userInput.length());
		} else {
			temporaryValue = userInput;
			return "";
		}
	}

	public String getTemporaryValue() {
		return temporaryValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** Creates a HistoryObject to set the value of the static textparameter to the temporary value.
	 * @return The HistoryObject, or null if the temporary value equals the value.*/
	public HistoryObject createHistoryObjectToInheritTemporaryValues() {
		if (!temporaryValue.equals(value))
			return new ChangeStaticTextParameterValueHistoryObject(this, temporaryValue);
		else
			return null;
	}
}
