package core;

import core.history.ChangeDynamicTextParameterValueHistoryObject;
import core.history.HistoryObject;

import java.io.Serializable;
import java.util.Vector;

/** Class that defines an textparameter with dynamic number of values.
 * @see TextParameter
 *
 */

public class DynamicTextParameter extends TextParameter implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The part of the name that is removed when building the format string. */
	private String dynamicPart;
	/** The identifier for the reference to the parameter that holds the number of values. It is used as the last index in the format string. */
	private String dynamicReferenceString;
	/** TextParameter of which temporaryValue is the number of values of this dynamic textparameter. */
	private TextParameter dynamicReference;

	/** Vector with all temporary values of the dynamic textparameter, filled while the input is parsed. */
	private Vector<String> temporaryValues;
	/** Vector with all values of the dynamic textparameter. */
	private Vector<String> values;

	/** Construct a dynamic textparameter without any values.
	 * @param name The name of the dynamic textparameter.
	 * @param key Key of the parameter.
	 * @param description Description of the dynamic textparameter.
	 * @param dynamicPart The part of the name that is removed when building the format string.
	 * @param dynamicReferenceString The identifier for the reference to the parameter that holds the number of values.
	 */
	public DynamicTextParameter(String name, String key, String description, String dynamicPart, String dynamicReferenceString) {
		super(name, key, description);
		
		this.dynamicPart = dynamicPart;
		this.dynamicReferenceString = dynamicReferenceString;
		
		temporaryValues = new Vector<String>();
		values = new Vector<String>();
	}

	/**
	 * replaceAll treats dynamicPart as a regular expression. For example, name "valueN",
	 * dynamicPart "N" and reference "count" give "<value1> <value2> ... <valuecount>".
	 */
	public String getFormat() {
		// Remove the dynamic part of the parameter name...
		String correctName = name.replaceAll(dynamicPart, "");
		return "<" + correctName + "1> <" + correctName + "2> ... <" + correctName + dynamicReferenceString + ">";
	}

	/** Parse the given userInput string and append to the temporaryValues vector as long as it is not empty and the size of temporaryValues 
	 * does not match the number of values set in the dynamicReference.
	 * Values for the dynamic textparameter are separated by one space.
	 *  @param userInput Input string of one of the dynamic textparameter values or all values.
	 *  @return The remaining substring that did not fit to the temporaryValues vector.
	 */
	
	public String parseInputToTemporaryValue(String userInput) {
		
		// How many values are expected?
		int countValues = 0;
		
		// dynamicReference must be set through setDynamicReference first. A non-integer reference
		// value leaves countValues at 0: the input is returned unchanged and the previous
		// temporaryValues are kept.
		try{
			// The dynamicReference string has to refer to a textparameter that must contain an integer and defines the number of values.
			countValues = Integer.valueOf(dynamicReference.getTemporaryValue());
		}catch (NumberFormatException nFE) {}
		
		// Do something only if there are values to read
		if (countValues != 0) {
			temporaryValues.removeAllElements();
	
			// As long the remaining substring is not empty and we have not reached the number of expected values...
			while( temporaryValues.size() != countValues && !userInput.equals("")){				
				// Separate arguments by spaces.
				int sep;
				// Exactly one space separates values, so consecutive spaces yield empty values.
				// For example, "a b c" with a count of 2 gives ["a", "b"] and returns "c".
				sep = userInput.indexOf(" ");
				
				String subString = "";
				if(sep != -1){
					subString = userInput.substring(0,sep);	
					// The remaining substring
					userInput = userInput.substring(sep+1,userInput.length());	
					
				}else{
					subString = userInput;
					// The remaining substring
					userInput = "";
				}
				
				temporaryValues.add(subString);
			}
		}
		return userInput;
	}

	public String getDynamicReferenceString(){
		return dynamicReferenceString;
	}

	public void setDynamicReference(TextParameter dynamicReference){
		this.dynamicReference = dynamicReference;
	}
	
	/** Generates a string holding all values of the Vector. Between every adjacent value is a space.
	 * @param input Vector with all values as list of strings.
	 * @return String with all values included. */
	private String valuesToString(Vector<String> input) {
		String ret = "";
		for(String value : input){
			ret+= value + " ";
		}
		// trim removes the trailing space; an empty vector gives "".
		return ret.trim();
	}

	public String getTemporaryValue() {
		return valuesToString(temporaryValues);
	}

	public String getValue() {
		return valuesToString(values);
	}

	public Vector<String> getValues() {
		return values;
	}

	/** Creates a HistoryObject to set the values of the dynamic textparameter to the temporaryValues.
	 * @return The HistoryObject, or null if the temporaryValues equal the values.*/
	public HistoryObject createHistoryObjectToInheritTemporaryValues(){	
		
		boolean equal = false;
		
		// Values count as equal only when both vectors have the same size and every position
		// matches by equals.
		if (temporaryValues.size() == values.size()){
			equal = true;
			
			int count = 0;
			while(equal && count < values.size()){
				if(!values.get(count).equals(temporaryValues.get(count)))
					equal = false;
				count++;
			}
		}
		
		if(!equal)
			return new ChangeDynamicTextParameterValueHistoryObject(this, temporaryValues);
		else 
			return null;
	}

	public void setValues(Vector<String> values) {
		this.values = values;
	}
}
