package core.history;

import java.io.Serializable;

/**
 * Base class of every undoable action. The History performs an action first and asks it for its
 * undo object afterwards, because several actions only know what to undo once they have run.
 */
public abstract class HistoryObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Carries out the change this object describes. */
	public abstract void performAction();

	/** Creates the object whose action reverts this one.
	 * @return The HistoryObject that undoes this action.
	 */
	public abstract HistoryObject createUndoObject();

	/** Returns a description of the action that is shown in the history.
	 * @return A String describing the action.
	 */
	public abstract String getInformationString();

}
