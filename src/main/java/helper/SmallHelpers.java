package helper;

import core.ParameterGroup;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SmallHelpers {
	public static Component workflowPanel;
	/**
	 * Each character is matched on its own against word characters, whitespace, braces and " $ . -
	 * + ( ) _ / \.
	 */
	public static String characterRegExp = "([\\w\\s]|[\\}\\{]|[\\\"\\$\\.\\-\\+\\(\\)\\_\\/\\\\])";
	
	public static String escapeLatex(String text) {
		// Only _, $ and # are escaped.
		return text
				.replace("_", "\\_")
				.replace("$", "\\$")
				.replace("#", "\\#");
	}
	
	public static String removeForLatexId(String text) {
		return text
		.replace("_", "")
		.replace("$", "")
		.replace("#", "")
		.replace(".", "");
	}
	
	public static boolean isCharValid(char ch, String pattern) {
		String strCh = String.valueOf(ch);
		
		// An empty pattern adds nothing. Otherwise a character passes if either expression
		// matches, so the pattern must match a single character.
		if (!pattern.equals("")) {
			return strCh.matches(characterRegExp) || strCh.matches(pattern);
		}

		return strCh.matches(characterRegExp);
	}
	
	public static boolean isStringValid(String text, String pattern) {
		for (int i=0; i<text.length(); i++) {
			if (!isCharValid(text.charAt(i), pattern))
				return false;
		}
		return true;
	}
	
	public static String removeAllInvalidChars(String text, String pattern) {
		String textNew = "";
		for (int i=0; i<text.length(); i++) {
			if (isCharValid(text.charAt(i), pattern))
				textNew += text.charAt(i);
		}
		return textNew;
	}
	
	public static String removeAllInvalidChars(String text, String pattern, String what) {
		String textNew = removeAllInvalidChars(text, pattern);
		// The warning appears only when something was removed, and it quotes the original text.
		if (!textNew.equals(text))
			JOptionPane.showMessageDialog(
					SmallHelpers.getWorkflowPanel(),
					"The " + what +" "+ text + " contains invalid characters.\nAll invalid characters have been removed.",
					"Warning",
					JOptionPane.WARNING_MESSAGE);
		return textNew;
	}

	public static Vector<String> arrayToVector(String[] array) {
		Vector<String> vector = new Vector<String>();
    	for (String arrItem : array)
    		vector.add(arrItem);
    	return vector;
	}
	
	public static ParameterGroup findParameterGroupByName(String name, Vector<ParameterGroup> parameterGroups) {
		for (ParameterGroup parameterGroup : parameterGroups) {
			if (parameterGroup.getName().equals(name))
				return parameterGroup;
		}
		return null;
	}
	
	/**
	 * @param file the file to be checked
	 * @return true, iff the file is readable (regarding the system)
	 */
	public static boolean fileReadable(File file) {
		// ${HOME} is expanded before the file is checked.
		file = new File(replaceVariables(file.getPath()));
		return file.canRead() && file.exists();
	}
	
	/**
	 * @param file the file to be checked for writeability
	 * @return true, iff the file's parent directory is writeable (regarding the system)
	 */
	public static boolean fileWriteable(File file) {
		file = new File(replaceVariables(file.getPath()));
		// Only the parent directory is checked, so the file itself need not exist. A plain file
		// name lies in the working directory.
		File directory = file.getAbsoluteFile().getParentFile();
		return directory.canWrite();
	}
	
	/**
	 * replaces the variable ${HOME} in the path by the user's home directory
	 * @param str the path to be checked
	 * @return the path with the variable replaced by its value
	 */
	public static String replaceVariables(String str) {
		// this is not complete
		return str.replace("${HOME}", System.getProperty("user.home"));
	}

	/**
	 * @param vector1 the first vector
	 * @param vector2 the second vector
	 * @return the vector which contains the intersection of the other two
	 */
	public static Vector<String> intersect(Vector<String> vector1, Vector<String> vector2) {
		// A null vector means no restriction, and the other vector is returned as the same
		// instance. If both are null, the result is null.
		if (vector1 == null) return vector2;
		if (vector2 == null) return vector1;
		
		Vector<String> vector = new Vector<String>();
		
		// Keeps the order and duplicates of vector1.
		for (String item1 : vector1) {
			boolean item1IsInVector2 = false;
			for (String item2 : vector2) {
				if (item1.equals(item2)) {
					item1IsInVector2 = true;
					break;
				}
			}
			
			if (item1IsInVector2)
				vector.add(item1);
		}
		return vector;
	}
	
	/**
	 * @param filename the filename which has to be valid
	 * @return the filename's path, whereas all '\' are replaced by '/' and all '//' are replaced by '/'
	 */
	public static String ensureValidPath(String filename) {
		String filenameNew = filename;
		
		filenameNew = filenameNew.replace('\\', '/');
		// The replace is repeated because one pass turns "///" into "//".
		while (filenameNew.indexOf("//")!=-1) {
			filenameNew = filenameNew.replace("//", "/");
		}
		
		return filenameNew;
	}
	
	public static Component getWorkflowPanel() {
		return workflowPanel;
	}
}
