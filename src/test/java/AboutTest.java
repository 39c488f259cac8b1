/*
 * Checks that the menu command setting Main.aboutShown keeps title state 0 and shows the canvas,
 * that -6 then leaves the flag set, and that -7 clears it and opens the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest extends Phone {

	@Test
	public void showsTheVersionOnTheTitleUntilBack() throws Exception {
		key(-6);
		command("O h?e");
		assertEquals(0, Main.states[0]);
		assertTrue(Main.aboutShown);
		waitFor("the game canvas", () -> shown() == main);
		key(-6);
		assertEquals(0, Main.states[0]);
		assertTrue(Main.aboutShown);
		key(-7);
		assertFalse(Main.aboutShown);
		waitFor("the menu", () -> shown() == menu);
	}
}
