/*
 * Holds a converter's numeric id plus its input and output type and extension strings. The
 * constructor sets all five, each has its own setter, and getSignature builds a display label from
 * the two types only.
 */
package helper;

/**
 * the signature of a converter: its id, input and output types and extensions
 */
public class ConverterSignature {
	private String outputType;
	private String outputExtension;
	private String inputType;
	private String inputExtension;
	private int converterID;
	
	/**
	 * Parameter order is id, input pair, then output pair, which differs from the field
	 * declaration order.
	 */
	public ConverterSignature(int converterID, String inputType, String inputExtension, String outputType, String outputExtension) {
		this.outputType = outputType;
		this.outputExtension = outputExtension;
		this.inputType = inputType;
		this.inputExtension = inputExtension;
		this.converterID = converterID;
	}
	
	public String getOutputType() {
		return outputType;
	}
	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}
	public String getOutputExtension() {
		return outputExtension;
	}
	public void setOutputExtension(String outputExtension) {
		this.outputExtension = outputExtension;
	}
	public String getInputType() {
		return inputType;
	}
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	public String getInputExtension() {
		return inputExtension;
	}
	public void setInputExtension(String inputExtension) {
		this.inputExtension = inputExtension;
	}
	
	public int getConverterID() {
		return converterID;
	}
	
	public void setConverterID(int converterID) {
		this.converterID = converterID;
	}
	
	public String getSignature() {
		// Extensions and id are left out; types text and pdf give "text (-> pdf)".
		return inputType + " (-> " + outputType + ")";
	}
	
}
