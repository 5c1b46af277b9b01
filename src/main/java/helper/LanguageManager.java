package helper;

import javax.swing.UIManager;

/**
 * Sets the texts of Swing's own dialogs. The file dialogs of DialogManager use the English locale,
 * so the option panes and file choosers get English captions as well, whatever the system's
 * language is.
 */
public class LanguageManager {

	/**
	 * Puts the English button texts and captions of JOptionPane and JFileChooser into the
	 * UIManager. Dialogs created afterwards use them.
	 */
	public static void setSystemButtonAndCaptionTexts() {
		// Option panes
		UIManager.put("OptionPane.yesButtonText", "Yes");
		UIManager.put("OptionPane.noButtonText", "No");
		UIManager.put("OptionPane.okButtonText", "OK");
		UIManager.put("OptionPane.cancelButtonText", "Cancel");
		UIManager.put("OptionPane.titleText", "Select an Option");
		UIManager.put("OptionPane.inputDialogTitle", "Input");
		UIManager.put("OptionPane.messageDialogTitle", "Message");

		// File choosers: buttons
		UIManager.put("FileChooser.openButtonText", "Open");
		UIManager.put("FileChooser.saveButtonText", "Save");
		UIManager.put("FileChooser.cancelButtonText", "Cancel");
		UIManager.put("FileChooser.updateButtonText", "Update");
		UIManager.put("FileChooser.helpButtonText", "Help");
		UIManager.put("FileChooser.directoryOpenButtonText", "Open");
		UIManager.put("FileChooser.openButtonToolTipText", "Open selected file");
		UIManager.put("FileChooser.saveButtonToolTipText", "Save selected file");
		UIManager.put("FileChooser.cancelButtonToolTipText", "Abort file chooser dialog");
		UIManager.put("FileChooser.updateButtonToolTipText", "Update directory listing");
		UIManager.put("FileChooser.helpButtonToolTipText", "File chooser help");
		UIManager.put("FileChooser.directoryOpenButtonToolTipText", "Open selected directory");

		// File choosers: titles and labels
		UIManager.put("FileChooser.openDialogTitleText", "Open");
		UIManager.put("FileChooser.saveDialogTitleText", "Save");
		UIManager.put("FileChooser.lookInLabelText", "Look In:");
		UIManager.put("FileChooser.saveInLabelText", "Save In:");
		UIManager.put("FileChooser.fileNameLabelText", "File Name:");
		UIManager.put("FileChooser.folderNameLabelText", "Folder Name:");
		UIManager.put("FileChooser.filesOfTypeLabelText", "Files of Type:");
		UIManager.put("FileChooser.acceptAllFileFilterText", "All Files");
		UIManager.put("FileChooser.newFolderErrorText", "Error creating new folder");

		// File choosers: tool bar
		UIManager.put("FileChooser.upFolderToolTipText", "Up One Level");
		UIManager.put("FileChooser.homeFolderToolTipText", "Home");
		UIManager.put("FileChooser.newFolderToolTipText", "Create New Folder");
		UIManager.put("FileChooser.listViewButtonToolTipText", "List");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Details");

		// File choosers: columns of the details view
		UIManager.put("FileChooser.fileNameHeaderText", "Name");
		UIManager.put("FileChooser.fileSizeHeaderText", "Size");
		UIManager.put("FileChooser.fileTypeHeaderText", "Type");
		UIManager.put("FileChooser.fileDateHeaderText", "Modified");
		UIManager.put("FileChooser.fileAttrHeaderText", "Attributes");
	}

}
