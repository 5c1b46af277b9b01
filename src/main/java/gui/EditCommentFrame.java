/*
 * Lets the user edit a graph node's comment text and its comment visibility in a small window. The
 * frame never changes the node directly. OK compares the editor text and the Visible checkbox with
 * the node, and for each value that differs it adds a history object and performs it at once.
 * Cancel just hides the window.
 */
package gui;

import core.graph.GraphNode;
import core.history.ChangeNodeCommentHistoryObject;
import core.history.ChangeNodeCommentVisibiltyHistoryObject;
import core.history.History;

import gui.helper.ProFiDoEditorPaneKeyListener;
import gui.helper.ProfidoDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EditCommentFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel buttonPanel;
	private JButton okButton;
	protected JScrollPane scrollpane;
	private JEditorPane editorPane;
	private JButton cancelButton;

	private GraphNode nodeToEdit;
	private History history;
	private JCheckBox visibleCheckBox;

	public EditCommentFrame(int width, int height, GraphNode nodeToEdit, History history, JPanel workflowPanel) {

		super();

		this.nodeToEdit = nodeToEdit;
		this.history = history;
		// initialize must come after the field assignments, because building the button panel
		// creates the checkbox, which reads nodeToEdit.
		initialize(width, height);
		setTitle("Edit Comment - " + nodeToEdit.getName());
		// The comment is loaded after initialize, so it goes into the ProfidoDocument that
		// getEditorPane installed.
		getEditorPane().setText(nodeToEdit.getComment());
		setLocationRelativeTo(workflowPanel);

	}

	public void initialize(int width, int height) {

		setSize(width, height);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
	}

	protected JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane("text/plain", "");
			editorPane.setEditable(true);
			// The text given to the constructor above goes into the document that is replaced
			// here, so the pane starts out empty.
			editorPane.setDocument(new ProfidoDocument());
			editorPane.addKeyListener(new ProFiDoEditorPaneKeyListener(editorPane));
			editorPane.setCaretPosition(0);
		}
		return editorPane;
	}

	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.add(getOkButton(this), BorderLayout.BEFORE_LINE_BEGINS);
			buttonPanel.add(getCancelButton(this), BorderLayout.CENTER);
			buttonPanel.add(getVisibleCheckBox(), BorderLayout.AFTER_LINE_ENDS);
		}
		return buttonPanel;
	}

	private JCheckBox getVisibleCheckBox() {
		if (visibleCheckBox == null) {
			visibleCheckBox = new JCheckBox();
			visibleCheckBox.setText("Visible");
			visibleCheckBox.setSelected(nodeToEdit.isCommentVisible());
		}
		return visibleCheckBox;
	}

	protected JButton getOkButton(final JFrame frame) {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Only a changed text records an action, so OK without edits leaves the
					// history untouched.
					if (!getEditorPane().getText().equals(nodeToEdit.getComment())) {
						history.addNewAction(new ChangeNodeCommentHistoryObject(nodeToEdit, getEditorPane().getText()));
						history.performLastAction();
					}
					// This parses as (!selected) == visible, which is true exactly when the
					// checkbox and the node differ. For example, selected true and visible true
					// gives false == true, so no action is added.
					if (!getVisibleCheckBox().isSelected() == nodeToEdit.isCommentVisible()) {
						history.addNewAction(
								new ChangeNodeCommentVisibiltyHistoryObject(nodeToEdit, getVisibleCheckBox().isSelected()));
						history.performLastAction();
					}
					// The window is only hidden, not disposed, in both OK and Cancel.
					frame.setVisible(false);
				}
			});
		}
		return okButton;
	}

	protected JButton getCancelButton(final JFrame frame) {
		if (cancelButton == null) {
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					frame.setVisible(false);
				}
			});

		}
		return cancelButton;
	}

	public JScrollPane getScrollPane() {
		if (scrollpane == null) {
			scrollpane = new JScrollPane(getEditorPane());

		}
		return scrollpane;
	}

}
