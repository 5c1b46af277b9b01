/*
 * Drives the main window through JUnit tests the way a user would, using menus, right-click
 * popups, mouse drags, editor windows and dialogs, then checks the graph, its history text and the
 * status label. Every gesture goes through ui, which runs it on the Swing event thread while a
 * watcher thread answers, in order, the modal dialogs that gesture opens. Each test gets a new
 * frame over a temporary folder holding an eight-number input file, and all windows are disposed
 * afterwards. The configuration reader is built once per class and shared by every frame. Failures
 * found off the test thread are collected in problems and asserted empty after each ui call.
 */
package gui;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import core.ParameterGroup;
import core.graph.*;
import core.storage.ConfigurationXMLReader;
import helper.LanguageManager;
import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;
import javax.swing.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Uses the main window as a user does: menus, mouse gestures, popup menus and editor windows. */
public class WorkflowPanelTest {
	/**
	 * The folder is created before and deleted after each test; dir is its path with a trailing
	 * slash so file names can be appended directly.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Static so it is parsed once in configure and handed to every new frame.
	 */
	static ConfigurationXMLReader reader;
	MainWindowFrame frame;
	WorkflowPanel panel;
	JLabel status;
	File in;
	String dir;
	/**
	 * A Vector because the watcher thread and the event thread add to it while the test thread
	 * reads it; ui empties it after each call.
	 */
	final List<String> problems = new Vector<>();

	@BeforeClass public static void configure() throws Exception {
		reader = new ConfigurationXMLReader("software.xml", true);
		LanguageManager.setSystemButtonAndCaptionTexts();
	}

	@Before public void open() throws Exception {
		dir = tmp.getRoot() + "/";
		in = tmp.newFile("in.txt");
		// Eight values, one per line; the edge viewer test later looks for the 9 among them in the
		// source view.
		Files.writeString(in.toPath(), "3\n1\n4\n1\n5\n9\n2\n6\n");
		// Swing components are built and shown on the event thread.
		ui(() -> {
			frame = new MainWindowFrame(reader);
			frame.setSize(820, 640);
			frame.setCheckSchema(true);
			frame.setVisible(true);
		});
		panel = frame.getWorkflowPanel();
		// Relies on the status label being the first child of the content pane; the cast fails if
		// the layout puts something else there.
		status = (JLabel) frame.getContentPane().getComponent(0);
		// Drags and tooltips use cell centers, which are only right once the grid has been laid
		// out to the panel's width.
		settle();
	}

	@After public void close() throws Exception {
		// Disposes dialogs and editors left open as well, so window() in the next test cannot find
		// a stale one.
		ui(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
	}

	@Test public void quitAndNewWorkflowAskToSaveAChangedWorkflow() throws Exception {
		menu("Workflow/Add Job/Statistics");
		popup(nodes().get(0), "Edit Job");
		// Answers: save the change, then cancel the file chooser, so quitting is abandoned and the
		// editor stays open.
		menu("File/Quit", "Yes", "Cancel"); // no file chosen: the program goes on
		EditJobFrame editor = window(EditJobFrame.class);
		// Declines saving, then names the new workflow; the nodes go, the open job editor closes
		// and the title takes the new name.
		menu("File/New Workflow", "No", "flow2|OK");
		assertEquals(List.of(List.of(), false, "ProFiDo - flow2"), List.of(nodes(), editor.isShowing(), frame.getTitle()));
		// The fresh workflow is unchanged, so the first dialog is the name prompt, and Cancel
		// keeps the old name.
		menu("File/New Workflow", "flow3|Cancel"); // saved: no question
		assertEquals("flow2", panel.getBatchName());
	}

	@Test public void loadAsksToSaveThenForAMissingInputFile() throws Exception {
		input();
		on(() -> panel.addOutputFile("o.txt", 0)); // a plain name: in the working directory
		// The chooser gets a name without extension; the later load of w.xml shows that saving
		// adds .xml.
		menu("File/Save Workflow", dir + "w");
		File moved = new File(dir + "moved.txt");
		// Renaming the input after saving leaves w.xml pointing at a file that no longer exists.
		assertTrue(panel.isGraphSaved() && in.renameTo(moved));
		// A new job makes the graph unsaved again, so loading first asks to save.
		job(1);
		// Answers in turn: save, save as w2, load w.xml, agree to look for the missing input, and
		// point to its new path.
		menu("File/Load Workflow", "Yes", dir + "w2", dir + "w.xml", "Yes", moved.getPath());
		assertTrue(new File(dir + "w2.xml").exists());
		// The input takes the chosen path, while the output keeps its plain, relative name.
		assertEquals(List.of(moved.getPath(), "o.txt"), List.of(file(0).getExternalFileName().getPath(), file(1).getExternalFileName().getPath()));
		// An unknown element inside general; the frame checks the schema, so this file is
		// rejected.
		Files.writeString(tmp.newFile("bad.xml").toPath(), "<workflow><general><name>x</name><bad/></general></workflow>");
		menu("File/Load Workflow", dir + "bad.xml", "OK", "OK"); // not valid: errors, nothing loaded
		// The name read from w.xml remains because the bad file loaded nothing.
		assertEquals("workflow", panel.getBatchName());
	}

	@Test public void workflowMenuAddsNodesAndSetsNameAndDirectory() throws Exception {
		List<String> jobs = new Vector<>();
		// Collects the texts of the Add Job submenu in menu order, which must match the configured
		// program names.
		for (MenuElement e : ((JMenu) item(frame.getJMenuBar(), "Workflow", "Add Job")).getPopupMenu().getSubElements())
			jobs.add(((JMenuItem) e).getText());
		assertEquals(reader.getProgrammNames(), jobs);
		menu("Workflow/Add Job/Histogram");
		// A file chooser, then a type dialog whose combo box item containing the text is chosen.
		menu("Workflow/Add Output File", dir + "plot.png", "-> histogramplot|OK");
		menu("Workflow/Add Input File", in.getPath(), "timestamps|OK");
		menu("Workflow/Change Workflow Name", "flow9|OK");
		menu("Workflow/Set Working Directory", dir);
		// Nodes are listed in creation order, so index 1 is the output file and index 2 the input,
		// which as the third node lands in cell (2, 0); the working directory is shown without the
		// trailing slash.
		assertEquals(List.of(2, 4, dir + "plot.png", 1, new Point(2, 0), "flow9", tmp.getRoot().getPath()),
				List.of(nodes().get(0).getReferenceID(), file(1).getConverterID(), file(1).getExternalFileName().getPath(),
						file(2).getConverterID(), file(2).getGridPosition(), panel.getBatchName(), panel.getCurrentWorkingDirectory()));
	}

	@Test public void screenshotIsWhatThePanelShows() throws Exception {
		job(0);
		// The chooser gets shot, and the file is read back as shot.png.
		menu("Workflow/Save Screenshot", dir + "shot");
		BufferedImage img = ImageIO.read(new File(dir + "shot.png"));
		int w = panel.getWidth(), h = panel.getHeight();
		BufferedImage shown = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Paints the panel into an image of its own size on the event thread to compare against
		// the saved file.
		ui(() -> panel.paint(shown.getGraphics()));
		// Compares every pixel row by row over the panel's width and height.
		assertArrayEquals(shown.getRGB(0, 0, w, h, null, 0, w), img.getRGB(0, 0, w, h, null, 0, w));
		assertEquals(h, img.getHeight());
		// the job in cell 0, 0: neither white nor grid
		assertTrue(IntStream.range(0, 5000).filter(k -> (img.getRGB(k % 100, k / 100) & 0xFFFFFF) % 0xC0C0C0 != 0).count() > 50);
	}

	@Test public void editMenuUndoesRedoesShowsAndClearsTheHistory() throws Exception {
		job(0);
		job(1);
		menu("Edit/Undo");
		// Undo takes back the second job, and the status line names the undone action.
		assertTrue(nodes().size() == 1 && status.getText().startsWith("Undo: Add"));
		menu("Edit/Show History");
		// The text area of the history window, which later assertions reuse because it keeps
		// updating.
		JTextArea text = find(panel.getShowHistoryFrame(), JTextArea.class, null);
		// Two numbered entries, the second marked as undone.
		assertTrue(text.isShowing() && text.getText().matches("1\\. .*\n2\\. .* \\(undone\\)\n"));
		menu("Edit/Redo");
		// After Redo the same text area no longer marks any entry undone.
		assertTrue(nodes().size() == 2 && !text.getText().contains("undone"));
		menu("Edit/Clear History");
		menu("Edit/Undo");
		// Clearing leaves both nodes but an empty history, so Undo has nothing to take back.
		assertEquals(List.of(2, "", "Nothing to undo"), List.of(nodes().size(), text.getText(), status.getText()));
	}

	@Test public void settingsMenuSwitchesEachDisplayOption() throws Exception {
		String[] items = { "Display Edge Information", "Display Node Information", "Debug/Always Display Order Keys",
				"Debug/Display All Edge Information", "Debug/Display All Node Information" };
		// Each pass flips one option through its menu item and checks that only that flag changed;
		// the flags are static in Graph, so the test compares before and after instead of assuming
		// a start value.
		for (int i = 0; i < items.length; i++) {
			boolean[] expected = flags();
			expected[i] = !expected[i];
			menu("Settings/" + items[i]);
			assertArrayEquals(items[i], expected, flags());
		}
		menu("Settings/Display Grid");
		menu("Settings/Scale on Resize");
		// Widening by 200 pixels with scaling on has to stretch each cell past 100 pixels.
		ui(() -> frame.setSize(1020, 640));
		settle();
		assertTrue(!panel.getGrid().getVisible() && panel.getGrid().getCellWidth() > 100);
		// Scaled to fewer pixels than cells, a cell keeps 1 pixel, so drawing the lines ends.
		menu("Settings/Display Grid");
		panel.getGrid().setSize(5, 5);
		assertTrue(panel.getGrid().getCellWidth() > 0 && panel.getGrid().getCellHeight() > 0);
		// Must return; each cell keeps at least one pixel, as checked above.
		panel.getGrid().draw(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	/**
	 * Same order as the menu items in settingsMenuSwitchesEachDisplayOption, so index i is the
	 * flag of item i.
	 */
	static boolean[] flags() {
		return new boolean[] { Graph.DISPLAY_EDGE_INFORMATION, Graph.DISPLAY_NODE_INFORMATION, Graph.ALWAYS_DISPLAY_ORDER_KEYS,
				Graph.DISPLAY_ALL_EDGE_INFORMATION, Graph.DISPLAY_ALL_NODE_INFORMATION };
	}

	@Test public void helpAndAboutWindowsShowTheirTexts() throws Exception {
		menu("Help/Help");
		menu("Help/About ProFiDo");
		AboutFrame about = window(AboutFrame.class);
		// The help text mentions a menu command, showing the help document was loaded.
		assertTrue(text(window(HelpFrame.class)).contains("Set Working Directory"));
		assertTrue(text(about).contains("Version 1.3 (2014)"));
		// The About window closes on its OK button.
		click(about, "OK");
		assertFalse(about.isShowing());
	}

	@Test public void draggingMovesANodeToTheCellOfRelease() throws Exception {
		JobNode a = job(0), b = job(1);
		// Left drag from the node's center to the center of cell (3, 2).
		drag(1, pos(a), cell(3, 2));
		// A node's x and y are its cell center after the move, and the status shows the last
		// history entry.
		assertEquals(List.of(new Point(3, 2), cell(3, 2), lastAction()), List.of(a.getGridPosition(), pos(a), status.getText()));
		drag(1, pos(a), pos(b)); // taken: back to its cell
		assertEquals(cell(3, 2), pos(a));
		drag(1, pos(a), new Point(5000, -30)); // outside: onto the border
		// Four entries are two added jobs and two moves, so the drag onto the taken cell left no
		// history.
		assertEquals(List.of(new Point(7, 0), 4), List.of(a.getGridPosition(), history().length));
	}

	@Test public void rightDragConnectsNodesOnlyWhereTheRulesAllow() throws Exception {
		InputFileNode i1 = input(), i2 = input();
		JobNode stats = job(0), fit = job(1);
		OutputFileNode out = output(2);
		// Button 3 draws connections, unlike the left button which moves nodes.
		drag(3, pos(i1), pos(stats));
		drag(3, pos(i2), pos(stats));
		drag(3, pos(stats), pos(out));
		// Order keys rise by ten per incoming edge: the first is 10, as the edge editor test
		// shows, the second 20.
		assertEquals("20", stats.getIncomingEdges().get(1).getOrderKey());
		// Each pair is a connection that must be refused, with a phrase the status line shows for
		// the reason.
		Object[][] refused = { { i1, stats, "already connected" }, { stats, fit, "do not match" },
				{ stats, i1, "can end at the input" }, { out, fit, "can start at the output" } };
		for (Object[] r : refused) {
			drag(3, pos((BasicNode) r[0]), pos((BasicNode) r[1]));
			assertTrue(status.getText(), status.getText().contains((String) r[2]));
		}
		// Only the three accepted connections exist after all refusals.
		assertEquals(3, panel.getGraph().getEdges().size());
	}

	@Test public void jobEditorAppliesOkDefaultsLastValuesAndCancel() throws Exception {
		JobNode job = job(0);
		Map<String, ParameterGroup> g = new HashMap<>();
		job.getParameterGroups().forEach(pg -> g.put(pg.getName(), pg));
		String[] buttons = { "OK", "Defaults", "Last Values", "Cancel" };
		// One round per button: OK, Defaults, Last Values, Cancel, each starting from a freshly
		// opened editor.
		for (int k = 0; k < buttons.length; k++) {
			popup(job, "Edit Job");
			EditJobFrame f = window(EditJobFrame.class);
			Map<String, EditOneParameterPanel> p = panels(f);
			assertEquals(Set.of("Measure", "Unbiased", "Quantiles", "Skip"), p.keySet()); // none for the fixed Digits
			JTextField quantiles = find(p.get("Quantiles"), JTextField.class, null);
			// Each parameter panel has one checkbox that enables the value and another that makes
			// it visible.
			JCheckBox unbiased = p.get("Unbiased").enableCheckBox, skip = p.get("Skip").enableCheckBox, skipShown = p.get("Skip").visibleCheckBox;
			// Distinct per round: 1 0.1, 1 0.2, 1 0.3, 1 0.4, so a stale value shows up.
			String typed = "1 0." + (k + 1);
			ui(() -> {
				quantiles.setText(typed);
				((EditOneSelectParameterPanel) p.get("Measure")).getChoiceField().select("moments");
				// doClick toggles each box from whatever the editor showed on opening.
				List.of(unbiased, skip, skipShown).forEach(JCheckBox::doClick);
			});
			click(f, buttons[k]);
			List<Object> shown = List.of(quantiles.getText(), unbiased.isSelected(), skipShown.isSelected());
			List<Object> values = List.of(g.get("Quantiles").getDisplayFriendlyValueString(), g.get("Unbiased").isEnabled(),
					g.get("Skip").isVisible());
			// OK stores 1 0.1 with Unbiased off and Skip visible; Cancel stores nothing, so the
			// values stay as OK left them; Defaults refills the fields with the defaults; Last
			// Values refills them with what OK stored.
			List<Object> expected = k == 1 ? List.of("3 0.25 0.5 0.75", true, false) : List.of("1 0.1", false, true);
			// Rounds 0 and 3 check the stored groups, rounds 1 and 2 the fields shown.
			assertEquals(buttons[k], expected, k % 3 == 0 ? values : shown);
			// The editor is disposed each round, so the next window lookup finds the new one.
			ui(f::dispose);
		}
		// Measure and the enabled Skip come from the OK round, the only round that stored
		// anything.
		assertEquals(List.of("moments", true, lastAction()),
				List.of(g.get("Measure").getDisplayFriendlyValueString(), g.get("Skip").isEnabled(), status.getText()));
		menu("Edit/Undo");
		// One Undo restores Skip hidden, so the whole OK was one action and the later rounds added
		// none.
		assertFalse(g.get("Skip").isVisible());
	}

	@Test public void popupRenamesANodeAndEditsItsComment() throws Exception {
		JobNode job = job(0);
		// Rename opens a text dialog answered with the new name.
		popup(job, "Rename", "Stats|OK");
		popup(job, "Edit Comment");
		EditCommentFrame c = window(EditCommentFrame.class);
		ui(() -> {
			find(c, JEditorPane.class, null).setText("a note");
			find(c, JCheckBox.class, "Visible").doClick();
		});
		click(c, "OK");
		assertEquals(List.of("Stats", "a note", true, lastAction(), 4), // the comment and its visibility are two actions
				List.of(job.getName(), job.getComment(), job.isCommentVisible(), status.getText(), history().length));
	}

	@Test public void removingANodeTakesItsEdgesAlongAndUndoRestoresThem() throws Exception {
		InputFileNode i = input();
		JobNode job = job(0);
		Edge e = connect(i, job);
		List<Edge> edges = panel.getGraph().getEdges();
		// The edge is reached through its point node, whose popup offers the removal.
		popup(e.getFirstPointNode(), "Remove Connection");
		// The edge list is the graph's own, so it shows the removal without being fetched again.
		assertEquals(List.of(List.of(), List.of(), List.of(), 2), List.of(edges, i.getOutgoingEdges(), job.getIncomingEdges(), nodes().size()));
		menu("Edit/Undo");
		popup(job, "Remove");
		// Removing the job also removes its edge from the graph and from the input's outgoing
		// list.
		assertEquals(List.of(List.of(i), List.of(), List.of()), List.of(nodes(), edges, i.getOutgoingEdges()));
		menu("Edit/Undo");
		// Undo restores the same Edge object to the graph and to both ends.
		assertEquals(List.of(List.of(e), List.of(e), List.of(e)), List.of(edges, i.getOutgoingEdges(), job.getIncomingEdges()));
	}

	@Test public void popupChangesAFileNodesFileAndType() throws Exception {
		InputFileNode i = input();
		OutputFileNode o = output(2);
		// A file chooser answered with a new file in the temporary folder.
		popup(i, "Change File", tmp.newFile("other.txt").getPath());
		popup(i, "Change Type", "timestamps|OK");
		popup(o, "Change Type", "-> statisticslatex|OK");
		// The input's path and types follow the chosen file and type, and the output takes the
		// chosen converter.
		assertEquals(List.of(dir + "other.txt", 1, List.of("timestamps"), 3),
				List.of(i.getExternalFileName().getPath(), i.getConverterID(), i.getExternalFileName().getTypes(), o.getConverterID()));
		// Connecting a statistics job restricts which types the output may take.
		connect(job(0), o);
		popup(o, "Change Type", "trace (-> text)|OK"); // not offered for a statistics edge: OK keeps the type
		assertEquals(3, o.getConverterID());
	}

	@Test public void edgeEditorSetsNameKeyAndVisibility() throws Exception {
		Edge e = connect(input(), job(0));
		// The edge's generated name, and the XML output file of another job used to try a clash.
		String name = e.getFileName().getPath(), taken = job(1).getXMLOutputFile().getName();
		popup(e.getFirstPointNode(), "Edit Edge");
		EditFileFrame f = window(EditFileFrame.class);
		EditFilePanel p = (EditFilePanel) f.getContentPane();
		// The first text field holds the order key, the second the file name.
		JTextField key = all(p, JTextField.class).get(0), file = all(p, JTextField.class).get(1);
		List<JCheckBox> boxes = List.of(p.fileNameVisibleCheckBox, p.fileTypeVisibleCheckBox, p.orderKeyVisibleCheckBox);
		click(f, "Generate");
		// Generate builds a name from the workflow name, the input file, a number and .xml.
		assertTrue(file.getText().matches("workflow_in.txt\\d+\\.xml"));
		ui(() -> { key.setText("5"); boxes.forEach(JCheckBox::doClick); });
		// Last Values brings back the key 10, the old name and the old checkbox states, undoing
		// the edits above.
		click(f, "Last Values");
		assertEquals(List.of("10", name, false), List.of(key.getText(), file.getText(), boxes.get(0).isSelected()));
		ui(() -> file.setText(taken));
		// The second OK closes the error message; the editor stays open because the name was
		// refused.
		click(f, "OK", "OK"); // the file of another node: refused
		assertTrue(f.isShowing());
		// Each checkbox is toggled once more from its last value before the accepted OK.
		ui(() -> { file.setText("renamed.xml"); key.setText("5"); boxes.forEach(JCheckBox::doClick); });
		click(f, "OK");
		assertEquals(List.of("renamed.xml", "5", true, false, true, lastAction()), List.of(e.getFileName().getPath(),
				e.getOrderKey(), e.isFileNameVisible(), e.isFileTypeVisible(), e.isOrderKeyVisible(), status.getText()));
	}

	@Test public void edgePointsAreAddedRemovedAndPlacedByHand() throws Exception {
		JobNode job = job(0);
		// Cell (4, 6) leaves room between the job and the input for edge points.
		ui(() -> panel.moveNode(job, new Point(4, 6)));
		Edge e = connect(input(), job);
		PointNode first = e.getFirstPointNode();
		// An edge with one point cannot lose it: the popup item is disabled and the direct call
		// returns false.
		assertEquals(List.of(false, false), List.of(popup(first, "Remove Edge Point").isEnabled(), on(() -> panel.removeEdgePoint(first))));
		drag(1, pos(first), cell(1, 6)); // positioned automatically: stays
		// Adds a second point after the first on the same edge.
		popup(first, "Add Edge Point");
		PointNode second = e.getAllPointNodesOnEdge().get(1);
		drag(1, pos(second), cell(1, 6));
		// The automatic point still reports (-1, -1), while the hand-placed one sits in cell (1,
		// 6).
		assertEquals(List.of(new Point(-1, -1), new Point(1, 6)), List.of(first.getGridPosition(), second.getGridPosition()));
		popup(first, "Auto Positioning");
		popup(second, "Remove Edge Point");
		// Eight entries: add job, move it, add input, connect, add point, move it, switch off auto
		// positioning, remove point; the drag of the automatic point left none.
		assertEquals(List.of(List.of(first), true, 8), List.of(e.getAllPointNodesOnEdge(), first.isUserPositioned(), history().length));
	}

	@Test public void edgeViewersShowTheFileOfAnExecutedWorkflow() throws Exception {
		JobNode job = job(0);
		PointNode point = connect(input(), job).getFirstPointNode();
		connect(job, output(2));
		File run = tmp.newFolder("run");
		// Exports to run/wf, producing the two scripts run below.
		menu("Workflow/Export Workflow as Script", run + "/wf");
		for (String script : new String[] { "wf_setup.sh", "wf.sh" })
			assertEquals(0, new ProcessBuilder("bash", script).directory(run).inheritIO().start().waitFor());
		popup(point, "View with Source");
		// The source view shows the edge file's XML, which holds a value from the input file.
		assertTrue(text(window(InstantViewFrame.class)).contains("<value>9</value>"));
		ui(() -> window(InstantViewFrame.class).dispose());
		popup(point, "View with Plot");
		// The plot view shows an image wider than 100 pixels.
		assertTrue(find(window(InstantViewFrame.class), DisplayImagePanel.class, null).getPreferredSize().width > 100);
		ui(() -> window(InstantViewFrame.class).dispose());
		popup(point, "View with Summary"); // runs Statistics, set up first
		EditJobFrame setup = window(EditJobFrame.class);
		assertTrue(setup.getTitle().startsWith("Setup edge view"));
		// The setup editor hides every visibility checkbox.
		assertTrue(panels(setup).values().stream().noneMatch(p -> p.visibleCheckBox.isVisible()));
		click(setup, "OK");
		InstantViewFrame view = window(InstantViewFrame.class);
		assertTrue(text(view), text(view).contains("mean"));
		// Saving writes exactly the text shown.
		click(view, "Save to file...", dir + "summary.txt");
		assertEquals(text(view), Files.readString(new File(dir + "summary.txt").toPath()));
	}

	@Test public void tooltipsDescribeNodesAndEdgePoints() throws Exception {
		JobNode job = job(0);
		Edge e = connect(input(), job);
		// Asks for tooltips at the job, at the edge point and at an empty cell; concatenating with
		// an empty string turns a null tip into the text null.
		List<String> tips = on(() -> List.of(pos(job), pos(e.getFirstPointNode()), cell(7, 9)).stream()
				.map(p -> "" + panel.getToolTipText(new MouseEvent(panel, MOUSE_MOVED, 0, 0, p.x, p.y, 0, false))).toList());
		assertTrue(tips.get(0).matches("<html>.*Quantiles: 3 0.25 0.5 0.75<br>.*</html>"));
		// The edge point's tip is its type, file name and order key; the empty cell has none.
		assertEquals(List.of("trace : " + e.getFileName().getName() + " (10)", "null"), tips.subList(1, 3));
	}

	/** Every change on the canvas is one history action that undo takes back and redo repeats. */
	@Test public void everyCanvasActionIsOneUndoableAction() throws Exception {
		InputFileNode i = input(), i2 = input();
		JobNode job = job(0);
		OutputFileNode o = output(2);
		Edge e = connect(i, job);
		connect(job, o);
		PointNode p = e.getFirstPointNode();
		// The actions build on one another: each runs on the state the previous one left.
		Runnable[] actions = { () -> panel.moveNode(job, new Point(5, 5)), () -> panel.connectNodes(i2, job),
				() -> panel.renameNode(job, "J"), () -> panel.changeComment(job, "c", false),
				() -> panel.changeComment(job, "c", true), () -> panel.changeExternalFile(i, dir + "x.txt"),
				() -> panel.changeConverter(i, 1), () -> panel.changeConverter(o, 3), () -> panel.addEdgePoint(p),
				() -> panel.setAutoPositioning(p, false), () -> panel.moveNode(p, new Point(3, 7)),
				() -> panel.removeConnection(e), () -> panel.removeNode(job) };
		for (int k = 0; k < actions.length; k++) {
			String before = state();
			int length = history().length;
			ui(actions[k]);
			String after = state();
			List<Object> seen = new Vector<>(List.of(history().length - length, before.equals(after)));
			for (String step : new String[] { "Undo", "Redo", "Undo", "Redo" }) {
				menu("Edit/" + step);
				seen.add(state());
			}
			// Each action adds one history entry and changes the state, and Undo and Redo swap
			// exactly between the two states twice.
			assertEquals("action " + k, List.of(1, false, before, after, before, after), seen);
		}
	}

	@Test public void undoingTheRemovalOfAnEdgePointPutsItBack() throws Exception {
		Edge e = connect(input(), job(0));
		ui(() -> {
			panel.addEdgePoint(e.getFirstPointNode());
			// Moving the second point by hand gives it a position that Undo must restore.
			panel.moveNode(e.getAllPointNodesOnEdge().get(1), new Point(2, 5));
		});
		String before = state();
		ui(() -> panel.removeEdgePoint(e.getAllPointNodesOnEdge().get(1)));
		menu("Edit/Undo");
		assertEquals(before, state());
		ui(() -> panel.removeEdgePoint(e.getFirstPointNode()));
		menu("Edit/Undo");
		menu("Edit/Redo");
		// With two points again, removing one and redoing after Undo leaves one point.
		assertEquals(1, e.getAllPointNodesOnEdge().size());
	}

	// ------------------------------------------------------------------ fixture

	void settle() throws Exception {
		// Makes up to 200 empty trips through the event thread until the grid is as wide as the
		// panel, then carries on either way.
		for (int k = 0; k < 200 && panel.getGrid().getWidth() != panel.getWidth(); k++) ui(() -> {});
	}

	List<GraphNode> nodes() { return panel.getGraph().getAbstractNodes(); }
	FileNode file(int i) { return (FileNode) nodes().get(i); }
	/**
	 * One line per action, numbered from 1.
	 */
	String[] history() { return panel.getGraph().getHistoryText().split("\n"); }
	/**
	 * Drops the leading number so the text matches the status line.
	 */
	String lastAction() { return history()[history().length - 1].replaceFirst("^\\d+\\. ", ""); }
	Point cell(int x, int y) { return panel.getGrid().getCellCenter(x, y); }
	static Point pos(BasicNode n) { return new Point(n.getX(), n.getY()); }
	/**
	 * The argument indexes the configured program list.
	 */
	JobNode job(int program) throws Exception { return on(() -> panel.newJob(program)); }
	InputFileNode input() throws Exception { return on(() -> panel.addInputFile(in.getPath(), 0)); }
	/**
	 * Every output node uses o.txt in the temporary folder; only the type index varies.
	 */
	OutputFileNode output(int type) throws Exception { return on(() -> panel.addOutputFile(dir + "o.txt", type)); }
	Edge connect(GraphNode a, GraphNode b) throws Exception { return on(() -> panel.connectNodes(a, b)); }

	/**
	 * Carries the result out of the event thread in a one-element array, since the lambda cannot
	 * assign a local.
	 */
	@SuppressWarnings("unchecked")
	<T> T on(Supplier<T> s, String... answers) throws Exception {
		Object[] r = { null };
		ui(() -> r[0] = s.get(), answers);
		return (T) r[0];
	}

	/** The workflow as saved, its nodes and edges in any order. */
	String state() {
		List<String> parts = new Vector<>();
		// Each node's saved XML plus its edge counts, so a lost or extra edge changes the text.
		for (GraphNode n : nodes())
			parts.add(n.getXMLRepresentationOfNode(0) + n.getIncomingEdges().size() + n.getOutgoingEdges().size());
		for (Edge e : panel.getGraph().getEdges())
			parts.add(e.getFrom().getName() + e.getTo().getName() + e.getXMLRepresentationOfEdge(0, 0));
		// Sorting makes the text independent of the order of nodes and edges in the graph's lists.
		Collections.sort(parts);
		return panel.getGraph().getName() + parts;
	}

	static String text(Container c) throws Exception {
		// The first editor pane inside the container.
		javax.swing.text.Document d = find(c, JEditorPane.class, null).getDocument();
		return d.getText(0, d.getLength());
	}

	static Map<String, EditOneParameterPanel> panels(EditJobFrame f) {
		Map<String, EditOneParameterPanel> m = new HashMap<>();
		// Keyed by parameter group name; a later panel with the same name replaces an earlier one.
		all(f, EditOneParameterPanel.class).forEach(p -> m.put(p.getGroup().getName(), p));
		return m;
	}

	void drag(int button, Point from, Point to) throws Exception { ui(() -> gesture(button, from, to)); }

	void gesture(int button, Point from, Point to) {
		// Button 1 is the left button; anything else is sent as button 3.
		int mask = button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		// Press, one drag to the target and release; with equal points and button 3 this is a
		// right click that opens the node's popup.
		panel.dispatchEvent(new MouseEvent(panel, MOUSE_PRESSED, 0, mask, from.x, from.y, 1, false, button));
		panel.dispatchEvent(new MouseEvent(panel, MOUSE_DRAGGED, 0, mask, to.x, to.y, 0, false, NOBUTTON));
		panel.dispatchEvent(new MouseEvent(panel, MOUSE_RELEASED, 0, 0, to.x, to.y, 1, false, button));
	}

	/** Right-clicks the node and clicks an item of the popup menu that opens. */
	JMenuItem popup(BasicNode node, String text, String... answers) throws Exception {
		return on(() -> {
			gesture(3, pos(node), pos(node));
			// The open popup menu is the first element of the menu selection path.
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			// Hidden before clicking so it does not linger; its items can still be clicked.
			menu.setVisible(false);
			JMenuItem item = item(menu, text);
			item.doClick();
			return item;
		}, answers);
	}

	void menu(String path, String... answers) throws Exception {
		// Splits the path at slashes and clicks the last item found.
		ui(() -> item(frame.getJMenuBar(), path.split("/")).doClick(), answers);
	}

	void click(Container c, String button, String... answers) throws Exception {
		ui(() -> find(c, JButton.class, button).doClick(), answers);
	}

	/**
	 * Follows the texts one level at a time, going into the popup of each menu; a missing text
	 * throws NoSuchElementException.
	 */
	static JMenuItem item(MenuElement m, String... path) {
		for (String t : path)
			m = Arrays.stream((m instanceof JMenu ? ((JMenu) m).getPopupMenu() : m).getSubElements())
					.filter(e -> t.equals(((JMenuItem) e).getText())).findFirst().get();
		return (JMenuItem) m;
	}

	/**
	 * Searches depth first, so components come in the order they appear in the tree, nested ones
	 * included.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new Vector<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(all((Container) k, type));
		}
		return found;
	}

	/** The first component of the type, with the given text unless that is null. */
	static <T> T find(Container c, Class<T> type, String text) {
		// Matching by text casts to AbstractButton, so only buttons can be searched by text.
		return all(c, type).stream().filter(k -> text == null || text.equals(((AbstractButton) k).getText())).findFirst().orElse(null);
	}

	static <T extends Window> T window(Class<T> type) {
		// Only an exact class match that is showing counts; none found throws
		// NoSuchElementException.
		return Arrays.stream(Window.getWindows()).filter(w -> w.getClass() == type && w.isShowing()).map(type::cast).findFirst().get();
	}

	/**
	 * Runs the action on the event thread and answers the modal dialogs it opens in turn: "value|Button" fills
	 * the text field or picks the combo box item containing the value, then presses the button; a file chooser
	 * gets a path or Cancel. A missing or an unexpected dialog fails.
	 */
	void ui(Runnable action, String... answers) throws Exception {
		// Tells the watcher thread to stop once the action and the events it posted have run.
		AtomicBoolean over = new AtomicBoolean();
		Thread t = new Thread(() -> {
			Set<Window> seen = new HashSet<>();
			int next = 0;
			// Looks for new dialogs every 20 milliseconds.
			for (; !over.get(); LockSupport.parkNanos(20_000_000))
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && seen.add(w)) {
						// A dialog beyond the scripted answers gets null, which answer reports as
						// unexpected.
						String[] a = next < answers.length ? answers[next++].split("\\|") : null;
						// Answers on the event thread; a modal dialog runs its own event loop, so
						// this runs while invokeAndWait below is still blocked.
						SwingUtilities.invokeLater(() -> answer((JDialog) w, a));
					}
			// Answers left over mean a dialog the test expected never opened.
			if (next < answers.length) problems.add("no dialog for " + answers[next]);
		});
		t.start();
		try {
			SwingUtilities.invokeAndWait(action);
			// A second trip lets events posted by the action run, including dialogs they open.
			SwingUtilities.invokeAndWait(() -> {}); // the events the action posted
		} finally {
			// Set in finally so the watcher stops even when the action throws.
			over.set(true);
			t.join();
		}
		// Copied and cleared first so problems from this call do not carry into the next.
		List<String> found = new Vector<>(problems);
		problems.clear();
		assertEquals(List.of(), found);
	}

	void answer(JDialog d, String[] a) {
		JFileChooser chooser = find(d, JFileChooser.class, null);
		JComboBox<?> box = find(d, JComboBox.class, null);
		JOptionPane pane = find(d, JOptionPane.class, null);
		try {
			// With no answer, a[0] throws, and the catch below reports the dialog as unexpected.
			if (chooser != null) chooser.setSelectedFile(new File(a[0]));
			if (chooser != null && a[0].equals("Cancel")) chooser.cancelSelection();
			else if (chooser != null) chooser.approveSelection();
			else {
				// Without a combo box, a two-part answer goes into the dialog's first text field.
				if (a.length > 1 && box == null) find(d, JTextField.class, null).setText(a[0]);
				// Every item containing the text is selected in turn, so the last match wins.
				for (int k = 0; a.length > 1 && box != null && k < box.getItemCount(); k++)
					if (box.getItemAt(k).toString().contains(a[0])) box.setSelectedIndex(k);
				// The last part names the button; a one-part answer such as Yes only presses it.
				find(d, JButton.class, a[a.length - 1]).doClick();
			}
		} catch (RuntimeException e) {
			// Includes the option pane's message to show which question went unanswered.
			problems.add((a == null ? "unexpected " : "not answered ") + d.getTitle() + (pane == null ? "" : ": " + pane.getMessage()));
			// Closing the dialog ends its modal loop so the blocked action can return.
			d.dispose();
		}
	}
}
