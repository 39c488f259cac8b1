/*
 * Right after the splash wait in Phone.start, the canvas is current at title state 0, every
 * Main.abs image is loaded and both sounds exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends Phone {

	@Test
	public void reachesTheTitleWithEveryImageAndBothSoundsLoaded() {
		assertSame(main, shown());
		assertEquals(0, Main.states[0]);
		for (int i = 0; i < Main.abs.length; i++) {
			assertNotNull("image " + i, Main.abs[i]);
		}
		assertNotNull(Main.sounds[0]);
		assertNotNull(Main.sounds[1]);
	}
}
