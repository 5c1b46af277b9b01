package gui.helper;

import core.TypedFile;
import core.graph.Edge;
import core.graph.Graph;

import helper.SmallHelpers;

import java.util.Vector;

/**
 * a representation of a file (the target of an edge) in the report.
 * it provides:
 * - a shell script block which runs the viewer's workflow script if the control variable is set to 1
 * - a LaTeX block which includes the viewer's result file if the control variable is defined
 */
public class ReportObject {
	/**
	 * the control variable's name.
	 * this variable defines whether or not the viewer is enabled.
	 */
	private String controlVariableName = "";
	
	private String viewerDescription;
	private WorkflowScript script;
	
	private String contentInfo;
	private String viewerName;
	private Edge edgeToView;
	
	/**
	 * constructor
	 * @param controlVariables the control variables, concatenated to the control variable's name
	 * @param script the workflow script which processes and creates the file to be rendered
	 * @param viewerName the name of the viewer which will be used
	 * @param contentInfo information about the content of the file to be viewed
	 * @param description the description of the viewer
	 * @param edgeToView the edge whose file is viewed
	 */
	public ReportObject(Vector<String> controlVariables, WorkflowScript script, String viewerName, String contentInfo, String description, Edge edgeToView) {
		// The description lists the variables space-separated, while the control variable name
		// joins them with no separator; e.g. "Plot" with [a, b] gives "Plot ( a b)" and the name
		// "ab".
		this.viewerDescription = description + " (";
		for (String controlVariable : controlVariables) {
			this.controlVariableName += controlVariable;
			this.viewerDescription += " " + controlVariable;
		}
		this.viewerDescription += ")";
		
		this.viewerName = viewerName;
		this.contentInfo = contentInfo;
		this.script = script;
		this.edgeToView = edgeToView;
	}
	
	public String getFileToViewContentInfo() {
		return contentInfo;
	}
	
	public String getViewerName() {
		return viewerName;
	}
	
	public String getControlVariableName() {
		return controlVariableName;
	}
	
	public String getViewerDescription() {
		return viewerDescription;
	}
	
	public String getFileToViewNameWithPath() {
		return script.getResultFile().getNameWithPath("Files/", true);
	}

	public String getLabelName() {
		// Joins the source node name, the file name, the viewer and the content info with
		// underscores. It is not escaped here; the LaTeX block escapes it itself.
		return edgeToView.getFrom().getName() + "_" + edgeToView.getFileName().getName() + "_" + viewerName + "_" + contentInfo;
	}
	
	public String getWorkflowScript() {
		String workflowScript = "";
		workflowScript += "# Representation for " + getEdgeToViewFileName() + " (" + getLabelName() + ")\n";
		// The script runs only when the shell variable equals 1; an unset variable or any other
		// value skips it.
		workflowScript += "if [[ \"$" + getControlVariableName() + "\" == 1 ]] ; then\n";
		workflowScript += script.getWorkflowScript() + "\n";
		workflowScript += "fi\n";
		return workflowScript;
	}
	
	public String getLatexInclude(String indent) {
		String latexScript = "";
		latexScript += indent + "% Representation for file " + getEdgeToViewFileName() + " (" + getLabelName() + ")\n";
		latexScript += indent + "\\renewcommand{\\filename}{" + SmallHelpers.escapeLatex(getEdgeToViewFileName()) + "}\n";
		latexScript += indent + "\\renewcommand{\\filecontent}{" + SmallHelpers.escapeLatex(getFileToViewContentInfo()) + "}\n";
		latexScript += indent + "\\renewcommand{\\viewername}{" + SmallHelpers.escapeLatex(getViewerName()) + "}\n";
		latexScript += indent + "\\renewcommand{\\labelname}{" + SmallHelpers.escapeLatex(getLabelName()) + "}\n";
		// The ID is fetched from Graph on every call, not stored in this object.
		latexScript += indent + "\\renewcommand{\\localID}{" + Graph.getNextFreeID() + "}\n";
		// Unlike the shell block, LaTeX checks only that the macro is defined, not its value.
		latexScript += indent + "\\ifdefined\\" + getControlVariableName() + "\n";
		latexScript += indent + "\\profidoinput{" + getFileToViewNameWithPath() + "}\n";
		latexScript += indent + "\\fi\n";
		return latexScript;
	}
	
	public String getEdgeToViewFileName() {
		return edgeToView.getFileName().getName();
	}
	
	public TypedFile getEdgeToViewFile() {
		return edgeToView.getFileName();
	}
}
