package gui.helper;

import core.TypedFile;

/**
 * a small helper class for a workflow script which is connected to a valid workflow graph
 */
public class WorkflowScript {
	/**
	 * Pairs a script with the file it produces; both are stored exactly as given.
	 */
	private String script;
	private TypedFile resultFile;
	
	public WorkflowScript(String script, TypedFile resultFile) {
		this.script = script;
		this.resultFile = resultFile;
	}
	
	public TypedFile getResultFile() {
		return resultFile;
	}
	
	public String getWorkflowScript() {
		return script;
	}
}
