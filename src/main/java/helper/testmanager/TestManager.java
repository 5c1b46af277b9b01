package helper.testmanager;

import java.lang.reflect.InvocationTargetException;
import java.util.Random;

import javax.swing.SwingUtilities;

/**
 * Performs random user interactions on a part of the interface, one after another, and prints
 * what each one does. All random choices come from one generator made from the seed, so the same
 * seed on the same workflow gives the same interactions.
 */
public abstract class TestManager {

	/**
	 * The only source of the random choices of the interactions.
	 */
	protected Random random;

	/**
	 * The number of the interaction being performed, counted from 1.
	 */
	private int interaction;

	/**
	 * The number of interactions of the current run.
	 */
	private int interactions;

	/**
	 * @param seed
	 *            the seed of the random generator
	 */
	public TestManager(long seed) {
		this.random = new Random(seed);
	}

	/**
	 * Picks one interaction at random, prints its description with printInteraction and performs
	 * it. It is called on the event dispatch thread, so it may use the Swing components directly.
	 */
	protected abstract void performRandomInteraction();

	/**
	 * Prints the description of the current interaction, e.g. "Interaction 3 of 40: Undo". It is
	 * printed before the interaction is performed, so a failing one can be told.
	 */
	protected void printInteraction(String description) {
		System.out.println("Interaction " + interaction + " of " + interactions + ": " + description);
	}

	/**
	 * Performs the given number of random interactions, each on the event dispatch thread.
	 * 
	 * @param interactions
	 *            the number of interactions
	 * @param delay
	 *            the time in milliseconds to wait after each interaction
	 * @throws Exception
	 *             if an interaction fails; the message names the interaction and the cause
	 */
	public void performTests(int interactions, int delay) throws Exception {
		this.interactions = interactions;
		for (interaction = 1; interaction <= interactions; interaction++) {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						performRandomInteraction();
					}
				});
			} catch (InvocationTargetException e) {
				throw new Exception("Interaction " + interaction + " of " + interactions + " failed: " + e.getCause(),
						e.getCause());
			}
			Thread.sleep(delay);
		}
		// The paints the interactions asked for are queued before this, so they are done when the
		// caller goes on, e.g. to export the workflow from this thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

}
