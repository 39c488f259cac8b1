/*
 * Starts classic mode with -5. Holding -4 must raise the tank's x in Game.state[10], and holding
 * -5 must change the shot count in Game.state[15]; losing the last tank then leads to Game.mode 2
 * and state 9.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassicGameTest extends Phone {

	@Test
	public void tankMovesAndFiresUntilTheLastTankIsLost() {
		key(-5);
		assertEquals(1, Main.states[0]);
		assertEquals(0, Main.gameMode);
		assertTrue(Main.play);
		int x = Game.state[10];
		main.keyPressed(-4);
		waitFor("the tank to move right", () -> Game.state[10] > x + 3);
		main.keyReleased(-4);
		int shots = Game.state[15];
		main.keyPressed(-5);
		waitFor("a shot to launch", () -> Game.state[15] != shots);
		main.keyReleased(-5);
		loseLastTank();
		waitFor("game over", () -> Game.mode == 2);
		waitFor("the score screen", () -> Main.states[0] == 9);
	}
}
