package gui;

import core.graph.JobNode;

import gui.helper.InstantViewManager;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is the dialog to edit all parameters of a job node.
 */
public class EditJobFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane = null;
	
	private JobNode myJob;
	private WorkflowPanel workflowPanel;

	/**
	 * Creates the dialog for the given job node.
	 * @param instantViewManager if not null, the dialog sets up an edge view instead of editing the job
	 */
	public EditJobFrame(JobNode myJob, WorkflowPanel workflowPanel, InstantViewManager instantViewManager) {
		super();
		this.myJob = myJob;
		this.workflowPanel = workflowPanel;
		// The job keeps a reference to its open dialog; both closing paths below reset it to null,
		// and both dispose of the window.
		myJob.setEditDialog(this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setContentPane(getJContentPane(myJob, workflowPanel, instantViewManager));
		if (instantViewManager == null) {
			setTitle("Edit Job - " + myJob.getName());
		} else {
			setTitle("Setup edge view - " + myJob.getName());
		}
		// While this window has focus, the job is flagged as being edited, and the workflow panel
		// is repainted so the flag shows there.
		this.addWindowListener(new WindowListener() {

			@Override
			public void windowActivated(WindowEvent e) {
				myJob.setCurrentlyEdited(true);
				workflowPanel.repaint();				
			}

			@Override
			public void windowClosed(WindowEvent e) {				
			}

			@Override
			public void windowClosing(WindowEvent e) {				
				// Closing through the window decoration clears the dialog reference, just as
				// finished() does for the buttons.
				myJob.setEditDialog(null);
				EditJobFrame.this.repaint();
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				myJob.setCurrentlyEdited(false);
				workflowPanel.repaint();
			}

			@Override
			public void windowDeiconified(WindowEvent e) {				
			}

			@Override
			public void windowIconified(WindowEvent e) {				
			}

			@Override
			public void windowOpened(WindowEvent e) {				
			}
		});		
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(JobNode myJob, WorkflowPanel workflowPanel, InstantViewManager instantViewManager) {
		if (contentPane == null) {
			contentPane = new EditJobPanel(myJob, workflowPanel, this, instantViewManager);
			// Width is fixed at 500; height is the panel's computed desired height plus 40.
			this.setSize(500, ((EditJobPanel) contentPane).getDesiredHeight()+40);
			contentPane.setLayout(null);
		}
		return contentPane;
	}

	/**
	 * Called by the ok and cancel buttons
	 */
	public void finished() {
		myJob.setEditDialog(null);
		this.dispose();		
	}

}
