/*
 * Builds and runs the application's main window. The window's content is a MainWindowPanel, and a
 * menu bar sends each File, Workflow, Edit, Settings and Help command to the WorkflowPanel taken
 * from that panel. initialize must create the content pane before the menu bar, because several
 * menu getters read or write workflowPanel while the menus are built. Each menu and item is
 * created on its first get and kept in a field, so later calls return the same component. New,
 * Load, Quit and window close first call ensureWorkflowIsSaved, which can cancel them, and exiting
 * ends the JVM through exitApplication.
 */
package gui;

import core.storage.ConfigurationXMLReader;

import gui.helper.DialogManager;
import gui.helper.InstantViewManager;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainWindowFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until getJContentPane creates it; that null test is what keeps the panel from
	 * being built twice.
	 */
	private MainWindowPanel mainWindowPanel = null;

	/**
	 * Set once in getJContentPane and used by nearly every menu action and by several menu
	 * getters, so it must be non-null before any menu is built.
	 */
	private WorkflowPanel workflowPanel;

	private ConfigurationXMLReader configurationXMLReader;

	private JMenuBar MainMenuBar = null;

	/**
	 * Self reference for use inside the anonymous listeners, where this would mean the listener;
	 * it serves as the parent component for dialogs and child frames.
	 */
	private MainWindowFrame me;

	private JMenu batchMenu = null;

	private JMenu AddJobMenu;

	private JMenu helpMenu;

	private JMenuItem helpContentItem;

	private JMenuItem aboutItem;

	private JCheckBoxMenuItem ResizeCheckBoxM = null;

	private JMenu settingsMenu;

	private JCheckBoxMenuItem ShowGridCheckBoxM;

	private JMenu fileMenu;

	private JMenuItem loadGraphMenuItem;

	private JMenuItem saveGraphMenuItem;

	private JCheckBoxMenuItem displayEdgeInformationCheckBox;

	private JCheckBoxMenuItem displayNodeInformationCheckBox;

	private JCheckBoxMenuItem alwaysDisplayOrderKeyCheckBox;

	private JCheckBoxMenuItem displayAllEdgeInformationCheckBox;

	private JCheckBoxMenuItem displayAllNodeInformationCheckBox;

	private JMenu debugMenu;

	private JMenuItem editNameMenuItem;

	private JMenu editMenu;

	private JMenuItem redoMenuItem;

	private JMenuItem undoMenuItem;

	private JMenuItem newOutputFileMenuItem;

	private JMenuItem newInputFileMenuItem;

	private JMenuItem exportScriptMenuItem;

	private JMenuItem setOutputFolderMenuItem;

	private JMenuItem newWorkflowItem;

	private JMenuItem showHistoryMenuItem;

	private JMenuItem quitMenuItem;

	private JMenuItem clearHistoryMenuItem;

	private JMenuItem exportScreenShotMenuItem;

	/**
	 * Defaults to false and is passed to loadGraph on every openGraph call, so setCheckSchema only
	 * affects loads made after it.
	 */
	private boolean checkSchema;

	private JMenuItem exportReportMenuItem;

	/**
	 * Creates the main window using the given configuration.
	 */
	public MainWindowFrame(ConfigurationXMLReader configurationXMLReader) {
		super();
		this.me = this;
		// The close button neither hides nor disposes the frame; the windowClosing handler decides
		// through exitApplication, so a cancelled save check leaves the window open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.configurationXMLReader = configurationXMLReader;
		initialize();
		// Called after initialize because the panel only exists once getJContentPane has run.
		mainWindowPanel.updatePositions();
	}

	/**
	 * Exits the application
	 * 
	 * @param doChecks
	 *            true if the check for already saved graphs should be made
	 */
	public void exitApplication(boolean doChecks) {

		// Stays true unless the save check cancels, so exitApplication(false) exits without
		// asking.
		boolean result = true;

		if (doChecks) {
			result = ensureWorkflowIsSaved("You are about to close the application without saving the current workflow.\n"
					+ "Would you like to save the current workflow before exiting?");

		}
		if (result) {
			// Ends the JVM at once, so windowClosed is never reached by this path.
			System.exit(0);
		}
	}

	private void initialize() {
		// Initial window size of 600 by 600 pixels.
		this.setSize(600, 600);
		// Must come before setJMenuBar: getSettingsMenu, getResizeCheckBoxM and
		// getShowGridCheckBoxM all call workflowPanel while building, and swapping these two lines
		// would dereference a null panel.
		this.setContentPane(getJContentPane());
		this.setJMenuBar(getMainMenuBar());
		// An empty message sets the title to the application name alone.
		updateTitle("");

		// Add handlers
		this.addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {
				// unused
			}

			@Override
			public void windowIconified(WindowEvent e) {
				// unused
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
				// unused
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				// unused
			}

			@Override
			public void windowClosing(WindowEvent e) {
				// Same path as the Quit item, so closing the window also asks to save an unsaved
				// workflow.
				exitApplication(true);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// Application closed by exitApplication
			}

			@Override
			public void windowActivated(WindowEvent e) {
				// unused
			}
		});
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// nothing to do on resize
			}
		});
	}

	private JPanel getJContentPane() {
		// Creates both panels together; workflowPanel comes from mainWindowPanel, built with the
		// same reader and this frame.
		if (mainWindowPanel == null) {
			mainWindowPanel = new MainWindowPanel(configurationXMLReader, this);
			workflowPanel = mainWindowPanel.getWorkflowPanel(configurationXMLReader, this);
		}
		return mainWindowPanel;
	}

	private JMenuBar getMainMenuBar() {
		// Menus appear left to right in the order added: File, Workflow, Edit, Settings, Help.
		if (MainMenuBar == null) {
			MainMenuBar = new JMenuBar();
			MainMenuBar.add(getFileMenu());
			MainMenuBar.add(getBatchMenu());
			MainMenuBar.add(getEditMenu());
			MainMenuBar.add(getSettingsMenu());
			MainMenuBar.add(getHelpMenu());
		}
		return MainMenuBar;
	}

	private JMenu getEditMenu() {
		if (editMenu == null) {
			editMenu = new JMenu();
			editMenu.setText("Edit");
			editMenu.add(getUndoMenuItem());
			editMenu.add(getRedoMenuItem());
			editMenu.addSeparator();
			editMenu.add(getShowHistoryMenuItem());
			editMenu.add(getClearHistoryMenuItem());
		}
		return editMenu;
	}

	private JMenu getBatchMenu() {
		if (batchMenu == null) {
			batchMenu = new JMenu();
			// The menu kept in batchMenu is labelled Workflow; graph-building items sit above the
			// separator and export items below it.
			batchMenu.setText("Workflow");
			batchMenu.add(getAddJobMenu());
			batchMenu.add(getNewOutputFileMenuItem());
			batchMenu.add(getNewInputFileMenuItem());
			batchMenu.add(getEditNameMenuItem());
			batchMenu.add(getSetOutputFolderMenuItem());
			batchMenu.addSeparator();
			batchMenu.add(getExportScriptMenuItem());
			batchMenu.add(getExportReportMenuItem());
			batchMenu.add(getExportScreenShotMenuItem());
		}
		return batchMenu;
	}

	private JMenu getFileMenu() {
		if (fileMenu == null) {
			fileMenu = new JMenu();
			fileMenu.setText("File");
			fileMenu.add(getNewWorkflowMenuItem());
			fileMenu.addSeparator();
			fileMenu.add(getLoadGraphMenuItem());
			fileMenu.add(getSaveGraphMenuItem());
			fileMenu.addSeparator();
			fileMenu.add(getQuitMenuItem());
		}
		return fileMenu;
	}

	/**
	 * This method creates redoMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getRedoMenuItem() {
		if (redoMenuItem == null) {
			redoMenuItem = new JMenuItem();
			redoMenuItem.setText("Redo");
			redoMenuItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Repaint after redo so the canvas shows the restored state right away.
					workflowPanel.redo();
					workflowPanel.repaint();
				}
			});
		}
		return redoMenuItem;
	}

	/**
	 * This method initializes undoMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	public JMenuItem getUndoMenuItem() {
		if (undoMenuItem == null) {
			undoMenuItem = new JMenuItem();
			undoMenuItem.setText("Undo");
			undoMenuItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Repaint after undo so the canvas shows the reverted state right away.
					workflowPanel.undo();
					workflowPanel.repaint();
				}
			});
		}
		return undoMenuItem;
	}

	/**
	 * This method initializes clearHistoryMenuItem.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getClearHistoryMenuItem() {
		if (clearHistoryMenuItem == null) {
			clearHistoryMenuItem = new JMenuItem();
			clearHistoryMenuItem.setText("Clear History");
			clearHistoryMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Clears the history with no confirmation prompt.
							workflowPanel.clearHistory();
						}
					});
		}
		return clearHistoryMenuItem;
	}

	/**
	 * This method initializes showHistoryMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getShowHistoryMenuItem() {
		if (showHistoryMenuItem == null) {
			showHistoryMenuItem = new JMenuItem();
			showHistoryMenuItem.setText("Show History");
			showHistoryMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.showHistory();
						}
					});
		}
		return showHistoryMenuItem;
	}

	/**
	 * This method initializes exportScriptMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExportScriptMenuItem() {
		if (exportScriptMenuItem == null) {
			exportScriptMenuItem = new JMenuItem();
			exportScriptMenuItem.setText("Export Workflow as Script");
			exportScriptMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// When check() returns false no dialog opens and nothing is exported.
							// Otherwise the suggested file name is the workflow name plus .sh, for
							// example "demo" gives "demo.sh".
							if (workflowPanel.check()) {
								File file = DialogManager.showSaveDialog(
										workflowPanel.getCurrentWorkingDirectory(),
										mainWindowPanel.getWorkflowName()
												+ ".sh", ".sh", me, true);
								if (file != null) {
									// false exports the script without a report; the report item
									// is the same apart from passing true.
									workflowPanel.exportWorkflowScript(file
											.getPath(), false);
								}
							}
						}
					});
		}
		return exportScriptMenuItem;
	}

	/**
	 * This method initializes exportReportMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExportReportMenuItem() {
		if (exportReportMenuItem == null) {
			exportReportMenuItem = new JMenuItem();
			exportReportMenuItem
					.setText("Export Workflow as Script with Report");
			exportReportMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							if (workflowPanel.check()) {
								File file = DialogManager.showSaveDialog(
										workflowPanel.getCurrentWorkingDirectory(),
										mainWindowPanel.getWorkflowName()
												+ ".sh", ".sh", me, true);
								if (file != null) {
									// true adds the report; otherwise this matches the plain
									// script export.
									workflowPanel.exportWorkflowScript(file
											.getPath(), true);
								}
							}
						}
					});
		}
		return exportReportMenuItem;
	}

	/**
	 * This method initializes exportScreenShotMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getExportScreenShotMenuItem() {
		if (exportScreenShotMenuItem == null) {
			exportScreenShotMenuItem = new JMenuItem();
			exportScreenShotMenuItem.setText("Save Screenshot");
			exportScreenShotMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Unlike the script exports, a screenshot is not gated by check(), so
							// it can be saved for any workflow state.
							File file = DialogManager.showSaveDialog(
									workflowPanel.getCurrentWorkingDirectory(),
									mainWindowPanel.getWorkflowName() + ".png",
									".png", me, true);
							if (file != null) {
								workflowPanel.saveScreenshot(file.getPath());
							}
						}
					});
		}
		return exportScreenShotMenuItem;
	}

	/**
	 * This method initializes loadGraphMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getLoadGraphMenuItem() {
		if (loadGraphMenuItem == null) {
			loadGraphMenuItem = new JMenuItem();
			loadGraphMenuItem.setText("Load Workflow");
			loadGraphMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Choosing Yes and then cancelling the save dialog returns false and
							// stops the load; choosing No goes on to load and drops unsaved
							// changes.
							boolean result = ensureWorkflowIsSaved("You are about to load a workflow without saving the current workflow.\n"
									+ "Would you like to save the current workflow now?");

							if (result) {
								File file = DialogManager
										.showOpenDialog(workflowPanel.getCurrentWorkingDirectory(),
												mainWindowPanel.getWorkflowName(),
												".xml", me, false);
								if (file != null) {
									try {
										// Passes true so the loaded file's path becomes the
										// current one. Any exception is only printed to the
										// console, and the user sees no error dialog.
										me.openGraph(file.getPath(), true);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}
							}
						}
					});
		}
		return loadGraphMenuItem;
	}

	/**
	 * This method initializes saveGraphMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSaveGraphMenuItem() {
		if (saveGraphMenuItem == null) {
			saveGraphMenuItem = new JMenuItem();
			saveGraphMenuItem.setText("Save Workflow");
			saveGraphMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The save dialog opens every time, even if the workflow was saved
							// before; cancelling it (null) saves nothing.
							File file = DialogManager.showSaveDialog(
									workflowPanel.getCurrentWorkingDirectory(),
									mainWindowPanel.getWorkflowName(), ".xml",
									me, true);
							if (file != null) {
								workflowPanel.saveGraph(file.getPath());
							}
						}
					});
		}
		return saveGraphMenuItem;
	}

	/**
	 * This method initializes settingsMenu.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getSettingsMenu() {
		if (settingsMenu == null) {
			settingsMenu = new JMenu();
			settingsMenu.setText("Settings");
			settingsMenu.add(getResizeCheckBoxM());
			settingsMenu.add(getShowGridCheckBoxM());
			settingsMenu.add(getDisplayEdgeInformationCheckBox());
			settingsMenu.add(getDisplayNodeInformationCheckBox());
			settingsMenu.add(getDebugMenu());
		}
		// Runs on every call, outside the null test, and sends all five display checkbox states to
		// the panel. It relies on the three getters above having already created all five
		// checkboxes; their starting states are on, on, off, off, off.
		workflowPanel
				.setPrintInformation(
						displayEdgeInformationCheckBox.getState(),
						displayNodeInformationCheckBox.getState(),
						alwaysDisplayOrderKeyCheckBox.getState(),
						displayAllEdgeInformationCheckBox.getState(),
						displayAllNodeInformationCheckBox.getState());
		return settingsMenu;
	}

	/**
	 * This method initializes debugMenu.
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getDebugMenu() {
		if (debugMenu == null) {
			debugMenu = new JMenu();
			debugMenu.setText("Debug");
			debugMenu.add(getAlwaysDisplayOrderKeyCheckBox());
			debugMenu.add(getDisplayAllEdgeInformationCheckBox());
			debugMenu.add(getDisplayAllNodeInformationCheckBox());
		}
		return debugMenu;
	}

	/**
	 * This method initializes AddJobMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getAddJobMenu() {
		if (AddJobMenu == null) {
			AddJobMenu = new JMenu();
			AddJobMenu.setText("Add Job");
			// The job list is read from the configuration once, when the menu is first built.
			createAddJobMenu(AddJobMenu);
		}
		return AddJobMenu;
	}

	/**
	 * This method initializes newInputFileMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getNewInputFileMenuItem() {
		if (newInputFileMenuItem == null) {
			newInputFileMenuItem = new JMenuItem();
			newInputFileMenuItem.setText("Add Input File");
			newInputFileMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.newInputFile();
						}
					});
		}
		return newInputFileMenuItem;
	}

	/**
	 * This method initializes quit entry.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getQuitMenuItem() {
		if (quitMenuItem == null) {
			quitMenuItem = new JMenuItem();
			quitMenuItem.setText("Quit");
			quitMenuItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					exitApplication(true);
				}
			});
		}
		return quitMenuItem;
	}

	/**
	 * This method initializes newOutputFileMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getNewOutputFileMenuItem() {
		if (newOutputFileMenuItem == null) {
			newOutputFileMenuItem = new JMenuItem();
			newOutputFileMenuItem.setText("Add Output File");
			newOutputFileMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.newOutputFile();
						}
					});
		}
		return newOutputFileMenuItem;
	}

	/**
	 * This method initializes editNameMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getEditNameMenuItem() {
		if (editNameMenuItem == null) {
			editNameMenuItem = new JMenuItem();
			editNameMenuItem.setText("Change Workflow Name");
			editNameMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The dialog starts with the current batch name; a null result means
							// the user cancelled, and the name is left unchanged.
							String name = InstantViewManager.createOptionPane(
									workflowPanel.getBatchName(),
									"Edit Batch Name", "Enter new Name:",
									workflowPanel);
							if (name != null) {
								workflowPanel.setBatchName(name);
							}
						}
					});
		}
		return editNameMenuItem;
	}

	/**
	 * This method initializes setOutputFolderMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getSetOutputFolderMenuItem() {
		if (setOutputFolderMenuItem == null) {
			setOutputFolderMenuItem = new JMenuItem();
			setOutputFolderMenuItem.setText("Set Working Directory");
			setOutputFolderMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The folder chooser starts in the current working directory;
							// cancelling leaves it unchanged.
							File file = DialogManager.showSelectFolderDialog(
									workflowPanel.getCurrentWorkingDirectory(),
									me);
							if (file != null) {
								workflowPanel
										.setWorkingDirectory(file.getPath());
							}
						}
					});
		}
		return setOutputFolderMenuItem;
	}

	/**
	 * Checks if the current graph is saved. If not, it'll ask the user to save
	 * it.
	 * 
	 * @return If false, the operation (which caused the check) should get
	 *         canceled.
	 */
	private boolean ensureWorkflowIsSaved(String message) {

		// Stays true if the graph is already saved, if the user answers No, or if the dialog is
		// closed, because no case matches that result. Only Yes followed by a cancelled save
		// dialog returns false.
		boolean result = true;

		if (!me.workflowPanel.isGraphSaved()) {
			// With null options, YES_NO_OPTION gives the standard Yes and No buttons.
			int n = JOptionPane.showOptionDialog(me, message,
					"Workflow not saved.", JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, null, null, null);

			switch (n) {
			case JOptionPane.YES_OPTION:

				File file = DialogManager.showSaveDialog(
						workflowPanel.getCurrentWorkingDirectory(),
						mainWindowPanel.getWorkflowName(), ".xml", me, true);
				if (file != null) {
					workflowPanel.saveGraph(file.getPath());
				} else {
					result = false;
				}
				break;
			}
		}

		return result;
	}

	/**
	 * This method initializes newWorkflowItem.
	 * 
	 * @return JMenuItem
	 */
	private JMenuItem getNewWorkflowMenuItem() {
		if (newWorkflowItem == null) {
			newWorkflowItem = new JMenuItem();
			newWorkflowItem.setText("New Workflow");
			newWorkflowItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					boolean result = ensureWorkflowIsSaved("You are about to create a new workflow without saving the current workflow.\n"
							+ "Would you like to save the current workflow now?");

					if (result) {

						// Runs only after the save check succeeds and suggests "workflow" as the
						// name. Cancelling here keeps the current workflow, even if the user has
						// just saved it.
						String name = InstantViewManager.createOptionPane(
								"workflow", "Enter Name",
								"Enter Workflow Name:", workflowPanel);
						if (name == null) {
							// User pressed cancel...
						} else {
							workflowPanel.newWorkflow(name);
						}
					}
				}
			});
		}
		return newWorkflowItem;
	}

	/**
	 * This method initializes helpMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	public JMenu getHelpMenu() {
		if (helpMenu == null) {

			helpMenu = new JMenu("Help");
			helpMenu.add(this.getHelpContentItem());
			helpMenu.addSeparator();
			helpMenu.add(this.getAboutItem());
		}
		return helpMenu;
	}

	protected void updateTitle(String message) {
		// message must not be null, because equals is called on it.
		if (!message.equals("")) {
			// For example, the message "demo" gives the title NAME followed by " - demo".
			setTitle(AboutFrame.NAME + " - " + message);
		} else {
			setTitle(AboutFrame.NAME);
		}
	}

	/**
	 * Each job item's ID is its index in the configured program list, and newJob receives that
	 * index, so the menu order must match the list order. An empty list leaves the Add Job submenu
	 * empty.
	 */
	private void createAddJobMenu(JMenu newMenu) {
		// Each item's ID is read back from the event source at click time, so the listener does
		// not capture the loop variable.
		Vector<String> programmNames = configurationXMLReader.getProgrammNames();
		for (int i = 0; i < programmNames.size(); i++) {
			String name = programmNames.get(i);
			TaggedJMenuItem jobmenu = new TaggedJMenuItem();
			jobmenu.setText(name);
			jobmenu.setID(i);
			jobmenu.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The event source is the TaggedJMenuItem this listener was added to, so the
					// cast recovers the ID that was set when it was built.
					workflowPanel
							.newJob(((TaggedJMenuItem) e.getSource()).getID());
				}
			});
			newMenu.add(jobmenu);
		}

	}

	private JCheckBoxMenuItem getResizeCheckBoxM() {
		if (ResizeCheckBoxM == null) {
			ResizeCheckBoxM = new JCheckBoxMenuItem();
			// The starting state copies the panel's current setting rather than a fixed default,
			// which is one reason workflowPanel must already exist.
			ResizeCheckBoxM.setState(workflowPanel.getScaleOnResize());
			ResizeCheckBoxM.setText("Scale on Resize");
			ResizeCheckBoxM.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// By the time the action fires, the checkbox has already toggled, so getState
					// gives the new value.
					workflowPanel.setScaleOnResize(ResizeCheckBoxM.getState());
				}
			});
		}
		return ResizeCheckBoxM;
	}

	private JCheckBoxMenuItem getDisplayEdgeInformationCheckBox() {
		if (displayEdgeInformationCheckBox == null) {
			displayEdgeInformationCheckBox = new JCheckBoxMenuItem();
			displayEdgeInformationCheckBox.setText("Display Edge Information");
			// Edge and node information start switched on, matching the states that
			// getSettingsMenu first sends.
			displayEdgeInformationCheckBox.setState(true);
			displayEdgeInformationCheckBox
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Each of the five display checkboxes sends all five states, so
							// toggling one sends the other four unchanged. The argument order is
							// edge, node, order keys, all edges, all nodes.
							workflowPanel.setPrintInformation(
									displayEdgeInformationCheckBox.getState(),
									displayNodeInformationCheckBox.getState(),
									alwaysDisplayOrderKeyCheckBox.getState(),
									displayAllEdgeInformationCheckBox.getState(),
									displayAllNodeInformationCheckBox.getState());
						}
					});
		}
		return displayEdgeInformationCheckBox;
	}

	private JCheckBoxMenuItem getDisplayNodeInformationCheckBox() {
		if (displayNodeInformationCheckBox == null) {
			displayNodeInformationCheckBox = new JCheckBoxMenuItem();
			displayNodeInformationCheckBox.setText("Display Node Information");
			displayNodeInformationCheckBox.setState(true);
			displayNodeInformationCheckBox
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.setPrintInformation(
									displayEdgeInformationCheckBox.getState(),
									displayNodeInformationCheckBox.getState(),
									alwaysDisplayOrderKeyCheckBox.getState(),
									displayAllEdgeInformationCheckBox.getState(),
									displayAllNodeInformationCheckBox.getState());
						}
					});
		}
		return displayNodeInformationCheckBox;
	}

	private JCheckBoxMenuItem getAlwaysDisplayOrderKeyCheckBox() {
		if (alwaysDisplayOrderKeyCheckBox == null) {
			alwaysDisplayOrderKeyCheckBox = new JCheckBoxMenuItem();
			alwaysDisplayOrderKeyCheckBox.setText("Always Display Order Keys");
			// The three Debug submenu options start switched off.
			alwaysDisplayOrderKeyCheckBox.setState(false);
			alwaysDisplayOrderKeyCheckBox
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.setPrintInformation(
									displayEdgeInformationCheckBox.getState(),
									displayNodeInformationCheckBox.getState(),
									alwaysDisplayOrderKeyCheckBox.getState(),
									displayAllEdgeInformationCheckBox.getState(),
									displayAllNodeInformationCheckBox.getState());
						}
					});
		}
		return alwaysDisplayOrderKeyCheckBox;
	}

	private JCheckBoxMenuItem getDisplayAllEdgeInformationCheckBox() {
		if (displayAllEdgeInformationCheckBox == null) {
			displayAllEdgeInformationCheckBox = new JCheckBoxMenuItem();
			displayAllEdgeInformationCheckBox
					.setText("Display All Edge Information");
			displayAllEdgeInformationCheckBox.setState(false);
			displayAllEdgeInformationCheckBox
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.setPrintInformation(
									displayEdgeInformationCheckBox.getState(),
									displayNodeInformationCheckBox.getState(),
									alwaysDisplayOrderKeyCheckBox.getState(),
									displayAllEdgeInformationCheckBox.getState(),
									displayAllNodeInformationCheckBox.getState());
						}
					});
		}
		return displayAllEdgeInformationCheckBox;
	}

	private JCheckBoxMenuItem getDisplayAllNodeInformationCheckBox() {
		if (displayAllNodeInformationCheckBox == null) {
			displayAllNodeInformationCheckBox = new JCheckBoxMenuItem();
			displayAllNodeInformationCheckBox
					.setText("Display All Node Information");
			displayAllNodeInformationCheckBox.setState(false);
			displayAllNodeInformationCheckBox
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.setPrintInformation(
									displayEdgeInformationCheckBox.getState(),
									displayNodeInformationCheckBox.getState(),
									alwaysDisplayOrderKeyCheckBox.getState(),
									displayAllEdgeInformationCheckBox.getState(),
									displayAllNodeInformationCheckBox.getState());
						}
					});
		}
		return displayAllNodeInformationCheckBox;
	}

	private JCheckBoxMenuItem getShowGridCheckBoxM() {
		if (ShowGridCheckBoxM == null) {
			ShowGridCheckBoxM = new JCheckBoxMenuItem();
			ShowGridCheckBoxM.setText("Display Grid");
			// The grid starts switched on.
			ShowGridCheckBoxM.setState(true);
			ShowGridCheckBoxM
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent e) {
							workflowPanel.setShowGrid(ShowGridCheckBoxM
									.getState());
						}
					});
			// Sends the starting state to the panel right away, so the checkbox and the panel
			// agree before the first toggle.
			workflowPanel.setShowGrid(ShowGridCheckBoxM.getState());
		}
		return ShowGridCheckBoxM;
	}

	public boolean getShowGridStatus() {
		// Non-null after construction, because the constructor builds the Settings menu that
		// creates this checkbox.
		return ShowGridCheckBoxM.getState();
	}

	public void openGraph(String filename, boolean setCurrentFilePath) {
		// Uses the checkSchema value current at the time of the call.
		workflowPanel.loadGraph(filename, setCurrentFilePath, checkSchema);
	}

	private JMenuItem getHelpContentItem() {
		if (helpContentItem == null) {
			helpContentItem = new JMenuItem("Help");
			helpContentItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A 450 by 300 help frame is centred on the main window and then moved 240
					// right and 180 down. For example, a centred position of (100, 100) ends up at
					// (340, 280).
					HelpFrame helpFrame = new HelpFrame(450, 300);
					helpFrame.setLocationRelativeTo(me);
					Point location = helpFrame.getLocation();
					location.move(location.x + 240, location.y + 180);
					helpFrame.setLocation(location);
					helpFrame.setVisible(true);

				}
			});
		}
		return helpContentItem;
	}

	private JMenuItem getAboutItem() {
		if (aboutItem == null) {
			aboutItem = new JMenuItem("About ProFiDo");
			aboutItem.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A 700 by 710 about frame, placed with the same centre-then-offset steps as
					// the help frame.
					AboutFrame aboutFrame = new AboutFrame(700, 710);
					aboutFrame.setLocationRelativeTo(me);
					Point location = aboutFrame.getLocation();
					location.move(location.x + 240, location.y + 180);
					aboutFrame.setLocation(location);
					aboutFrame.setVisible(true);
				}
			});
		}
		return aboutItem;
	}

	public void exportWorkflowScript(String path) {
		// Always exports without a report, and without the check() call and save dialog that the
		// menu item uses.
		workflowPanel.exportWorkflowScript(path, false);
	}

	public WorkflowPanel getWorkflowPanel() {
		// Returns the same panel instance that all menu actions work on.
		return workflowPanel;
	}

	public void setCheckSchema(boolean checkSchema) {
		// Affects only openGraph calls made afterwards.
		this.checkSchema = checkSchema;
	}

}
