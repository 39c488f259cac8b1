/*
 * Compares the menu's command labels as sets at the title and in a paused game, and checks that
 * resuming keeps play's state and score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class MenuTest extends Phone {

	/**
	 * getCommands is not public on Displayable, so reflection reads it once the menu is current;
	 * the set drops order and merges duplicate labels.
	 */
	static Set<String> offered() throws Exception {
		waitFor("the menu", () -> shown() == menu);
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Set<String> labels = new HashSet<String>();
		for (Object c : (Vector<?>) m.invoke(menu)) {
			labels.add(((Command) c).getLabel());
		}
		return labels;
	}

	static Set<String> set(String... labels) {
		return new HashSet<String>(Arrays.asList(labels));
	}

	@Test
	public void backGoesToTheTitleAndContinueResumesThePausedGame() throws Exception {
		key(-6);
		assertEquals(set("Nov? hra", "Time attack", "Nastaven?", "Instrukce", "O h?e", "Zp?t"), offered());
		command("Zp?t");
		assertEquals(0, Main.states[0]);
		waitFor("the game canvas", () -> shown() == main);

		// Starting a game and then opening the menu pauses play, and the menu then offers the
		// resume command in place of the settings one.
		key(-5);
		key(-6);
		assertFalse("paused", Main.play);
		assertEquals(set("Pokra?ovat", "Nov? hra", "Time attack", "Instrukce", "O h?e", "Zp?t"), offered());
		// A score set while paused must still be there after resuming, so the command continues
		// the game rather than starting a new one.
		Game.score = 70;
		command("Pokra?ovat");
		assertEquals(1, Main.states[0]);
		assertTrue(Main.play);
		assertEquals(70, Game.score);
		waitFor("the game canvas again", () -> shown() == main);
	}
}
