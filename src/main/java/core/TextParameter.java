package core;

import core.history.HistoryObject;

import java.io.Serializable;

/** Class that textparameters, the parts of a textparameter group, should be derived from.
 * A textparameter holds a value and a temporary value that is filled while the user input is parsed.
 * @see TextParameterGroup
 */

public abstract class TextParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The name of the textparameter. */
	protected String name;
	/** The description of the textparameter. */
	protected String description;
	/** The name of the textparameter that follows this one in the input. */
	protected String successorName;
	/** A reference to the textparameter that follows this one in the input. */
	private TextParameter successor;

	/** Construct a textparameter.
	 * @param name The name of the textparameter.
	 * @param description Description of the textparameter.
	 * @param successorName The name of the textparameter that follows this one.
	 */
	public TextParameter(String name, String description, String successorName) {
		this.name = name;
		this.description = description;
		this.successorName = successorName;
	}

	/** Returns a string including the name and delimiters of the textparameter.
	 * @return A string including the name and delimiters of the textparameter.
	 */
	public abstract String getFormat();

	/** Parses the beginning of the given userInput string into the temporary value.
	 * @param userInput The input that is left for this textparameter and its successors.
	 * @return The remaining substring that was not used by this textparameter.
	 */
	public abstract String parseInputToTemporaryValue(String userInput);

	/** Returns the temporary value, which was filled while the input was parsed.
	 * @return The temporary value as string.
	 */
	public abstract String getTemporaryValue();

	/** Returns the value of the textparameter.
	 * @return The value as string.
	 */
	public abstract String getValue();

	/** Creates a HistoryObject to set the value of the textparameter to the temporary value.
	 * @return The HistoryObject, or null if the temporary value equals the value.
	 */
	public abstract HistoryObject createHistoryObjectToInheritTemporaryValues();

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getSuccessorName() {
		return successorName;
	}

	public void setSuccessor(TextParameter successor) {
		this.successor = successor;
	}

	public TextParameter getSuccessor() {
		return successor;
	}
}
