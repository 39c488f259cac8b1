/*
 * Loses a classic game at 120 points and checks that the hi-score takes it. Then -6 on the score
 * screen must restart at score 0 with three tanks, and -7 must return to the title keeping 120.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreScreenTest extends Phone {

	@Test
	public void keepsTheHiScoreAndStartsAGameOrGoesToTheTitle() {
		key(-5);
		Game.score = 120;
		loseLastTank();
		waitFor("the score screen", () -> Main.states[0] == 9);
		assertEquals(120, Game.hi_score);
		waitFor("the title block to slide in", () -> Main.gameOverX == 48);
		key(-6);
		assertEquals(1, Main.states[0]);
		assertEquals(0, Game.score);
		assertEquals(3, Game.state[6]);
		loseLastTank();
		waitFor("the score screen again", () -> Main.states[0] == 9);
		key(-7);
		assertEquals(0, Main.states[0]);
		assertEquals(120, Game.hi_score);
	}
}
