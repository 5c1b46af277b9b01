package gui;

import core.graph.Edge;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is the dialog to edit the file name, file type and order key of an edge.
 */
public class EditFileFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane = null;

	private WorkflowPanel workflowPanel;

	/**
	 * Creates the dialog for the given edge.
	 */
	public EditFileFrame(Edge edge, WorkflowPanel workflowPanel) {
		super();
		this.workflowPanel = workflowPanel;
		setContentPane(getJContentPane(edge, workflowPanel));
		setTitle("Edit Edge - " + edge.getDisplayFriendlyName());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane(Edge edge, WorkflowPanel workflowPanel) {
		if (contentPane == null) {
			contentPane = new EditFilePanel(edge, workflowPanel, this);
			// Width is fixed at 500; height is the panel's computed desired height plus 40.
			this.setSize(500, ((EditFilePanel) contentPane).getDesiredHeight() + 40);
		}
		return contentPane;
	}

	/**
	 * Called by the ok and cancel buttons. The workflow panel is repainted, so changed edge
	 * captions show at once.
	 */
	public void finished() {
		this.dispose();
		workflowPanel.repaint();
	}

}
