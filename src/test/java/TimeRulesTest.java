/*
 * Calls Game's private newStage and Game.timer directly with the loop held, so each frame's effect
 * on the clock in Main.l and in Game.old_time and old_time1 is exact. Elapsed time counts from
 * old_time1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Time attack's rules, set up on a fresh stage 0 with the loop held. */
public class TimeRulesTest extends Phone {

	@BeforeClass
	public static void play() throws Exception {
		startTimeAttack();
	}

	@Before
	public void stageZero() throws Exception {
		hold();
		Game.timer_cnt2 = 100;
		Game.rdisp_flg = false;
		Game.bonus_flg = false;
		Game.stage = 0;
		newStage();
	}

	static void newStage() throws Exception {
		Method m = Game.class.getDeclaredMethod("newStage");
		m.setAccessible(true);
		m.invoke(null);
	}

	@Test
	public void stageLayoutsCountTheirInvaders() throws Exception {
		// Every layout fills all 45 slots, but nokLeft counts a different share of them for each
		// stage.
		int[] counted = { 37, 22, 32, 29, 26 };
		for (int s = 0; s < 5; s++) {
			Game.stage = s;
			newStage();
			assertEquals(counted[s], Game.nokLeft);
			assertEquals(45, Game.inv_left);
		}
	}

	/** Shoots bonus invader j on the half given, on a frame where the bonus invaders move. */
	static void hitBonus(int j, boolean right) {
		Game.state[4] = 1;
		set("m_x", ints("inv_x")[j] + (right ? 24 : 8));
		set("m_y", ints("inv_y")[j] + 8);
		Game.timer();
		assertEquals(-1, ints("inv_state")[j]);
	}

	@Test
	public void bonusHitsMoveTheClockBySecondsUntilFifteenSecondsEndIt() throws Exception {
		Game.preStage = 0;
		Game.stage = 10;
		Game.bonus_flg = true;
		newStage();
		// A left-half hit takes 1000 from l[0], l[1] and l[2]: 5000, 20000 and 20000 become 4000,
		// 19000 and 19000.
		Main.l = new long[] { 5000, 20000, 20000, 0 };
		hitBonus(0, false);
		assertArrayEquals(new long[] { 4000, 19000, 19000, 0 }, Main.l);
		Main.l[0] = 500;
		// From 500, l[0] wraps by 60000 to 59500, and l[2] stays at 19000 on this hit.
		hitBonus(1, false);
		assertArrayEquals(new long[] { 59500, 18000, 19000, 0 }, Main.l);
		set("tmp_time", 30000L);
		Main.l[0] = 5000;
		// With tmp_time at 30000, a right-half hit adds 1000 to all three; with tmp_time at 19999,
		// the next right-half hit changes nothing.
		hitBonus(2, true);
		assertArrayEquals(new long[] { 6000, 19000, 20000, 0 }, Main.l);
		set("tmp_time", 19999L);
		hitBonus(3, true);
		assertArrayEquals(new long[] { 6000, 19000, 20000, 0 }, Main.l);
		// With l[3] at 15001, a frame with state[4] at 2 ends the bonus: mode becomes 1, stage
		// returns to 0, and l[0] and l[1] are saved as sT[0] and sT1[0].
		Main.l[3] = 15001;
		Game.state[4] = 2;
		Game.timer();
		assertEquals(1, Game.mode);
		assertEquals(0, Game.stage);
		assertEquals(6000, Game.sT[0]);
		assertEquals(19000, Game.sT1[0]);
		Game.rdisp_flg = false;
	}

	@Test
	public void ufoHitsAndTankLossesShiftTheClockByFiveSeconds() {
		Main.l[0] = 10000;
		long start = Game.old_time, start1 = Game.old_time1;
		aimAtUfo();
		Game.timer();
		// A UFO hit moves both start times 5000 ms later. The invader shot placed on the tank then
		// costs a tank and moves them back.
		assertEquals(start + 5000, Game.old_time);
		assertEquals(start1 + 5000, Game.old_time1);
		ints("e_x")[0] = Game.state[10];
		ints("e_y")[0] = 142;
		Game.timer();
		assertEquals(1, Game.state[11]);
		assertEquals(start, Game.old_time);
		assertEquals(start1, Game.old_time1);
	}

	@Test
	public void runIsOverAtEightyNineAndNineTenthsSecondsAndMinusSixRestartsIt() {
		// The run now started 90000 ms ago, past the limit, and -6 after time over restarts it
		// with l[1] at 0.
		Game.old_time1 = System.currentTimeMillis() - 90000;
		Main.play = true;
		waitFor("time over", () -> Game.mode == 2 && !Main.play);
		key(-6);
		assertEquals(0, Game.mode);
		assertTrue(Main.play);
		assertEquals(0, Main.l[1]);
	}
}
