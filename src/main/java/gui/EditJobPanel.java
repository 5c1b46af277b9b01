/*
 * Builds the parameter-editing form for one job and turns what the user sets there into history
 * objects. Construction runs initialize, which adds the four buttons, then createParameterPanels,
 * which adds one sub-panel per editable group and calls updatePositions to stack everything and
 * compute desiredHeight; the enclosing frame reads that height to size itself. Defaults and Last
 * Values only change what the sub-panels show. OK collects a history object for every changed
 * value from the sub-panels, either records and performs them on the graph or, in edge-view mode,
 * performs them directly, and then closes the frame.
 */
package gui;

import core.BooleanParameterGroup;
import core.FileNameParameterGroup;
import core.ParameterGroup;
import core.SelectParameterGroup;
import core.TextParameterGroup;
import core.graph.JobNode;
import core.history.HistoryObject;

import gui.helper.InstantViewManager;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This panel lists all parameters that can be changed in a job, with a panel for each entry.
 */
public class EditJobPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private Vector<EditOneParameterPanel> parameterPanels;

	private JobNode correspondingJob;
	
	/**
	 * Pixel height the panel needs; it is set only by updatePositions, so it is valid once the
	 * constructor has finished.
	 */
	protected int desiredHeight;
	private WorkflowPanel workflowPanel;
	/**
	 * Null for normal editing; non-null switches the form to edge-view setup, which hides the
	 * visible check boxes and applies changes without recording them in the graph history.
	 */
	private InstantViewManager instantViewManager;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private JButton defaultValueButton = null;
	private JButton lastValueButton = null;
	private EditJobFrame editJobFrame;

	/**
	 * Creates the panel for the given job node.
	 */
	public EditJobPanel(JobNode correspondingJob, WorkflowPanel workflowPanel, EditJobFrame editDialog, InstantViewManager instantViewManager) {
		super();
		this.correspondingJob = correspondingJob;
		this.workflowPanel = workflowPanel;
		this.editJobFrame = editDialog;
		this.instantViewManager = instantViewManager;
		initialize();
	}

	/**
	 * This method initializes parameterPanels
	 * 
	 * @return java.util.Vector<gui.EditOneParameterPanel>
	 */
	private Vector<EditOneParameterPanel> createParameterPanels() {
		// Panels are built once; later calls only lay them out again.
		if (parameterPanels == null) {
			// Passed on to each sub-panel as hideVisibleCheckBox, so the Visible check box is
			// hidden in edge-view mode.
			boolean isVisibleViewActive = (instantViewManager != null);
			parameterPanels = new Vector<EditOneParameterPanel>();
			for (ParameterGroup parameterGroup : correspondingJob
					.getParameterGroups()) {
				// File name groups and fixed groups get no editor, so a job whose groups are all
				// of these gets an empty list and only the buttons.
				if (parameterGroup instanceof FileNameParameterGroup)
					continue;
				if (parameterGroup.isFixed())
					continue;
				EditOneParameterPanel editOneParameterPanel = null;
				if (parameterGroup instanceof TextParameterGroup) {
					editOneParameterPanel = new EditOneTextParameterPanel(
							correspondingJob,
							(TextParameterGroup) parameterGroup, this,
							workflowPanel, isVisibleViewActive);
				} else if (parameterGroup instanceof BooleanParameterGroup) {
					editOneParameterPanel = new EditOneBooleanParameterPanel(
							correspondingJob,
							(BooleanParameterGroup) parameterGroup, this,
							workflowPanel, isVisibleViewActive);
				} else if (parameterGroup instanceof SelectParameterGroup) {
					editOneParameterPanel = new EditOneSelectParameterPanel(
							correspondingJob,
							(SelectParameterGroup) parameterGroup, this,
							workflowPanel,isVisibleViewActive);
				}

				// These bounds are placeholders; updatePositions below replaces them.
				editOneParameterPanel.setBounds(new Rectangle(42, 22, 198, 22));
				this.add(editOneParameterPanel, null);
				parameterPanels.add(editOneParameterPanel);
			}
		}
		// Needs parameterPanels to be non-null, which the block above guarantees.
		updatePositions();
		return parameterPanels;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The width of 300 sets the first layout: updatePositions gives the sub-panels and buttons
		// a usable width of 290.
		this.setSize(300, 200);
		this.setLayout(null);

		// The buttons must exist before createParameterPanels runs, because updatePositions reads
		// okButton to compute desiredHeight.
		this.add(getOkButton(), null);
		this.add(getCancelButton(), null);
		this.add(getDefaultValueButton(), null);
		this.add(getLastValueButton(), null);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updatePositions();
			}
		});

		createParameterPanels();
	}

	public void updatePositions() {
		int y = 2;
		int ySpace = 2;
		int okButtonTopMargin = 6;
		int leftMargin = 5;
		int rightMargin = 5;
		int bottomMargin = 5;
		int buttonGap = 5;
		int buttonHeight = 20;
		int width = this.getWidth() - (leftMargin + rightMargin);
		
		
		int xs = leftMargin;
		int ws = width;
		
		// Stacks the sub-panels top to bottom, each as tall as it asks to be, with a 2-pixel gap
		// between them.
		for (EditOneParameterPanel panel : parameterPanels) {			
			panel.setBounds(new Rectangle(xs, y, ws, panel.getDesiredHeight()));
			y += ySpace + panel.getDesiredHeight();
		}
		int okButtonY;
		// The buttons go 6 pixels below the last sub-panel; for example, a single boolean panel of
		// height 58 placed at y 2 puts them at y 66.
		if (parameterPanels.size() > 0) {

			EditOneParameterPanel lastPanel = parameterPanels.get(parameterPanels.size() - 1);
			okButtonY = lastPanel.getY() + lastPanel.getDesiredHeight() + okButtonTopMargin;
		} else {
			okButtonY = okButtonTopMargin;
		}
		
		// Four equal buttons with three gaps: a usable width of 290 gives (290 - 15) / 4 = 68, so
		// they start at x 5, 78, 151 and 224.
		int buttonWidth = (width - 3 * buttonGap) / 4; 

		if (okButton != null) {			
			okButton.setBounds(new Rectangle(	leftMargin, okButtonY , buttonWidth, buttonHeight));
		}
		if (lastValueButton != null) {
			lastValueButton.setBounds(new Rectangle(leftMargin +buttonWidth+buttonGap, okButtonY, buttonWidth, buttonHeight));
		}
		if (defaultValueButton != null) {
			defaultValueButton.setBounds(new Rectangle(leftMargin +2*buttonWidth + 2*buttonGap, okButtonY, buttonWidth, buttonHeight));
		}
		if (cancelButton != null) {
			cancelButton.setBounds(new Rectangle(leftMargin+3*buttonWidth+3*buttonGap, okButtonY, buttonWidth, buttonHeight));
		}

		// Continuing the example, 66 + 20 + 5 gives a desiredHeight of 91; with no sub-panels it
		// is 6 + 20 + 5 = 31.
		desiredHeight = okButton.getY() + okButton.getHeight() + bottomMargin;

	}

	public int getDesiredHeight() {
		return desiredHeight;
	}

	/**
	 * This method initializes okButton
	 * 
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setBounds(new Rectangle(9, 134, 75, 29));
			okButton.setText("OK");
			okButton.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent e) {
					Vector<HistoryObject> historyObjectsToApply = new Vector<HistoryObject>();
					for (EditOneParameterPanel parameterPanel : parameterPanels) {
						// Boolean panels are asked only for their check-box objects, which already
						// contain the enable change, so asking for their value object as well
						// would add that change twice.
						if (parameterPanel instanceof EditOneBooleanParameterPanel) {
							EditOneBooleanParameterPanel b = ((EditOneBooleanParameterPanel) parameterPanel);
							Vector<HistoryObject> h = b
									.createHistoryObjectToInheritTemporaryBooleanParameterCheckBoxValues();
							historyObjectsToApply.addAll(h);
						} else if (parameterPanel instanceof EditOneSelectParameterPanel) {
							HistoryObject h = parameterPanel
									.createHistoryObjectToInheritTemporaryValues();
							if (h != null)
								historyObjectsToApply.add(h);
							historyObjectsToApply.addAll(((EditOneSelectParameterPanel) parameterPanel)
									.createHistoryObjectToInheritTemporarySelectParameterCheckBoxValues());
						} else if (parameterPanel instanceof EditOneTextParameterPanel) {
							HistoryObject h = parameterPanel
									.createHistoryObjectToInheritTemporaryValues();
							if (h != null)
								historyObjectsToApply.add(h);
							Vector<HistoryObject> historyObjects = ((EditOneTextParameterPanel) parameterPanel)
									.createHistoryObjectToInheritTemporaryTextParameterCheckBoxValues();
							historyObjectsToApply.addAll(historyObjects);
						}
					}
					// Normal mode records each change in the graph history and performs it right
					// away, one at a time.
					if (instantViewManager == null) {
						// add the parameter changes 
						for (HistoryObject historyObject : historyObjectsToApply) {
							workflowPanel.getGraph().addNewAction(historyObject);
							workflowPanel.getGraph().performLastAction();														
						}
					} else {
						// directly perform these actions
						for (HistoryObject historyObject : historyObjectsToApply) {
							// Edge-view mode applies the changes without recording them and then
							// starts the edge view workflow for this job.
							historyObject.performAction();											
						}
						instantViewManager.createAndExecuteEdgeViewWorkflow(correspondingJob);					
					}											
					
					// Clears the job's reference to its dialog and disposes the window.
					editJobFrame.finished();
				}

			});
		}
		return okButton;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setBounds(new Rectangle(81, 131, 75, 29));
			cancelButton.setText("Cancel");
			cancelButton
					.addActionListener(new java.awt.event.ActionListener() {

						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Nothing has been applied yet, so closing is enough to discard the
							// edits.
							editJobFrame.finished();
						}
					});
		}
		return cancelButton;
	}
	/**
	 * This method initializes defaultValueButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDefaultValueButton() {
		if (defaultValueButton == null) {
			defaultValueButton = new JButton();
			defaultValueButton.setBounds(new Rectangle(152, 131, 75, 29));
			defaultValueButton.setText("Defaults");
			defaultValueButton.addActionListener(new java.awt.event.ActionListener() { 

				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Only resets the widgets; nothing is applied until OK.
					for (EditOneParameterPanel parameterPanel: parameterPanels) {
						parameterPanel.showDefaultValues();
					}
				}
			});
		}
		return defaultValueButton;
	}
	
	/**
	 * This method initializes lastValueButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLastValueButton() {
		if (lastValueButton == null) {
			lastValueButton = new JButton();
			lastValueButton.setText("Last Values");
			lastValueButton.setBounds(new Rectangle(187, 170, 75, 29));
			lastValueButton.addActionListener(new java.awt.event.ActionListener() { 

				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					// Shows the values currently stored in each group, which undoes any unsaved
					// edits in the form.
					for (EditOneParameterPanel parameterPanel: parameterPanels) {
						parameterPanel.showLastValues();
					}
				}
			});
		}
		return lastValueButton;
	}
}
