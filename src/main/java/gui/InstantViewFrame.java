/*
 * Opens a window titled with a file's name and shows the file in an InstantViewPanel when the file
 * exists. Otherwise it shows an error dialog over the workflow panel and leaves the frame hidden.
 * The content pane is built once and packed, so the frame takes the viewer's size; finished
 * disposes the window.
 */
package gui;

import core.TypedFile;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InstantViewFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private InstantViewPanel contentPane;
	
	public InstantViewFrame(TypedFile toView, String type, WorkflowPanel mainPanel)
	{
		this.setTitle("Instant View - " +toView.getName());
		
		// Checking for the file first means a viewer is never built for a file that does not
		// exist.
		if(toView.exists())
		{
			this.setContentPane(getJContentPane(toView, type, mainPanel));
			this.pack();
			this.setVisible(true);
		}
		else
		{
			JOptionPane.showMessageDialog(mainPanel, "The file " + toView.getName() + " does not exist.\nPlease export and execute the workflow fist.", "Error", JOptionPane.ERROR_MESSAGE);
			this.setVisible(false);
		}
		
		// Every handler is empty, so this listener changes no window behaviour.
		this.addWindowListener(new WindowListener() {  
			public void windowActivated(WindowEvent e) {}
			public void windowClosed(WindowEvent e) {}
			public void windowClosing(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
			public void windowDeiconified(WindowEvent e) {}
			public void windowIconified(WindowEvent e) {}
			public void windowOpened(WindowEvent e) {}
		});
	}
	
	private JPanel getJContentPane(TypedFile toView, String type, WorkflowPanel mainPanel)
	{
		if (contentPane == null) {
			contentPane = new InstantViewPanel(toView, type, mainPanel);
		}
		return contentPane;
	}
	
	public void finished()
	{
		this.dispose();
	}
}
