/*
 * Pauses and restarts the MIDlet through MicroEmulator's host access during play. It then checks
 * that the game thread lives on, that play stays off with the menu shown, and that the menu's
 * resume command brings back state 1 with play on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class HostPauseTest extends Phone {

	@Test
	public void resumingAfterAPauseHoldsPlayInTheMenuUntilContinue() throws Exception {
		key(-5);
		MIDletAccess host = MIDletBridge.getMIDletAccess(inv);
		host.pauseApp();
		host.startApp();
		waitFor("the menu", () -> shown() == menu);
		assertTrue(main.gameThread.isAlive());
		assertFalse(Main.play);
		command("Pokra?ovat");
		waitFor("the game", () -> shown() == main);
		assertEquals(1, Main.states[0]);
		assertTrue(Main.play);
	}
}
