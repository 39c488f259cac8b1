/*
 * From play, -7 returns to title state 0, and a second -7 there ends the MIDlet, which
 * MicroEmulator shows by dropping its context.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

	@Test
	public void leavesPlayForTheTitleAndExitsFromIt() {
		key(-5);
		assertEquals(1, Main.states[0]);
		key(-7);
		assertEquals(0, Main.states[0]);
		key(-7);
		waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getMIDletContext(inv) == null);
	}
}
