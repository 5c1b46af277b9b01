/*
 * Tests the program's command-line entry in two ways: through the shell launcher, run as a child
 * process whose output is captured in a log file, and by calling main directly on the test JVM.
 * saveWorkflow builds a small input, Statistics and output workflow through the GUI on the event
 * thread and saves it, so the tests can open, export or replay it. When main shows a modal option
 * pane, it runs on its own thread through startMain, while answerDialog polls the open windows,
 * reads the message and clicks a named button. New main windows are told apart from older ones by
 * comparing Frame.getFrames() with a snapshot taken before the call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import core.storage.ConfigurationXMLReader;
import gui.MainWindowFrame;
import gui.WorkflowPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line jobs: usage, configuration, opening a workflow, batch export and the random
 * interaction tester. Runs in target/, where the build puts the jar and software.xml.
 */
public class CommandLineTest {

	/**
	 * Gives each test a fresh directory, deleted afterwards, which also serves as the launcher's
	 * working directory.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Without the basedir property the launcher is looked up one level above the working
	 * directory.
	 */
	private static final File LAUNCHER = new File(System.getProperty("basedir", ".."), "profido.sh");

	/** Runs the launcher in dir and returns its output; fails if it does not end in time. */
	private static String launch(File dir, String... args) throws Exception {
		Vector<String> command = new Vector<String>(Arrays.asList(LAUNCHER.getAbsolutePath()));
		command.addAll(Arrays.asList(args));
		// Output goes to a log file rather than a pipe, so the child cannot stall on a full pipe
		// buffer while this thread only waits.
		File log = File.createTempFile("launch", ".log", dir);
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		// The wait is bounded at 90 seconds, and destroyForcibly follows in every case, so a hung
		// launcher is killed before its log is read.
		boolean ended = p.waitFor(90, TimeUnit.SECONDS);
		p.destroyForcibly();
		String out = Files.readString(log.toPath());
		// The check comes after the log is read, so a timeout failure still shows what the
		// launcher printed.
		assertTrue("launcher did not exit: " + out, ended);
		return out;
	}

	private static String bash(File script) throws Exception {
		// Stdout and stderr are merged, and the stream is read to its end before waitFor, so the
		// pipe is drained.
		Process p = new ProcessBuilder("bash", script.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A non-zero exit status fails the test, with the script's output as the message.
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	/** Saves input file (numbers 1..10) -> Statistics -> output file (text) into dir as wf.xml. */
	private File saveWorkflow(final File dir) throws Exception {
		Files.writeString(new File(dir, "numbers.txt").toPath(), "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n");
		final ConfigurationXMLReader reader = new ConfigurationXMLReader("software.xml", true);
		final File file = new File(dir, "wf.xml");
		// invokeAndWait blocks until the workflow is saved, so the file exists on return; an
		// assertion failing inside run surfaces as an InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainWindowFrame frame = new MainWindowFrame(reader);
				WorkflowPanel panel = frame.getWorkflowPanel();
				panel.setWorkingDirectory(dir.getPath());
				core.graph.GraphNode in = panel.addInputFile(new File(dir, "numbers.txt").getPath(),
						reader.getInputConverterIDByInputType("text"));
				core.graph.GraphNode job = panel.newJob(reader.getProgrammIDByName("Statistics"));
				core.graph.GraphNode out = panel.addOutputFile(new File(dir, "stats.txt").getPath(),
						reader.getOutputConverterIDByOutputType("statisticstext"));
				// A null edge means the panel refused the connection.
				assertNotNull(panel.connectNodes(in, job));
				assertNotNull(panel.connectNodes(job, out));
				panel.saveGraph(file.getPath());
				// A disposed frame no longer counts as showing, so it is not mistaken for a window
				// opened later.
				frame.dispose();
			}
		});
		return file;
	}

	/**
	 * A copy of the frames open now, compared later to find the ones opened since.
	 */
	private static Set<Frame> frames() {
		return new HashSet<Frame>(Arrays.asList(Frame.getFrames()));
	}

	/** The main window that main opened since before was taken, or null. */
	private static MainWindowFrame newMainWindow(Set<Frame> before) {
		// getFrames also returns frames that are no longer showing, hence the isShowing check.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainWindowFrame && f.isShowing() && !before.contains(f)) return (MainWindowFrame) f;
		return null;
	}

	/** Waits for a showing option pane, returns its message and answers it with the button. */
	private static String answerDialog(String button) throws Exception {
		// Up to 400 polls of 50 ms each, about 20 seconds, before giving up with null.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find((Container) w, JOptionPane.class);
					if (pane == null) continue;
					Object message = pane.getMessage();
					// A message given as a component is reduced to the text of the first JTextArea
					// inside it.
					if (message instanceof Container) message = find((Container) message, JTextArea.class).getText();
					for (AbstractButton b : findAll((Container) w))
						if (b.getText().equals(button)) {
							b.doClick();
							while (w.isShowing()) Thread.sleep(20);
							return (String) message;
						}
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first match in component order, or null if none is
	 * found.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Collects the buttons at every depth, including buttons nested inside other buttons.
	 */
	private static Vector<AbstractButton> findAll(Container c) {
		Vector<AbstractButton> result = new Vector<AbstractButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton) result.add((AbstractButton) child);
			if (child instanceof Container) result.addAll(findAll((Container) child));
		}
		return result;
	}

	/** Starts main on its own thread, as a blocking dialog may stop it. */
	private static Thread startMain(final String... args) {
		// The thread is returned so the caller can join it once the dialogs have been answered.
		Thread t = new Thread() {
			public void run() {
				main.main(args);
			}
		};
		t.start();
		return t;
	}

	@Test
	public void helpPrintsUsageAndListsUnknownSwitches() throws Exception {
		// One run both reports the unknown -x and prints the usage that --help asks for.
		String out = launch(tmp.getRoot(), "-x", "--help");
		assertTrue(out, out.contains("The following parameters are unknown: -x"));
		assertTrue(out, out.contains("Usage: profido.sh [OPTIONS] [INPUT-FILE] [EXPORT-FILE]"));
		out = launch(tmp.getRoot(), "-q");
		assertTrue("an unknown switch forces the usage", out.contains("Usage:"));
	}

	@Test
	public void startsWithConfigurationOrShowsItsError() throws Exception {
		Set<Frame> before = frames();
		// Called directly, since a valid configuration shows no dialog.
		main.main(new String[0]);
		MainWindowFrame frame = newMainWindow(before);
		assertNotNull("the default software.xml beside the program opens the window", frame);
		JMenu addJob = null;
		// Looks for the Add Job submenu among the items of every top-level menu; when no such
		// submenu exists, addJob stays null and the next loop throws.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenu && ((JMenu) c).getText().equals("Add Job")) addJob = (JMenu) c;
		Vector<String> programs = new Vector<String>();
		for (int i = 0; i < addJob.getItemCount(); i++)
			programs.add(addJob.getItem(i).getText());
		assertEquals(Arrays.asList("Statistics", "RateFit", "Histogram", "Scale"), programs);
		frame.dispose();

		// A configuration that breaks the schema: an error dialog and no window, unless -nv is given.
		String config = Files.readString(new File("software.xml").toPath()).replace("<config>", "<config><unknown/>");
		File broken = tmp.newFile("broken.xml");
		Files.writeString(broken.toPath(), config);
		before = frames();
		Thread t = startMain("-c", broken.getPath());
		// Two dialogs come in order: the first names the validation problem and the second reports
		// that the load failed.
		String message = answerDialog("OK");
		assertTrue(message, message.contains("unknown"));
		message = answerDialog("OK");
		t.join(10000);
		assertTrue(message, message.startsWith("The configuration xml file could not be loaded."));
		// The window disposed above no longer shows, so a non-null result here would mean the
		// broken file opened a window.
		assertNull(newMainWindow(before));
		main.main(new String[] { "-nv", "-c", broken.getPath() });
		frame = newMainWindow(before);
		assertNotNull("-nv skips the schema validation", frame);
		frame.dispose();
	}

	@Test
	public void opensTheInputFileAndAsksForMissingFilesUnlessN() throws Exception {
		File workflow = saveWorkflow(tmp.getRoot());
		// With its input file gone, opening the workflow makes main ask about the missing file.
		new File(tmp.getRoot(), "numbers.txt").delete();
		Set<Frame> before = frames();
		Thread t = startMain(workflow.getPath());
		// Answering No still opens the window, with all three nodes.
		String message = answerDialog("No");
		t.join(10000);
		assertTrue(message, message.contains("numbers.txt\nas input file. It does not exist"));
		MainWindowFrame frame = newMainWindow(before);
		assertEquals(3, frame.getWorkflowPanel().getGraph().getAbstractNodes().size());
		frame.dispose();

		before = frames();
		// With -n there is no question to answer, so main runs on this thread.
		main.main(new String[] { "-n", workflow.getPath() });
		frame = newMainWindow(before);
		assertEquals(3, frame.getWorkflowPanel().getGraph().getAbstractNodes().size());
		frame.dispose();
	}

	@Test
	public void batchExportWritesScriptsThatComputeTheOutput() throws Exception {
		File dir = tmp.getRoot();
		File workflow = saveWorkflow(dir);
		new File(dir, "run").mkdir();
		launch(dir, "-n", workflow.getPath(), new File(dir, "run/out.sh").getPath());
		// The setup script written beside the export, with a _setup suffix, runs before the
		// workflow script.
		bash(new File(dir, "run/out_setup.sh"));
		bash(new File(dir, "run/out.sh"));
		String stats = Files.readString(new File(dir, "stats.txt").toPath());
		// The mean of 1 to 10 is 55 / 10 = 5.5; \b keeps a value such as 5.55 from matching, and
		// (?s) lets . span line breaks.
		assertTrue(stats, stats.matches("(?s).*mean = 5\\.5\\b.*"));
	}

	@Test
	public void randomTesterRepeatsItsRunForTheSameSeed() throws Exception {
		File dir = tmp.getRoot();
		File workflow = saveWorkflow(dir);
		String[] scripts = new String[3];
		// The first two runs share a seed and the third differs, so the exports should match
		// exactly once.
		String[] seeds = { "3", "3", "4" };
		for (int i = 0; i < 3; i++) {
			File export = new File(dir, "run" + i + "/out.sh");
			export.getParentFile().mkdir();
			// Every run uses the same tester arguments and differs only in its seed and its export
			// folder.
			String out = launch(dir, "-n", "-t", "workflowPanel", "25", "-d", "1", "-s", seeds[i], workflow.getPath(), export.getPath());
			assertTrue(out, out.contains("To rerun this test call: profido.sh -n -c"));
			assertTrue(new File(dir, "run" + i + "/out_setup.sh").exists());
			// The folder name is normalised so that the scripts are compared by content alone.
			scripts[i] = Files.readString(export.toPath()).replace("run" + i, "run");
		}
		assertEquals(scripts[0], scripts[1]);
		assertNotEquals(scripts[0], scripts[2]);
		assertFalse(scripts[0].isEmpty());
	}
}
