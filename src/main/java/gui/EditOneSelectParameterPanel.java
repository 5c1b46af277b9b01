/*
 * Edits one selectable parameter group of a job node. An info label shows the group's format and
 * its current command-line result, an AWT Choice lists the group's choices, and the base panel's
 * enable and visible check boxes sit to the right. The group is stored before initialize runs,
 * because building the choice and the label reads it; afterwards the group's current value is
 * selected. The controls never write to the group. The two createHistoryObject methods compare the
 * controls with the group and return history objects for the differences only.
 */
package gui;

import core.SelectParameterGroup;
import core.graph.JobNode;
import core.history.ChangeParameterGroupEnable;
import core.history.ChangeParameterGroupVisibility;
import core.history.ChangeSelectParameterGroupValuesHistoryObject;
import core.history.HistoryObject;

import java.awt.Choice;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JLabel;

public class EditOneSelectParameterPanel extends EditOneParameterPanel
{
	private JLabel infoLabel = null;
	private Choice choice = null;

	public EditOneSelectParameterPanel(JobNode node, SelectParameterGroup myParameterGroup, EditJobPanel editJobPanel, 
			WorkflowPanel workflowPanel, boolean isVisibleViewActive)
	{
		super(node,editJobPanel,workflowPanel, isVisibleViewActive);
		
		// Must be set before initialize, since both the info label text and the choice items are
		// read from this group.
		this.myParameterGroup = myParameterGroup;
		
		initialize();
		// Runs after initialize, so the choice already exists and holds every option before one is
		// selected.
		writeChoice();
	}

	/**
	 * This method initializes this
	 * 
	 */
	public void initialize()
	{
		super.initialize();
		// The label has to exist before getChoiceField runs, because proceedChoice refreshes the
		// label's text.
		this.infoLabel = new JLabel();
        this.infoLabel.setBounds(new Rectangle(11, 14, 304, 16));
        this.updateInfoLabelText();
        this.add(infoLabel, null);
		this.add(getChoiceField(), null);
		
		enableCheckBox.setText("Enable");
		
		// Re-running the layout on every resize lets the choice widen with the panel while the
		// check boxes stay at the right edge.
		this.addComponentListener(new ComponentAdapter() {   
			public void componentResized(ComponentEvent e) {
				updatePositions();
			}
		});
		
		updatePositions();
	}
	


	/**
	 * This method initializes the choice field	
	 * 	
	 * @return java.awt.Choice	
	 */
	public Choice getChoiceField() 
	{
		// Builds the choice only once; if the group is not a SelectParameterGroup the field stays
		// null and null is returned.
		if (choice == null && (myParameterGroup instanceof SelectParameterGroup)) 
		{
			choice = new Choice();
			choice.setBounds(new Rectangle(22, 37, 174, 28));
			proceedChoice();
		}
		return choice;
	}
	
	public void proceedChoice()
	{
		// Appends the group's options in their order; calling this again on the same choice would
		// add every item a second time.
		Vector<String> options = ((SelectParameterGroup)myParameterGroup).getChoices();
        for(int i=0; i<options.size(); i++)
        	choice.add(options.get(i));
        
        updateInfoLabelText();
	}
	
	private void updateInfoLabelText()
	{
		infoLabel.setText("Format: "+((SelectParameterGroup)myParameterGroup).getFormat()+" (Result: "+((SelectParameterGroup)myParameterGroup).getCommandlineCallString()+")");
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
        // Centres the 23-pixel check boxes against the 28-pixel field: (28 - 23) / 2 = 2 with
        // integer division.
        int offsetYCb = (heightTextfield-heightCb)/2;
        
        if(infoLabel!=null)
        	this.infoLabel.setBounds(new Rectangle(distanceFromLeft+indentInner, distanceFromTop, totalWidth-distanceX-helpLabelWidth, heightInfoCb));
        
        if(helpLabel!=null)
        	this.helpLabel.setBounds(new Rectangle(infoLabel.getX()+infoLabel.getWidth()+distanceX, distanceFromTop, helpLabelWidth, heightInfoCb));
        
        // The control row starts below the info label: 13 + 16 + 2 = 31.
        int yPosFirstPointRow = distanceFromTop + heightInfoCb + distanceY;
        
        if(visibleCheckBox != null)
        	visibleCheckBox.setBounds(new Rectangle(this.getWidth()-distanceFromRight-visibleCBWidth, yPosFirstPointRow+offsetYCb, visibleCBWidth, heightCb));
        if(enableCheckBox != null)
        	enableCheckBox.setBounds(new Rectangle(visibleCheckBox.getX()-distanceX-enableCBWidth, yPosFirstPointRow+offsetYCb, enableCBWidth, heightCb));
        
        if(choice!=null)
        	choice.setBounds(new Rectangle(distanceFromLeft, yPosFirstPointRow, 
        		totalWidth-(2*distanceX)-enableCBWidth-visibleCBWidth, heightTextfield));

		// The height the panel asks for ends just below the choice: 31 + 28 + 4 = 63.
		this.desiredHeight = (choice.getY()+choice.getHeight()+distanceFromBottom);
    }
	
	/**
	 * displays the default value in the choice field
	 *
	 */
	public void showDefaultValues()
	{
			// Only the controls change here; the group keeps its values until a returned history
			// object is applied.
			choice.select(((SelectParameterGroup)myParameterGroup).getDefaultChoice());
			enableCheckBox.setSelected(myParameterGroup.getDefaultValueEnabled());
			visibleCheckBox.setSelected(myParameterGroup.getDefaultVisibility());
	}

	/**
	 * displays the last value in the choice field
	 *
	 */
	public void showLastValues()
	{
		choice.select(((SelectParameterGroup)myParameterGroup).getChoiceValue());
		enableCheckBox.setSelected(myParameterGroup.isEnabled());
		visibleCheckBox.setSelected(myParameterGroup.isVisible());
	}
	
	/**
	 * creates a vector of changeParameterGroupEnable and changeParameterGroupVisibility objects that
	 * can be added to the history
	 */
	public Vector<HistoryObject> createHistoryObjectToInheritTemporarySelectParameterCheckBoxValues()
	{
		Vector<HistoryObject> historyObjects = new Vector<HistoryObject>();
		
			// Adds one entry for each flag whose box differs from the group, so both differing
			// gives two entries, one differing gives one, and none differing gives an empty
			// vector.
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
	 * creates a changeSelectParameterGroupValues object and returns it (to add it to the History)
	 */
	public HistoryObject createHistoryObjectToInheritTemporaryValues()
	{
        // Compares the selected item with the stored choice value; a match returns null, so the
        // caller records no history entry.
        String value = this.choice.getSelectedItem();
        String oldChoiceValue = ((SelectParameterGroup)this.myParameterGroup).getChoiceValue();
		
		if(oldChoiceValue.equals(value))
			return null;	// no real change
		else
			return new ChangeSelectParameterGroupValuesHistoryObject(this.node, (SelectParameterGroup)this.myParameterGroup, value, oldChoiceValue);
	}
	
	private void writeChoice()
	{
		choice.select(((SelectParameterGroup)myParameterGroup).getChoiceValue());
	}
}
