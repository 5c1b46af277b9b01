/*
 * Reads a settings XML document and answers queries about the programs, input converters, output
 * converters, edge viewers and report viewers it defines. The constructor opens the file,
 * optionally with schema validation, and openFile caches one node list per section; most getters
 * index into these lists, so an ID is the zero-based position of an element in document order.
 * Viewer methods take a kind flag, REPORT or EDGE_VIEWER, that picks the list to read. Requirement
 * strings are gathered from each element plus a shared section and merged by flattenRequirements,
 * and a program's parameter groups are built from its parameterlist and then linked to each other
 * by successor name.
 */
package core.storage;

import core.BooleanParameterGroup;
import core.DynamicTextParameter;
import core.FileNameParameterGroup;
import core.ParameterGroup;
import core.SelectParameterGroup;
import core.StaticTextParameter;
import core.TextParameter;
import core.TextParameterGroup;

import helper.ConverterSignature;
import helper.SmallHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigurationXMLReader extends BasicXMLReader {

	/**
	 * Node lists cached by openFile, one per configuration section; every ID-based getter indexes
	 * into these, so they must be filled before any getter runs, which the constructor ensures.
	 */
	NodeList programXMLNodes;
	NodeList inputConverterXMLNodes;
	NodeList outputConverterXMLNodes;
	NodeList edgeViewerXMLNodes;
	NodeList reportXMLNodes;

	/**
	 * When true, the constructor loads the schema and openFile runs performSemanticChecks after
	 * the node lists are cached.
	 */
	private boolean checkXML;

	/**
	 * Kind flags passed as the type or kind argument of the viewer methods; with any other value
	 * those methods return null, an empty string or an empty result instead of reading a list.
	 */
	public static final int REPORT = 0, EDGE_VIEWER = 1;

	@Override
	protected void openFile(String fileName, URL schemaDefinition)
			throws XPathExpressionException, ParserConfigurationException,
			SAXException, IOException {
		// Must run first, because it sets the document that every XPath query below is evaluated
		// against.
		super.openFile(fileName, schemaDefinition);

		// get nodes which define the programs
		programXMLNodes = getNodeListOfXPathExpression(document,
				"/settings/software/program");

		// get nodes which define the input converter binary
		inputConverterXMLNodes = getNodeListOfXPathExpression(document,
				"/settings/tools/converter[@type='input']");

		// get nodes which define the output converter binary
		outputConverterXMLNodes = getNodeListOfXPathExpression(document,
				"/settings/tools/converter[@type='output']");

		// get nodes which define the viewers
		edgeViewerXMLNodes = getNodeListOfXPathExpression(document,
				"/settings/edgeviewer/viewer");

		// Report viewers share the viewer element layout of edge viewers, so the viewer getters
		// read either list with the same relative paths.
		reportXMLNodes = getNodeListOfXPathExpression(document,
				"/settings/report/viewer");

		// Runs only after all lists are cached; the check reads config values through the
		// document.
		if (checkXML)
			performSemanticChecks();
	}

	/**
	 * Copies the valid input character pattern from the configuration into the shared static
	 * SmallHelpers field, which changes it for every user of that helper; an empty value keeps the
	 * pattern already set there.
	 */
	public void loadStaticSettings() {
		// ad character constrains from XML to static helper
		String characters = getValuesOfFirstTextNodeBelowXPathNodes(document,
				"/settings/config/validinputcharacters");

		if (!characters.equals(""))
			SmallHelpers.characterRegExp = characters;
	}

	/**
	 * checkXML is stored before openFile is called, because openFile reads it to decide whether to
	 * run the semantic checks.
	 */
	public ConfigurationXMLReader(String filename, boolean checkXML)
			throws XPathExpressionException, ParserConfigurationException,
			SAXException, IOException {
		// path to schema definition -> needed for xml check
		this.checkXML = checkXML;
		// Stays null when no check is wanted, so openFile receives no schema.
		URL SchemaDefinition = null;
		if (checkXML)
			SchemaDefinition = this.getClass().getResource("/software.xsd");

		openFile(filename, SchemaDefinition);
		
		// Runs after openFile because it queries the document that openFile loaded.
		loadStaticSettings();
	}

	/**
	 * Takes the first name of the first general element of each program, in document order, so the
	 * position of a name in the result serves as the program ID.
	 */
	public Vector<String> getProgrammNames() {
		Vector<String> result = getValuesOfAllTextNodesBelowXPathNodes(
				document, "/settings/software/program/general[1]/name[1]");
		return result;
	}

	/**
	 * Case-insensitive, first match wins, -1 when nothing matches; for names ["Foo", "bar"] and a
	 * query of "BAR" the loop returns 1.
	 */
	public int getProgrammIDByName(String name) {
		Vector<String> programms = getProgrammNames();
		for (int i = 0; i < programms.size(); i++)
			if (programms.get(i).equalsIgnoreCase(name))
				return i;

		return -1;
	}

	/**
	 * returns all Signatures of input Converters which are dfined on the output
	 * type @outputtype. note empty vector retrievers all input converter
	 */
	public HashMap<Integer, ConverterSignature> getInputConverterSignatures(
			Vector<String> outputTypes) {
		// Keys are converter positions in inputConverterXMLNodes, so an ID from this map can be
		// passed straight to the other input converter getters.
		HashMap<Integer, ConverterSignature> result = new HashMap<Integer, ConverterSignature>();

		for (int i = 0; i < inputConverterXMLNodes.getLength(); i++) {
			String targetType = getInputConverterOutputTypeByID(i);
			// The output type is the filter here; a null or empty outputTypes vector lets every
			// converter through, as isInVector returns true in that case.
			if (isInVector(targetType, outputTypes)) {
				ConverterSignature curSignature = new ConverterSignature(i,
						getInputConverterInputTypeByID(i),
						getInputConverterInputSuffixByID(i),
						getInputConverterOutputTypeByID(i),
						getInputConverterOutputSuffixByID(i));
				result.put(i, curSignature);
			}
		}

		return result;
	}

	/**
	 * Returns the text of every type child of the chosen viewer, giving all the file types it
	 * accepts; null for an unknown kind.
	 */
	public Vector<String> getViewerInputTypesByID(int ID, int type) {
		if (type == EDGE_VIEWER) {
			return getValuesOfAllTextNodesBelowXPathNodes(
					edgeViewerXMLNodes.item(ID), "type");
		} else if (type == REPORT) {
			return getValuesOfAllTextNodesBelowXPathNodes(
					reportXMLNodes.item(ID), "type");
		}
		return null;
	}

	/**
	 * A viewer counts as internal when its first intern element yields non-empty text; only the
	 * edge viewer list is consulted.
	 */
	public boolean getIsViewerInternByID(Integer viewerID) {
		return !(getViewerInternTypeByID(viewerID).equalsIgnoreCase(""));
	}

	public String getViewerInternTypeByID(Integer viewerID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				edgeViewerXMLNodes.item(viewerID), "intern[1]");
	}

	/**
	 * Same test as the internal one, applied to the extern element that holds the external binary.
	 */
	public boolean getIsViewerExternByID(Integer viewerID) {
		return !(getViewerExternBinaryByID(viewerID).equalsIgnoreCase(""));
	}

	public String getViewerExternBinaryByID(Integer viewerID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				edgeViewerXMLNodes.item(viewerID), "extern[1]");
	}

	/**
	 * Creates a HashMap with mapping name -> value which maps Parameter names
	 * to its preselected values.
	 */
	public HashMap<String, String> getViewerPresetParameters(Integer viewerID,
			int type) {
		// Maps the name of each preset parametergroup to its value; if a name occurs twice, the
		// later group overwrites the earlier one in the map.
		HashMap<String, String> result = new HashMap<String, String>();

		NodeList parameterGroups = null;
		if (type == EDGE_VIEWER)
			parameterGroups = getNodeListOfXPathExpression(
					edgeViewerXMLNodes.item(viewerID),
					"program/preset/parametergroup");
		else if (type == REPORT)
			parameterGroups = getNodeListOfXPathExpression(
					reportXMLNodes.item(viewerID),
					"program/preset/parametergroup");

		for (int i = 0; i < parameterGroups.getLength(); i++) {
			String name = getValuesOfFirstTextNodeBelowXPathNodes(
					parameterGroups.item(i), "name[1]");
			String value = getValuesOfFirstTextNodeBelowXPathNodes(
					parameterGroups.item(i), "value[1]");
			result.put(name, value);
		}

		return result;
	}

	public Vector<String> getViewerFixedParameters(Integer viewerID, int type) {
		Vector<String> result = new Vector<String>();

		NodeList parameterGroups = null;
		if (type == EDGE_VIEWER)
			parameterGroups = getNodeListOfXPathExpression(
					edgeViewerXMLNodes.item(viewerID),
					"program/preset/parametergroup");
		else if (type == REPORT)
			parameterGroups = getNodeListOfXPathExpression(
					reportXMLNodes.item(viewerID),
					"program/preset/parametergroup");

		// Collects, in document order, the names of preset groups whose fixed attribute equals
		// "true" in any case; a missing attribute counts as not fixed.
		for (int i = 0; i < parameterGroups.getLength(); i++) {
			String fixed = getStringOfXPathExpression(parameterGroups.item(i),
					"@fixed[1]");
			boolean isFixed = fixed.equalsIgnoreCase("true");
			String name = getValuesOfFirstTextNodeBelowXPathNodes(
					parameterGroups.item(i), "name[1]");
			if (isFixed)
				result.add(name);
		}

		return result;
	}

	public String getViewerNameByID(int viewerID, int type) {
		if (type == EDGE_VIEWER)
			return getValuesOfFirstTextNodeBelowXPathNodes(
					edgeViewerXMLNodes.item(viewerID), "name[1]");
		else if (type == REPORT)
			return getValuesOfFirstTextNodeBelowXPathNodes(
					reportXMLNodes.item(viewerID), "name[1]");
		return null;
	}

	public String getViewerDescriptionByID(int viewerID, int type) {
		if (type == EDGE_VIEWER)
			return getValuesOfFirstTextNodeBelowXPathNodes(
					edgeViewerXMLNodes.item(viewerID), "description[1]");
		else if (type == REPORT)
			return getValuesOfFirstTextNodeBelowXPathNodes(
					reportXMLNodes.item(viewerID), "description[1]");
		return null;
	}

	/**
	 * Scans every viewer of the given kind and keeps its ID if any of its input types equals type
	 * ignoring case; the break adds a viewer at most once, so IDs come out ascending and without
	 * duplicates, and an unknown kind gives an empty vector.
	 */
	public Vector<Integer> getAllMatchingViewerIDsForType(String type, int kind) {
		int max_iterations = 0;
		if (kind == EDGE_VIEWER)
			max_iterations = edgeViewerXMLNodes.getLength();
		else if (kind == REPORT)
			max_iterations = reportXMLNodes.getLength();

		Vector<Integer> result = new Vector<Integer>();
		for (int viewerID = 0; viewerID < max_iterations; viewerID++) {
			Vector<String> inputTypes = getViewerInputTypesByID(viewerID, kind);

			for (String t : inputTypes) {
				if (type.equalsIgnoreCase(t)) {
					result.add(viewerID);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * return m_programID of the target program of this viewer.
	 */
	public int getProgramIDOfViewer(Integer viewerID, int type) {

		// The viewer names its target program in program/name, which is compared ignoring case
		// with each program's general name; the first match gives the program ID, else -1.
		String name = getNameOfViewer(viewerID, type);
		for (int i = 0; i < programXMLNodes.getLength(); i++) {
			String programName = getValuesOfFirstTextNodeBelowXPathNodes(
					programXMLNodes.item(i), "general[1]/name[1]");
			if (programName.equalsIgnoreCase(name))
				return i;
		}

		return -1;
	}

	/**
	 * Returns an empty string for an unknown kind, so the caller's name comparison finds no
	 * program.
	 */
	public String getNameOfViewer(int viewerID, int type) {
		String name = "";
		if (type == EDGE_VIEWER)
			name = getValuesOfFirstTextNodeBelowXPathNodes(
					edgeViewerXMLNodes.item(viewerID), "program[1]/name[1]");
		else if (type == REPORT)
			name = getValuesOfFirstTextNodeBelowXPathNodes(
					reportXMLNodes.item(viewerID), "program[1]/name[1]");
		return name;
	}

	/**
	 * return the ID of the output converter which needs to be used by this
	 * viewer or -1 in case no matching converter is found.
	 */
	public int getConverterIDOFViewer(Integer viewerID, int kind) {

		// A converter matches only when both its input type and its output type equal the viewer's
		// converter input and output, ignoring case; the first such converter in document order is
		// returned.
		String viewerInput = "";
		String viewerOutput = "";

		if (kind == EDGE_VIEWER) {
			viewerInput = getValuesOfFirstTextNodeBelowXPathNodes(
					edgeViewerXMLNodes.item(viewerID), "converter[1]/input[1]");
			viewerOutput = getValuesOfFirstTextNodeBelowXPathNodes(
					edgeViewerXMLNodes.item(viewerID), "converter[1]/output[1]");
		} else if (kind == REPORT) {
			viewerInput = getValuesOfFirstTextNodeBelowXPathNodes(
					reportXMLNodes.item(viewerID), "converter[1]/input[1]");
			viewerOutput = getValuesOfFirstTextNodeBelowXPathNodes(
					reportXMLNodes.item(viewerID), "converter[1]/output[1]");
		}

		for (int conID = 0; conID < outputConverterXMLNodes.getLength(); conID++) {
			String inputType = getOutputConverterInputTypeByID(conID);
			String outputType = getOutputConverterOutputTypeByID(conID);

			if (viewerInput.equalsIgnoreCase(inputType)
					&& viewerOutput.equalsIgnoreCase(outputType)) {
				return conID;
			}
		}
		return -1;
	}

	/**
	 * A null or empty filter vector means no filtering, so the answer is true; otherwise the query
	 * must equal an element ignoring case, for example "gml" against ["GML", "dot"] gives true.
	 */
	private boolean isInVector(String query, Vector<String> input) {
		if (input == null || input.size() == 0)
			return true;

		boolean result = false;
		for (String element : input) {
			if (element.equalsIgnoreCase(query)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * returns all Signatures of output Converters which are defined to process
	 * the input type @inputtype. if @inputtypes is empty, all outputConverters
	 * are returned.
	 */
	public HashMap<Integer, ConverterSignature> getOutputConverterSignatures(
			Vector<String> inputTypes) {
		// Keys are positions in outputConverterXMLNodes; here the converter's input type is the
		// filter, and a null or empty inputTypes selects every output converter.
		HashMap<Integer, ConverterSignature> result = new HashMap<Integer, ConverterSignature>();

		for (int i = 0; i < outputConverterXMLNodes.getLength(); i++) {
			String sourceType = getOutputConverterInputTypeByID(i);
			if (isInVector(sourceType, inputTypes)) {
				ConverterSignature curSignature = new ConverterSignature(i,
						sourceType, getOutputConverterInputSuffixByID(i),
						getOutputConverterOutputTypeByID(i),
						getOutputConverterOutputSuffixByID(i));
				result.put(i, curSignature);
			}
		}

		return result;
	}

	/**
	 * Searches the first output type of each output converter; the index lines up with
	 * outputConverterXMLNodes only while every output converter has an output/type element.
	 */
	public int getOutputConverterIDByOutputType(String outputType) {

		Vector<String> converterOutputs = getValuesOfAllTextNodesBelowXPathNodes(
				document,
				"/settings/tools/converter[@type='output']/output[1]/type[1]");

		for (int i = 0; i < converterOutputs.size(); i++)
			if (converterOutputs.get(i).equalsIgnoreCase(outputType))
				return i;
		return -1;
	}

	/**
	 * Mirrors the output converter lookup, matching on the first input type ignoring case and
	 * returning -1 when none matches.
	 */
	public int getInputConverterIDByInputType(String inputType) {

		Vector<String> converterInputs = getValuesOfAllTextNodesBelowXPathNodes(
				document,
				"/settings/tools/converter[@type='input']/input[1]/type[1]");

		for (int i = 0; i < converterInputs.size(); i++) {
			if (converterInputs.get(i).equalsIgnoreCase(inputType)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Combines the program's own requires entries with the shared software requires, then splits
	 * and removes duplicates.
	 */
	public Vector<String> getProgrammRequirementsByID(int programmID) {
		Vector<String> nonFlattened = getValuesOfAllTextNodesBelowXPathNodes(
				programXMLNodes.item(programmID), "general/requires");

		nonFlattened.addAll(getValuesOfAllTextNodesBelowXPathNodes(document,
				"/settings/software/requires"));
		return flattenRequirements(nonFlattened);
	}

	/**
	 * Input converters add the shared tools requires, not the software ones.
	 */
	public Vector<String> getInputConverterRequirementsByID(int converterID) {
		Vector<String> nonFlattened = getValuesOfAllTextNodesBelowXPathNodes(
				inputConverterXMLNodes.item(converterID), "requires");
		nonFlattened.addAll(getValuesOfAllTextNodesBelowXPathNodes(document,
				"/settings/tools/requires"));
		return flattenRequirements(nonFlattened);
	}

	/**
	 * Output converters use the same shared tools requires as input converters.
	 */
	public Vector<String> getOutputConverterRequirementsByID(int converterID) {
		Vector<String> nonFlattened = getValuesOfAllTextNodesBelowXPathNodes(
				outputConverterXMLNodes.item(converterID), "requires");
		nonFlattened.addAll(getValuesOfAllTextNodesBelowXPathNodes(document,
				"/settings/tools/requires"));
		return flattenRequirements(nonFlattened);
	}

	/**
	 * Each entry may hold several comma-separated names; every part is trimmed and added unless an
	 * equal name, ignoring case, is already present, keeping first-seen order and spelling, so
	 * ["a, b", "B,c"] becomes ["a", "b", "c"].
	 */
	public Vector<String> flattenRequirements(Vector<String> nonFlattened) {
		// now some work is needed, to separate comma seperated values within
		// one tag
		Vector<String> result = new Vector<String>();
		for (String s : nonFlattened) {
			String[] nonTer = s.split(",");
			for (String n : nonTer) {
				n = n.trim();
				boolean alreadyInside = false;
				for (String r : result) {
					if (n.equalsIgnoreCase(r)) {
						alreadyInside = true;
						break;
					}
				}
				if (!alreadyInside)
					result.add(n);
			}
		}
		return result;
	}

	public String getProgrammNameByID(int programmID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				programXMLNodes.item(programmID), "general[1]/name[1]");
	}

	public Vector<String> getProgramOutputTypesByID(int programmID) {
		return getValuesOfAllTextNodesBelowXPathNodes(
				programXMLNodes.item(programmID), "output/type");
	}

	/**
	 * Takes only the first type of each input element, one entry per input.
	 */
	public Vector<String> getProgramInputTypesByID(int programmID) {
		return getValuesOfAllTextNodesBelowXPathNodes(
				programXMLNodes.item(programmID), "input/type[1]");
	}

	/**
	 * Selects the first input element whose type child equals the given string exactly (XPath
	 * comparison is case-sensitive), then returns its first parameter.
	 */
	public String getProgrammInputParameterByFileType(int programm, String type) {

		return getValuesOfFirstTextNodeBelowXPathNodes(
				programXMLNodes.item(programm), "input[type='" + type
						+ "'][1]/parameter[1]");
	}

	public String getProgrammInputConverterBinaryByFileType(int programm,
			String type) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				programXMLNodes.item(programm), "input[type='" + type
						+ "'][1]/converter[1]");
	}

	public String getProgrammOutputConverterBinaryByProgrammID(int programm) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				programXMLNodes.item(programm), "output[1]/converter[1]");
	}

	public String getProgrammBinaryNameByID(int programmID) {
		String temp = getProgrammBinaryByID(programmID);
		// File.getName keeps only the last path segment, so "/opt/tool/run" yields "run".
		return new File(temp).getName();
	}

	public String getProgrammBinaryPathByID(int programmID) {
		String temp = getProgrammBinaryByID(programmID);
		// Keeps everything up to and including the last slash, so "/opt/tool/run" yields
		// "/opt/tool/"; with no slash lastIndexOf gives -1, the end index becomes 0 and the result
		// is an empty string.
		return temp.substring(0, temp.lastIndexOf("/") + 1);
	}

	/**
	 * returns the full path to the binary of programmID
	 */
	private String getProgrammBinaryByID(int programmID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				programXMLNodes.item(programmID), "general[1]/binary[1]");
	}

	/**
	 * returns the full path to the binary of converterID
	 */
	public String getInputConverterBinaryByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				inputConverterXMLNodes.item(converterID), "binary[1]");
	}

	/**
	 * returns the full path to the binary of converterID
	 */
	public String getOutputConverterBinaryByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				outputConverterXMLNodes.item(converterID), "binary[1]");
	}

	public String getOutputConverterInputTypeByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				outputConverterXMLNodes.item(converterID), "input[1]/type[1]");
	}

	private String getOutputConverterInputSuffixByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				outputConverterXMLNodes.item(converterID),
				"input[1]/suffix[1]");
	}

	public String getOutputConverterOutputTypeByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				outputConverterXMLNodes.item(converterID), "output[1]/type[1]");
	}

	public String getOutputConverterOutputSuffixByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				outputConverterXMLNodes.item(converterID),
				"output[1]/suffix[1]");
	}

	public String getInputConverterOutputTypeByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				inputConverterXMLNodes.item(converterID), "output[1]/type[1]");
	}

	public String getInputConverterOutputSuffixByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				inputConverterXMLNodes.item(converterID),
				"output[1]/suffix[1]");
	}

	public String getInputConverterInputTypeByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				inputConverterXMLNodes.item(converterID), "input[1]/type[1]");
	}

	public String getInputConverterInputSuffixByID(int converterID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				inputConverterXMLNodes.item(converterID), "input[1]/suffix[1]");
	}

	/**
	 * will return a vector with all values matching the xPathNodeHeader and a
	 * elementName below. normally it will just be one value.
	 */
	public Vector<String> getConfigValue(String name) {

		// The name is appended as an XPath step below the first config element, so it may itself
		// hold a longer path.
		return getValuesOfAllTextNodesBelowXPathNodes(document,
				"/settings[1]/config[1]/" + name);
	}

	/**
	 * @return default extension in format .ext. if no default was found default
	 *         .xml is returned
	 */
	public String getDefaultExtension() {
		// When several defaultsuffix entries exist, the first one in document order wins.
		Vector<String> result = getConfigValue("defaultsuffix");
		if (result.size() > 0)
			return result.get(0);
		return ".xml";
	}

	/**
	 * @return the outputprefix or empty string if there is none defined
	 */
	public String getProgrammOutputParameterByID(int programID) {
		return getValuesOfFirstTextNodeBelowXPathNodes(
				programXMLNodes.item(programID), "output[1]/parameter[1]");
	}

	/**
	 * All groups are built first and linked afterwards, because a group's successor may be defined
	 * later in the list than the group itself.
	 */
	public Vector<ParameterGroup> generateProgramParameterGroups(int programID) {
		Vector<ParameterGroup> result = new Vector<ParameterGroup>();
		NodeList parameterGroupNodeList = getNodeListOfXPathExpression(
				programXMLNodes.item(programID), "parameterlist/parametergroup");
		for (int i = 0; i < parameterGroupNodeList.getLength(); i++) {
			Node item = parameterGroupNodeList.item(i);
			ParameterGroup curParamGroup = generateParameterGroup(item);
			result.add(curParamGroup);
		}
		createParameterGroupReferences(result);
		return result;
	}

	/**
	 * generates a TextParameter based on the rule that will be passed with node
	 */
	private TextParameter generateTextParameter(Node node) {
		// A type attribute of "dynamic" in any case gives a dynamic parameter with its dynamicpart
		// and dynamicref; any other value, including a missing attribute, gives a static one.
		String type = getStringOfXPathExpression(node, "@type[1]");
		String name = getValuesOfFirstTextNodeBelowXPathNodes(node, "name[1]");
		String description = getValuesOfFirstTextNodeBelowXPathNodes(node,
				"description[1]");
		String successorName = getValuesOfFirstTextNodeBelowXPathNodes(node,
				"successor[1]");

		if (type.equalsIgnoreCase("dynamic")) {
			String dynamicpart = getValuesOfFirstTextNodeBelowXPathNodes(node,
					"dynamicpart[1]");
			String dynamicref = getValuesOfFirstTextNodeBelowXPathNodes(node,
					"dynamicref[1]");

			return new DynamicTextParameter(name, description, successorName,
					dynamicpart, dynamicref);
		} else {
			return new StaticTextParameter(name, description, successorName);
		}
	}

	/**
	 * generates a ParameterGroup based on the rule that will be passed with
	 * node. also creates all the Parameters of a text group.
	 */
	private ParameterGroup generateParameterGroup(Node node) {
		// The type attribute chooses the group class: "bool", "filename" and "select" are matched
		// ignoring case, and every other value, including none, builds a text group from its
		// parameter children.
		ParameterGroup curParamGroup = null;
		String successorName = getValuesOfFirstTextNodeBelowXPathNodes(node,
				"successor[1]");
		String name = getValuesOfFirstTextNodeBelowXPathNodes(node, "name[1]");
		String description = getValuesOfFirstTextNodeBelowXPathNodes(node,
				"description[1]");
		String key = getValuesOfFirstTextNodeBelowXPathNodes(node, "key[1]");
		boolean visible = getStringOfXPathExpression(node, "@visible[1]")
				.equalsIgnoreCase("true");
		boolean fixed = getStringOfXPathExpression(node, "@fixed[1]")
				.equalsIgnoreCase("true");

		String parameterGroupType = getStringOfXPathExpression(node,
				"@type[1]");

		if (parameterGroupType.equalsIgnoreCase("bool")) {
			// The boolean default is true only when the default text is exactly "1"; this branch
			// skips the disabled, enable and fixed handling below.
			boolean defaultValue = getValuesOfFirstTextNodeBelowXPathNodes(
					node, "default").equalsIgnoreCase("1");
			curParamGroup = new BooleanParameterGroup(name, key, defaultValue,
					description, successorName, visible);
		} else {
			boolean disabled = getStringOfXPathExpression(node,
					"@disabled[1]").equalsIgnoreCase("true");
			if (parameterGroupType.equalsIgnoreCase("filename")) {

				boolean multi = getStringOfXPathExpression(node, "@multi[1]")
						.equalsIgnoreCase("true");

				curParamGroup = new FileNameParameterGroup(name, key,
						description, successorName, visible, multi);

			} else if (parameterGroupType.equalsIgnoreCase("select")) {
				Vector<String> values = getValuesOfAllTextNodesBelowXPathNodes(
						node, "values/value");
				// The select default is trimmed so surrounding whitespace in the XML does not stop
				// it from matching one of the values.
				String defaultValue = getValuesOfFirstTextNodeBelowXPathNodes(
						node, "default").trim();

				curParamGroup = new SelectParameterGroup(name, key,
						description, successorName, visible, !disabled,
						values, defaultValue);
			} else {
				// default for now is to be a normal text
				Vector<TextParameter> params = new Vector<TextParameter>();
				NodeList parameterNodeList = getNodeListOfXPathExpression(node,
						"parameter");
				for (int i = 0; i < parameterNodeList.getLength(); i++) {
					Node item = parameterNodeList.item(i);
					TextParameter temp = generateTextParameter(item);
					params.add(temp);
				}

				// Unlike the select default, the text default is passed on without trimming.
				String defaultValue = getValuesOfFirstTextNodeBelowXPathNodes(
						node, "default");

				curParamGroup = new TextParameterGroup(name, key, description,
						successorName, visible, !disabled, params);

				((TextParameterGroup) curParamGroup).createReferences();
				((TextParameterGroup) curParamGroup)
						.setDefaultValue(defaultValue);
			}
			// Enabled is the inverse of the disabled attribute, so a missing attribute leaves the
			// group enabled.
			curParamGroup.setEnable(!disabled);

			curParamGroup.setFixed(fixed);
		}
		return curParamGroup;
	}

	/**
	 * Successors are looked up by name only among the groups of the same program, via
	 * SmallHelpers.
	 */
	private void createParameterGroupReferences(Vector<ParameterGroup> target) {
		for (ParameterGroup t : target) {
			t.setSuccessor(SmallHelpers.findParameterGroupByName(
					t.getSuccessorName(), target));
		}
	}

	/**
	 * will return the union of all non double Programm, input converter and
	 * output converter requirements
	 */
	public Vector<String> getRequirements(Vector<Integer> programmIDs,
			Vector<Integer> inputConverterIDs, Vector<Integer> outputConverterIDs) {

		// Each per-element list is already free of duplicates, but shared requires sections and
		// common tools reappear for every ID, so the final flatten removes duplicates across
		// programs and converters.
		Vector<String> nonFlattened = new Vector<String>();

		for (Integer i : programmIDs)
			nonFlattened.addAll(getProgrammRequirementsByID(i));

		for (Integer i : inputConverterIDs)
			nonFlattened.addAll(getInputConverterRequirementsByID(i));

		for (Integer i : outputConverterIDs)
			nonFlattened.addAll(getOutputConverterRequirementsByID(i));

		// now get rid of doublebring entries
		Vector<String> result = flattenRequirements(nonFlattened);

		return result;
	}

	@Override
	protected void performSemanticChecks() {
		// Reads the first softwaresource config value and substitutes variables in it; the
		// directory is checked only when no "$" remains, meaning every variable was resolved.
		String tempSoftwareSource = SmallHelpers
				.replaceVariables(getConfigValue("softwaresource")
						.get(0));
		if (tempSoftwareSource.indexOf("$") == -1) {
			// we don't have any vars left.
			File f = new File(tempSoftwareSource);
			// A missing or unreadable directory only shows a warning dialog; loading continues and
			// nothing is thrown.
			if (!f.exists() || !f.canRead())
				JOptionPane
						.showMessageDialog(
								null,
								"You do not have the rights to access the Softwaresource directory ("
										+ f.getPath()
										+ ") or the directory does not exist.",
								"Warning", JOptionPane.WARNING_MESSAGE);
		}
	}

}
