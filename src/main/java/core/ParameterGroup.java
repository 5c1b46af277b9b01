package core;

import core.history.ChangeBooleanParameterGroupValuesHistoryObject;
import core.history.ChangeSelectParameterGroupValuesHistoryObject;
import core.history.ChangeTextParameterGroupValuesHistoryObject;
import core.history.HistoryObject;

import helper.SmallHelpers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
* A class that parameter groups should be derived from.
*
*/

public abstract class ParameterGroup implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/** A String defining the parameters name or label. */
	protected String name;
	/** A String defining the parameters description. */
	protected String description;
	/** The name of this parameter's successor parameter. */
	protected String successorName;
	/** A reference to the successor parameter. */
	private ParameterGroup successor;
	/** A boolean value defining how the visibility of this parameter should be set when adding a program in the GUI. */
	private boolean defaultVisibility;
	/** A boolean value defining how the status of this parameter should be set when adding a program in the GUI. */
	private boolean defaultValueEnabled;
	/** A String defining the switch sequence to parse the parameters value for the command line. */
	protected String key;
	/** A boolean value defining the parameters visibility status in the GUI. */
	protected boolean visible;
	/** A boolean defining the status of this parameter in the commandline generation process. */
	protected boolean enabled;
	/** A boolean defining, if this parameter has it's fixed status set. */
	private boolean fixed;
		
	/** The ParameterGroup constructor sets the name field of the parameter to the provided name, the description field to the provided description, the successorName field to the provided successorName, the defaultVisibility and 
	 * visibility field to the provided defaultVisibility, the defaultValueEnabled and enabled field to the provided defaultValueEnabled and the key field to the provided key.
	@param name The parameter's name.
	@param key The parameter's key.
	@param description The parameter's description.
	@param successorName The name of the parameter's successor parameter.
	@param defaultVisibility A boolean specifying the default visibility value of the parameter.
	@param defaultValueEnabled A boolean specifying the default status value of the parameter.
	*/
	
	public ParameterGroup(String name, String key, String description, String successorName, boolean defaultVisibility, boolean defaultValueEnabled){
		this.name = name;
		this.key = key;
		this.description = description;
		this.successorName = successorName;
		
		this.defaultVisibility = defaultVisibility;
		// The current visibility and enabled state start out equal to their defaults; fixed starts
		// false.
		this.visible = defaultVisibility;
		
		this.defaultValueEnabled = defaultValueEnabled;
		this.enabled = defaultValueEnabled;
	
	}
	
	// Interface functions
	/** This function returns a String that is displayed in the parameter list.
	@return  A String representation of the parameters value.
	*/
	
	public abstract String getDisplayFriendlyValueString();
	
	/** This function returns a string which is a representation of the commandline call of the underlying parameter.
	@return  A String that can be used as a call parameter.
	*/
	
	public abstract String getCommandlineCallString();	
	
	/** This function returns a string which is a representation of the description of the parameter group.
	@return A String that describes the fields of the parameters.
	*/
	
	public abstract String getDescription();

	/** This function sets all the parameter values of a vector with parameter groups. 
	 * This method works for TextParameterGroups, SelectParameterGroups and BooleanParameterGroups.
	 * @return The parameter groups for which no value was set. */
	
	public static Vector<ParameterGroup> setParameterValues(Vector<ParameterGroup> allParameterGroups, HashMap<String, String> parameterValues){
		HistoryObject change = null;
		Vector<ParameterGroup> regardedPGList = new Vector<ParameterGroup>();
		// HashMap iteration order is unspecified, so the changes are applied in no fixed order.
		for(String key : parameterValues.keySet()){
			change = null;
			// A name with no matching group yields null, which fails every instanceof test and is
			// skipped.
			ParameterGroup pG = SmallHelpers.findParameterGroupByName(key, allParameterGroups);			
			if(pG instanceof BooleanParameterGroup){
				// Any text other than "true", in any case, sets the value to false.
				boolean newValue = parameterValues.get(key).equalsIgnoreCase("true");
				change = new ChangeBooleanParameterGroupValuesHistoryObject("",(BooleanParameterGroup) pG, newValue);																					
			}else if(pG instanceof SelectParameterGroup){		
				String originalValue = ((SelectParameterGroup) pG).getChoiceValue();
				// The current value is passed along so the history object can restore it.
				change = new ChangeSelectParameterGroupValuesHistoryObject(null, ((SelectParameterGroup) pG), parameterValues.get(key), originalValue);					
			}else if(pG instanceof TextParameterGroup){						
				((TextParameterGroup) pG).parseInputToTemporaryValues( parameterValues.get(key));
				Vector<HistoryObject> tempVector = ((TextParameterGroup) pG).createHistoryObjectsToAdoptNewValues();	
				change = new ChangeTextParameterGroupValuesHistoryObject("",(TextParameterGroup) pG, tempVector);
			}
			if(change != null){
				// The change is applied immediately; the history objects are not returned to the
				// caller.
				change.performAction();
				regardedPGList.add(pG);
			}
		}
		
		// Collect all other ParameterGroups for which no input exists.
		Vector<ParameterGroup> nonRegarded = new Vector<ParameterGroup>();
		// The result also contains groups of other types, such as file name groups, even if their
		// name was in the map.
		for(ParameterGroup pG: allParameterGroups){
			if(regardedPGList.indexOf(pG) == -1)
				nonRegarded.add(pG);
		}
		return nonRegarded;		
	}

	/** This method sets the fixed attribute of the parameter groups with the name contained in the vector "fixedValues" to true. */
	
	public static void setFixedAttribute(Vector<ParameterGroup> allParameterGroups, Vector<String> fixedValues){
		for (String key : fixedValues){			
			ParameterGroup pG = SmallHelpers.findParameterGroupByName(key, allParameterGroups);
			// Names that match no group are ignored.
			if(pG != null){
				pG.setFixed(true);
			}
		}
	}

	/** This function returns the parameter's defaultVisibility which is used to define the parameter's visibility after selecting a program.
	@return  A boolean defining if the parameter is set visible by default.
	*/
	
	public boolean getDefaultVisibility(){ return this.defaultVisibility; }
	
	/** This function returns the parameter's defaultValueEnabled field which is used to define the default status of a parameter.
	@return  A boolean defining if the parameter is set enabled by default.
	*/
	
	public boolean getDefaultValueEnabled(){ return this.defaultValueEnabled; }	
	
	/** This function returns the parameter's name or label.
	@return  A String defining the parameters name or label.
	*/
	
	public String getName(){ return name; }
	
	/** This function sets the parameter's name or label.
	 * @param name The new name or label of this parametergroup.
	 */
	
	public void setName(String name){ this.name = name; }
	
	/** This function returns a boolean defining if this parameter is visible or not.
	@return  A boolean defining if the parameter is visible in the GUI.
	*/
	
	public boolean isVisible(){	return visible;	}
	
	/** This function sets the parameter's visibility field.
	@param  visible A boolean defining the parameters visibility whithin the GUI.
	*/
	
	public void setVisible(boolean visible){ this.visible=visible; }
	
	/** Sets the enabled flag.
	 * @param enabled The new enabled status of the parametergroup
	*/	
	public void setEnable(boolean enabled){
		this.enabled = enabled;
	}

	
	/** This function returns a boolean defining if this parameter is enabled or not.
	@return  A boolean defining if the parameter will used in the commandline call.
	*/
	
	public boolean isEnabled(){	return enabled;	}	
		
	/** This function returns the parameter's key.
	@return  A String defining the parameters associated switch.
	*/
	
	public String getKey(){	return key; }
	
	/** This function returns the parameter's successor parameter name.
	@return  A String defining the name of the parameter's successor parameter.
	*/
	
	public String getSuccessorName(){ return this.successorName; }

	/** This function sets the parameter's successor parameter.
	@param  newSuccessor The new successor ParameterGroup.
	*/
	
	public void setSuccessor(ParameterGroup newSuccessor){
		this.successor = newSuccessor;
	}
	
	/**
	 * This function returns the parameter's successor parameter
	 * @return The successor ParameterGroup object.
	 */
	
	public ParameterGroup getSuccessor(){ return successor; }
	
	/** This function sets the parameter's fixed field. 
	@param fixed The new fixed status.
	 */
	
	public void setFixed(boolean fixed){ this.fixed = fixed; }

	/** This function returns a boolean defining if this parameter is fixed or not.
	@return  A boolean defining if parameter may be edited by the users
	*/
	
	public boolean isFixed(){ return fixed; }	
	
}
