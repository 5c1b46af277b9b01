package core.history;

import gui.ShowHistoryFrame;
import gui.WorkflowPanel;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the performed actions of a workflow together with their undo objects. An action is first
 * added with addNewAction and then performed with performLastAction. Actions at or behind the
 * current position are undone and can be redone until a new action is added.
 */
public class History implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The panel that is repainted after every change. */
	private WorkflowPanel workflowPanel;
	/** The window that shows the text of the history. */
	private ShowHistoryFrame showHistoryFrame;
	/** All actions in the order they were added. */
	private Vector<HistoryObject> actions;
	/** The undo object of the action at the same index, or null while that action has not been performed. */
	private Vector<HistoryObject> undoObjects;
	/** The number of actions that are performed and not undone. */
	private int currentPosition;

	/** Creates an empty history.
	 * @param workflowPanel The panel that is repainted after every change.
	 * @param showHistoryFrame The window that shows the history text.
	 */
	public History(WorkflowPanel workflowPanel, ShowHistoryFrame showHistoryFrame) {
		this.workflowPanel = workflowPanel;
		this.showHistoryFrame = showHistoryFrame;
		this.actions = new Vector<HistoryObject>();
		this.undoObjects = new Vector<HistoryObject>();
		this.currentPosition = 0;
	}

	/** Adds a new action behind the current position. All undone actions are dropped, so they can
	 * not be redone anymore. The action is not performed until performLastAction is called.
	 * @param newAction The action to add.
	 */
	public void addNewAction(HistoryObject newAction) {
		actions.setSize(currentPosition);
		undoObjects.setSize(currentPosition);

		actions.add(newAction);
		undoObjects.add(null);
	}

	/** Performs the last added action and takes its undo object afterwards. */
	public void performLastAction() {
		int index = actions.size() - 1;
		HistoryObject action = actions.get(index);

		// The undo object has to be created after the action was performed.
		action.performAction();
		undoObjects.set(index, action.createUndoObject());
		currentPosition = actions.size();

		update();
	}

	/** Undoes the given number of actions, as long as there are performed actions left.
	 * @param steps The number of actions to undo.
	 */
	public void undo(int steps) {
		for (int i = 0; i < steps && currentPosition > 0; i++) {
			currentPosition--;
			undoObjects.get(currentPosition).performAction();
		}

		update();
	}

	/** Performs the given number of undone actions again, as long as there are undone actions left.
	 * An action is redone through the undo of its undo object, which acts on what the undo left,
	 * e.g. on the edge point the undo created; that redo gives the next undo object.
	 * @param steps The number of actions to redo.
	 */
	public void redo(int steps) {
		for (int i = 0; i < steps && currentPosition < actions.size(); i++) {
			HistoryObject action = undoObjects.get(currentPosition).createUndoObject();
			action.performAction();
			undoObjects.set(currentPosition, action.createUndoObject());
			currentPosition++;
		}

		update();
	}

	/** Removes all actions from the history. */
	public void clear() {
		actions.removeAllElements();
		undoObjects.removeAllElements();
		currentPosition = 0;

		update();
	}

	/** Repaints the panel and shows the new text in the history window. */
	private void update() {
		workflowPanel.repaint();
		showHistoryFrame.setHistoryText(toString());
	}

	/**
	 * @return the number of actions that are performed, i.e. not undone; the
	 *         actions before this index are performed, the others undone
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * @return the number of actions, performed or undone
	 */
	public int getSize() {
		return actions.size();
	}

	/**
	 * @param index
	 *            the index of the action, starting at 0
	 * @return the information string of the action
	 */
	public String getInformationString(int index) {
		return actions.get(index).getInformationString();
	}

	/** Lists the information strings of all actions, one a line, in the order they were added.
	 * Undone actions are marked.
	 * @return The text of the history.
	 */
	public String toString() {
		String ret = "";
		for (int i = 0; i < actions.size(); i++) {
			ret += (i + 1) + ". " + actions.get(i).getInformationString();
			if (i >= currentPosition)
				ret += " (undone)";
			ret += "\n";
		}
		return ret;
	}

}
