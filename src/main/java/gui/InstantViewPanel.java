/*
 * Shows one file in a viewer chosen by a type string, with a button below it that writes the
 * displayed content to a path picked in a save dialog. "text" selects a DisplayTextPanel and
 * "image" a DisplayImagePanel; any other type leaves the viewer null. The viewer is kept in a
 * field, so the button's listener can later ask it to save.
 */
package gui;

import core.TypedFile;

import gui.helper.DialogManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InstantViewPanel extends JPanel
{
	static final long serialVersionUID = 1L;
	private JButton saveContentButton;
	private DisplayPanel displayPanel;
	private WorkflowPanel workflowPanel;
	private TypedFile viewedFile;
	
	public InstantViewPanel(TypedFile toView, String type, WorkflowPanel mainPanel)
	{
		// This runs before viewedFile and workflowPanel are set. That works because only the
		// button's listener reads them, at click time.
		initialize(toView, type);
		this.viewedFile = toView;
		this.workflowPanel = mainPanel;
	}
	
	private void initialize(TypedFile toView, String type)
	{
		this.setLayout(new BorderLayout());
		// The viewer fills the centre of the BorderLayout, and the save button takes the bottom
		// edge.
		this.add(getViewerPanel(toView, type), BorderLayout.CENTER);
		this.add(getSaveContentButton(), BorderLayout.PAGE_END);
	}
		
	private DisplayPanel getViewerPanel(TypedFile toView, String type)
	{
		if(displayPanel == null)
		{
			// The type must be non-null, since equals is called on it.
			if(type.equals("text"))
			{
				displayPanel = new DisplayTextPanel(toView);
			}
			else if(type.equals("image"))
			{
				displayPanel = new DisplayImagePanel(toView);
			}			
		}
		
		return displayPanel;
	}
	
	private JButton getSaveContentButton()
	{
		if(saveContentButton == null)
		{
			saveContentButton = new JButton("Save to file...");
			saveContentButton.setFocusable(false);
			saveContentButton.setAlignmentX(0.5f);
			saveContentButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) 
				{
					String initialText = viewedFile.getName();
					// The dialog opens in the workflow's current working directory with the viewed
					// file's name filled in.
					File savePath = DialogManager.showSaveDialog(workflowPanel.getCurrentWorkingDirectory(), initialText, ".*", workflowPanel, true);
					
					try {
						// A null path writes nothing. A failed write is reported to the user.
						if(savePath!=null)
						{
							displayPanel.saveContentToFile(savePath);
						}
					} catch (IOException e1)
					{
						e1.printStackTrace();
						// Here savePath cannot be null, because a null path skips the save that
						// could throw.
						JOptionPane.showMessageDialog(workflowPanel, "The file " + savePath.getPath()
								+ " could not be saved.\n" + e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			});	
		}
		
		return saveContentButton;
	}
}
