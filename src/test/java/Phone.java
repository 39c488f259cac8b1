import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Inv in MicroEmulator without a window, as the phone does, and drives it with
 * keys and menu commands. Each test class runs in its own JVM (see pom.xml), so the game's statics
 * start fresh for it.
 */
public abstract class Phone {

	static Inv inv;
	static Main main;
	static MS menu;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Inv" });
		inv = (Inv) MIDletBridge.getCurrentMIDlet();
		main = Game.main;
		menu = (MS) get(Inv.class, inv, "menu");
		waitFor("the title after the splash", () -> Main.states[0] == 0 && (Boolean) get(Main.class, null, "splashDone"));
	}

	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Main.sleep(5);
		}
	}

	static void key(int code) {
		main.keyPressed(code);
		main.keyReleased(code);
	}

	static Displayable shown() {
		return Display.getDisplay(inv).getCurrent();
	}

	/** Picks the command with this label among those the menu offers now. */
	static void command(String label) throws Exception {
		waitFor("the menu", () -> shown() == menu);
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (Vector<?>) m.invoke(menu)) {
			if (((Command) c).getLabel().equals(label)) {
				menu.commandAction((Command) c, menu);
				return;
			}
		}
		fail("the menu does not offer " + label);
	}

	/** From the title, starts time attack through the menu. */
	static void startTimeAttack() throws Exception {
		key(-6);
		command("Time attack");
		waitFor("time attack's clock to run", () -> Game.timer_cnt2 > 20);
	}

	/** Stops the game loop's play frames, waiting out a frame that may be running. */
	static void hold() {
		Main.play = false;
		Main.sleep(100);
	}

	static Object get(Class<?> c, Object o, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int[] ints(String gameField) {
		return (int[]) get(Game.class, null, gameField);
	}

	static void set(String gameField, Object value) {
		try {
			Field f = Game.class.getDeclaredField(gameField);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Puts the tank's shot just below live invader slot j, where the next play frame hits it. */
	static void shootAt(int j) {
		set("m_x", ints("inv_x")[j] + 8);
		set("m_y", ints("inv_y")[j] + 4);
	}

	/** Puts a UFO at x 80 flying right and the tank's shot just below it, where the next frame hits it. */
	static void aimAtUfo() {
		set("ufoX", 80);
		set("ufoState", 1);
		set("m_x", 88);
		set("m_y", 15);
	}

	/** In time attack, plays a second, then leaves one counted invader and shoots it. */
	static void clearStage() {
		waitFor("a second of a stage", () -> Game.mode == 0 && !Game.bonus_flg
				&& System.currentTimeMillis() - Game.old_time1 > 1000 && Main.l[1] > 1000);
		hold();
		int[] kind = ints("inv_kind"), state = ints("inv_state");
		int last = -1;
		for (int j = 0; j < 45; j++) {
			if (kind[j] == 0 && state[j] >= 0) {
				if (last >= 0) {
					state[last] = -999;
				}
				last = j;
			}
		}
		Game.nokLeft = 1;
		shootAt(last);
		Main.play = true;
	}

	/** Waits for the bonus stage to begin, then hits all but slot 0 and shoots slot 0's right half. */
	static void clearBonus() {
		waitFor("the bonus stage", () -> Game.bonus_flg && Game.stage == 10 && Main.disp_cnt > 200);
		hold();
		for (int j = 1; j < 8; j++) {
			ints("inv_state")[j] = -4;
		}
		Game.nokLeft = 1;
		set("m_x", ints("inv_x")[0] + 24);
		set("m_y", ints("inv_y")[0] + 13);
		Main.play = true;
	}

	/** An invader shot lands on the last tank, which ends the game. */
	static void loseLastTank() {
		hold();
		Game.state[6] = 1;
		ints("e_x")[0] = Game.state[10];
		ints("e_y")[0] = 142;
		Main.play = true;
	}
}
