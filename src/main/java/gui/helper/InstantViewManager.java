package gui.helper;

import core.ParameterGroup;
import core.SelectParameterGroup;
import core.TypedFile;
import core.graph.Edge;
import core.graph.Graph;
import core.graph.JobNode;
import core.graph.OutputFileNode;
import core.storage.ConfigurationXMLReader;

import gui.InstantViewFrame;
import gui.WorkflowPanel;
import helper.SmallHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Builds small shell workflows that turn an edge's file into what a viewer needs, and starts that
 * viewer.
 */
public class InstantViewManager {

	private WorkflowPanel workflowPanel;
	private ConfigurationXMLReader xmlReader;
	private Edge edgeToView;
	private Integer viewerID;
	private String inputFileName;

	public InstantViewManager(WorkflowPanel workflowPanel, ConfigurationXMLReader xmlReader) {
		this.workflowPanel = workflowPanel;
		this.xmlReader = xmlReader;
	}

	public Vector<ReportObject> createReportObjects(Edge edge) {
		// Create one report object per matching viewer, or, for viewers that
		// run a program, one per combination of the select parameter values.
		Vector<ReportObject> reportObjects = new Vector<ReportObject>();
		Vector<Integer> viewerIDs = xmlReader.getAllMatchingViewerIDsForType(edge.getEdgeFileType(), ConfigurationXMLReader.REPORT);

		for (int viewerID : viewerIDs) {

			String caption = xmlReader.getViewerNameByID(viewerID, ConfigurationXMLReader.REPORT);
			String description = xmlReader.getViewerDescriptionByID(viewerID, ConfigurationXMLReader.REPORT);

			Vector<String> type = new Vector<String>();
			type.add(caption);

			// Get the parameter values (possible ones and
			// preset)
			int programID = xmlReader.getProgramIDOfViewer(viewerID, ConfigurationXMLReader.REPORT);

			if (programID != -1) {
				Vector<ParameterGroup> params = xmlReader.generateProgramParameterGroups(programID);
				// Viewer presets override the generated default values.
				params = ParameterGroup.setParameterValues(params, xmlReader.getViewerPresetParameters(viewerID, ConfigurationXMLReader.REPORT));

				// Iterate over every select parameter group.
				Vector<SelectParameterGroup> spgroups = new Vector<SelectParameterGroup>();

				for (ParameterGroup pg : params) {
					if (pg instanceof SelectParameterGroup) {
						spgroups.add((SelectParameterGroup) pg);
					}
				}

				// Create product of all possible select group values.
				Vector<HashMap<String, String>> productOfSelectParameters = createProductOfAllPossibleValuesOfSelectParameter(spgroups);

				// Create a report object for every permutation
				for (HashMap<String, String> row : productOfSelectParameters) {
					Vector<String> rowDisplayValues = new Vector<String>();
					rowDisplayValues.addAll(type);
					String permutation = "";
					// Values follow the HashMap's key order, not the order of the parameter
					// groups.
					for (String col : row.keySet()) {
						permutation += " " + row.get(col);
						rowDisplayValues.add(row.get(col));
					}
					// Removes the leading space, e.g. " a b" becomes "a b"; a program without
					// select groups gives one empty row.
					if (permutation.length() > 0)
						permutation = permutation.substring(1, permutation.length());
					// Create the mini workflow.
					JobNode job = createJob(edge.getFileName().getName(), viewerID, row, ConfigurationXMLReader.REPORT);
					WorkflowScript workflowScript = createMiniWorkflow("${RESULTDIR}/Report/Files", edge, viewerID, job, ConfigurationXMLReader.REPORT, false);
					reportObjects.add(new ReportObject(rowDisplayValues, workflowScript, caption, permutation, description, edge));
				}
			} else {
				WorkflowScript workflowScript = createMiniWorkflow("${RESULTDIR}/Report/Files", edge, viewerID, null, ConfigurationXMLReader.REPORT, false);
				reportObjects.add(new ReportObject(type, workflowScript, caption, "", description, edge));
			}
		}
		return reportObjects;
	}

	/**
	 * Chains input file, optional job and optional converter; the returned result file is the last
	 * link's output.
	 */
	private WorkflowScript createMiniWorkflow(String outDir, Edge edge, int viewerID, JobNode jobNode, int viewerUsageID, boolean useLocalWorkflowDir) {
		String wfScript = "";

		// Initialize variables and set result file to current input file.
		if (useLocalWorkflowDir) {
			// Only the locally run workflow gets the variable initialization at the top of its
			// script.
			wfScript += workflowPanel.getGraph().createScriptInitialization(workflowPanel.getGraph().getLocationOfWorkflowScript(), null, false, true, false);
		}
		TypedFile nextResultFile = edge.getFileName();

		// If we have a job node set the result file of the mini workflow
		// to the results of the output file of the job and add an edge
		// between the job and the input file node (edge).
		if (jobNode != null) {
			// The job reads the edge's file as its input.
			jobNode.addIncomingEdge(edge);
			nextResultFile = jobNode.getXMLOutputFile();
		}

		// Check whether we should use a converter. If so, use the output of the
		// job
		// as the converters input or the currently selected file, if there is
		// no job for the input file and the output file node that holds the
		// result of the
		// used converter.
		int converterID = xmlReader.getConverterIDOFViewer(viewerID, viewerUsageID);
		OutputFileNode converter = null;
		if (converterID != -1) {
			// The free graph ID is inserted between the previous path and the converter suffix, so
			// repeated conversions get distinct file names.
			nextResultFile = new TypedFile(nextResultFile.getPath() + Graph.getNextFreeID() + xmlReader.getOutputConverterOutputSuffixByID(converterID),
					xmlReader.getOutputConverterOutputTypeByID(converterID));
			// We create the output file node on (-1/-1) position so that it is
			// not
			// rendered and the position does not matter in the case of the mini
			// workflow.
			converter = new OutputFileNode(-1, -1, xmlReader, workflowPanel.getGrid(), converterID, workflowPanel.getGraph(), nextResultFile);
			if (jobNode != null) {
				// The converter reads the job's output when there is a job, otherwise the edge's
				// file directly.
				Edge converterInputEdge = new Edge(jobNode, converter, "");
				jobNode.addOutgoingEdge(converterInputEdge);
				converter.addIncomingEdge(converterInputEdge);
			} else {
				converter.addIncomingEdge(edge);
			}
		}

		// Only bother to create a bash script if a job or a converter
		// is used.
		if (jobNode != null || converter != null) {
			// Generate the workflow.
			if (jobNode != null) {
				wfScript += jobNode.getCommandLineCall("${SOFTWAREDIR}/", outDir, false) + "\n";
			}
			if (converter != null) {
				wfScript += converter.getCommandLineCall("${SOFTWAREDIR}/", outDir, false);
			}
			// Replace the wrong input file with the correct one, which
			// is in ${RESULTDIR}.
			TypedFile inputFile = edge.getFileName();
			// The command lines refer to the input inside outDir; only the quoted occurrences are
			// rewritten to point into ${RESULTDIR}/.
			wfScript = wfScript.replace("\"" + inputFile.getNameWithPath(outDir, false) + "\"", "\"" + inputFile.getNameWithPath("${RESULTDIR}/", false) + "\"");
		}

		// With neither a job nor a converter the script is empty and the result file is the edge's
		// own file.
		if (jobNode == null && converter == null)
			return new WorkflowScript("", nextResultFile);
		else
			return new WorkflowScript(wfScript, nextResultFile);
	}

	// Builds every combination that takes one element from each list, in list order. No lists
	// give one empty combination.
	private Vector<Vector<String>> createPermutations(Vector<Vector<String>> lists) {
		Vector<Vector<String>> result = new Vector<Vector<String>>();
		if (lists.size() == 0) {
			result.add(new Vector<String>());
		} else {
			Vector<String> firstList = lists.remove(0);
			Vector<Vector<String>> recursivePermutationList = createPermutations(lists);
			for (String element : firstList) {
				if (recursivePermutationList.size() > 0) {
					for (Vector<String> rest : recursivePermutationList) {
						Vector<String> currentPermutation = new Vector<String>();
						currentPermutation.add(element);
						currentPermutation.addAll(rest);
						result.add(currentPermutation);
					}
				} else {
					Vector<String> currentPermutation = new Vector<String>();
					currentPermutation.add(element);
					result.add(currentPermutation);
				}
			}
		}
		return result;
	}

	private Vector<HashMap<String, String>> createProductOfAllPossibleValuesOfSelectParameter(Vector<SelectParameterGroup> params) {
		// This method creates the product of all possible select groups.
		// To do so, it first generates a vector of vector and executes
		// createPermutations on this vector. Because we need to access
		// the values later on and want to have a relation to the parameter
		// name, we need to translate the vector values to a hash map.
		Vector<HashMap<String, String>> productOfVectors = new Vector<HashMap<String, String>>();
		Vector<Vector<String>> allChoices = new Vector<Vector<String>>();

		for (SelectParameterGroup param : params) {
			allChoices.add(param.getChoices());
		}

		Vector<Vector<String>> productOfVectorsTmp = createPermutations(allChoices);

		for (Vector<String> product : productOfVectorsTmp) {
			HashMap<String, String> productWithKey = new HashMap<String, String>();
			// Relies on each product holding values in the same order as params; groups sharing a
			// name collapse into one key.
			for (int i = 0; i < params.size(); i++) {
				SelectParameterGroup group = params.get(i);
				String selectParameterValue = product.get(i);
				productWithKey.put(group.getName(), selectParameterValue);
			}
			productOfVectors.add(productWithKey);
		}

		return productOfVectors;
	}

	/**
	 * Returns null when the viewer runs no program. Writes the presets into the caller's map,
	 * where the values the caller already holds stay.
	 */
	public JobNode createJob(String name, int viewerID, HashMap<String, String> params, int viewerUsageID) {
		int programID = xmlReader.getProgramIDOfViewer(viewerID, viewerUsageID);
		String viewerName = xmlReader.getNameOfViewer(viewerID, viewerUsageID);
		JobNode job = null;
		if (programID != -1) {
			job = new JobNode(name + "_" + viewerName, -1, -1, xmlReader, workflowPanel.getGrid(), programID, workflowPanel.getGraph());
			HashMap<String, String> presets = xmlReader.getViewerPresetParameters(viewerID, viewerUsageID);
			presets.putAll(params);
			params.putAll(presets);
			job.setParameterValues(params);
		}
		return job;
	}

	public void viewEdge(Edge edge, Integer viewerID) {
		// Set internal variables.
		this.edgeToView = edge;
		this.viewerID = viewerID;
		// The viewed file is looked up in the Results folder next to the exported workflow script.
		inputFileName = edgeToView.getFileName().getNameWithPath(workflowPanel.getGraph().getLocationOfWorkflowScript() + "/Results/", true);
		File inputFile = new File(inputFileName);

		// The workflow must have been exported and its results must exist.
		if (workflowPanel.getGraph().getLocationOfWorkflowScript().equals("")) {
			JOptionPane.showMessageDialog(workflowPanel, "The current workflow has not been exported yet.\nPlease export and execute the workflow fist.",
					"Error", JOptionPane.ERROR_MESSAGE);
		} else if (!inputFile.exists()) {
			JOptionPane.showMessageDialog(workflowPanel, "The file " + inputFile.getName() + " does not exist.\nPlease export and execute the workflow fist.",
					"Error", JOptionPane.ERROR_MESSAGE);
		} else {
			// Create the viewer's job, if the viewer runs a program
			JobNode job = createJob(edge.getFileName().getName(), viewerID, new HashMap<String, String>(), ConfigurationXMLReader.EDGE_VIEWER);

			if (job != null) {
				job.setFixedParameterValues(xmlReader.getViewerFixedParameters(viewerID, ConfigurationXMLReader.EDGE_VIEWER));
				// The job editor receives this manager; nothing is run here.
				workflowPanel.editJob(job, this);
			} else {
				createAndExecuteEdgeViewWorkflow(job);
			}
		}
	}

	public void createAndExecuteEdgeViewWorkflow(JobNode job) {
		// Uses the edge and viewer stored by viewEdge, so viewEdge must run first.
		WorkflowScript workflowScript = createMiniWorkflow("${RESULTDIR}/Tmp", edgeToView, viewerID, job, ConfigurationXMLReader.EDGE_VIEWER, true);
		String pathToFileInResultFolder = "";
		// An empty script means nothing to run, and the viewer opens the existing result file
		// directly.
		if (workflowScript.getWorkflowScript().equals("")) {
			pathToFileInResultFolder = inputFileName;
		} else {
			String workflowScriptPath = workflowPanel.getGraph().getLocationOfWorkflowScript() + "/Results/Tmp/edgeview.sh";
			workflowPanel.getGraph().writeFile(workflowScriptPath, workflowScript.getWorkflowScript(), true);
			// Run the workflowscript.
			pathToFileInResultFolder = workflowScript.getResultFile().getNameWithPath(workflowPanel.getGraph().getLocationOfWorkflowScript() + "/Results/Tmp",
					true);
			try {
				// The script's output goes to this program's console, so no pipe fills up.
				Process toProcess = new ProcessBuilder("bash", workflowScriptPath).inheritIO().start();
				// Blocks until the script ends, so the converted file exists before the viewer
				// starts.
				toProcess.waitFor();
			} catch (Exception e) {
				System.out.println("Error! Could not execute mini workflow.");
				JOptionPane.showMessageDialog(workflowPanel, "The file could not be converted for the viewer.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Execute the viewer.
		try {
			if (xmlReader.getIsViewerInternByID(viewerID)) {
				new InstantViewFrame(new TypedFile(pathToFileInResultFolder), xmlReader.getViewerInternTypeByID(viewerID), workflowPanel);
			} else if (xmlReader.getIsViewerExternByID(viewerID)) {
				String app = xmlReader.getViewerExternBinaryByID(viewerID);
				// The command's own words are split on white space; the file stays one argument.
				Vector<String> command = SmallHelpers.arrayToVector(app.trim().split("\\s+"));
				command.add(pathToFileInResultFolder);
				Runtime.getRuntime().exec(command.toArray(new String[0]));
			}
		} catch (Exception e) {

			System.out.println("Error! Could not start external viewer for file.");
		}

	}

	/**
	 * Returns null on Cancel or when the field is left empty.
	 */
	public static String createOptionPane(String text, String title, String messageString, JPanel centerPanel) {
		ProFiDoTextField textfield = new ProFiDoTextField(text);
		textfield.selectAll();
		Object[] message = { messageString, textfield };
		Object[] options = { "OK", "Cancel" };

		// Create the option dialog and present it to the user. Return the value when available
		// and if anything was filled in.
		int response = JOptionPane.showOptionDialog(centerPanel, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null);
		// Yes is the first option, "OK".
		if (response == JOptionPane.YES_OPTION && textfield.getText().length() > 0) {
			return textfield.getText();
		} else {
			return null;
		}
	}

}
