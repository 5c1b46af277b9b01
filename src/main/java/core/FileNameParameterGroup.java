package core;

import java.io.Serializable;
import java.util.Vector;

/**
 *  A Class that stores a reference to an input or output file.
 *
 */

public class FileNameParameterGroup extends ParameterGroup implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private static String CONVERTED_SUFFIX = ".conv";
	private static String UNCONVERTED_SUFFIX = ".org";
	private boolean isMulti;
	private Vector<TypedFile> fileNames;
	private String outputConverterBinary;
	private String inputConverterBinary;

	/** Creates a new FileNameParameterGroup.
	* @param name A String with the name of the FileNameParameterGroup.
	* @param key A String with the key of the FileNameParameterGroup.
	* @param description The description of the FileNameParameterGroup.
	* @param successorName Name of the next parameter. 
	* @param defaultVisibility Default status of FileNameParameterGroup visibility.
	* @param isMulti If true, all file names are used in the command line call, otherwise only the first one.
	*/
	
	public FileNameParameterGroup(String name, String key, String description, String successorName, boolean defaultVisibility, boolean isMulti) {
		// A file name group is always enabled by default.
		super(name, key, description, successorName, defaultVisibility, true);
		this.isMulti = isMulti;
		inputConverterBinary = "";
		outputConverterBinary = "";
	}
	
	public String getDescription(){
		return description + "\n";
	}

	public String getCommandlineCallString(String filenamePrefix) {
		// Add each filename to the return value
		String ret = "";
		if (fileNames != null) {
			for (TypedFile fileName : fileNames) {
				// An input converter takes precedence over an output converter. The program reads
				// the ".conv" copy, or writes the ".org" file that the output converter turns into
				// the final name.
				if(!inputConverterBinary.equals(""))
					ret += " " + key + "\"" + fileName.getNameWithPath(filenamePrefix, true) + CONVERTED_SUFFIX + "\"";
				else if (!outputConverterBinary.equals(""))
					ret += " " + key + "\"" + fileName.getNameWithPath(filenamePrefix, true) + UNCONVERTED_SUFFIX + "\"";
				else
					ret += " " + key + "\"" + fileName.getNameWithPath(filenamePrefix, false) + "\"";
				// Without isMulti only the first file is passed, although createConverterCalls
				// still converts every file.
				if (!isMulti) break;
			}
		}
		// Removes the leading space added before the first entry.
		return ret.trim();
	}
	
	/**
	 * Creates the necessary converter calls for this FileNameParameterGroup.
	 * @param converterDirectory The directory where all converter are located in
	 * @param filenamePrefix The base path
	 * @return the converter call
	 */
	public String createConverterCalls(String converterDirectory, String filenamePrefix) {
		String ret = "";
		if (fileNames != null) {
			if(!inputConverterBinary.equals("")){
				for (TypedFile fileName : fileNames) {
						// Converts the original file into its ".conv" copy in the base path, for
						// example "/w/in/a.txt" to "/w/a.txt.conv".
						ret += ("\n" + "\"" + converterDirectory + inputConverterBinary + "\"" + " "+ "\"" + fileName.getNameWithPath(filenamePrefix, false) + "\"" + " " + "\"" + fileName.getNameWithPath(filenamePrefix, true) + CONVERTED_SUFFIX + "\"");
				}
			}
			else if(!outputConverterBinary.equals("")){
				for (TypedFile fileName : fileNames) {
					// Converts the ".org" output in the base path back into the file name the
					// workflow expects.
					ret += ("\n"+ "\"" + converterDirectory + outputConverterBinary + "\"" + " "+ "\"" + fileName.getNameWithPath(filenamePrefix, true) + UNCONVERTED_SUFFIX + "\"" + " " + "\"" + fileName.getNameWithPath(filenamePrefix, false) + "\"");
				}					
			}
		}
		return ret.trim();
	}
	
	public void setOutputConverterBinary(String outputConverterBinary) {
		this.outputConverterBinary = outputConverterBinary;
	}

	public void setInputConverterBinary(String inputConverterBinary) {
		this.inputConverterBinary = inputConverterBinary;
	}

	@Override
	public String getCommandlineCallString() {
		return getCommandlineCallString("");
	}

	public void addFileName(TypedFile fileName) {
		if (fileNames == null) fileNames = new Vector<TypedFile>();
		fileNames.add(fileName);
	}
	
	@Override
	public String getDisplayFriendlyValueString() {
		return "";
	}

	public void removeAllFileNames() {
		// After this call both string builders return "" until a file is added again.
		fileNames = null;
	}
}
