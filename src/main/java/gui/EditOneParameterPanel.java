package gui;

import core.ParameterGroup;
import core.graph.JobNode;
import core.history.HistoryObject;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Base panel for editing one parameter group of a job.
 */
public abstract class EditOneParameterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected int desiredHeight;

	protected JLabel helpLabel = null;

	/**
	 * Used as the dialog parent inside listeners, where this refers to the listener.
	 */
	protected EditOneParameterPanel me; 
	protected EditJobPanel editJobPanel;
	protected WorkflowPanel workflowPanel;

	protected JCheckBox enableCheckBox = null;
	protected JCheckBox visibleCheckBox = null;
	
	/**
	 * Subclasses must set this before calling initialize(); the border, tooltip and check boxes
	 * all read it.
	 */
	protected ParameterGroup myParameterGroup;
	protected JobNode node;

	private boolean hideVisibleCheckBox;

	/**
	 * This is the default constructor which has to be called in every subclass in a very similar way:
	 * <code>
	 * public EditOneSelectParameterPanel(JobNode correspondingJob, SelectParameterGroup myGroup,
	 *        EditJobPanel editJobPanel, WorkflowPanel workflowPanel, boolean isVisibleViewActive) {
	 *    super(correspondingJob, editJobPanel, workflowPanel, isVisibleViewActive);
	 *    this.myParameterGroup = myGroup;
	 *    initialize();
	 *}
	 *</code>
	 * 
	 * @param node
	 * @param editJobPanel
	 * @param workflowPanel 
	 * @param hideVisibleCheckBox is the instant view mode active? If so, the visible check box is hidden.
	 */
	public EditOneParameterPanel(JobNode node, EditJobPanel editJobPanel, WorkflowPanel workflowPanel, boolean hideVisibleCheckBox) {
		super();
		this.editJobPanel = editJobPanel;
		this.me = this;
		this.node = node;
		this.workflowPanel = workflowPanel;
		this.hideVisibleCheckBox = hideVisibleCheckBox;
	}

	public int getDesiredHeight() {
		return desiredHeight;
	}

	public abstract void showDefaultValues();
	
	public abstract void showLastValues();
	/*
	 * Creates a corresponding history object using the respective data from the current values in the panel.
	 */
	public abstract HistoryObject createHistoryObjectToInheritTemporaryValues();

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	protected void initialize() {
		// Initial size only; EditJobPanel later sets the bounds, and subclasses lay out from the
		// current width.
		this.setSize(440, 73);
		this.setLayout(null);
		this.add(getHelpLabel(), null);
		this.add(getEnableCheckBox(), null);
		this.add(getVisibleCheckBox(), null);
		
		this.setBorder(BorderFactory
				.createTitledBorder(BorderFactory.createLineBorder(
						Color.black, 1), myParameterGroup.getName(),
						TitledBorder.CENTER, TitledBorder.TOP));

	}
	/**
	 * This method initializes helpLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getHelpLabel() {
		if (helpLabel == null) {
			helpLabel = new JLabel() {
				private static final long serialVersionUID = 1L;

				public Point getToolTipLocation(MouseEvent evt) {
					// Shifts the tooltip 145 pixels left of the pointer; the label sits near the
					// panel's right edge.
					return new Point(evt.getX() - 145, evt.getY());
				}
			};
			helpLabel.setBounds(new Rectangle(334, 13, 13, 16));
			helpLabel.setText("?");
			helpLabel.setToolTipText(myParameterGroup.getDescription());
			helpLabel.addMouseListener(new MouseAdapter() {				

				public void mouseClicked(MouseEvent e) {
					myParameterGroup.getName();
					JOptionPane.showMessageDialog(me, myParameterGroup.getDescription(), "Parameter Information", JOptionPane.INFORMATION_MESSAGE);
					
				
				}
			});
		}
		return helpLabel;
	}

	/**
	 * This method initializes enableCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getEnableCheckBox() {
		if (enableCheckBox == null) {
			enableCheckBox = new JCheckBox();			
			// Starting from the group's current state means an untouched box produces no history
			// object.
			enableCheckBox.setSelected(myParameterGroup.isEnabled());
			enableCheckBox.setBounds(new Rectangle(197, 32, 77, 23));
		}
		return enableCheckBox;
	}

	/**
	 * This method initializes visibleCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getVisibleCheckBox() {
		if (visibleCheckBox == null) {
			visibleCheckBox = new JCheckBox();
			visibleCheckBox.setText("Visible");
			visibleCheckBox.setSelected(myParameterGroup.isVisible());
			visibleCheckBox.setBounds(new Rectangle(307, 35, 76, 23));
			// Hidden when the flag is true, which is the case in edge-view mode.
			visibleCheckBox.setVisible(!hideVisibleCheckBox);
		}
		return visibleCheckBox;
	}

	/**
	 * Implementations must set desiredHeight, which EditJobPanel uses to stack the panels.
	 */
	protected abstract void updatePositions();

	public ParameterGroup getGroup() {
		return myParameterGroup;
	}
}
