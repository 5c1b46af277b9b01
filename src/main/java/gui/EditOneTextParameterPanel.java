/*
 * Edits one free-text parameter group of a job node. A text field holds the value, an info label
 * shows the group's format and the result of parsing the current text, and the base panel's enable
 * and visible check boxes sit beside the field. Each caret event re-parses the whole text into the
 * group's temporary values and refreshes the label, so the label follows the typing. Temporary
 * values are adopted only through the history object that
 * createHistoryObjectToInheritTemporaryValues returns; the check-box method returns one entry for
 * each changed flag.
 */
package gui;

import core.TextParameterGroup;
import core.graph.JobNode;
import core.history.ChangeParameterGroupEnable;
import core.history.ChangeParameterGroupVisibility;
import core.history.ChangeTextParameterGroupValuesHistoryObject;
import core.history.HistoryObject;

import gui.helper.ProFiDoTextField;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EditOneTextParameterPanel extends EditOneParameterPanel
{
	private static final long serialVersionUID = 1L;
	private JLabel infoLabel = null;
	private JTextField valueTextField = null;

	public EditOneTextParameterPanel(JobNode node, TextParameterGroup myParameterGroup, EditJobPanel editJobPanel, 
			WorkflowPanel workflowPanel, boolean isVisibleViewActive)
	{
		super(node,editJobPanel,workflowPanel, isVisibleViewActive);
		
		// Must precede initialize, since building the field and the label reads and casts this
		// group.
		this.myParameterGroup = myParameterGroup;
		
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	public void initialize()
	{
		super.initialize();
		// Created before getValueTextField runs, because proceedTextfieldInput updates this
		// label's text.
		this.infoLabel = new JLabel();
        this.infoLabel.setBounds(new Rectangle(11, 14, 304, 16));
        this.updateInfoLabelText();
        this.add(infoLabel, null);
		this.add(getValueTextField(), null);
		
		enableCheckBox.setText("Enable");
		
		// Re-running the layout on every resize lets the field widen with the panel while the
		// check boxes stay at the right edge.
		this.addComponentListener(new ComponentAdapter() {   
			public void componentResized(ComponentEvent e) {
				updatePositions();
			}
		});
		
		updatePositions();
	}
	
	private void updateInfoLabelText()
	{
		// Shows the temporary value string, which is the parse of the text now in the field rather
		// than the adopted value.
		infoLabel.setText("Format: "+((TextParameterGroup)myParameterGroup).getFormat()+" (Result: "+((TextParameterGroup)myParameterGroup).getTemporaryValueString()+")");
	}
	
	public void updatePositions()
    {
        int distanceFromTop = 13;
        int distanceFromBottom = 4;
        int distanceFromLeft = 6;
        int distanceFromRight = 6;
        int distanceY = 2;
        int distanceX = 2;
        int totalWidth = this.getWidth()-distanceFromLeft-distanceFromRight;
        int indentInner = 4;
        int helpLabelWidth = 10;
        int enableCBWidth = 74;
        int visibleCBWidth = 76;
        int heightInfoCb = 16;
        int heightTextfield = 28;
        int heightCb = 23;
        // Centres the 23-pixel check boxes against the 28-pixel field: (28 - 23) / 2 = 2.
        int offsetYCb = (heightTextfield-heightCb)/2;
        
        if(infoLabel!=null)
        	this.infoLabel.setBounds(new Rectangle(distanceFromLeft+indentInner, distanceFromTop, totalWidth-distanceX-helpLabelWidth, heightInfoCb));
        
        if(helpLabel!=null)
        	this.helpLabel.setBounds(new Rectangle(infoLabel.getX()+infoLabel.getWidth()+distanceX, distanceFromTop, helpLabelWidth, heightInfoCb));
        
        // The field row starts below the info label: 13 + 16 + 2 = 31.
        int yPosFirstPointRow = distanceFromTop + heightInfoCb + distanceY;
        
        if(visibleCheckBox != null)
        	visibleCheckBox.setBounds(new Rectangle(this.getWidth()-distanceFromRight-visibleCBWidth, yPosFirstPointRow+offsetYCb, visibleCBWidth, heightCb));
        // Uses the visible box's x, so the visible box must be placed first.
        if(enableCheckBox != null)
        	enableCheckBox.setBounds(new Rectangle(visibleCheckBox.getX()-distanceX-enableCBWidth, yPosFirstPointRow+offsetYCb, enableCBWidth, heightCb));
        
        if(valueTextField!=null)
        	valueTextField.setBounds(new Rectangle(distanceFromLeft, yPosFirstPointRow, 
        		totalWidth-(2*distanceX)-enableCBWidth-visibleCBWidth, heightTextfield));
        
        // The height the panel asks for ends just below the field: 31 + 28 + 4 = 63.
        this.desiredHeight = (valueTextField.getY()+valueTextField.getHeight()+distanceFromBottom);
    }

	/**
	 * This method initializes valueTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getValueTextField() 
	{
		// Creates the field only once; if the group is not a TextParameterGroup it stays null and
		// null is returned.
		if (valueTextField == null && (myParameterGroup instanceof TextParameterGroup)) {
			valueTextField = new ProFiDoTextField();
			valueTextField.setBounds(new Rectangle(22, 37, 174, 28));
			// Starts from the group's display-friendly string, the same text that showLastValues
			// restores.
			valueTextField.setText(myParameterGroup.getDisplayFriendlyValueString());
			// Caret events come both from edits and from plain caret moves, and each one re-parses
			// the whole text.
			valueTextField.addCaretListener(new CaretListener() {
				public void caretUpdate(CaretEvent e)
				{
					proceedTextfieldInput();
				}
			});
			
			// Parses the initial text once right away, so the temporary values and the label match
			// the field before any caret event.
			this.proceedTextfieldInput();
		}
		return valueTextField;
	}

	/**
	 * parses the text field's input into the temporary values and refreshes the info label
	 */
	private void proceedTextfieldInput()
	{
		((TextParameterGroup)myParameterGroup).parseInputToTemporaryValues(valueTextField.getText());
		
		updateInfoLabelText();
	}
	
	/**
	 * displays the default value in the textfield
	 *
	 */
	public void showDefaultValues()
	{
			// Changes the controls only; the group's adopted value stays in place until a history
			// object is applied.
			valueTextField.setText(((TextParameterGroup)myParameterGroup).getDefaultValue());
			enableCheckBox.setSelected(myParameterGroup.getDefaultValueEnabled());
			visibleCheckBox.setSelected(myParameterGroup.getDefaultVisibility());
	}

	/**
	 * displays the last value in the textfield
	 *
	 */
	public void showLastValues()
	{
		valueTextField.setText(myParameterGroup.getDisplayFriendlyValueString());
		enableCheckBox.setSelected(myParameterGroup.isEnabled());
		visibleCheckBox.setSelected(myParameterGroup.isVisible());
	}
	
	/**
	 * creates a vector of changeParameterGroupEnable and changeParameterGroupVisibility objects that
	 * can be added to the history
	 */
	public Vector<HistoryObject> createHistoryObjectToInheritTemporaryTextParameterCheckBoxValues()
	{
		Vector<HistoryObject> historyObjects = new Vector<HistoryObject>();
		
		// Adds one entry for each flag whose box differs from the group; if neither differs, the
		// vector comes back empty.
		if(enableCheckBox.isSelected() != this.myParameterGroup.isEnabled() &&
				visibleCheckBox.isSelected() != this.myParameterGroup.isVisible())
		{
			historyObjects.add(new ChangeParameterGroupEnable(node.getName(), this.myParameterGroup, enableCheckBox.isSelected()));
			historyObjects.add(new ChangeParameterGroupVisibility(node.getName(), this.myParameterGroup, visibleCheckBox.isSelected()));
		}
		else if(enableCheckBox.isSelected() != this.myParameterGroup.isEnabled() &&
				visibleCheckBox.isSelected() == this.myParameterGroup.isVisible())
		{
			historyObjects.add(new ChangeParameterGroupEnable(node.getName(), this.myParameterGroup, enableCheckBox.isSelected()));
		}
		else if(enableCheckBox.isSelected() == this.myParameterGroup.isEnabled() &&
				visibleCheckBox.isSelected() != this.myParameterGroup.isVisible())
		{
			historyObjects.add(new ChangeParameterGroupVisibility(node.getName(), this.myParameterGroup, visibleCheckBox.isSelected()));
		}

		return historyObjects;
	}

	/**
	 * creates a changeTextparameterGroupValues object and returns it (to add it to the History)
	 */
	public HistoryObject createHistoryObjectToInheritTemporaryValues()
	{
		// The group lists its own value changes; an empty list returns null, so no history entry
		// is made, and otherwise the list is wrapped with the node's name.
		Vector<HistoryObject> v = ((TextParameterGroup)this.myParameterGroup).createHistoryObjectsToAdoptNewValues();
		
		if(v.size()>0)
			return new ChangeTextParameterGroupValuesHistoryObject(node.getName(), (TextParameterGroup)this.myParameterGroup, v);
		else
			return null;
	}
}
