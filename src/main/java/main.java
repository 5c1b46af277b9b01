import core.TypedFile;
import core.storage.ConfigurationXMLReader;

import gui.AboutFrame;
import gui.MainWindowFrame;

import helper.LanguageManager;
import helper.SmallHelpers;
import helper.testmanager.TestManager;
import helper.testmanager.WorkflowPanelTestManager;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
* Entry point of the application.
*
*/
public class main {
	
	/**
	* The main method gets and parses parameters passed to the application and starts it accordingly.
	* @param args An string array holding the parameters.
	*/
	
	public static void main( String[] args ) {
		// Get the jar file name and its position on the file system.
		String applicationFileName = "profido.jar";
		// The name is resolved against the default package, so this looks for the jar name on the
		// classpath root. If it is not found, basePath stays "" and the configuration file is
		// looked up relative to the working directory.
		URL applicationFileUrl = main.class.getResource(applicationFileName);
		String basePath = "";
		if(applicationFileUrl != null) {
			basePath = applicationFileUrl.getPath();
			// Keeping everything up to and including the last slash leaves a trailing "/", so
			// "software.xml" can be appended directly. For example, "/opt/app/profido.jar" becomes
			// "/opt/app/".
			int marker = basePath.lastIndexOf("/");
			basePath = basePath.substring(0, marker+1);
		}
		// Parse parameters.
		Vector<String> vArgs = SmallHelpers.arrayToVector(args);
		parseParametersAndStartApplication(basePath, vArgs);
	}

	/**
	* This method parses the command line parameters and starts the application.<br>
	* The following switches are supported:
	* <br>-c xxxxxx - Selects a custom configuration file. (Default: software.xml)
	* <br>-h, --help - Displays the available commands.
	* <br>-n - Disables all file existence checks when loading a workflow.
	* <br>-nv - Disables the xml validation.
	* <br>-t mode interactions - Activates the TestManager in the selected mode and performs the specified amount of user interactions. (Default: No mode selected, interactions: 10)
	* <br>-d xxxxxx - Specifies a custom time in milliseconds between two user interactions within the TestManager. (Default: 5)
	* <br>-s xxxxxx - Specifies a custom seed for the TestManager. (Default: System.currentTimeMillis())
	* @param basePath The path to the application.
	* @param parameters A vector holding the detected parameters.
	 */
	
	private static void parseParametersAndStartApplication( String basePath, Vector<String> parameters ) {
		String inputFile="";
		String exportFile="";
		String configurationFile=basePath+"software.xml";
		int testManagerInteractions = 10;
		String testManagerMode = "";
		int testManagerDelay = 5;
		// The time-based default makes every run use a different seed unless -s is given. The seed
		// is printed later so a run can be repeated.
		long testManagerSeed = System.currentTimeMillis();
		boolean checkFileExistance = true;
		boolean showHelp = false;
		boolean checkSchema = true;


		// Recognised switches and their values are removed in place, so idx only advances past
		// entries that are not recognised. Whatever remains afterwards is either a positional
		// argument or an unknown switch.
		int idx = 0;
		while (idx < parameters.size()) {
			String param = parameters.get(idx);
			if (param.equals("-c")) {
				parameters.remove(idx);
				if (idx < parameters.size()) {
					configurationFile=parameters.get(idx);
					parameters.remove(idx);
				}
			}  else if (param.equals("-t")) {
				parameters.remove(idx);
				// Mode and number of interactions must both follow the switch.
				if (idx+1 < parameters.size()) {
					// If fewer than two items follow -t, only the switch is dropped and the
					// defaults stay. A non-numeric interaction count throws NumberFormatException
					// out of main; -d and -s behave the same way.
					testManagerMode=parameters.get(idx);
					parameters.remove(idx);
					testManagerInteractions = Integer.parseInt(parameters.get(idx));
					parameters.remove(idx);
				}
			} else if (param.equals("-d")) {
				parameters.remove(idx);
				if (idx < parameters.size()) {
					testManagerDelay=Integer.parseInt(parameters.get(idx));
					parameters.remove(idx);
				}
			}else if (param.equals("-s")) {
				parameters.remove(idx);
				if (idx < parameters.size()) {
					testManagerSeed=Long.parseLong(parameters.get(idx));
					parameters.remove(idx);
				}
			}  else if (param.equals("-nv")) {
				parameters.remove(idx);
				checkSchema = false;
			} else if (param.equals("-n")) {
				parameters.remove(idx);
				checkFileExistance = false;
			}else if (param.equals("--help") || param.equals("-h")) {
				parameters.remove(idx);
				showHelp = true;
			} else idx++;
		}
		String wrongParameters = "";
		// The leftovers are read in order. Dash-prefixed entries are unknown switches and force
		// the help output. The first plain entry is the input file, the second is the export file,
		// and any further ones are ignored.
		while (parameters.size()>0) {
			String param = parameters.remove(0);
			if (param.startsWith("-")) {
				wrongParameters += param + ", ";
				showHelp = true;
			} else if (inputFile.equals("")) {
				inputFile = param;
			} else if (exportFile.equals("")) {
				exportFile = param;
			}
		}
		// When help is shown, the application is not started at all.
		if (showHelp == true) 
		{
			// Drops the trailing ", " appended after the last unknown parameter.
			if (!wrongParameters.equals("")) System.out.println("The following parameters are unknown: " + wrongParameters.substring(0, wrongParameters.length()-2));
			outputParameterInformation();
		} 
		else startApplication(configurationFile,inputFile, exportFile, testManagerMode, testManagerInteractions, testManagerDelay, checkFileExistance, checkSchema, testManagerSeed);
	}

	/**
	 * Outputs some information about the supported commandline parameters and their use to stdout.
	 */
	private static void outputParameterInformation() {
		String outputString = "";
		outputString += "ProFiDo "+ AboutFrame.PROFIDO_VERSION +"\n";			
		outputString += "Usage: profido.sh [OPTIONS] [INPUT-FILE] [EXPORT-FILE]\n";
		outputString += "\n";			
		outputString += "\t-c < file>\t\t Selects a custom configuration file.\n";
		outputString += "\t\t\t\t (Default: software.xml)\n";
		outputString += "\n";			
		outputString += "\t-n\t\t\t Disables all file existence checks when\n";
		outputString += "\t\t\t\t loading a workflow.\n";
		outputString += "\n";			
		outputString += "\t-nv\t\t\t Disables the xml validation.\n";
		outputString += "\n";			
		outputString += "\t-h, --help\t\t Displays this message.\n";
		outputString += "\n";			
		outputString += "\t-t <mode> <interactions> Activates the TestManager in the\n";
		outputString += "\t\t\t\t selected mode and performs the specified \n";
		outputString += "\t\t\t\t amount of user interactions.\n";
		outputString += "\t\t\t\t (Default: No mode selected, interactions = 10)\n";
		outputString += "\n";			
		outputString += "\t-d <delay>\t\t Specifies a custom time in milliseconds \n";
		outputString += "\t\t\t\t between two user interactions within the \n";
		outputString += "\t\t\t\t TestManager.\n";
		outputString += "\t\t\t\t (Default: 5)\n";
		outputString += "\n";			
		outputString += "\t-s <seed>\t\t Specifies a custom seed for the TestManager.\n";
		outputString += "\t\t\t\t (Default: Time since midnight,\n";
		outputString += "\t\t\t\t January 1, 1970 UTC in milliseconds.)\n";
		System.out.println(outputString);
	}
	
	/**
	* Starts the application with the previously parsed parameters.
	* @param configurationFile The complete name (including the path) of the used configuration file. (Default: software.xml)
	* @param inputFile The complete name of a workflow file to be loaded. This parameter may be an empty string.
	* @param exportFile The complete name of the script file to be exported after loading the inputFile. This parameter may be an empty string.
	* @param testManagerMode The mode of the TestManager. An empty string disables the TestManager.
	* @param testManagerInteractions The number of user interactions performed by the TestManager.
	* @param testManagerDelay The time in milliseconds between two user interactions within the TestManager.
	* @param checkFileExistence If this parameter is true, all file existence checks are performed.
	* @param checkSchema If this parameter is true, the xml validation is performed.
	* @param seed This parameter specifies a seed value used to initialize the default random number generator of the TestManager.
	*/
	public static void startApplication(String configurationFile, String inputFile, String exportFile, String testManagerMode, int testManagerInteractions, int testManagerDelay, boolean checkFileExistence, boolean checkSchema, long seed) {
		// Read configuration XML
		ConfigurationXMLReader cr = null;
		// On failure, a dialog is shown and cr stays null, so no window opens and the method
		// simply returns.
		try {
			cr = new ConfigurationXMLReader(configurationFile, checkSchema);
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null, "The configuration xml file could not be loaded.\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		if (cr != null) {
			// Set the translated texts of the system buttons and captions.
			LanguageManager.setSystemButtonAndCaptionTexts();
			// Initialize the MainWindowFrame that is the main application window, and show it to the user.
			MainWindowFrame frame = new MainWindowFrame(cr);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
			frame.setCheckSchema(checkSchema);
			// If set in the parameters load the provided workflow file
			if (!inputFile.equals("")) {
				// The workflow is opened before the TestManager runs and before the export, so
				// both act on the loaded workflow.
				frame.openGraph(inputFile, checkFileExistence);
			}
			
			
			
			try {
				// Start TestManager only if a mode and a positive number of interactions are given
				if (testManagerInteractions > 0 && !testManagerMode.equals("")) {
					// Wait a moment (to let the main interface load and get visible) before we proceed.
					Thread.sleep(1000);
					TestManager testManager = null;
					// "workflowPanel" is the only mode handled. Any other mode leaves testManager
					// null, so no tests run, but the export below still happens.
					if (testManagerMode.equals("workflowPanel")) {
						testManager = new WorkflowPanelTestManager(frame, frame.getWorkflowPanel(), seed);
					}
					// Run the TestManager, if one matches the selected mode.
					if (testManager != null) {
						File exportedScriptFile = new TypedFile(exportFile);
						String testManagerInformation = "Running TestManager...\n";
						testManagerInformation += "\tExport File: \t\t"+exportedScriptFile.getName()+"\n";
						testManagerInformation += "\tMode: \t\t\t"+testManagerMode+"\n";
						testManagerInformation += "\tUser interactions: \t"+testManagerInteractions+"\n";
						testManagerInformation += "\tDelay: \t\t\t"+testManagerDelay+" ms\n";
						testManagerInformation += "\tSeed: \t\t\t"+seed+"\n";
						// The printed command always includes -n and the given seed, so the same
						// interaction sequence can be replayed.
						testManagerInformation += "To rerun this test call: profido.sh -n -c "+configurationFile+" -t "+testManagerMode+" "+testManagerInteractions+" -d "+testManagerDelay+" -s "+seed+" \""+inputFile+"\" \""+exportFile+"\"\n";
						System.out.println(testManagerInformation);
						testManager.performTests(testManagerInteractions, testManagerDelay);						
					}
				}
			} catch(Exception ex) {
				// This also catches an interruption of the sleep above. The export below still
				// runs after this dialog.
				JOptionPane.showMessageDialog(frame, "The TestManager could not be executed properly.\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			// With an export file given, the script is written after any tests and the application
			// then exits, so the run acts as a batch job.
			if (!exportFile.equals("")) {
				frame.exportWorkflowScript(exportFile);
				frame.exitApplication(false);
			}
		}
	}	
	
}
