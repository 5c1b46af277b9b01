/*
 * Static helpers that open Swing file choosers and a choice list, each returning the user's pick
 * or null. The save and open dialogs first strip the chooser's built-in filters and then add one
 * filter chosen by the suffix: ".trace", ".*" or any other suffix. They then loop until a file
 * passes a SmallHelpers write or read check, or the user gives up. The folder dialogs restrict the
 * chooser to directories. No state is shared, since every call builds its own chooser.
 */
package gui.helper;

import helper.SmallHelpers;

import java.awt.Component;
import java.io.File;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * The DialogManager handles the file dialogs.
 */
public class DialogManager {

	// Show a save-dialog in the startDir starting with the default file name.
	public static File showSaveDialog(final String startDir, String defaultfile, final String fileSuffix, Component parent, boolean addSuffix) {
		JFileChooser chooser = new JFileChooser(startDir);

		// Preselects the path startDir + "/" + defaultfile, e.g. "/tmp" and "run.trace" give
		// /tmp/run.trace, which also fills the name field.
		chooser.setSelectedFile(new File(startDir + "/" + defaultfile));
		
		// Removing the default filters, including the accept-all one, leaves the filter added
		// below as the only choice.
		removeAllFileFilters(chooser);
		
		// The suffix is compared with equals, so a null fileSuffix throws NullPointerException
		// here.
		if (fileSuffix.equals(".trace")) {
			chooser.addChoosableFileFilter(new FileFilter() {
				public boolean accept(File file) {
					// Directories are accepted so the user can still navigate through folders.
					return (file.getName().endsWith(".trace") || file.isDirectory());
				}

				public String getDescription() {
					return "Trace-Files";
				}
			});
		}else if(fileSuffix.equals(".*")){
			chooser.addChoosableFileFilter(new FileFilter() {
				public boolean accept(File file) {
					return true;
				}

				public String getDescription() {
					return "All Files";
				}
			});
		}else{
			chooser.addChoosableFileFilter(new FileFilter() {
				public boolean accept(File file) {
					return (file.getName().endsWith(fileSuffix) || file.isDirectory());
				}

				public String getDescription() {
					// The label drops the first character and upper-cases the rest, e.g. ".csv"
					// becomes "CSV-Files".
					return fileSuffix.substring(1, fileSuffix.length()).toUpperCase() + "-Files";
				}
			});
		}

		File file = null;

		// The loop ends with null when the chooser is cancelled or closed, and ends once file is
		// set.
		while (file == null && chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
			File selected_file;

			if(addSuffix){
				// The suffix is appended only when the path does not already end with it, so "out"
				// becomes "out.csv" and "out.csv" stays unchanged.
				selected_file = addExtensionToFile(chooser.getSelectedFile(), fileSuffix);
			}else{
				selected_file = chooser.getSelectedFile();
			}
			
			// Writability is decided by SmallHelpers.fileWriteable. An existing file needs
			// confirmation before it is returned.
			if (SmallHelpers.fileWriteable(selected_file)) {
				if (!selected_file.exists()) {
					file = selected_file;
				} else {
					String message = "The selected file exists. Do you want to overwrite it?";
					// Yes overwrites, Cancel gives up; No reopens the chooser.
					int choice = JOptionPane.showConfirmDialog(parent, message, "Existing file", JOptionPane.YES_NO_CANCEL_OPTION);
					// Closing the confirm dialog returns CLOSED_OPTION, which, like No, leaves
					// file null and reopens the chooser.
					if (choice == JOptionPane.YES_OPTION)
						file = selected_file;
					else if (choice == JOptionPane.CANCEL_OPTION)
						break;
				}
			} else {
				String message = "You do not have the rights to access the selected file or the directory it is located in does not exist.\n"
						+ "Would you like to select another file?";
				// Closing this warning also matches neither branch below, so the chooser reopens.
				int choice = JOptionPane.showConfirmDialog(parent, message, "Warning - " + selected_file.getPath(), JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, null);
				// The question asks whether to pick another file, so No keeps the unwritable
				// file, Yes reopens the chooser and Cancel returns null.
				if (choice == JOptionPane.NO_OPTION)
					file = selected_file;
				else if (choice == JOptionPane.CANCEL_OPTION)
					break;
			}
		}

		return file;
	}

	/**
	 * The loop runs over the array returned by getChoosableFileFilters, so removing filters from
	 * the chooser does not disturb the iteration.
	 */
	private static void removeAllFileFilters(JFileChooser chooser) {
		FileFilter[] filters = chooser.getChoosableFileFilters();
		
		for(FileFilter filter : filters){
			chooser.removeChoosableFileFilter(filter);
		}
	}

	/**
	 * With ".*" the file is returned untouched, so no literal ".*" is ever appended.
	 */
	private static File addExtensionToFile(File file, String fileExtension) {
		if(fileExtension.equals(".*")){
			return file;
		}
		
		if(!file.getPath().endsWith(fileExtension)){
			return new File(file.getPath() + fileExtension);
		}else{
			return file;
		}
	}

	// Show a open-dialog (start directory, default file, extension, parent component, fileMode)
	public static File showOpenDialog(final String startDir, final String defaultFileName, final String fileExtension, Component parent, boolean fileMode) {
		// fileMode true lets the user pick directories as well as files, and false limits the
		// choice to files.
		JFileChooser opener = new JFileChooser(startDir);
		if (fileMode)
			opener.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		else
			opener.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		removeAllFileFilters(opener);
		
		// set english as language
		opener.setLocale(Locale.ENGLISH);
		// Rebuilds the chooser's UI so that the English locale set just before is applied to its
		// labels.
		opener.updateUI();
		// Unlike the save dialog, ".*" adds no filter here once the defaults have been removed.
		if (fileExtension.equals(".trace")) {
			opener.addChoosableFileFilter(new FileFilter() {
				public boolean accept(File file) {
					return (file.getName().endsWith(".trace") || file.isDirectory());
				}

				public String getDescription() {
					return "Trace-Files";
				}
			});
		} else if (!fileExtension.equals(".*")) {
			opener.addChoosableFileFilter(new FileFilter() {
				public boolean accept(File file) {
					return (file.getName().endsWith(fileExtension) || file.isDirectory());
				}

				public String getDescription() {
					return fileExtension.substring(1, fileExtension.length()).toUpperCase() + "-Files";
				}
			});
		}
		File filename = null;
		// Same loop as in the save dialog: No keeps the unreadable file, Yes reopens, Cancel
		// returns null.
		while (filename == null && opener.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			File selected_file = opener.getSelectedFile();
			// Readability is decided by SmallHelpers.fileReadable. Closing the warning below, like
			// Yes, reopens the chooser.
			if (SmallHelpers.fileReadable(selected_file))
				filename = selected_file;
			else {
				String message = "The selected file does not exist or you don't have the rights to access it.\n"
						+ "Would you like to select another file?";
				int choice = JOptionPane.showConfirmDialog(parent, message, "Warning - " + selected_file.getPath(), JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE, null);
				if (choice == JOptionPane.NO_OPTION)
					filename = selected_file;
				else if (choice == JOptionPane.CANCEL_OPTION)
					break;
			}
		}

		return filename;
	}

	/**
	 * Returns the approved directory without checking that it exists, or null when the chooser is
	 * not approved.
	 */
	public static File showFolderSeelct(final String startDir, Component parent) {
		JFileChooser opener = new JFileChooser(startDir);
		opener.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// set english as language
		opener.setLocale(Locale.ENGLISH);
		opener.updateUI();

		if (opener.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return null;
		return opener.getSelectedFile();
	}

	/**
	 * Returns null when the chooser is not approved or when the chosen directory does not exist,
	 * e.g. a name that was typed in.
	 */
	public static File showSelectFolderDialog(final String startDir, Component parent) {
		File selectedDirectory = null;
		JFileChooser selector = new JFileChooser(startDir);
		selector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (selector.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			if (selector.getSelectedFile().exists()) {
				selectedDirectory = selector.getSelectedFile();
			}
		}
		return selectedDirectory;
	}

	/**
	 * Behaves the same as showSelectFolderDialog, and the chooser's locale is left unchanged.
	 */
	public static File showExportFolderDialog(final String startDir, Component parent) {
		File selectedDirectory = null;
		JFileChooser selector = new JFileChooser(startDir);
		selector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (selector.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			if (selector.getSelectedFile().exists()) {
				selectedDirectory = selector.getSelectedFile();
			}
		}
		return selectedDirectory;
	}

	/**
	 * An empty choices vector returns null without showing a dialog. Otherwise the chosen string
	 * is returned, or null if the dialog is cancelled.
	 */
	public static String showSelectionDialog(Vector<String> choices, String initialSelectionValue, String title, String message, Component parent) {
		String input = null;

		if (choices.size() == 0) {
			return input;
		}

		input = (String) JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, choices.toArray(),
				initialSelectionValue);

		return input;
	}

}
