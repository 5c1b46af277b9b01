package core;

import java.io.Serializable;
import java.util.Vector;

/**
 * A Class that implements a select parameter for the use in the parameter groups of the workflow components.
 *
 */

@SuppressWarnings("unused")
	
public class SelectParameterGroup extends ParameterGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	/** A Vector storing the select parameter's selectable choices. */
	private Vector<String> choices;
	/** A String defining the default choice. */
	private String defaultChoice;
	/** A String defining the select parameter's value. */
	private String choiceValue;	
	
	/** The SelectParameterGroup constructor sets the name field of the parameter to the provided name, the description field to the provided description, the successorName field to the provided successorName, the defaultVisibility and 
	 * visibility field to the provided defaultVisibility, the defaultValueEnabled and enabled field to the provided defaultValueEnabled, the choices field to the provided values, the key field to the provided key and 
	 * the choiceValue field to the provided value.
	A SelectParameterGroup is used to store the inputObjects parameters that are typed as selects in the xml profido configuration file.	 
	@param name The parameter's name.
	@param key The parameter's key.
	@param description The description of the parameter that can be shown as a tooltip.
	@param successorName The name of the parameter's successor parameter.
	@param defaultVisibility A boolean specifying the default visibility value of the parameter.
	@param defaultValueEnabled A boolean specifying the default status value of the parameter.
	@param values A Vector storing the select parameter's selectable choices.
	@param value The value the choiceValue will be set to, if it is contained in the list of choices. Otherwise the first choice is used.
	*/
	
	public SelectParameterGroup(String name, String key, String description, String successorName, boolean defaultVisibility, boolean defaultValueEnabled, Vector<String> values, String value) {
		super(name, key, description, successorName, defaultVisibility, defaultValueEnabled);
		// This keeps the caller's vector itself, so later changes to it change the choices.
		this.choices = values;
		//get a proper default value
		String defaultValue = this.choices.firstElement();
		for(String v : choices)
		{
			if(v.equals(value)) defaultValue = v;
		}		
		this.choiceValue = defaultValue;
				
	}
	
	/** This function returns the parameter's default choice.
	@return  A string representing the parameters default choice.
	*/
		
	public String getDefaultChoice(){
		// This stays null until setDefaultValue is called, because the constructor does not set
		// it.
		return this.defaultChoice;
	}
	
	/** This function returns the parameter's value.
	@return  A string representing the parameters value.
	*/
	
	public String getChoiceValue(){
		return this.choiceValue;
	}
	
	/** This function sets the parameter's value.
	@param newValue A string representing the parameters value.
	*/
	
	public void setChoiceValue(String newValue){
		// The new value is not checked against the choices.
		this.choiceValue = newValue;
	}
	
	/** This function returns the select parameter's selectable choices.
	@return A vector representing the select parameter's selectable choices.
	*/
	
	public Vector<String> getChoices(){
		return this.choices;
	}
	
	/** This function sets the parameter's default choice.
	@param defaultChoice The new choice to set the parameter's default to.
	 */
	
	public void setDefaultValue(String defaultChoice){ this.defaultChoice = defaultChoice; }

	/** This function returns the description of the parameter.
	@return  The description of the parameter.
	*/
	
	public String getDescription() { return description; }

	/** This function returns the selected value of the parameter.
	@return  The selected value of the parameter.
	*/
	
	public String getDisplayFriendlyValueString(){
		return choiceValue;		
	}
	
	/** This function returns a string which is a representation of the commandline call of the underlying parameter.
	@return  A String that can be used as a call parameter.
	*/
	
	public String getCommandlineCallString()
	{
		// The key is joined without a separator, so it must carry its own spacing. For example,
		// key "-m " with "fast" gives "-m fast", and "--mode=" gives "--mode=fast".
		if(enabled) return key+getDisplayFriendlyValueString();
		return "";
	}
	
	/** Returns a string including name and delimiters of the parameter.
	@return A string including name and delimiters of the parameter.
	*/
	
	public String getFormat(){
		return "<" + name + ">";
	}
}
