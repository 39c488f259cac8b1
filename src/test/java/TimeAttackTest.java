/*
 * Runs time attack through five stages and their bonus stages, checking that each stage-time
 * screen stores its times as that stage's best. It then checks that the total screen shows the sum
 * and that -7 saves it as Main.bestTime.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeAttackTest extends Phone {

	@Test
	public void stagesAndBonusStagesLeadThroughStageTimesToTheTotal() throws Exception {
		startTimeAttack();
		assertEquals(1, Main.gameMode);
		for (int s = 0; s < 5; s++) {
			assertEquals(s, Game.stage);
			clearStage();
			clearBonus();
			waitFor("the stage-time screen", () -> Main.states[0] == 7);
			assertTrue("stage time recorded", Game.sT1[s] > 0);
			int stage = s;
			waitFor("the stage's best kept", () -> Game.bTi[stage] == Game.sT[stage] && Game.bTi1[stage] == Game.sT1[stage]);
			key(-6);
		}
		assertEquals(8, Main.states[0]);
		// The total is the sum of the five stages' sT1 values, and Main.l[2] must come to show it.
		long total = Game.sT1[0] + Game.sT1[1] + Game.sT1[2] + Game.sT1[3] + Game.sT1[4];
		waitFor("the total shown", () -> Main.l[2] == total);
		key(-7);
		assertEquals(0, Main.states[0]);
		assertSame(main, shown());
		assertEquals(total, get(Main.class, null, "bestTime"));
	}
}
