/*
 * Lays out the application's main area with a null layout. The workflow panel fills the space
 * above a 16-pixel bottom strip, which holds a 400-pixel status label and a 200-pixel info label.
 * Both labels are created before the workflow panel because they are passed to its constructor.
 * The workflow panel is also published through a static field on SmallHelpers, and the positions
 * are recomputed on every resize.
 */
package gui;

import core.storage.ConfigurationXMLReader;

import helper.SmallHelpers;

import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * main panel of the GUI application
 * contains the WorkflowPanel and a statusLabel
 * 
 */
public class MainWindowPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JLabel statusLabel = null;
	private JLabel infoLabel = null;

	/**
	 * currently active workflow panel
	 */
	private WorkflowPanel workflowPanel=null;
	
	public MainWindowPanel(ConfigurationXMLReader xmlreader, MainWindowFrame mainFrame)
	{
		super();
		
		initialize(xmlreader, mainFrame);
	}
	
	/**
	 * updates the positions of the panels within this panel
	 * 
	 */
	public void updatePositions(){
		int heightStatusLabel = 16;
		int distanceY = 4;
		
		if(workflowPanel != null)
			workflowPanel.setBounds(new Rectangle(0,0,this.getWidth(), this.getHeight()-(heightStatusLabel+distanceY)));
		if(statusLabel != null)
			statusLabel.setBounds(new Rectangle(1,this.getHeight()-heightStatusLabel, 400, heightStatusLabel));

		if (infoLabel!=null)
			infoLabel.setBounds(new Rectangle(statusLabel.getWidth()+5,this.getHeight()-heightStatusLabel, 200, heightStatusLabel));
	}

	/**
	 * This method initializes this
	 */
	private void initialize(ConfigurationXMLReader xmlreader, MainWindowFrame mainFrame)
	{
		this.infoLabel = new JLabel();
		
		infoLabel.setText("");
		
		this.statusLabel = new JLabel();
		
		statusLabel.setText("");
		// Gives the panel a starting size until its first resize.
		this.setSize(300, 300);
        this.setLayout(null);
        this.add(statusLabel, null);
        this.add(infoLabel, null);
		this.add(getWorkflowPanel(xmlreader, mainFrame), null);
		
		this.addComponentListener(new ComponentAdapter() {   
			public void componentResized(ComponentEvent e) {  
				updatePositions();
			}
		});
	}
	
	/**
	 * @return WorkflowPanel
	 */
	public WorkflowPanel getWorkflowPanel(ConfigurationXMLReader xmlreader, MainWindowFrame mainFrame)
	{
		if (workflowPanel == null)
		{
			workflowPanel = new WorkflowPanel(statusLabel, infoLabel, xmlreader, mainFrame);
			// Set only when the panel is first created, so this static field always refers to the
			// panel built here.
			SmallHelpers.workflowPanel = workflowPanel;
		}
		return workflowPanel;
	}
	
	public String getWorkflowName()
	{
		return workflowPanel.getBatchName();
	}

}
