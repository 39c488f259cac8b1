/*
 * Reaches the stage-time screen, state 7, after time attack's first stage and bonus. It then
 * rewrites the recorded times between repaints to see which pair Game.bTi and bTi1 keep, and
 * finally forces the total screen to test Main.bestTime.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/** The stage-time and total-time screens keep a best only when the new time is better. */
public class BestTimesTest extends Phone {

	static void paint(int times) {
		for (int i = 0; i < times; i++) {
			main.repaint();
			main.serviceRepaints();
		}
	}

	static void assertBest(long time, long time1) {
		paint(1);
		assertEquals(time, Game.bTi[0]);
		assertEquals(time1, Game.bTi1[0]);
	}

	@Test
	public void stageAndTotalBestsAreKeptOnlyWhenBetter() throws Exception {
		startTimeAttack();
		clearStage();
		clearBonus();
		waitFor("the stage-time screen", () -> Main.states[0] == 7);
		long t = Game.sT[0], t1 = Game.sT1[0];
		assertBest(t, t1);
		Game.sT1[0] = t1 + 1000;
		Game.sT[0] = t + 1000;
		assertBest(t, t1);
		Game.sT[0] = t - 1000;
		assertBest(t, t1);
		// Only sT1 decides. Here sT is 1000 worse but sT1 is 1000 better, so both bests take the
		// new pair; the earlier step, with a better sT and a worse sT1, kept the old pair.
		Game.sT[0] = t + 1000;
		Game.sT1[0] = t1 - 1000;
		assertBest(t + 1000, t1 - 1000);
		Game.sT1[0] = t1 - 2000;
		Game.sT[0] = t - 1000;
		assertBest(t - 1000, t1 - 2000);

		Field best = Main.class.getDeclaredField("bestTime");
		best.setAccessible(true);
		best.set(null, 10000L);
		Game.stage = 4;
		Game.sT1[0] = 20000;
		key(-6);
		assertEquals(8, Main.states[0]);
		paint(150);
		key(-7);
		assertEquals(10000L, best.get(null));
		Game.sT1[2] = 5000;
		// Re-entering state 8 through init and painting again lets bestTime take 5000, lower than
		// the 10000 it kept before.
		main.init(8);
		paint(150);
		assertEquals(5000L, best.get(null));
	}
}
