package core;

import helper.SmallHelpers;

import java.io.File;
import java.util.Vector;

/**
 * Class that defines a file with filetypes. The name + path are defined by the method getNameWithPath(base, convert).
 *
 */

public class TypedFile extends File{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Read once, when the class is loaded.
	 */
	private static String osName = System.getProperty("os.name");


	private Vector<String> types;
	
	public TypedFile(String filename, String type){
		super(filename);
		types = new Vector<String>();
		types.add(type);
	}
	
	public String getParent(){
		// On Windows, backslashes become forward slashes, so the paths built from this use "/".
		if(super.getParent() != null && osName.indexOf("Windows") != -1){			
			return super.getParent().replace("\\", "/");
		}
		return super.getParent();
	}
	
	public String getPath(){
		if(super.getPath() != null && osName.indexOf("Windows") != -1){			
			return super.getPath().replace("\\", "/");
		}
		return super.getPath();
	}
	
	public TypedFile(String filename){
		super(filename);
		types = new Vector<String>();
	}
	
	public void setType(String type){
		types.clear();
		types.add(type);
	}
	
	/** Constructor for TypedFile to set the values file name (filename), filetypes (types) in this class.
	 * @param filename String with the whole file name including it's path.
	 * @param types Vector<String> holding all possible types
	 */
	public TypedFile(String filename, Vector<String> types){
		super(filename);
		this.types = new Vector<String>();
		// The given types are copied, so later changes to the caller's vector do not affect this
		// file.
		this.types.addAll(types);
	}
	
	public Vector<String> getTypes(){
		return types;
	}
		
	/** This method determines the file + full path name of the original or converted file depending on the value of the parameter convert
	 * If convert is true, the file name is placed directly in the base path, otherwise relative parent paths are resolved against the base path.
	 * @param base Path to this corresponding working directory.
	 * @param convert Generate a filename of the converted object(true) or of the unconverted object(false).
	 * @return Return the filename with path.*/
	public String getNameWithPath(String base, boolean convert){
		String path = "";		
	
		// With convert set, or no parent, the file is placed directly in base. A relative parent
		// such as "./in" or "../in" is appended to base, and any other parent is kept. For
		// example, base "/w" with "./in/a.txt" gives "/w/./in/a.txt", or "/w/a.txt" when
		// converting.
		if (getParent() != null) path = getParent();			
		if (convert || path.equals("")) path = base;
		else if (path.length()>0 && path.substring(0,1).equals(".")) path = base + File.separator + path;
		return SmallHelpers.ensureValidPath(path + File.separator + getName());
	}

}
