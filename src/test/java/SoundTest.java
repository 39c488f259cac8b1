/*
 * Checks that Main.sounds[0] plays on a shot and Main.sounds[1] on a hit, then that after 42 a
 * shot still launches while sounds[0] stays stopped.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest extends Phone {

	/**
	 * These match the values Sound.getState returns.
	 */
	static final int PLAYING = 0, STOPPED = 1;

	@Test
	public void shotAndHitSoundsPlayOnlyWithSoundOn() {
		key(-5);
		int shots = Game.state[15];
		main.keyPressed(-5);
		waitFor("the shot sound", () -> Main.sounds[0].getState() == PLAYING);
		main.keyReleased(-5);
		waitFor("the shot sound to end", () -> Main.sounds[0].getState() == STOPPED);

		hold();
		shootAt(0);
		Main.play = true;
		waitFor("the hit sound", () -> Main.sounds[1].getState() == PLAYING);

		key(42);
		waitFor("the hit sound to end", () -> Main.sounds[1].getState() == STOPPED);
		int launched = Game.state[15];
		main.keyPressed(-5);
		waitFor("a silent shot", () -> Game.state[15] != launched);
		main.keyReleased(-5);
		assertEquals(STOPPED, Main.sounds[0].getState());
	}
}
