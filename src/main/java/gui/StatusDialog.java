/*
 * Shows a modal, non-resizable wait dialog that holds one progress bar with its text painted on
 * it. Each setter, as well as the show and dispose methods, passes its work to
 * SwingUtilities.invokeLater, so they can be called from a worker thread. The work then runs on
 * the event dispatch thread in the order of the calls.
 */
package gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class StatusDialog extends JDialog {
    
    /**
     * Gives the anonymous Runnables below a direct reference to this dialog.
     */
    StatusDialog me = this;
    
    private static final long serialVersionUID = 6144612948093186884L;
    
    private JProgressBar bar = new JProgressBar();
    
    public StatusDialog(JFrame frame) {
        // Modal, so setVisible(true) does not return until the dialog is hidden, though queued
        // events, including later invokeLater tasks, are still processed.
        super(frame, true);
        
        bar.setStringPainted(true);
        TitledBorder titledBorder = BorderFactory.createTitledBorder("Please wait...");
        bar.setBorder(titledBorder);
        bar.setIndeterminate(false);
        // The maximum keeps JProgressBar's default of 100 until setProgressBarMaximum runs.
        bar.setMinimum(0);
        bar.setVisible(true);
        
        this.getContentPane().add(bar, BorderLayout.CENTER);
        this.setSize(380,100);
        this.setResizable(false);
        // The window's close button does nothing, so the dialog closes only through
        // setVisibleAll(false) or disposeAll.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }
    
    /**
     * sets the value of the progressBar
     *
     * @param value
     */
    public void setProgressBarValue(final int value)
    {
        	// The value is applied later on the event dispatch thread, after any maximum or
        	// minimum change queued before it.
        	SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					    bar.setValue(value);	
				}
		});
    
    }
    
    /**
     * sets the maximum of the progressBar
     *
     * @param maximum
     */
    public void setProgressBarMaximum(final int maximum)
    {
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bar.setMaximum(maximum);	
			}
	});
		
    }
    
    /**
     * sets the minimum of the progressBar
     *
     * @param minimum
     */
    public void setProgressBarMinimum(final int minimum)
    {
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				bar.setMinimum(minimum);	
			}
	});
		
    }
    
    /**
     * sets the visibility of the whole statusDialog
     *
     */
    public void setVisibleAll(final boolean visible)
    {
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				me.setVisible(visible);
			}
	});
    }
    
    /**
     * disposes the whole statusDialog
     *
     */
    public void disposeAll()
    {
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				me.dispose();
			}
	});
    }
}
