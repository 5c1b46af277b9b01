/*
 * Exercises the workflow model behind WorkflowPanel: building graphs of input, job and output
 * nodes, checking them, deriving command lines, exporting bash scripts with or without a LaTeX
 * report, saving and loading XML, and undoing every history action. Each test gets a fresh
 * MainWindowFrame from openWindow, which closeWindow disposes. Panel edits run on the Swing event
 * thread through ui and edt, which rethrow whatever the task threw, so an assertion inside a
 * lambda fails the test. buildWorkflow wires the common graph described above the node fields,
 * export checks it and writes the scripts, and runBash runs them so their outputs can be compared
 * against worked values.
 */
package core;

import static org.junit.Assert.*;

import core.graph.*;
import core.history.ChangeTextParameterGroupValuesHistoryObject;
import core.history.HistoryObject;
import core.history.SetEdgeOrderKeyHistoryObject;
import core.storage.ConfigurationXMLReader;
import gui.MainWindowFrame;
import gui.WorkflowPanel;
import gui.helper.InstantViewManager;
import gui.helper.ReportObject;
import helper.SmallHelpers;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import javax.swing.SwingUtilities;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Jobs 8 and 9 (export as script, without and with report) through WorkflowPanel, and the rules
 * they rest on. Runs in target/ with the shipped software.xml and stand-ins.
 */
public class WorkflowModelTest {

	/**
	 * Read once for the whole class and shared by every test.
	 */
	private static ConfigurationXMLReader reader;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * A per-test limit of 30 seconds, so a hung export or viewer fails the test instead of hanging
	 * it.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(30);

	/**
	 * Replaced before each test by openWindow.
	 */
	private MainWindowFrame frame;
	private WorkflowPanel panel;
	// nums.txt -> Scale -> Statistics -> stats.txt and nums.txt -> RateFit -> fit.txt
	private InputFileNode in;
	/**
	 * Set by buildWorkflow on the event thread; some tests set only a few of these nodes
	 * themselves.
	 */
	private JobNode scale, stats, fit;
	private OutputFileNode statsOut, fitOut;

	@BeforeClass
	public static void readConfiguration() throws Exception {
		reader = new ConfigurationXMLReader("software.xml", true);
	}

	@Before
	public void openWindow() throws Exception {
		edt(() -> panel = (frame = new MainWindowFrame(reader)).getWorkflowPanel());
	}

	@After
	public void closeWindow() throws Exception {
		edt(frame::dispose);
	}

	/**
	 * FutureTask keeps the result or exception of call; invokeAndWait runs it on the event thread,
	 * and get hands back the result or wraps the failure in an ExecutionException, whose cause is
	 * unwrapped here so JUnit sees the original AssertionError or exception.
	 */
	private static <T> T ui(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		try {
			return task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	private static void edt(Runnable action) throws Exception {
		// Executors.callable wraps the Runnable as a Callable that returns null.
		ui(Executors.callable(action));
	}

	private File file(String name) {
		return new File(tmp.getRoot(), name);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private String numbers(String name) throws Exception {
		Files.write(file(name).toPath(), "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n".getBytes("UTF-8"));
		return file(name).getPath();
	}

	private static int text() {
		return reader.getInputConverterIDByInputType("text");
	}

	private static int program(String name) {
		return reader.getProgrammIDByName(name);
	}

	private static int output(String type) {
		return reader.getOutputConverterIDByOutputType(type);
	}

	/**
	 * In the expected strings, S/ appears before program paths and R/ before data file paths.
	 */
	private static String call(GraphNode node) {
		return node.getCommandLineCall("S/", "R", true);
	}

	/**
	 * Arguments come in name and value pairs; the values are set on the job directly, without a
	 * history entry.
	 */
	private static void set(JobNode job, String... namesAndValues) {
		HashMap<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			values.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		job.setParameterValues(values);
	}

	private void buildWorkflow() throws Exception {
		String data = numbers("nums.txt");
		edt(() -> {
			in = panel.addInputFile(data, text());
			scale = panel.newJob(program("Scale"));
			set(scale, "Factor", "2");
			stats = panel.newJob(program("Statistics"));
			fit = panel.newJob(program("RateFit"));
			statsOut = panel.addOutputFile(file("stats.txt").getPath(), output("statisticstext"));
			fitOut = panel.addOutputFile(file("fit.txt").getPath(), output("ratefittext"));
			// Five edges in all; the input file feeds both Scale and RateFit.
			for (GraphNode[] pair : new GraphNode[][] { { in, scale }, { scale, stats }, { in, fit }, { stats, statsOut }, { fit, fitOut } }) {
				assertNotNull(panel.connectNodes(pair[0], pair[1]));
			}
		});
	}

	private File export(boolean withReport) throws Exception {
		File script = new File(tmp.newFolder("export"), "wf.sh");
		edt(() -> {
			// The graph must pass check before it is exported.
			assertTrue(panel.check());
			panel.exportWorkflowScript(script.getPath(), withReport);
		});
		return script;
	}

	private static void runBash(File script) throws Exception {
		Process process = new ProcessBuilder("bash", script.getPath()).directory(script.getParentFile())
				.redirectErrorStream(true).start();
		// The output is read to its end before the wait, so the log is complete when an assertion
		// reports it.
		String log = new String(process.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(process.waitFor(20, TimeUnit.SECONDS));
		assertEquals(script + ":\n" + log, 0, process.exitValue());
	}

	@Test
	public void exportedScriptsComputeTheOutputFilesFromTheInputFile() throws Exception {
		buildWorkflow();
		File script = export(false);
		// The setup script is written next to wf.sh and runs first.
		runBash(new File(script.getParent(), "wf_setup.sh"));
		runBash(script);

		String statistics = read(file("stats.txt"));
		// 2, 4, .., 20 with -u (Unbiased is set by default) and -q 3 0.25 0.5 0.75 (dynamic parameter)
		for (String line : new String[] { "mean = 11", "variance (estimator=unbiased) = 36.6667",
				"quantile (p=0.25) = 6.5", "quantile (p=0.75) = 15.5" }) {
			// Worked: Scale doubles 1..10 to 2..20, whose mean is 11; the squared deviations sum
			// to 2 × (81+49+25+9+1) = 330, and 330 / 9 = 36.6667; quantile 0.25 lies at position 9
			// × 0.25 = 2.25, between 6 and 8, giving 6.5, and quantile 0.75 at 6.75, between 14
			// and 16, giving 15.5.
			assertTrue(statistics, statistics.contains(line + "\n"));
		}
		// RateFit reads and writes its own formats: its converters ran before and after it.
		assertTrue(read(file("fit.txt")).contains("rate = 0.1818181818\n"));

		// Without its input file the workflow script stops, and says so by its exit status.
		assertTrue(file("nums.txt").delete());
		// This run sets no working directory, and the missing input alone must end it with exit
		// status 1.
		Process process = new ProcessBuilder("bash", script.getPath()).redirectErrorStream(true).start();
		assertTrue(new String(process.getInputStream().readAllBytes(), "UTF-8").contains("does not exist"));
		assertEquals(1, process.waitFor());
	}

	@Test
	public void exportWithReportWritesReportFrameworkAndOverview() throws Exception {
		buildWorkflow();
		File dir = export(true).getParentFile();
		// A thread of Graph writes the report.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getEnclosingClass() == Graph.class) {
				thread.join(20000);
			}
		}
		// An empty task still waits until the event thread has handled everything queued before
		// it.
		edt(() -> {
		});
		// Quoted, so that an export folder with a space works
		assertTrue(read(new File(dir, "wf.sh")).contains("cd \"${RESULTDIR}/Report/\"\n\"${RESULTDIR}/Report/report.sh\"\n"));

		String tex = read(new File(dir, "Results/Report/report.tex"));
		// The report includes the overview by its absolute path inside the export folder.
		assertTrue(tex.contains("\\profidoinput{" + dir + "/Results/Report/Files/overview.tex}"));
		for (GraphNode node : new GraphNode[] { in, scale, stats, fit }) {
			assertTrue(node.getName(), tex.contains("\\section{Node " + node.getName() + "}"));
		}
		assertTrue(tex.trim().endsWith("\\end{document}"));

		String overview = read(new File(dir, "Results/Report/Files/overview.tex"));
		assertTrue(overview.contains("\\begin{tikzpicture}"));
		for (GraphNode node : new GraphNode[] { in, scale, stats, fit, statsOut, fitOut }) {
			// Each node's tikz id is its name followed by its order position, passed through
			// removeForLatexId.
			String id = SmallHelpers.removeForLatexId(node.getName() + node.getOrderPosition());
			assertTrue(id, overview.contains("(" + id + ") at ("));
		}
		// Splitting on \draw[ gives one piece more than there are matches, so subtracting one
		// counts the draw commands: one per edge, five here.
		assertEquals(5, overview.split("\\\\draw\\[").length - 1);

		// Report objects: the Histogram viewer once per scale on the trace, the Statistics viewer
		// on the statistics.
		String script = read(new File(dir, "Results/Report/report.sh"));
		for (String part : new String[] { "/histogram.sh\"", "-s log", "-s linear", "/tools/stats2tex.sh\"",
				"pdflatex \"${RESULTDIR}/Report/report.tex\"" }) {
			assertTrue(part, script.contains(part));
		}
	}

	@Test
	public void tikzOfAnEdgeEscapesItsCaptionAndNeedsNoPoints() throws Exception {
		buildWorkflow();
		// The caption of an edge whose first point is placed automatically and a second by hand
		Edge edge = scale.getOutgoingEdges().get(0);
		edt(() -> panel.addEdgePoint(edge.getFirstPointNode()));
		edge.setVisibilty(true, true, false);
		String name = edge.getFileName().getName();
		// The underscore in the name is what makes escaping visible: the escaped name must appear
		// and the raw name must not.
		assertTrue(name.contains("_"));
		String tikz = edge.getTikzRepresentation();
		assertTrue(tikz, tikz.contains(SmallHelpers.escapeLatex(name)) && !tikz.contains(name));

		// An edge whose only point is deleted is left out.
		Edge last = fit.getOutgoingEdges().get(0);
		// The edge from RateFit to its output file.
		last.deletePointNode(last.getFirstPointNode());
		assertEquals("", last.getTikzRepresentation());
	}

	@Test
	public void reportViewerWhoseProgramHasNoSelectGroupGivesOneEntry() throws Exception {
		// The configuration with the Histogram report viewer running Scale instead
		String xml = read(new File("software.xml"));
		// Cuts out the last program element in the file and puts a program element naming Scale in
		// its place.
		xml = xml.substring(0, xml.lastIndexOf("<program>")) + "<program><name>Scale</name></program>"
				+ xml.substring(xml.lastIndexOf("</program>") + "</program>".length());
		Files.write(file("scale.xml").toPath(), xml.getBytes("UTF-8"));
		ConfigurationXMLReader scaling = new ConfigurationXMLReader(file("scale.xml").getPath(), true);
		buildWorkflow();
		// The report objects for the edge from the input file to Scale.
		Vector<ReportObject> objects = ui(() -> new InstantViewManager(panel, scaling).createReportObjects(in
				.getOutgoingEdges().get(0)));
		assertEquals(1, objects.size());
		assertTrue(objects.get(0).getWorkflowScript().contains("/scale.sh\""));
	}

	@Test
	public void externalViewerGetsTheFileAsOneArgumentInAFolderWithASpace() throws Exception {
		// The configuration with a first edge viewer that copies the file it is given
		File viewed = file("viewed.xml");
		// The script copies its first argument to viewed.xml; quoting "$1" keeps a path with
		// spaces as one argument.
		Files.write(file("copy.sh").toPath(), ("cp \"$1\" " + viewed).getBytes("UTF-8"));
		// Inserted as the first child of edgeviewer, so that index 0 in viewEdge selects it.
		String xml = read(new File("software.xml")).replace("<edgeviewer>", "<edgeviewer><viewer><name>Copy</name>"
				+ "<description>Copies the file</description><type>trace</type><extern>bash " + file("copy.sh") + "</extern></viewer>");
		Files.write(file("copy.xml").toPath(), xml.getBytes("UTF-8"));
		ConfigurationXMLReader copying = new ConfigurationXMLReader(file("copy.xml").getPath(), true);
		buildWorkflow();
		// The space in the folder name is what this test depends on.
		File script = new File(tmp.newFolder("the export"), "wf.sh");
		edt(() -> panel.exportWorkflowScript(script.getPath(), false));
		runBash(new File(script.getParent(), "wf_setup.sh"));
		runBash(script);

		Edge edge = in.getOutgoingEdges().get(0);
		edt(() -> new InstantViewManager(panel, copying).viewEdge(edge, 0));
		// The viewer runs outside the JVM, so the copy is polled for up to 100 × 100 ms, about 10
		// seconds.
		for (int i = 0; i < 100 && !viewed.exists(); i++) {
			Thread.sleep(100);
		}
		assertEquals(read(new File(script.getParent(), "Results/" + edge.getFileName().getName())), read(viewed));
	}

	@Test
	public void checksReportMissingEdgesMissingFileNodesAndCycles() throws Exception {
		Graph graph = panel.getGraph();
		// An empty graph reports both missing node kinds.
		assertEquals("The workflow needs at least one input node.\nThe workflow needs at least one output node.\n",
				graph.checkBuild());
		String data = numbers("a.txt");
		edt(() -> {
			in = panel.addInputFile(data, text());
			stats = panel.newJob(program("Statistics"));
			statsOut = panel.addOutputFile("out.txt", output("statisticstext"));
		});
		assertEquals("Input node \"a.txt\" has to have at least one outgoing edge.\n"
				+ "Job node \"Statistics\" has to have at least one incoming edge.\n"
				+ "Job node \"Statistics\" has to have at least one outgoing edge.\n"
				+ "Output node \"out.txt\" has to have at least one incoming edge.\n", graph.checkBuild());

		// What the canvas refuses becomes neither an edge nor a history action.
		edt(() -> {
			fit = panel.newJob(program("RateFit"));
			String history = graph.getHistoryText();
			// The problem text is checked in both directions: output to job, and job back to
			// input.
			assertNotNull(panel.getConnectionProblem(statsOut, stats));
			assertNotNull(panel.getConnectionProblem(stats, in));
			assertTrue(panel.getConnectionProblem(stats, fit).contains("do not match"));
			assertNull(panel.connectNodes(stats, fit));
			assertNull(panel.connectNodes(in, in));
			// The refused connections left the history text unchanged.
			assertEquals(history, graph.getHistoryText());
			assertNotNull(panel.connectNodes(in, stats));
			// A second edge between the same two nodes is refused.
			assertNull(panel.connectNodes(in, stats));
			assertNotNull(panel.connectNodes(stats, statsOut));
		});
		assertEquals("Job node \"RateFit\" has to have at least one incoming edge.\n"
				+ "Job node \"RateFit\" has to have at least one outgoing edge.\n", graph.checkBuild());
		assertEquals("", graph.checkForCycle());

		edt(() -> {
			scale = panel.newJob(program("Scale"));
			JobNode twice = panel.newJob(program("Scale"));
			panel.renameNode(twice, "Twice");
			assertNotNull(panel.connectNodes(scale, twice));
			assertNotNull(panel.connectNodes(twice, scale));
		});
		// Scale and the renamed copy feed each other, so both names are reported as one cycle.
		assertEquals("The nodes \"Scale\", \"Twice\" are part of a cycle.\n", graph.checkForCycle());
	}

	@Test
	public void commandLineFollowsSuccessorsAndLeavesOutDisabledGroups() throws Exception {
		buildWorkflow();
		// The job reads Scale's XML output file and writes its own, both under the R/ prefix.
		String input = " -i \"R/" + scale.getXMLOutputFile().getName() + "\"";
		String result = " -o \"R/" + stats.getXMLOutputFile().getName() + "\"";
		// With the default values, Statistics gets -m all, -u, the three quantiles and -p 6.
		assertEquals("\"S/tracestats.sh\"" + input + " -m all -u -q 3 0.25 0.5 0.75 -p 6" + result, call(stats));

		set(stats, "Unbiased", "false", "Measure", "moments");
		SmallHelpers.findParameterGroupByName("Skip", stats.getParameterGroups()).setEnable(true);
		assertEquals("\"S/tracestats.sh\"" + input + " -m moments -q 3 0.25 0.5 0.75 -s 0 -p 6" + result, call(stats));
	}

	@Test
	public void orderKeysOrderTheInputFilesOfAJob() throws Exception {
		String a = numbers("a.txt");
		String b = numbers("b.txt");
		Edge[] edges = ui(() -> {
			JobNode histogram = panel.newJob(program("Histogram"));
			return new Edge[] { panel.connectNodes(panel.addInputFile(a, text()), histogram),
					panel.connectNodes(panel.addInputFile(b, text()), histogram) };
		});
		// Order keys start at 10 and step by 10, one per incoming edge.
		assertEquals("10", edges[0].getOrderKey());
		assertEquals("20", edges[1].getOrderKey());
		GraphNode histogram = edges[0].getTo();
		String fileA = "-i \"R/" + edges[0].getFileName().getName() + "\" ";
		String fileB = "-i \"R/" + edges[1].getFileName().getName() + "\" ";
		assertTrue(call(histogram).contains(fileA + fileB + "-b 10"));

		Graph graph = panel.getGraph();
		// Goes through the history, so that undo can reverse it.
		graph.addNewAction(new SetEdgeOrderKeyHistoryObject(edges[0], "30"));
		graph.performLastAction();
		assertTrue(call(histogram).contains(fileB + fileA + "-b 10"));
		// The next free key follows the largest key, 30, in steps of 10.
		assertEquals("40", histogram.getNextFreeOrderKey());
		edt(panel::undo);
		assertTrue(call(histogram).contains(fileA + fileB + "-b 10"));

		// A key that is no number goes on with the next letter, or gains an "a" after a "z".
		edges[1].setOrderKey("1b");
		assertEquals("1c", histogram.getNextFreeOrderKey());
		edges[1].setOrderKey("z");
		assertEquals("za", histogram.getNextFreeOrderKey());

		// Keys that are numbers compare as numbers: "100" follows "90".
		edges[0].setOrderKey("90");
		edges[1].setOrderKey("100");
		assertEquals("110", histogram.getNextFreeOrderKey());
		assertTrue(call(histogram).contains(fileA + fileB + "-b 10"));
	}

	@Test
	public void textParameterWithDynamicPartIsParsedAndUndone() throws Exception {
		buildWorkflow();
		TextParameterGroup quantiles = (TextParameterGroup) SmallHelpers.findParameterGroupByName("Quantiles",
				stats.getParameterGroups());
		assertEquals("<count> <prob1> <prob2> ... <probcount>", quantiles.getFormat());

		// The count tells how many values the dynamic part takes; what is left over is dropped.
		quantiles.parseInputToTemporaryValues("2 0.1 0.9 0.5");
		assertEquals("2 0.1 0.9", quantiles.getTemporaryValueString());
		Vector<HistoryObject> changes = quantiles.createHistoryObjectsToAdoptNewValues();
		assertEquals(2, changes.size());
		Graph graph = panel.getGraph();
		graph.addNewAction(new ChangeTextParameterGroupValuesHistoryObject("Statistics", quantiles, changes));
		graph.performLastAction();
		assertEquals("-q 2 0.1 0.9", quantiles.getCommandlineCallString());
		assertTrue(call(stats).contains(" -u -q 2 0.1 0.9 -p 6 "));

		// Only a parameter whose value changes gives a history object.
		quantiles.parseInputToTemporaryValues("2 0.1 0.8");
		// Changing 0.9 to 0.8 gives one object; values equal to the current ones give none.
		assertEquals(1, quantiles.createHistoryObjectsToAdoptNewValues().size());
		quantiles.parseInputToTemporaryValues("2 0.1 0.9");
		assertEquals(0, quantiles.createHistoryObjectsToAdoptNewValues().size());

		edt(panel::undo);
		// Every change was wrapped in one history object, so a single undo restores all three
		// default quantiles.
		assertEquals("-q 3 0.25 0.5 0.75", quantiles.getCommandlineCallString());
		edt(panel::redo);
		assertEquals("-q 2 0.1 0.9", quantiles.getCommandlineCallString());
	}

	@Test
	public void saveThenLoadGivesTheSameXmlBack() throws Exception {
		buildWorkflow();
		set(stats, "Quantiles", "2 0.1 0.9", "Measure", "extremes", "Unbiased", "false");
		String statsCall = call(stats);
		Graph original = panel.getGraph();
		Graph loaded = ui(() -> {
			// A comment, a hand-placed edge point and a moved node add state that must survive the
			// round trip.
			panel.changeComment(stats, "quantiles: 0.1 and 0.9", true);
			panel.addEdgePoint(stats.getOutgoingEdges().get(0).getFirstPointNode());
			panel.moveNode(fit, new Point(3, 2));
			panel.saveGraph(file("wf.xml").getPath());
			panel.loadGraph(file("wf.xml").getPath(), false, true);
			panel.saveGraph(file("again.xml").getPath());
			return panel.getGraph();
		});
		// Loading replaces the graph with a new object rather than filling the old one.
		assertNotSame(original, loaded);
		// Saving the loaded graph must reproduce the first file byte for byte.
		assertEquals(read(file("wf.xml")), read(file("again.xml")));
		for (GraphNode node : loaded.getAbstractNodes()) {
			if (node.getName().equals("Statistics")) {
				assertEquals(statsCall, call(node));
			}
		}
	}

	/**
	 * The workflow as XML, nodes and edges in creation order as export sorts them: undo puts a
	 * node or an edge back at the end of its list, which changes no more than the numbering.
	 */
	private String xml() throws Exception {
		return ui(() -> {
			Graph graph = panel.getGraph();
			// Sorts the graph's own lists in place, which is why this runs on the event thread.
			graph.getAbstractNodes().sort(Comparator.comparingInt(GraphNode::getOrderPosition));
			graph.getEdges().sort(Comparator.comparingInt((Edge e) -> e.getFrom().getOrderPosition())
					.thenComparingInt(e -> e.getTo().getOrderPosition()));
			return graph.getXMLRepresentationOfGraph();
		});
	}

	@Test
	public void everyHistoryActionIsUndoneAndRedone() throws Exception {
		String data = numbers("nums.txt");
		// Holds what earlier actions created, so later actions can refer to it: n[0] to n[2] are
		// nodes, n[3] and n[4] are edges.
		Object[] n = new Object[5];
		Runnable[] actions = { () -> n[0] = panel.addInputFile(data, text()),
				() -> n[1] = panel.newJob(program("Statistics")),
				() -> n[2] = panel.addOutputFile("stats.txt", output("statisticstext")),
				() -> n[3] = panel.connectNodes((GraphNode) n[0], (GraphNode) n[1]),
				() -> n[4] = panel.connectNodes((GraphNode) n[1], (GraphNode) n[2]),
				() -> panel.moveNode((GraphNode) n[1], new Point(2, 3)),
				() -> panel.renameNode((GraphNode) n[1], "Stats"),
				() -> panel.changeComment((GraphNode) n[1], "note", false),
				() -> panel.addEdgePoint(((Edge) n[4]).getFirstPointNode()),
				// Redo adds a new edge point, so the point is looked up each time.
				() -> panel.moveNode(((Edge) n[4]).getFirstPointNode().getRightNeighbour(), new Point(4, 4)),
				() -> panel.setAutoPositioning(((Edge) n[4]).getFirstPointNode(), false),
				() -> panel.changeExternalFile((OutputFileNode) n[2], "other.txt"),
				() -> panel.changeConverter((OutputFileNode) n[2], output("statisticslatex")),
				() -> panel.removeConnection((Edge) n[3]),
				() -> panel.removeNode((GraphNode) n[1]) };
		// For each action: take a snapshot, act, undo back to the snapshot, then redo to the state
		// after the action.
		for (int i = 0; i < actions.length; i++) {
			String before = xml();
			edt(actions[i]);
			String after = xml();
			// An action that leaves the XML unchanged would make its undo and redo checks prove
			// nothing.
			assertNotEquals("action " + i + " changed nothing", before, after);
			edt(panel::undo);
			assertEquals("undo of action " + i, before, xml());
			edt(panel::redo);
			assertEquals("redo of action " + i, after, xml());
		}

		// A new action after an undo drops what could have been redone.
		edt(() -> {
			// After the loop, undo reverses the node removal, and the rename then empties the redo
			// list, so the redo that follows changes nothing.
			panel.undo();
			panel.renameNode((GraphNode) n[0], "input");
			String history = panel.getGraph().getHistoryText();
			assertFalse(history, history.contains("(undone)"));
			panel.redo();
			assertEquals(history, panel.getGraph().getHistoryText());
		});
		// The rename of the Statistics node made in the loop is still in place.
		assertTrue(xml().contains("<name> Stats </name>"));
	}
}
