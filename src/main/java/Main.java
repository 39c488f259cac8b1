/*
 * Runs a full-screen game canvas as a state machine keyed by states[0]: title (0), play (1), two
 * paged screens (2 and 3), a three-row option screen (5), a per-stage time screen (7), a
 * total-time screen (8) and a score screen (9). Once the canvas is first shown, a thread calls
 * update() and repaint() every 20 ms, while keyPressed and init() switch states. A static
 * initializer loads every image and both sounds before the constructor runs, and the constructor
 * needs sounds filled. During play, painting and keys go to the shared Game object, and Main
 * keeps elapsed times in l and the best total in bestTime.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Main extends FullCanvas implements Runnable, SoundListener {

	/**
	 * Kept statically but set by the constructor; keyPressed uses it to show the menu or exit.
	 */
	private static Inv inv;
	public static Game game;

	/**
	 * Holds 84 images from resource "/i" in slots 0 to 83 and 8 from "/ii" in slots 84 to 91, so
	 * the two loaders together fill exactly 92 slots.
	 */
	public static Image[] abs = new Image[92];
	private static int index;

	/**
	 * b[3] is the screen height and b[4] the width, read in the constructor; b[5] counts
	 * title-splash frames; b[6] is 1 once a game has been started and is cleared by init(0).
	 */
	public static int[] b = new int[8];
	/**
	 * selnum picks the highlighted row (1 to 3) on screen 5; selst cycles 24 to 27, selex 32 to 33
	 * and selso 36 to 37, and each is an index into abs for the highlighted image, with +4 or +2
	 * giving the plain one.
	 */
	private static int selnum = 1;
	public static int selst = 24, selex = 33, selso = 36;
	private static int prenum = 0;

	/**
	 * l[0] and l[1] are milliseconds since Game.old_time and Game.old_time1 during play, l[2] is
	 * the summed total shown on screen 8, and l[3] is elapsed time during a bonus phase.
	 */
	public static long[] l = new long[4];
	/**
	 * Starts far above any real total so the first finished run on screen 8 always qualifies as a
	 * new best.
	 */
	private static long bestTime = 60000000;

	public static Sound[] sounds = new Sound[2];
	/**
	 * states[0] is the current screen; states[1] and states[2] are set by init(0) and inv(int) and
	 * are not read in this class.
	 */
	public static int[] states = new int[10];
	public static boolean play;
	public static boolean newGame = true;

	public static int gameMode;
	private static boolean splashDone;
	public static int gameOverX = 130;
	private static boolean blink;
	private static boolean bestPending;
	public static boolean aboutShown;

	public Main(Inv inv) {
		this.inv = inv;

		// Size must be read before Game is built because the Game constructor receives width and
		// height from here.
		b[3] = getHeight();
		b[4] = getWidth();

		game = new Game(this, b[4], b[3]);

		// Depends on the static initializer having created both Sound objects; if loading failed,
		// the class failed to load instead, so both are set here.
		sounds[0].setSoundListener(this);
		sounds[1].setSoundListener(this);

		init(0);
	}

	public Thread loopThread = null;

	public Thread gameThread = null;

	public boolean pause;

	public void run() {
		while (true) {
			// One tick is roughly 20 ms plus update and paint time, so every frame count below,
			// such as 180 or 200 ticks, is about that many 20 ms steps.
			sleep(20);
			update();
			repaint();
		}
	}

	public static void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException i) {
		}
	}

	// load images and sounds
	static {

		// Each resource is a sequence of records, each a big-endian short length followed by that
		// many bytes, decoded into an Image or Sound; any exception stops loading and is thrown
		// on, so the class fails to load with its cause.
		try {

			int k = 0;

			DataInputStream dataStream = null;
			// Resources are looked up through the Inv class so the absolute paths resolve inside
			// the application archive.
			Class cls = Class.forName("Inv");
			dataStream = new DataInputStream(cls.getResourceAsStream("/i"));

			for (k = 0; k < 84; k++) {
				int size = dataStream.readShort();
				byte[] data = new byte[size];
				dataStream.readFully(data);

				Main.abs[k] = Image.createImage(data, 0, data.length);
			}

			dataStream.close();

			dataStream = new DataInputStream(cls.getResourceAsStream("/ii"));
			for (k = 0; k < 8; k++) {
				short samlen = dataStream.readShort();
				byte[] data = new byte[samlen];
				dataStream.readFully(data);

				Main.abs[k + 84] = Image.createImage(data, 0, data.length);

			}
			dataStream.close();

			dataStream = new DataInputStream(cls.getResourceAsStream("/s"));

			for (k = 0; k < 2; k++) {
				byte[] data = new byte[dataStream.readShort()];
				dataStream.readFully(data);

				sounds[k] = new Sound(data, 5);

			}
			dataStream.close();

		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		}

	}

	public void soundStateChanged(Sound sound, int cause) {
	}

	/**
	 * Only the play state does per-tick logic; every other screen changes only through paint and
	 * key handlers. Both loop threads run it on this canvas, so it is synchronized to keep them
	 * from running a frame at the same time.
	 */
	private synchronized void update() {
		switch (states[0]) {
		case 1:
			// The states[0] != 7 test always holds inside case 1. When nothing is left and
			// Game.rdisp_flg is set, about 180 ticks pass before switching to the stage-time
			// screen and clearing the bonus and timer counters.
			if (Game.nokLeft == 0 && states[0] != 7) {
				disp_cnt++;
				if (Game.rdisp_flg) {
					if (disp_cnt > 180) {
						init(7);
						Game.bonus_flg = false;
						disp_cnt = 0;
						Game.timer_cnt2 = 0;
					}
				}
			}
			if (play) {
				// During a bonus phase the timer is held back for 200 ticks; disp_cnt is then
				// pinned at 201 so it neither overflows nor re-triggers the delay, and
				// Game.timer() runs every tick after that.
				if (!Game.bonus_flg) {
					Game.timer();
				} else {
					disp_cnt++;
					if (disp_cnt > 200) {
						disp_cnt = 201;
						Game.timer();
					}
				}
				if (gameMode == 1 && play) {
					if (Game.bonus_flg == false && Game.nokLeft != 0) {
						l[0] = System.currentTimeMillis()
								- Game.old_time;
						l[1] = System.currentTimeMillis()
								- Game.old_time1;
					} else {

						if (disp_cnt > 200) {
							l[3] = System.currentTimeMillis()
									- Game.old_time;
						}
					}
					// Once 60000 ms have passed, the reference time is restarted so l[0] stays
					// below one minute; for example l[0] = 60005 resets old_time and the next tick
					// starts near 0.
					if (l[0] > 59999) {
						Game.old_time = System.currentTimeMillis();
					}
				}
			}
			break;
		}
	}

	/**
	 * Shared by many screens as a frame counter: the play delays, title blinking, and the commit
	 * delay on screen 8 all use it, so callers reset it to 0 when changing screens.
	 */
	public static int disp_cnt;

	public void paint(Graphics g) {
		int c = 1000;
		int d = 10;
		g.setColor(0);
		g.fillRect(0, 0, b[4], b[3]);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		g.setColor(0xffffff);
		switch (states[0]) {
		case 0:
			if (!splashDone) {
				b[5]++;
				g.drawImage(abs[9], 0, 0, 0);
				// b[5] is incremented twice per frame and the test sees the value between the
				// increments, so after frame k it compares 2k-1 > 200, ending the splash on frame
				// 101.
				if (b[5]++ > 200) {
					splashDone = true;
					b[5] = 0;
				}
			} else {
				// Wrapping at 2000 keeps the value small; with the %10 test below, the image at
				// abs[84] is hidden on one frame out of ten, giving a blink.
				if (disp_cnt++ > 2000) {
					disp_cnt = 0;
				}
				g.drawImage(abs[0],
						(b[4] - abs[0].getWidth()) / 2, 0,
						Graphics.TOP | Graphics.LEFT);
				g.drawImage(abs[83],
						(b[4] - abs[83].getWidth()) / 2, 150, 0);
				if (!aboutShown) {
					g.drawImage(abs[1], 9 * 4, 9 * 10, Graphics.TOP
							| Graphics.LEFT);
					index = 0;
					// Prints four digits, dividing by 1000, 100, 10, 1; for a score of 1234 the
					// digits 1, 2, 3, 4 land at x = 108, 116, 124, 132.
					while (index < 4) {
						g
								.drawString("" + Game.hi_score / c % 10,
										108 + (index) * 8,
										90, Graphics.TOP
												| Graphics.LEFT);
						g
								.drawString("" + Game.score / c % 10,
										108 + (index) * 8,
										106, Graphics.TOP
												| Graphics.LEFT);
						c /= 10;
						index++;
					}
					g.drawImage(abs[2], 9 * 6 + 6, 106,
							Graphics.TOP | Graphics.LEFT);
					if (disp_cnt % 10 != 0)
						g.drawImage(abs[84], 20, 118,
								Graphics.TOP | Graphics.LEFT);

					g.drawImage(abs[85], b[4] - abs[85].getWidth(),
							b[3] - 16, Graphics.TOP | Graphics.LEFT);
					g.drawImage(abs[87], 0, b[3] - 16, Graphics.TOP
							| Graphics.LEFT);
				} else {
					g.drawString("Verze 1.2", 57, 9 * 10, Graphics.TOP
							| Graphics.LEFT);
					g.drawString("", 57, 118, Graphics.TOP
							| Graphics.LEFT);
					g.drawImage(abs[88], b[4] - abs[88].getWidth(),
							b[3] - 16, Graphics.TOP | Graphics.LEFT);
				}
			}
			break;
		case 1:
			game.paint(g);
			break;
		case 2:
			g.drawImage(abs[40], 6 * 8, 2 * 8, Graphics.TOP
					| Graphics.LEFT);
			drawMarkers(g);
			g.drawImage(abs[41], 40, 52, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[42], 40, 80, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[88], b[4] - abs[88].getWidth(),
					b[3] - 16, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[86], 0, b[3] - 16, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 3:
			g.drawImage(abs[45], 6 * 8, 2 * 8, Graphics.TOP
					| Graphics.LEFT);
			g
					.drawImage(abs[8], 4 * 8, 21, Graphics.TOP
							| Graphics.LEFT);
			g.drawImage(abs[8], 16 * 8, 21, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[46], 40, 52, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[47], 40, 80, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[48], 40, 108, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[49], 40, 136, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[88], b[4] - abs[88].getWidth(),
					b[3] - 16, Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[86], 0, b[3] - 16, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 5:
			g.drawImage(abs[18], 6 * 8, 2 * 8, Graphics.TOP
					| Graphics.LEFT);
			drawMarkers(g);
			g.drawImage(abs[selst + 4], 40, 52, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[selex + 2], 40, 52 + 28, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[selso + 2], 40, 52 + 56, Graphics.TOP
					| Graphics.LEFT);
			if (selnum == 1) {
				g.drawImage(abs[selst], 40, 52, Graphics.TOP
						| Graphics.LEFT);
			} else if (selnum == 2) {
				g.drawImage(abs[selex], 40, 52 + 28, Graphics.TOP
						| Graphics.LEFT);
			} else if (selnum == 3) {
				g.drawImage(abs[selso], 40, 52 + 56, Graphics.TOP
						| Graphics.LEFT);
			}
			g.drawImage(abs[90], 0, b[3] - 16, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[88], b[4] - abs[88].getWidth(),
					b[3] - 16, Graphics.TOP | Graphics.LEFT);
			break;
		case 7:
			g.drawImage(abs[77 + Game.stage], 6 * 8, 2 * 8, Graphics.TOP
					| Graphics.LEFT);

			g.drawImage(abs[86], 0, b[3] - 16, Graphics.TOP
					| Graphics.LEFT);

			// Records sT and sT1 as the stage best when sT1 is not worse and sT is not worse, or
			// when sT1 is strictly better even though sT is worse. This runs on every repaint
			// while the screen is shown.
			if (Game.sT[Game.stage] <= Game.bTi[Game.stage]) {
				if (Game.sT1[Game.stage] <= Game.bTi1[Game.stage]) {
					Game.bTi[Game.stage] = Game.sT[Game.stage];
					Game.bTi1[Game.stage] = Game.sT1[Game.stage];
				}
			} else {
				if ((Game.sT[Game.stage] > Game.bTi[Game.stage])
						&& (Game.sT1[Game.stage] < Game.bTi1[Game.stage])) {
					Game.bTi[Game.stage] = Game.sT[Game.stage];
					Game.bTi1[Game.stage] = Game.sT1[Game.stage];
				}
			}
			drawMarkers(g);
			g.drawImage(abs[22], 16, 52, Graphics.TOP | Graphics.LEFT);

			g.drawImage(abs[50], 56, 76, Graphics.TOP | Graphics.LEFT);

			index = 0;

			// Two passes with d = 10 then 1 print the tens then units of each quantity; for bTi =
			// 45670, bTi/1000 = 45 prints 4 then 5, and bTi/10 = 4567 prints 6 then 7.
			while (index < 2) {
				g.drawString(""
						+ ((Game.bTi1[Game.stage] / 60000) / d % 10),
						96 + index * 8, 52, Graphics.TOP
								| Graphics.LEFT);
				g.drawString(""
						+ ((Game.bTi[Game.stage] / 1000) / d % 10),
						120 + index * 8, 52, Graphics.TOP
								| Graphics.LEFT);
				g.drawString(""
						+ ((Game.bTi[Game.stage] / 10) / d % 10),
						144 + index * 8, 52, Graphics.TOP
								| Graphics.LEFT);
				g.drawString(""
						+ ((Game.sT1[Game.stage] / 60000) / d % 10),
						96 + index * 8, 76, Graphics.TOP
								| Graphics.LEFT);

				g.drawString(""
						+ ((Game.sT[Game.stage] / 1000) / d % 10),
						120 + index * 8, 76, Graphics.TOP
								| Graphics.LEFT);
				g.drawString(""
						+ ((Game.sT[Game.stage] / 10) / d % 10), 144
						+ index * 8, 76, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(abs[21], 112 + index * 24, 52,
						Graphics.TOP | Graphics.LEFT);
				g.drawImage(abs[21], 112 + index * 24,
						76, Graphics.TOP | Graphics.LEFT);
				d /= 10;
				index++;
			}
			break;
		case 8:
			g.drawImage(abs[82], 40, 2 * 8, Graphics.TOP
					| Graphics.LEFT);
			// A qualifying total is committed to bestTime only after about 100 painted frames,
			// unless the key handler commits it sooner.
			if (bestPending) {
				disp_cnt++;
				if (disp_cnt > 100) {
					bestTime = l[2];
					disp_cnt = 0;
					bestPending = false;
				}
			}

			if (blink) {
				g.drawImage(abs[61], 27, 21, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(abs[61], 134, 21, Graphics.TOP
						| Graphics.LEFT);
			} else {
				g.drawImage(abs[62], 27, 21, Graphics.TOP
						| Graphics.LEFT);
				g.drawImage(abs[62], 134, 21, Graphics.TOP
						| Graphics.LEFT);
			}
			// Toggled on each paint, so the two marker images alternate per frame; drawMarkers and
			// screen 9 flip the same flag.
			blink = !blink;
			g.drawImage(abs[22], 16, 52, Graphics.TOP | Graphics.LEFT);

			g.drawImage(abs[23], 8, 76, Graphics.TOP | Graphics.LEFT);

			// Sums the per-stage values of Game.sT1 for stages 0 to 4; a total equal to the
			// current best also qualifies.
			l[2] = Game.sT1[0] + Game.sT1[1]
					+ Game.sT1[2] + Game.sT1[3]
					+ Game.sT1[4];

			if (l[2] <= bestTime) {
				bestPending = true;
			}
			index = 0;

			while (index < 2) {
				g.drawString("" + ((bestTime / 60000) / d % 10),
						96 + index * 8, 52, Graphics.TOP
								| Graphics.LEFT);

				// Minutes come from /60000 and seconds from the remainder; for 125000 ms that is
				// 02 minutes and 05 seconds.
				g.drawString("" + (((bestTime % 60000) / 1000) / d % 10),
						120 + index * 8, 52, Graphics.TOP
								| Graphics.LEFT);

				g.drawString("" + ((bestTime / 10) / d % 10), 144
						+ index * 8, 52, Graphics.TOP
						| Graphics.LEFT);

				g.drawString("" + ((l[2] / 60000) / d % 10),
						96 + index * 8, 76, Graphics.TOP
								| Graphics.LEFT);

				g.drawString("" + (((l[2] % 60000) / 1000) / d % 10),
						120 + index * 8, 76,
						Graphics.TOP | Graphics.LEFT);

				g.drawString("" + ((l[2] / 10) / d % 10), 144
						+ index * 8, 76, Graphics.TOP
						| Graphics.LEFT);

				g.drawImage(abs[21], 112 + index * 24, 52,
						Graphics.TOP | Graphics.LEFT);
				g.drawImage(abs[21], 112 + index * 24,
						76, Graphics.TOP | Graphics.LEFT);

				d /= 10;
				index++;
			}

			g.drawImage(abs[89], b[4] - abs[89].getWidth(),
					b[3] - 16, Graphics.TOP | Graphics.LEFT);
			break;
		case 9:
			g.drawImage(abs[1], 9 * 4, 52, Graphics.TOP
					| Graphics.LEFT);
			index = 0;

			while (index < 4) {
				g
						.drawString("" + Game.hi_score / c % 10,
								108 + (index) * 8,
								52, Graphics.TOP
										| Graphics.LEFT);

				g.drawString(""
						+ Game.score / c % 10,
						108 + (index) * 8,
						76, Graphics.TOP
								| Graphics.LEFT);
				c /= 10;
				index++;
			}
			g.drawImage(abs[2], 9 * 6 + 6, 76,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(abs[6], gameOverX, 2 * 8, Graphics.TOP
					| Graphics.LEFT);
			if (blink) {
				// Marker images alternate between two frames chosen by Game.inv_type, two abs
				// slots per type starting at 61.
				g.drawImage(abs[61 + Game.inv_type * 2],
						-13 + gameOverX, 21, Graphics.TOP | Graphics.LEFT);
				g.drawImage(abs[61 + Game.inv_type * 2],
						gameOverX + 78, 21, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(abs[62 + Game.inv_type * 2],
						-13 + gameOverX, 21, Graphics.TOP | Graphics.LEFT);
				g.drawImage(abs[62 + Game.inv_type * 2],
						gameOverX + 78, 21, Graphics.TOP | Graphics.LEFT);
			}
			blink = !blink;
			// Slides the title block and its markers left by one pixel per frame from x = 130
			// until x = 48, taking 82 frames.
			if (gameOverX > 48) {
				gameOverX--;
			}
			g.drawImage(abs[91], 0, b[3] - 16, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[89], b[4] - abs[89].getWidth(),
					b[3] - 16, Graphics.TOP | Graphics.LEFT);
			break;
		}
	}

	public void keyPressed(int m) {
		int a = 0;
		try {
			a = getGameAction(m);
		} catch (Exception e) {
		}
		// The '*' key toggles selso between 36 and 37 on any screen, not just screen 5.
		if (m == KEY_STAR) {
			if (selso == 37) {
				selso = 36;
			} else {
				selso = 37;
			}
		}

		switch (states[0]) {
		case 0:
			if (splashDone) {
				// Starting a game resets the score, timers and flags, sets Game.init() and play,
				// and sets b[6] and clears newGame so the next init(1) does not initialise Game
				// a second time.
				if (m == -5) {
					Game.rdisp_flg = false;
					Game.timer_cnt2 = 0;
					Game.bonus_flg = false;
					l[2] = 0;
					disp_cnt = 0;
					Game.down6dot = 0;
					gameMode = 0;
					Game.score = 0;
					l[1] = 0;
					l[0] = 0;
					states[0] = 1;
					Game.init();
					play = true;
					b[6] = 1;
					newGame = false;

				} else if (m == -6) {
					if (!aboutShown) {
						inv.showMenu();
						disp_cnt = 0;
					}
				} else if (m == -7) {
					if (aboutShown) {
						aboutShown = false;
						inv.showMenu();
						disp_cnt = 0;
					} else {
						inv.exit();
					}
				}
			}
			break;
		case 1:
			if (m == -6) {
				// When gameMode is 0 this pauses play and opens the menu; at 1 it restarts the
				// round only if Game.mode is 2.
				if (gameMode == 0) {
					play = false;
					inv.showMenu();
				} else if (gameMode == 1) {
					if (Game.mode == 2) {
						Game.rdisp_flg = false;
						Game.timer_cnt2 = 0;
						gameMode = 1;
						play = true;
						states[0] = 1;
						Game.bonus_flg = false;
						Game.init();
						b[6] = 1;
						newGame = false;
						l[2] = 0;
						disp_cnt = 0;
						l[1] = 0;
						l[0] = 0;
					}
				}
			} else if (m == -7) {
				if (gameMode == 1) {
					Game.score = 0;
				}
				Game.down6dot = 0;
				init(0);
			}
			// Every key, including the ones handled above, is still passed to Game, even after
			// init(0) has left the play state.
			game.keyPressed(m);
			break;
		case 2:
			if (m == -7) {
				inv.showMenu();
				disp_cnt = 0;
			} else if (m == -6) {
				init(3);
			}
			break;
		case 3:
			if (m == -7) {
				inv.showMenu();
				disp_cnt = 0;
			} else if (m == -6) {
				init(2);
			}
			break;
		case 5:
			// Numeric keys 8 and 2 or game actions DOWN and UP move the highlighted row, wrapping
			// between 1 and 3; key 5, LEFT, RIGHT or -6 cycles the value of that row.
			if (m == KEY_NUM8 || a == DOWN) {
				selnum++;
				if (selnum > 3) {
					selnum = 1;
				}
			} else if (m == KEY_NUM2 || a == UP) {
				selnum--;
				if (selnum < 1) {
					selnum = 3;
				}
			} else if (m == KEY_NUM5 || a == LEFT || a == RIGHT || m == -6) {
				switch (selnum) {
				case 1:
					selst++;
					if (selst >= 24 + 4) {
						selst = 24;
					}
					break;
				case 2:
					selex++;
					if (selex >= 32 + 2) {
						selex = 32;
					}
					break;
				case 3:
					selso++;
					if (selso >= 36 + 2) {
						selso = 36;
					}
					break;
				}
			}
			if (m == -7) {
				inv.showMenu();
				disp_cnt = 0;
			}
			break;
		case 7:
			// Stage 4 is the last stage here; key -6 then leads to the total-time screen instead
			// of the next stage.
			if (Game.stage == 4) {
				if (m == -6) {
					init(8);
				}
			} else {
				if (m == -6) {
					init(1);
					// Resuming copies b[6] into play, then restarts both reference times so the
					// next stage's timing begins here before Game.stage is advanced.
					if (b[6] == 1) {
						play = true;
						Game.state[4] = 21 + Game.state[7];

						Game.state[7] = 0;
					}
					if (b[6] == 0) {
						play = false;
					}

					Game.old_time = System.currentTimeMillis();
					Game.old_time1 = System.currentTimeMillis();
					Game.stage++;
					disp_cnt = 0;
				}
			}
			break;
		case 8:
			if (m == -7) {
				// Leaving screen 8 commits a pending best immediately, then clears the first six
				// entries of sT and sT1 so the next run starts from zero.
				if (bestPending) {
					bestTime = l[2];
				}
				bestPending = false;
				Game.score = 0;
				init(0);
				index = 0;
				while (index < 6) {
					Game.sT[index] = 0;
					Game.sT1[index] = 0;
					index++;
				}
			}
			break;
		case 9:
			// Setting newGame before init(1) has init call Game.init(), so this starts a new game
			// rather than resuming.
			if (m == -6) {
				Game.timer_cnt2 = 0;
				Game.down6dot = 0;
				newGame = true;
				l[1] = 0;
				l[0] = 0;
				init(1);
			} else if (m == -7) {
				init(0);
			}
			break;
		}
	}

	/**
	 * Repeats only move the highlight on screen 5; holding a key never cycles option values.
	 */
	public void keyRepeated(int m) {
		int a = 0;
		try {
			a = getGameAction(m);
		} catch (Exception e) {
		}
		switch (states[0]) {
		case 5:
			if (m == KEY_NUM8 || a == DOWN) {
				selnum++;
				if (selnum > 3) {
					selnum = 1;
				}
			} else if (m == KEY_NUM2 || a == UP) {
				selnum--;
				if (selnum < 1) {
					selnum = 3;
				}
			}
			break;
		}
	}

	public void keyReleased(int n) {
		switch (states[0]) {
		case 1:
			game.keyReleased(n);
			break;
		}
	}

	public void showNotify() {

		// The loop thread is created only on the first showNotify, so later show events reuse it.
		if (loopThread == null) {
			loopThread = new Thread(this);
			loopThread.start();

		}
		pause = false;
		repaint();
	}

	public void hideNotify() {
		pause = true;
	}

	/**
	 * Sets the screen first, then does its per-screen resets; screens without a case only change
	 * states[0].
	 */
	public void init(int n) {
		states[0] = n;
		switch (n) {
		case 0:
			// The reset is skipped only when aboutShown is set and a game has been started.
			if (!(aboutShown && b[6] == 1)) {
				Game.rdisp_flg = false;
				Game.timer_cnt2 = 0;
				states[1] = 50;
				b[6] = 0;
				newGame = true;
				Game.bonus_flg = false;
				gameMode = 0;
				l[2] = 0;
				disp_cnt = 0;
			}
			break;
		case 1:
			// Game.init() runs only when newGame is set, so returning from the stage-time screen
			// continues the current game.
			if (newGame) {
				Game.init();
			}
			b[6] = 1;
			newGame = false;
			break;
		case 5:
			selnum = 1;
			break;
		case 9:
			newGame = true;
			break;
		}
	}

	/**
	 * Clears states[2] and stores n in states[1].
	 */
	public static void inv(int n) {
		states[2] = 0;
		states[1] = n;
	}

	// draws the two blinking markers beside a screen title
	private static void drawMarkers(Graphics g) {

		// Draws at x = 32 and 128 and flips blink, so the markers alternate each frame on screens
		// 2, 5 and 7.
		if (blink) {
			g.drawImage(abs[61], 32, 21, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[61], 128, 21, Graphics.TOP
					| Graphics.LEFT);
		} else {
			g.drawImage(abs[62], 32, 21, Graphics.TOP
					| Graphics.LEFT);
			g.drawImage(abs[62], 128, 21, Graphics.TOP
					| Graphics.LEFT);
		}
		blink = !blink;
	}

	/**
	 * Starts another thread running the same run() loop as the one started in showNotify.
	 */
	public void startGameThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}
}
