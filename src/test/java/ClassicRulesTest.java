import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The classic game's scoring rules, each shot played one frame at a time with the loop held. */
public class ClassicRulesTest extends Phone {

	@BeforeClass
	public static void play() {
		key(-5);
	}

	@Before
	public void quiet() {
		hold();
		Arrays.fill(ints("e_x"), -999);
		Game.state[11] = 0;
	}

	/** Aims the shot at slot j before each frame until it falls. */
	static void shoot(int j) {
		for (int i = 0; i < 5 && ints("inv_state")[j] >= 0; i++) {
			shootAt(j);
			Game.timer();
		}
	}

	@Test
	public void eachRowScoresItsValue() {
		int[] slots = { 4, 13, 22, 31, 40 }, values = { 30, 20, 20, 10, 10 };
		for (int i = 0; i < slots.length; i++) {
			Game.score = 0;
			shoot(slots[i]);
			assertEquals(values[i], Game.score);
		}
	}

	@Test
	public void extraTankComesOnceAtTheExtensionScore() {
		int extension = (Integer) get(Game.class, null, "inv_extend"), stock = Game.state[6];
		Game.score = extension - 20;
		shoot(41);
		assertEquals(stock, Game.state[6]);
		shoot(42);
		assertEquals(extension, Game.score);
		assertEquals(stock + 1, Game.state[6]);
		shoot(43);
		assertEquals(stock + 1, Game.state[6]);
	}

	@Test
	public void ufoScoresFromItsTableByTheShotCount() {
		int before = Game.score;
		Game.state[15] = 7;
		aimAtUfo();
		Game.timer();
		Main.play = true;
		waitFor("the UFO's score", () -> Game.score != before);
		assertEquals(before + 300, Game.score);
	}
}
