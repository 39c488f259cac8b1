/*
 * The menu's instructions command opens page state 2, -6 flips between states 2 and 3, and -7
 * returns to the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InstructionsTest extends Phone {

	@Test
	public void pagesTurnAndBackReturnsToTheMenu() throws Exception {
		key(-6);
		command("Instrukce");
		assertEquals(2, Main.states[0]);
		key(-6);
		assertEquals(3, Main.states[0]);
		key(-6);
		assertEquals(2, Main.states[0]);
		key(-7);
		waitFor("the menu", () -> shown() == menu);
	}
}
