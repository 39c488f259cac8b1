import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class HostPauseTest extends Phone {

	@Test
	public void resumingAfterAPauseShowsTheMenuAndRestartsTheLoop() throws Exception {
		key(-5);
		MIDletAccess host = MIDletBridge.getMIDletAccess(inv);
		host.pauseApp();
		host.startApp();
		waitFor("the menu", () -> shown() == menu);
		assertTrue(main.GameThre.isAlive());
	}
}
