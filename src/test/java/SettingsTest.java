/*
 * Steps the settings rows, state 5, held in Main.selst, selex and selso, and checks that a new
 * game uses them.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest extends Phone {

	@Test
	public void rowsChangeTheirValuesForTheNextGame() throws Exception {
		main.init(0);
		Main.selst = 24;
		Main.selex = 33;
		Main.selso = 36;
		key(-6);
		command("Nastaven?");
		assertEquals(5, Main.states[0]);
		key(-6);
		assertEquals(25, Main.selst);
		key(56);
		key(53);
		assertEquals(32, Main.selex);
		key(56);
		key(-3);
		assertEquals(37, Main.selso);
		key(-7);
		command("Nov? hra");
		// With selst at 25 the game gets 4 tanks, and with selex at 32 the extension score is
		// 1000.
		assertEquals(4, Game.state[6]);
		assertEquals(1000, get(Game.class, null, "inv_extend"));
		key(42);
		assertEquals(36, Main.selso);
	}

	@Test
	public void rowsAndValuesWrapAround() throws Exception {
		main.init(0);
		key(-6);
		command("Nastaven?");
		int stock = Main.selst, sound = Main.selso;
		key(50);
		key(-4);
		// Sound takes 36 or 37, so 73 minus the old value gives the other one; 50 reached this row
		// by wrapping upward from the first row.
		assertEquals(73 - sound, Main.selso);
		key(-2);
		// -2 wraps from the sound row back to the stock row, where four steps of -6 return selst
		// to its start.
		for (int i = 0; i < 4; i++) {
			key(-6);
		}
		assertEquals(stock, Main.selst);
		key(-7);
	}
}
