package core.storage;

/**
 * Thrown while loading a workflow, when a job node refers to a program that is not defined in the configuration.
 */
public class NoJobException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param programID The ID of the program that was not found.
	 */
	public NoJobException(int programID) {
		super("The job with the ID " + programID + " could not be found.");
	}
}
