package core.storage;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * BasicXMLReader class
 * Description: Provides basic functionality for reading of an XML file. Warnings and errors are
 * appearing after the XML has been validated. Furthermore the class provides useful methods for 
 * reading the XML in an hierarchic form.
 * 
 * Usage: Extend this class with an own reader. Open a file by calling openFile. By calling 
 * 		  performSemanticChecks the implementation extended from BasicXMLReader can perform XML
 * 		  semantic checks. Use methods from this implementation, getNodeListOfXPathExpression, 
 * 		  getStringOfXPathExpression, getValuesOfAllTextNodesBelowXPathNodes, 
 * 		  getValuesOfFirstTextNodeBelowXPathNodes to read in the XML.
 * 
 * This is the BASIC class and includes only functionality for reading and validating XML.
 */
public abstract class BasicXMLReader {
	
	//Attributes
	protected Document document;
    /**
     * Created only by openFile, so the XPath helpers need a successful openFile first.
     */
    private XPath xpath;
    
	//Constructors
	/**
	 * Create a new BasicXMLReader. Just calls super().
	 */
	public BasicXMLReader() throws XPathExpressionException, ParserConfigurationException, SAXException, IOException {
	}
	
	/**
	 * Try to open file given by fileName. Try to validate file, if file is
	 * valid build the document of it.
	 * @param fileName	the name of the file that is to be read
	 * @param url 		the URL of the schema
	 * @throws IOException if the file does not exist
	 * 
	 */
	protected void openFile(String fileName, URL url) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		File file=new File(fileName);
		// A missing file gives an IOException naming the file, before any validation or parsing.
		if (file.exists()) {
			// Validation runs before parsing. A schema error throws here and leaves document and
			// xpath unchanged.
			this.validateXML(file, url);
		}
		else {
			throw new IOException("File " + file + " not found.");
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Namespace-aware parsing keeps each element's namespace URI in the DOM.
	    dbf.setNamespaceAware(true);
	    // external entities are not resolved
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // Entity references stay as separate nodes instead of being replaced by their text.
	    dbf.setExpandEntityReferences(false);
	    DocumentBuilder db = dbf.newDocumentBuilder();
		
		// The document is only replaced once parsing has succeeded.
		this.document = db.parse(fileName);
		XPathFactory xpathfactory = XPathFactory.newInstance();
		this.xpath = xpathfactory.newXPath();
	}
    
	/**
     * Validate XML given by file and schemaLocation(url).
     * @param file 			the file that needs to be validated
     * @param schemaLocation 	the URL of the schema
     * @throws SAXException Verification Error.
     * @throws IOException 
     */
    public void validateXML(File file, URL schemaLocation) throws SAXException, IOException {
    	// A new handler on each call, so messages from an earlier file are not shown again.
    	ValidationErrorHandler errorHandler = new ValidationErrorHandler();
    	// With a null schema URL, validation is skipped entirely and the file is still parsed.
    	if(schemaLocation != null){
	    	SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			Schema schema = sf.newSchema(schemaLocation);
			Validator validator = schema.newValidator();
			// no external DTDs are loaded while validating
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	        validator.setErrorHandler(errorHandler);
	        Source source = new StreamSource(file);
	        // Exceptions from validate are ignored. The outcome is judged only by what the handler
	        // collected.
	        try {
	        	validator.validate(source);
	        } catch(Exception e) {
	            //ignore
	        }
	        // A dialog appears even for warnings alone, but only errors or fatal errors stop the
	        // load.
	        if(errorHandler.notEmpty()){
	        	JTextArea textArea = new JTextArea(errorHandler.createErrorText());
	        	JScrollPane scrollPane = new JScrollPane(textArea);
				textArea.setLineWrap(true);
				textArea.setWrapStyleWord(true);
				textArea.setEditable(false);
				// A fixed 400x200 scroll area keeps a long message list from stretching the
				// dialog.
				scrollPane.setPreferredSize( new Dimension( 400, 200 ) );
				// The dialog is modal with no parent and blocks until it is closed.
				JOptionPane.showMessageDialog(null, scrollPane, "Error", JOptionPane.ERROR_MESSAGE);
				if (errorHandler.hasErrors()) {
					throw new SAXException("Verification Error.");
				}
	        }
    	}
	}
    
    /**
     * Apply semantic checks on read XML file. Some semantic checks can only be performed after the whole
     * XML has been read. This method provides possibility to apply this checks, as it is after BasicXMLReader
     * has read the XML. 
     * It is to be extended.
     */
    protected abstract void performSemanticChecks();
    
    
	/**
	 * Return NodeList of all nodes specified by xpath. Search begins at node.
	 * @param node		where to begin search
	 * @param xPathExpression		how to find the node in xml file
	 * @return nodeList of the given xpath and node
	 */
    public NodeList getNodeListOfXPathExpression(Node node, String xPathExpression) {
    	try {
    		// The expression is compiled on each call; nothing is cached.
    		XPathExpression expr = xpath.compile(xPathExpression);
    		Object result = expr.evaluate(node, XPathConstants.NODESET);
    		return (NodeList) result;
		} catch (XPathExpressionException e) {
			System.out.println("Error while reading xml file. Please check if input file is valid.\n"+"Used XPath: "+xPathExpression);
			return null;
		}
	}
    
    /**
	 * Return the string value of the xpath expression. Search begins at node.
	 * @param node		where to begin search
	 * @param xPathExpression		how to find the node in xml file
	 * @return string of the given xpath and node
	 */
    public String getStringOfXPathExpression(Node node, String xPathExpression) {
    	try {
    		XPathExpression expr = xpath.compile(xPathExpression);
    		// A STRING result for an expression that matches nothing is "", not null.
    		Object result = expr.evaluate(node, XPathConstants.STRING);
    		return (String) result;
		} catch (XPathExpressionException e) {
			System.out.println("Error while reading xml file. Please check if input file is valid.\n"+"Used XPath: "+xPathExpression);
			return null;
		}
    }
	
	/**
	 * Return all Text Nodes below Node specified by xpath. Search begins at node. For each Text Node return 
	 * value of Text Node.
	 * @param node		where to begin search
	 * @param xPathExpression		how to find the node in xml file
	 * @return list of all values of text nodes below node
	 */
	public Vector<String> getValuesOfAllTextNodesBelowXPathNodes(Node node, String xPathExpression) {
		Vector<String> result = new Vector<String>();
		// One entry per direct text child, so "a<b/>c" gives two entries. If the expression does
		// not compile, textNodes is null and this loop throws NullPointerException.
		NodeList textNodes =  this.getNodeListOfXPathExpression(node, xPathExpression+"/child::text()");
		for (int i = 0; i < textNodes.getLength(); i++) {
			result.add(textNodes.item(i).getNodeValue());
		}
		return result;
	}
	
	/**
	 * Return first Text Node below Node specified by xpath. Search begins at node. For Text Node return 
	 * value of Text Node.
	 * @param node		where to begin search
	 * @param xPathExpression		how to find the node in xml file
	 * @return value of the first text node below node
	 */
	public String getValuesOfFirstTextNodeBelowXPathNodes(Node node, String xPathExpression) {
		// Only the first text child of the first matched node counts; the result is "" if there is
		// none.
		return this.getStringOfXPathExpression(node, xPathExpression + "/child::text()[1]");
	}
    
    
	/**
	 * Class for appeared error or warnings, while validating the XML.
	 */
    private class ValidationErrorHandler implements ErrorHandler {

    	//Attributes
    	private Vector<SAXParseException> Warnings = new Vector<SAXParseException>();
    	private Vector<SAXParseException> Errors = new Vector<SAXParseException>();
    	private Vector<SAXParseException> FatalErrors = new Vector<SAXParseException>();
    	
    	/* (non-Javadoc)
    	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
    	 */
    	public void warning(SAXParseException warning) {
    		this.Warnings.add(warning);
    	}

    	/**
    	 * @return true if one of the attributes(Warnings, Errors, FatalErrors) is not empty
    	 */
    	public boolean notEmpty() {
    		// Warnings count here, so warnings alone still open the dialog.
    		return ((this.Warnings.size() > 0) || (this.Errors.size() > 0) || (this.FatalErrors.size() > 0));
    	}
    	/* (non-Javadoc)
    	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
    	 */
    	public void error(SAXParseException error) {
    		this.Errors.add(error);
    	}

    	/* (non-Javadoc)
    	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
    	 */
    	public void fatalError(SAXParseException error) {
    		this.FatalErrors.add(error);
    	}
    	
    	/**
    	 * @return true if Error or FatalError is not empty
    	 */
    	public boolean hasErrors() {
    		// Warnings are left out, so they never stop the load.
    		return ((this.Errors.size() > 0) || (this.FatalErrors.size() > 0));
    	}
    	
    	/**
    	 * Returns a concatenated Infostring, built from the data of the given Exceptions. The Strings contain
    	 * every occurred exception with line- and column-number and the message.
    	 * @param exceptions to print out the message from
    	 * @return Info-String from exceptions
    	 */
    	private String createExceptionsInfoString(Vector<SAXParseException> exceptions) {
    		String result = "";
    		for (SAXParseException exception : exceptions) {
    			String message = exception.getMessage();
    			// Everything up to and including the first ": " is cut off, so "code: text"
    			// becomes "text". A message with no ": " is kept whole.
    			result += "\n\n- L: "+exception.getLineNumber()+", C: "+exception.getColumnNumber()+": "+message.substring(message.indexOf(": ") == -1 ? 0 : message.indexOf(": ")+2, message.length());
    		}
    		// Removes the leading blank lines that each entry starts with.
    		return result.trim();
    	}
    	
    	/**
    	 * Returns Info-String, built from the data of the Exceptions in the attributes(Warnings, Errors, FatalErrors).
    	 * The Strings contain every occurred exception with line- and column-number and the message.
    	 * @return info-String from exceptions in this
    	 */
    	public String createErrorText() {
    		String result = "";
    		// Fatal errors are listed first, then errors, then warnings.
    		if (this.FatalErrors.size() > 0) {
    			result += "Fatal Errors: \n" + this.createExceptionsInfoString(this.FatalErrors) + "\n\n\n";
    		}
    		if (this.Errors.size() > 0) {
    			result += "Errors: \n" + this.createExceptionsInfoString(this.Errors) + "\n\n\n";
    		} 
    		if (this.Warnings.size() > 0) {
    			result += "Warnings: \n" + this.createExceptionsInfoString(this.Warnings) + "\n\n\n";
    		}
    		return result;
    	}
    }
	
}
