/*
 * Edits an edge's file name, file type and order key, plus three visibility flags, inside an
 * EditFileFrame. Widgets are made by lazy getters, placed with absolute bounds by updatePositions,
 * and filled from the edge by writeInformation. OK checks the name against the graph, then records
 * each changed value as a history action on the graph and performs it. Cancel just calls finished
 * on the frame, Last Values refills the widgets from the edge, and Generate proposes a new name.
 */
package gui;

import core.graph.Edge;
import core.graph.GraphNode;
import core.history.ChangeEdgeInformationVisibiltyHistoryObject;
import core.history.SetEdgeOrderKeyHistoryObject;
import core.history.SetEdgeTypeHistoryObject;
import core.history.SetFileNameHistoryObject;

import gui.helper.ProFiDoTextField;

import java.awt.Choice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditFilePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Height that fits every row; set at the end of each updatePositions call.
	 */
	protected int desiredHeight;

	private WorkflowPanel workflowPanel;
	/**
	 * Owner that is told through finished when OK succeeds or Cancel is pressed.
	 */
	private EditFileFrame editFileFrame;
	protected JCheckBox fileNameVisibleCheckBox = null;
	protected JCheckBox fileTypeVisibleCheckBox = null;
	protected JCheckBox orderKeyVisibleCheckBox = null;

	private JButton okButton = null;
	private JButton cancelButton = null;
	private JButton defaultValueButton = null;
	private JButton lastValueButton = null;
	private JLabel nameLabel = null;
	private JLabel typeLabel = null;
	private JLabel orderTextFieldLabel = null;

	private JTextField nameTextField = null;
	private JTextField orderTextField = null;

	private Choice typeChoice;

	/**
	 * Edge being edited. Its values are read into the widgets, and it is changed only through
	 * history actions on the OK path.
	 */
	private Edge edge;

	public EditFilePanel(Edge edge, WorkflowPanel workflowPanel, EditFileFrame frame) {
		super();
		this.edge = edge;

		this.workflowPanel = workflowPanel;
		this.editFileFrame = frame;

		// initialize must run first, because writeInformation writes into the fields, the choice
		// and the checkboxes that it creates.
		initialize();

		writeInformation();

	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {

		setSize(300, 500);
		// With a null layout, only explicit bounds place the widgets, so every widget added here
		// needs an entry in updatePositions.
		setLayout(null);
		add(getOkButton(), null);
		add(getCancelButton(), null);
		add(getDefaultValueButton(), null);
		add(getLastValueButton(), null);
		add(getNameLabel(), null);
		add(getOrderTextField(), null);
		add(getNameTextField(), null);
		add(getTypeLabel(), null);
		add(getOrderTextFieldLabel(), null);
		add(getChoiceField(), null);

		add(getFileNameVisibleCheckBox(), null);
		add(getFileTypeVisibleCheckBox(), null);
		add(getOrderKeyVisibleCheckBox(), null);

		// Laying out again on every resize keeps field and button widths tied to the panel width.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updatePositions();
			}
		});

		// Run once now so desiredHeight is known before any resize; the width is 300 from setSize
		// above.
		updatePositions();
	}

	private Choice getChoiceField() {
		if (typeChoice == null) {
			typeChoice = new Choice();
			// The choice lists the edge's possible types in their given order; writeInformation
			// then selects the current one.
			for (String type : edge.getPossibleTypes()) {
				typeChoice.add(type);
			}

		}
		return typeChoice;
	}

	/**
	 * Lays out three rows of label, field and Visible checkbox, then one row of four equal
	 * buttons, all from the current width. Each row starts 6 pixels below the field above it, read
	 * back from that component, so nameTextField, typeChoice, orderTextField and okButton must
	 * already exist; initialize creates them before the first call.
	 */
	public void updatePositions() {
		int insetsTop = 4;
		int insetsLeft = 5;
		int insetsRight = 5;
		int insetsBottom = 5;

		int buttonPannelHeight = 20;

		int textFieldHeight = 28;
		int checkBoxWidth = 80;
		int gapsVertical = 6;

		int checkBoxHeight = 23;

		int labelWidth = 66;
		int labelHeight = 28;

		int gapHorizontal = 2;

		int workingWidthStart = insetsLeft;
		int workingWidthEnd = getWidth() - insetsRight;
		int workingWidth = workingWidthEnd - workingWidthStart;

		// For width 300: workingWidth is 290 and textFieldStart is 73, textFieldWidth is 290 - 66
		// - 80 - 4 = 140, and the checkboxes start at x 5 + 66 + 140 + 4 = 215, right after the
		// field.
		int textFieldStart = workingWidthStart + labelWidth + gapHorizontal;
		int textFieldWidth = workingWidth - labelWidth - checkBoxWidth - 2 * gapHorizontal;

		int rowTop = insetsTop;

		if (nameLabel != null)
			nameLabel.setBounds(new Rectangle(insetsLeft, insetsTop, labelWidth, labelHeight));
		if (nameTextField != null)
			nameTextField.setBounds(new Rectangle(textFieldStart, rowTop, textFieldWidth, textFieldHeight));
		if (fileNameVisibleCheckBox != null)
			fileNameVisibleCheckBox
					.setBounds(new Rectangle(insetsLeft + labelWidth + textFieldWidth + 2 * gapHorizontal, insetsTop,
							checkBoxWidth, checkBoxHeight));

		// Rows step by field height plus gap: 4, then 4 + 28 + 6 = 38, then 72, with the buttons
		// at 106.
		rowTop = nameTextField.getY() + nameTextField.getHeight() + gapsVertical;
		if (typeLabel != null)
			typeLabel.setBounds(new Rectangle(insetsLeft, rowTop, labelWidth, labelHeight));
		if (typeChoice != null)
			typeChoice.setBounds(new Rectangle(textFieldStart, rowTop, textFieldWidth, textFieldHeight));
		if (fileTypeVisibleCheckBox != null)
			fileTypeVisibleCheckBox.setBounds(new Rectangle(insetsLeft + labelWidth + textFieldWidth + 2 * gapHorizontal,
					rowTop, checkBoxWidth, checkBoxHeight));

		rowTop = typeChoice.getY() + typeChoice.getHeight() + gapsVertical;
		if (orderTextFieldLabel != null)
			orderTextFieldLabel.setBounds(new Rectangle(insetsLeft, rowTop, textFieldWidth, labelHeight));
		if (orderTextField != null)
			orderTextField.setBounds(new Rectangle(textFieldStart, rowTop, textFieldWidth, textFieldHeight));
		if (orderKeyVisibleCheckBox != null)
			orderKeyVisibleCheckBox.setBounds(new Rectangle(insetsLeft + labelWidth + textFieldWidth + 2 * gapHorizontal,
					rowTop, checkBoxWidth, checkBoxHeight));

		rowTop = orderTextField.getY() + orderTextField.getHeight() + gapsVertical;
		int gap = 5;
		// Four buttons share the width left after three 5-pixel gaps. At workingWidth 290, (290 -
		// 15) / 4 = 68 with integer division, which leaves 3 pixels free at the right.
		int buttonWidth = (workingWidth - 3 * gap) / 4;
		if (okButton != null)
			okButton.setBounds(new Rectangle(workingWidthStart, rowTop, buttonWidth, buttonPannelHeight));
		if (lastValueButton != null)
			lastValueButton
					.setBounds(new Rectangle(workingWidthStart + buttonWidth + gap, rowTop, buttonWidth, buttonPannelHeight));
		if (defaultValueButton != null)
			defaultValueButton.setBounds(new Rectangle(workingWidthStart + 2 * buttonWidth + 2 * gap, rowTop, buttonWidth,
					buttonPannelHeight));
		if (cancelButton != null)
			cancelButton.setBounds(
					new Rectangle(workingWidthStart + 3 * buttonWidth + 3 * gap, rowTop, buttonWidth, buttonPannelHeight));

		// For a 300-wide panel whose components keep the heights set here, this is 106 + 20 + 5 =
		// 131.
		desiredHeight = okButton.getY() + okButton.getHeight() + insetsBottom;
	}

	public int getDesiredHeight() {
		return desiredHeight;
	}

	/**
	 * This method initializes okButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			// These bounds, like those set in the other getters, are replaced when updatePositions
			// runs at the end of initialize.
			okButton.setBounds(new Rectangle(9, 134, 75, 29));
			okButton.setText("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Old values are captured first, so each field can be compared and only the
					// changed ones recorded.
					String before_type = edge.getEdgeFileType();
					String before_name = edge.getFileName().getPath();
					String before_key = edge.getOrderKey();

					// The name passes when it equals the edge's current path, or when the graph
					// finds no node using it. Otherwise the error dialog below names that node,
					// nothing is recorded and the panel stays open.
					GraphNode checkNode = workflowPanel.getGraph().getNodeWithSameFileName(nameTextField.getText());
					if (before_name.equals(nameTextField.getText()) || checkNode == null) {
						if (!before_name.equals(nameTextField.getText())) {
							workflowPanel.getGraph()
									.addNewAction(new SetFileNameHistoryObject(edge, nameTextField.getText()));
							workflowPanel.getGraph().performLastAction();
						}
						// Each changed value gets its own history action, added and then performed
						// at once, in the order name, type, key.
						if (!before_type.equals(typeChoice.getSelectedItem())) {
							workflowPanel.getGraph()
									.addNewAction(new SetEdgeTypeHistoryObject(edge, typeChoice.getSelectedItem()));
							workflowPanel.getGraph().performLastAction();
						}
						if (!before_key.equals(orderTextField.getText())) {
							workflowPanel.getGraph()
									.addNewAction(new SetEdgeOrderKeyHistoryObject(edge, orderTextField.getText()));
							workflowPanel.getGraph().performLastAction();
						}

						// One action covers all three flags, so toggling any of them records a
						// single change that carries all three selected states.
						if (fileNameVisibleCheckBox.isSelected() != edge.isFileNameVisible()
								|| fileTypeVisibleCheckBox.isSelected() != edge.isFileTypeVisible()
								|| orderKeyVisibleCheckBox.isSelected() != edge.isOrderKeyVisible()) {
							workflowPanel.getGraph()
									.addNewAction(new ChangeEdgeInformationVisibiltyHistoryObject(edge,
											fileNameVisibleCheckBox.isSelected(), fileTypeVisibleCheckBox.isSelected(),
											orderKeyVisibleCheckBox.isSelected()));
							workflowPanel.getGraph().performLastAction();
						}
						// finished is reached only after every change has been applied; a rejected
						// name skips all of them, including type, key and flags.
						editFileFrame.finished();
					} else {
						JOptionPane.showMessageDialog(workflowPanel,
								"The new file name is already used by node " + checkNode.getName() + ".", "Error",
								JOptionPane.ERROR_MESSAGE);
					}

				}
			});
		}
		return okButton;
	}

	/**
	 * This method initializes cancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton();
			cancelButton.setBounds(new Rectangle(81, 131, 75, 29));
			cancelButton.setText("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel records nothing, so edits in the widgets are dropped and the edge
					// stays as it was.
					editFileFrame.finished();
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
			defaultValueButton.setText("Generate");
			defaultValueButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Named as the nodes name their files, after the source node, e.g.
					// "wf_Sort7.xml". Only the field changes; OK applies it like a typed name.
					nameTextField.setText(workflowPanel.getGraph().generateNewFileName(edge.getFrom().getName())
							+ workflowPanel.getGraph().getReader().getDefaultExtension());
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
			lastValueButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Rereads the edge, so unsaved typing in the panel is replaced by the stored
					// values.
					writeInformation();
				}
			});
		}
		return lastValueButton;
	}

	/**
	 * Sets every widget from the edge, so all of them must exist. The checkboxes already hold
	 * these values from creation; resetting them matters when Last Values is pressed.
	 */
	private void writeInformation() {
		orderTextField.setText(edge.getOrderKey());
		nameTextField.setText(edge.getFileName().getPath());
		typeChoice.select(edge.getEdgeFileType());

		orderKeyVisibleCheckBox.setSelected(edge.isOrderKeyVisible());
		fileTypeVisibleCheckBox.setSelected(edge.isFileTypeVisible());
		fileNameVisibleCheckBox.setSelected(edge.isFileNameVisible());
	}

	/**
	 * This method initializes nameLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getNameLabel() {
		if (nameLabel == null) {
			nameLabel = new JLabel();
			nameLabel.setText("File Name");
		}
		return nameLabel;
	}

	/**
	 * This method initializes nameTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getNameTextField() {
		if (nameTextField == null) {
			nameTextField = new ProFiDoTextField();
			nameTextField.setBounds(new Rectangle(98, 63, 14, 28));
		}
		return nameTextField;
	}

	/**
	 * This method initializes orderTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getOrderTextField() {
		if (orderTextField == null) {
			orderTextField = new ProFiDoTextField();
			orderTextField.setBounds(new Rectangle(98, 63, 14, 28));
		}
		return orderTextField;
	}

	/**
	 * This method initializes orderTextFieldLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getOrderTextFieldLabel() {
		if (orderTextFieldLabel == null) {
			orderTextFieldLabel = new JLabel();
			orderTextFieldLabel.setText("Order Key");
		}
		return orderTextFieldLabel;
	}

	/**
	 * This method initializes typeLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getTypeLabel() {
		if (typeLabel == null) {
			typeLabel = new JLabel();
			typeLabel.setText("File Type");
		}
		return typeLabel;
	}

	/**
	 * This method initializes fileNameVisibleCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getFileNameVisibleCheckBox() {
		if (fileNameVisibleCheckBox == null) {
			fileNameVisibleCheckBox = new JCheckBox();
			fileNameVisibleCheckBox.setText("Visible");
			fileNameVisibleCheckBox.setSelected(edge.isFileNameVisible());
			fileNameVisibleCheckBox.setBounds(new Rectangle(307, 35, 76, 23));
		}
		return fileNameVisibleCheckBox;
	}

	private JCheckBox getFileTypeVisibleCheckBox() {
		if (fileTypeVisibleCheckBox == null) {
			fileTypeVisibleCheckBox = new JCheckBox();
			fileTypeVisibleCheckBox.setText("Visible");
			fileTypeVisibleCheckBox.setSelected(edge.isFileTypeVisible());
			fileTypeVisibleCheckBox.setBounds(new Rectangle(307, 35, 76, 23));
		}
		return fileTypeVisibleCheckBox;
	}

	/**
	 * This method initializes orderKeyVisibleCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getOrderKeyVisibleCheckBox() {
		if (orderKeyVisibleCheckBox == null) {
			orderKeyVisibleCheckBox = new JCheckBox();
			orderKeyVisibleCheckBox.setText("Visible");
			orderKeyVisibleCheckBox.setSelected(edge.isOrderKeyVisible());
			orderKeyVisibleCheckBox.setBounds(new Rectangle(307, 35, 76, 23));
		}
		return orderKeyVisibleCheckBox;
	}

}
