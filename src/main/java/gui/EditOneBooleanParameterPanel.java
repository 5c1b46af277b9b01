/*
 * Edits one boolean parameter group with two check boxes: "Set" for the enabled value and
 * "Visible" for visibility. The constructor assigns the group and then runs initialize, which
 * builds the widgets in the base class, lays them out and fills desiredHeight for the enclosing
 * job panel. When OK is pressed, the job panel asks this panel for history objects that describe
 * only the check boxes that differ from the group's stored state.
 */
package gui;

import core.BooleanParameterGroup;
import core.graph.JobNode;
import core.history.ChangeBooleanParameterGroupValuesHistoryObject;
import core.history.ChangeParameterGroupVisibility;
import core.history.HistoryObject;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

/**
 * A panel for one boolean parameter of a job.
 */
public class EditOneBooleanParameterPanel extends EditOneParameterPanel {
	private static final long serialVersionUID = 1L;

	public EditOneBooleanParameterPanel(JobNode correspondingJob,
			BooleanParameterGroup myGroup, EditJobPanel editJobPanel,
			WorkflowPanel workflowPanel, boolean isVisibleViewActive) {
		super(correspondingJob, editJobPanel, workflowPanel,isVisibleViewActive);
		// Must be assigned before initialize, because the base initialize reads the group's name,
		// enabled state and visibility.
		this.myParameterGroup = myGroup;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	protected void initialize() {
		super.initialize();

		enableCheckBox.setText("Set");
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updatePositions();
			}
		});
		// Called once directly so that desiredHeight is already set when the job panel stacks its
		// sub-panels.
		updatePositions();
	}

	public void updatePositions() {
		int topMargin = 13;
		int bottomMargin = 4;
		int leftMargin = 6;
		int rightMargin = 6;
		int xCheckBoxSpacing = 2;
		int ySpacing = 2;
		// At the base size of 440 this gives 428, so the help label sits at x 428, Visible at x
		// 358 and Set at x 6 with a width of 350.
		int width = this.getWidth() - leftMargin - rightMargin;
		int helpLabelMargin = 4;
		int helpLabelWidth = 10;
		int checkBoxWidth = 76;
		int helpLabelHeight = 16;
		int checkBoxHeight = 23;
		
		if (helpLabel != null) {
			helpLabel.setBounds(new Rectangle(leftMargin + helpLabelMargin + width  -helpLabelWidth, topMargin, helpLabelWidth, helpLabelHeight));
		}

		// Moves the check boxes below the help label: 13 + 16 + 2 = 31.
		topMargin += helpLabelHeight + ySpacing;

		if (this.visibleCheckBox != null) {
			visibleCheckBox.setBounds(new Rectangle(this.getWidth()-rightMargin-checkBoxWidth, topMargin, checkBoxWidth, checkBoxHeight));
		}
		
		if (this.enableCheckBox != null) {
			enableCheckBox.setBounds(new Rectangle(leftMargin, topMargin, width - xCheckBoxSpacing-checkBoxWidth, checkBoxHeight));
		}
		// 31 + 23 + 4 gives a desiredHeight of 58.
		desiredHeight = enableCheckBox.getY() + enableCheckBox.getHeight()
				+ bottomMargin;

	}

	
	public void showDefaultValues() {
		enableCheckBox.setSelected(myParameterGroup.getDefaultValueEnabled());
		visibleCheckBox.setSelected(myParameterGroup.getDefaultVisibility());		
	}
	
	public Vector<HistoryObject> createHistoryObjectToInheritTemporaryBooleanParameterCheckBoxValues() {
		Vector<HistoryObject> historyObjectsToInherit = new Vector<HistoryObject>();			
		// Each check box is compared with the group's stored state, so an unchanged panel returns
		// an empty vector and at most two objects are returned, with the enable change first.
		boolean isEnabledChanged = enableCheckBox.isSelected() != myParameterGroup.isEnabled();
		boolean isVisibleChanged = visibleCheckBox.isSelected() != myParameterGroup.isVisible();
		if (isEnabledChanged && isVisibleChanged) {
			historyObjectsToInherit
					.add(new ChangeBooleanParameterGroupValuesHistoryObject(
							this.node.getName(),
							(BooleanParameterGroup) myParameterGroup,
							enableCheckBox.isSelected()));
			historyObjectsToInherit.add(new ChangeParameterGroupVisibility(this.node.getName(), myParameterGroup, this.visibleCheckBox.isSelected()));
		} else if (isEnabledChanged && !isVisibleChanged) {
			historyObjectsToInherit
					.add(new ChangeBooleanParameterGroupValuesHistoryObject(
							this.node.getName(),
							(BooleanParameterGroup) myParameterGroup,
							enableCheckBox.isSelected()));
		}  else if (!isEnabledChanged && isVisibleChanged) {
			historyObjectsToInherit.add(new ChangeParameterGroupVisibility(this.node.getName(), myParameterGroup, this.visibleCheckBox.isSelected()));
		}
		return historyObjectsToInherit;
	}

	@Override
	public HistoryObject createHistoryObjectToInheritTemporaryValues() {
		// Covers only the enabled value and returns null when it is unchanged; visibility changes
		// come only from the method above.
		boolean isEnableChanged = enableCheckBox.isSelected() != myParameterGroup.isEnabled();
		if (isEnableChanged) {
			return new ChangeBooleanParameterGroupValuesHistoryObject(this.node.getName(), (BooleanParameterGroup) myParameterGroup, enableCheckBox.isSelected());
		} else
			return null;	
	}

	@Override
	public void showLastValues() {
		// The group's stored values are taken as the last values.
		enableCheckBox.setSelected(myParameterGroup.isEnabled());
		visibleCheckBox.setSelected(myParameterGroup.isVisible());
	}
}
