/*
 * Runs an invader shooting game on a 176 by 176 field, both as an attract demo (gameMode 0) and as
 * a timed main game in which each cleared stage is followed by a bonus stage. All state is static:
 * timer() advances one frame, paint() draws it and also advances some animation states, and
 * keyPressed/keyReleased set bits in state[5] that timer() reads. init() must run before timer();
 * it builds the first stage through newStage(), which the clear pause calls again for each
 * following stage. The clock values in Main.l and the old_time stamps are shifted by bonus, UFO
 * and tank hits.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Game {
    /**
     * Owner passed to the constructor; init() uses it to start the game thread, and timer() calls
     * its init(9) when the demo's game-over pause ends.
     */
    static Main main;
    // 0:width 1:height 2:x offset 3:y offset 4:frame counter 5:key bits 6:stock 7:mode start frame
    // 10:tank x 11:tank state 12:hit frame 14:destroy effect type 15:UFO score index 20,21:invader speed
    public static int[] state = new int[22];
    /**
     * Tank stock choices; init() reads entry Main.selst - 24, so selst 24..27 gives 3..6 tanks.
     * Extra tanks are refused while the stock is exactly 6.
     */
    private static final int[] stock = { 3, 4, 5, 6};
    /**
     * Score thresholds for the one extra tank, picked by Main.selex - 32.
     */
    private static final int[] extend = { 1000, 1500 };    //extention score
    public static int timer_cnt2;            //timer count for initial demo
	public static int mode;                    //0:play game 1:clear 2:game over
	public static int stage;                //stage
	
	public static int score;                //score
	public static int hi_score;                //hi-score
	private static int m_x;                    //x position of my shot
	private static int m_y;                    //y position of my shot
	private static int ufoX;                //x position of UFO
	private static int ufoState;            //UFO state 0:no display 1:move to right -1:move to left 2,3,4:bomb burst 5:display score
	private static int ufoTime;            //frame of the last UFO event
	private static int ufoScore;            //score of UFO
	private static int ufoScoreP;            //display position of UFO score
	public static int inv_type;                //animation type of invader
	public static int down6dot;                //moving down pixel of a invaders row
    public static boolean rdisp_flg;           //display flag
	public static boolean bonus_flg;            //bonus stage
	private static int hitEffect;                //hit effect type 10:time bonus 0:default
	public static int preStage;                //stage before bonus stage 
	private static boolean isGet;                //check extension point

    private static int b_time;        // frame when the fire key was accepted
    /**
     * Per-invader tables for slots 0..44; in the grid stages slot row*9+col holds the invader at
     * that cell, which the enemy-shot code relies on. inv_state >= 0 means alive and is also the
     * sprite offset, -1..-3 are destroy-effect steps, and lower values mean gone.
     */
    private static int[] inv_x = new int[45];
	private static int[] inv_y = new int[45];
	private static int[] inv_row = new int[45];
	private static int[] inv_state = new int[45];
	private static int[] inv_time = new int[45];
	private static int[] inv_score = new int[45];
	/**
	 * One flag per row; a set flag lets that row step on the current movement tick.
	 */
	private static int[] inv_move = new int[5];
	private static int[] inv_shot = new int[45];        //1:able to shoot
    private static int[] inv_kind = new int[45];        //0:counted invader 1:free invader
    /**
     * Ring buffer of x positions of the last invader while it moves right, drawn as a trail; -999
     * marks an empty slot.
     */
    private static int[] inv_nrx = new int[176];
    private static int[] inv_kaseki = new int[45];      //invader destroyed by bullet during descending
	private static int kaseki_num;                  // index of the invader destroyed by bullet during descending   
	private static int kaseki_flg;                  // flag of invader destroyed by bullet during descending
	/**
	 * Four shields of 16 rows by 22 columns: 0 empty, 1 solid, 2 broken this frame and cleared at
	 * the end of timer(). Only columns 0..19 are filled, tested and drawn.
	 */
	private static int[][][] shield = new int[4][16][22];
	
	private static int inv_num;                // number of invaders(now)
	private static int inv_extend;                // score for an extra tank
	private static int nrxPos;                    // value of inv_nrx position
	private static int inv_dir;        //moving direction 0:left 1:move down(before right) 2:right 3:move down(before left)
	private static int inv_cnt;                //counter for moving animation
	public  static int inv_left;            //the number of left invaders
	public  static int nokLeft;             //break left of normal invaders
	/**
	 * Three enemy-shot slots; an e_x of -999 marks a free slot that timer() may refill.
	 */
	private static int[] e_x = new int[3];
	private static int[] e_y = new int[3];
	public static long[] sT = new long[6];        //score time
	public static long[] sT1 = new long[6];
	public static long[] bTi = new long[6];    //best score time
	public static long[] bTi1 = new long[6];
        
	/**
	 * UFO score table of 15 entries, indexed by state[15], which counts launched shots modulo 15.
	 */
	private static final int[] ufoPoints = { 50, 50, 100, 150, 100, 100, 50, 300, 100, 100, 100, 50, 150, 100, 100 };
	/**
	 * Leftmost and exclusive rightmost column of an invader sprite per row, used when a low
	 * invader erases the shield cells it overlaps; row 0 spans x+7..x+14.
	 */
	private static final int[] inv_l = { 7, 4, 4, 3, 3 };
	private static final int[] inv_r = { 15, 15, 15, 14, 14 };
	/**
	 * Bit masks for the shield's 16 rows; newStage mirrors the low 10 bits into both halves. Row 0
	 * mask 15 fills columns 6..13, and row 10 mask 1022 has bit 0 clear, leaving columns 9 and 10
	 * empty to form the notch.
	 */
	private static final int[] shieldMask = { 15, 31, 63, 127, 255, 511, 1023, 1023, 1023, 1023, 1022, 1016, 1008, 1008, 1008, 1008 };
        /**
         * Layouts for stages 0..4 as 5 rows by 9 columns; 1 places a counted invader that must
         * fall to clear the stage, 0 a free one that does not count.
         */
        private static final int[][] place1 = {
			{ 1, 1, 1, 1, 0, 0, 1, 1, 1 }, { 1, 1, 1, 1, 1, 0, 1, 1, 1 }, { 1, 1, 1, 0, 1, 0, 1, 1, 1 },
			{ 1, 1, 1, 0, 1, 1, 1, 1, 1 }, { 1, 1, 1, 0, 0, 1, 1, 1, 1 } };	
        private static final int[][] place2 = {
			{ 0, 0, 1, 1, 1, 1, 1, 0, 0 }, { 0, 1, 1, 0, 0, 0, 1, 1, 0 }, { 0, 1, 1, 0, 0, 0, 1, 1, 0 },
			{ 0, 1, 1, 0, 0, 0, 1, 1, 0 }, { 0, 0, 1, 1, 1, 1, 1, 0, 0 } };	
	private static final int[][] place3 = {
			{ 1, 1, 1, 0, 0, 1, 1, 1, 1 }, { 1, 1, 1, 0, 1, 1, 1, 0, 0 }, { 1, 1, 1, 1, 1, 1, 0, 0, 0 },
			{ 1, 1, 1, 0, 1, 1, 1, 0, 0 }, { 1, 1, 1, 0, 0, 1, 1, 1, 1 } };	
	private static final int[][] place4 = {
			{ 0, 1, 1, 1, 1, 1, 1, 1, 0 }, { 0, 0, 1, 1, 1, 1, 1, 0, 0 }, { 0, 0, 1, 1, 1, 1, 1, 0, 0 },
			{ 0, 0, 1, 1, 1, 1, 1, 0, 0 }, { 0, 1, 1, 1, 1, 1, 1, 1, 0 } };	
	private static final int[][] place5 = {
			{ 0, 0, 0, 1, 1, 1, 0, 0, 0 }, { 0, 0, 1, 1, 0, 1, 1, 0, 0 }, { 0, 1, 1, 0, 0, 0, 1, 1, 0 },
			{ 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 0, 0, 0, 1, 1, 1 } };	
        
    /**
     * Centres the 176-pixel field, so a 240-wide screen gives state[2] = 32. Best-time tables
     * start at 59999 and 599999.
     */
    public Game(Main o, int w, int h) {
		main = o;
		state[0] = w;
		state[1] = h;
		state[2] = (state[0] - 176)/2;
		state[3] = (state[1] - 176)/2;
		for(int i = 0; i < sT.length; i++) {            // clear score board data
			bTi[i] = 59999;
			bTi1[i] = 599999;
		}
    }
	/**
	 * Starts a game: launches Main's thread if none exists, reads stock and extension score from
	 * the menu selections, builds stage 0, and then stamps old_time and old_time1 with the current
	 * time.
	 */
	public static void init() {
		if(main.gameThread == null) {
			main.startGameThread();
        }
		Main.gameOverX = 130;
		state[6] = stock[Main.selst - 24];
		inv_extend = extend[Main.selex - 32];
		stage = 0;
		score = 0;
		newStage();
		old_time = System.currentTimeMillis();
		old_time1 = System.currentTimeMillis();
	}
	/**
	 * Resets every per-stage value and places invaders and shields for the current stage and mode.
	 * isGet is cleared only while the score is below the extension threshold, so a tank already
	 * earned is not granted again on later stages.
	 */
	private static void newStage() {
		state[4] = 0; 
		state[7] = 0; 
		mode = 0;       
		state[5] = 0;
		if(score < inv_extend)
			isGet = false;
		state[10] = 7; 
		state[11] = 0; 
		// -999 means no shot; -1 means a shot was accepted and is waiting to launch.
		m_x = -999;         //position of my shot
		m_y = 0;            //position of my shot

		ufoX = -999;        // setting of x position of UFO
		ufoState = 0;        // UFO sate 0:no display
		ufoTime = 0;        // counter until UFO display
		for(int i = 0; i < 176; i++)
			inv_nrx[i] = -999;        //for clear
		// Clears the shot and descending-hit flags for all 45 slots before either layout fills
		// them.
		int num = 0;
		for(int j = 0; j < 5;j++) {
			for(int i = 0; i < 9; i++) { 
				inv_shot[num] = 0;
				inv_kaseki[num] = 0;
				num++;
			}
		}
		kaseki_flg = 0;
		state[18] = 0;
		nokLeft = 0;
		int k = 0;
		// Demo grid: y = 39 + 12*row + down6dot, so row 2 starts at 63 on the first wave, and each
		// cleared wave lowers the grid through down6dot.
		if(Main.gameMode == 0) {                // if game mode is initial demo
			for(int j = 0; j < 5; j++) {
				for(int i = 0; i < 9; i++) {
					inv_x[k] = 16*i;
					inv_y[k] = 39 - j * 2 + down6dot + 14 * j;
					inv_time[k] = 0;
					inv_row[k] = j;
					inv_kaseki[k] = 0;
					inv_shot[k] = 1;
					// The state is the sprite offset: row 0 uses cells 0/1, rows 1-2 cells 2/3,
					// rows 3-4 cells 4/5; the move step toggles bit 0.
					if(j == 0) inv_state[k] = 0;            //normal sate
					    else if(j == 1 || j == 2) inv_state[k] = 2;
					    else inv_state[k] = 4;
				    if(j == 0)
						inv_score[k] = 30;
					else if(j == 1 || j == 2)
						inv_score[k] = 20;
				    else
					    inv_score[k] = 10;
				    k++;
			    }
			}
		} else {        	//for main game
			for(int j = 0; j < 5; j++) {
				for(int i = 0; i < 9; i++) {
					// Stages 0..4 pick a layout; any other stage except 10 places nothing and
					// leaves k at 0.
					switch(stage) {
						case 0:
                            if(place1[j][i] == 1) {
								k = addCountedInvader(j, i, k);
						    } else {
								k = addFreeInvader(j, i, k);
						    }
						    break;
						case 1:
                            if(place2[j][i] == 1) {
								k = addCountedInvader(j, i, k);
						    } else {
			                    k = addFreeInvader(j, i, k);
						    }
						    break;
						case 2:
                            if(place3[j][i] == 1) {
								k = addCountedInvader(j, i, k);
						    } else {
		                        k = addFreeInvader(j, i, k);
						    }
							break;
						case 3:
                            if(place4[j][i] == 1) {
								k = addCountedInvader(j, i, k);
						    } else {
			                    k = addFreeInvader(j, i, k);
						    }
						    break;
						case 4:
                            if(place5[j][i] == 1) {
								k = addCountedInvader(j, i, k);
						    } else {
			                    k = addFreeInvader(j, i, k);
							}
						    break;
						// The bonus stage writes eight invaders into fixed slots 0..7 with state
						// 15 and does not advance k. The y values 22, 44, 72 and 100 match the hit
						// bands tested in timer().
						case 10:
			nokLeft = 8;
			inv_num = 8;	//normal invader
			inv_x[0] = 0;
			inv_y[0] = 22;
			inv_state[0] = 15;
			inv_kind[0] = 0;
			inv_x[1] = 100;
			inv_y[1] = 22;
			inv_state[1] = 15;
			inv_kind[1] = 0;
			inv_x[2] = 40;
			inv_y[2] = 44;
			inv_state[2] = 15;
			inv_kind[2] = 0;
			inv_x[3] = 70;
			inv_y[3] = 72;
			inv_state[3] = 15;
			inv_kind[3] = 0;
			inv_x[4] = 0;
			inv_y[4] = 72;
			inv_state[4] = 15;
			inv_kind[4] = 0;
			inv_x[5] = 20;
			inv_y[5] = 100;
			inv_state[5] = 15;
			inv_kind[5] = 0;
			inv_x[6] = 90;
			inv_y[6] = 100;
			inv_state[6] = 15;
			inv_kind[6] = 0;
			inv_x[7] = 160;
			inv_y[7] = 100;
			inv_state[7] = 15;
			inv_kind[7] = 0;
						break;
						default:
						break;
					}
				}
			}
		}
        // Movement starts to the right. state[20] is the number of frames between movement ticks,
        // and state[21] is the length of the row-counter cycle; the bonus stage uses 3.
        inv_dir = 2;	//moving direction: right
	    inv_left = k;	//the number of left invaders
        inv_num = k;	//the number of whole invaders
        state[20] = 2;	// move every 2 frames
        state[21] = 6;
		if(bonus_flg)
			state[21] = 3;
        inv_cnt = state[21];
		for(int i = 0; i < 3; i++)
			e_x[i] = -999;
		// Bit l of a row mask goes to columns 9-l and 10+l, mirroring the shape around the line
		// between columns 9 and 10.
		for(int i = 0; i < 4; i++) {
			for(int j = 0; j < 16; j++) {
				int tmp = shieldMask[j];	//shield row bit mask
				for(int l = 0; l < 10;l++) {	//mirror the mask to both halves
					shield[i][j][9 - l] = tmp & 1;
					shield[i][j][10 + l] = tmp & 1;
					tmp >>= 1;
				}
			}
		}
	}
    /**
     * Places a counted invader at grid cell (row, col) and returns the next free slot; row 2, col
     * 3 lands at (48, 59). Each call raises nokLeft, the count that must reach 0 to clear the
     * stage.
     */
    private static int addCountedInvader(int row, int col, int idx) {
		inv_x[idx] = 16 * col;
	    inv_y[idx] = 31 + 14 * row;
	    inv_row[idx] = row;
		inv_shot[idx] = 1;
        inv_kind[idx] = 0;        // 0:counted
		inv_state[idx] = 2;        // state is normal
		inv_time[idx] = 0;
		idx++;
	    nokLeft++;	//the number of left normal invaders
		return idx;
	}
	/**
	 * Same placement as a counted invader, but kind 1 and state 4, and nokLeft is left alone, so
	 * this invader never blocks the stage clear.
	 */
	private static int addFreeInvader(int row, int col, int idx) {
		inv_x[idx] = 16 * col;
		inv_y[idx] = 31 + 14 * row;
		inv_row[idx] = row;
		inv_shot[idx] = 1;
		inv_kind[idx] = 1;        // 1:free
		inv_state[idx] = 4;        //free sate
		inv_time[idx] = 0;
		idx++;
		return idx;
	}
	/**
	 * Millisecond time stamps; timer() re-stamps them during the first 20 ticks and, in the main
	 * game, shifts them by 5000 ms on UFO and tank hits. tmp_time holds Main.l[1] saved at a
	 * normal stage clear.
	 */
	public static long old_time, old_time1, old_time2;
	private static long tmp_time;
	/**
	 * Advances the game by one frame; the mode selects the clear pause, the game-over pause or a
	 * play frame. A play frame runs shot launch, input, shot travel, bonus or invader motion, UFO,
	 * enemy shots and then the collision tests, and it returns early when the tank dies or a stage
	 * ends.
	 */
	public static void timer() {
		state[4]++;
		timer_cnt2++;
		// For the first 20 ticks both stamps follow the current time, and in the main game input
		// is ignored until timer_cnt2 passes 20.
		if(timer_cnt2 <= 20) {
			old_time = System.currentTimeMillis();
			old_time1 = System.currentTimeMillis();
		}

		switch(mode) {
///////////////// stage clear /////////////////
	    case 1:
            // After 91 frames of clear pause the next stage is built; newStage zeroes state[4] and
            // state[7], so this fires once.
            if(state[4] - state[7] > 90)
				newStage();
            // In the main game, 61 frames in, a normal clear (rdisp_flg false) switches to bonus
            // stage 10 and keeps the stage in preStage. Because nokLeft is still 0, the new stage
            // is built at once: the bonus stage after a normal clear, or preStage after a bonus
            // stage.
            if(Main.gameMode == 1) {                // if main game, bonus stage executing 
				if(state[4] - state[7] > 60) {
					if(!rdisp_flg) {
						if(Main.gameMode == 1) {
				            preStage = stage;
				            bonus_flg = true;
				            stage = 10;        // bonus stage
				        }
					}
			        if(nokLeft == 0)
				        if(stage != 5) {
							old_time = System.currentTimeMillis();
							old_time1 = System.currentTimeMillis();
					        newStage();
				        }
                }
            }
		    return;
///////////////// game over /////////////////
	    case 2:
	        // The loop body always breaks, so only slot 0 decides inv_type: its row gives 0, 1 or
	        // 2, and a dead slot 0 gives 0.
	        for(int i = 0; i < inv_num; i++) {
				if(inv_state[i] >= 0 && inv_row[i] == 0) {
					inv_type = 0;
				} else if(inv_state[i] >= 0 && (inv_row[i] == 1 || inv_row[i] == 2)) {
		            inv_type = 1;
			    } else if(inv_state[i] >= 0 && (inv_row[i] == 3 || inv_row[i] == 4)) {
			        inv_type = 2;
			    } else {
			        inv_type = 0;
			    }
			    break;        // only the first invader decides the type
            }
			if(Main.gameMode == 1)                    // for main game, score = 0
				score = 0; 		 
            down6dot = 0;        // setting of invader row moving pixel
			// The demo hands back to Main through init(9) 81 frames into game over.
			if(state[4] - state[7] > 80 && Main.gameMode == 0) {        // end of demo
				main.init(9);
	        }
		    return;
        default:
///////////////// launch shot /////////////////
			if(state[4] - b_time > 6 && m_x == -1) {
				if(Main.selso == 36) {
					Main.sounds[0].stop();
					Main.sounds[1].stop();
					Main.sounds[0].play(1);
				}
				state[15]++;
				if(state[15] >= 15)
					state[15] = 0;
				m_x = state[10] + 5;
				m_y = 141;
			}
	        // The key scan runs at once in the demo, but in the main game only after 20 ticks.
	        if(timer_cnt2 > 20 || Main.gameMode == 0) {        // initial demo brake key scan
        	    if(state[11] == 0) {                    // my tank is here
		            // Left is tested first, so holding both keys moves left; x stays within
		            // 4..158.
		            if((state[5] & 4) != 0 && state[10] > 4) {        // tank move
				        state[10]--;
			        } else if((state[5] & 1) != 0 && state[10] < 158) {
				        state[10]++;
			        }
		            // Fire is taken only when no shot exists, and its bit is cleared here so a
		            // held key fires once; keyPressed must set it again.
		            if((state[5] & 2) != 0 && m_x == -999) {            //  tank single shot
			            state[5] ^= 2;
						b_time = state[4];
			            m_x = -1;
					}
		        } else if(state[4] - state[12] > 15) {                 // destroy tank , get ready
	                state[11] = 0;
			        state[10] = 8;
				    if(Main.gameMode == 0)                    // initial demo lost one tank
					    state[6]--;
		      	    if(state[6] <= 0)	{                // game over
				        mode = 2;
				        state[7] = state[4];
			            if(hi_score <= score)
				            hi_score = score;
						nrxPos = 0;
				        for(int i = 0; i < 176; i++)
					        inv_nrx[i] = -999;        
				        return;
			        }
		        }
				// The shot climbs 3 px per frame and is removed above y 0.
				if(m_x != -999 && m_x != -1) {                // move my shot
					if(mode != 2)
						m_y -= 3;
	                if(m_y < 0)
		                m_x = -999;
				}
///////////////// bonus stage /////////////////
                if(stage == 10 && bonus_flg && state[4]%state[20] == 0) {
				    inv_x[0] += 2;
				    inv_x[1] += 2;
				    inv_x[2] -= 2;
				    inv_x[3] += 2;
				    inv_x[4] += 2;
				    inv_x[5] -= 2;
				    inv_x[6] -= 2;
				    inv_x[7] -= 2;
				    for(int i = 0; i < 8; i++) {
					    if(inv_state[i] == -3) {
							if(state[4] - state[12] > 30)
								inv_state[i] = -4;
					    } else if(inv_x[i] > 170) {
		    			    inv_x[i] = -20;		// setting position of invader pass
					    } else if(inv_x[i] < -20) {
						    inv_x[i] = 170;
					    }
				    }
                    if(m_x != -999 && m_x != -1) {                // destroying invaders , came from moving my cannon
                        for(int j = 0; j < 8; j++) {
                            // A hit needs the shot inside the 32 px wide box and inside one of the
                            // four bands at y 22, 44, 72 and 100.
                            if(inv_state[j] >= 0 && m_y >= inv_y[j] && m_y <= inv_y[j] + 10 && (m_x >= inv_x[j] && m_x <= inv_x[j] + 32 && m_y >= 22 && m_y <= 32 || m_x >= inv_x[j] && m_x <= inv_x[j] + 32 && m_y >= 44 && m_y <= 54 || m_x >= inv_x[j] && m_x <= inv_x[j] + 32 && m_y >= 72 && m_y <= 82 || m_x >= inv_x[j] && m_x <= inv_x[j] + 32 && m_y >= 100 && m_y <= 110)) {        // invader was destroyed , invader state = -1
                                // A hit on the left 16 px takes 1000 from l[0], l[1] and l[2].
                                // When the seconds field l[0]/1000 is 0, l[0] gains 59000 instead
                                // and l[2] is left alone, so l[0] 500 becomes 59500. hitEffect 10
                                // selects the time-bonus effect.
                                if(m_x >= inv_x[j] && m_x <= inv_x[j] + 16) {
	                                if(Main.l[0]/1000 >= 0 && Main.l[0]/1000 < 1) {
					                    Main.l[0] += 59000;
	                                    Main.l[1] -= 1000;
	                                } else {
			                            Main.l[0] -= 1000;
	                                    Main.l[1] -= 1000;
	                                    Main.l[2] -= 1000;
	                                }
	                                hitEffect = 10;
	                            } else {
			                        if(tmp_time - 1000 >= Main.l[1]) {
				                        if(Main.l[0]/1000 >= 59 && Main.l[0]/1000 < 60) {
					                        Main.l[0] -= 59000;
	                                        Main.l[1] += 1000;
					                    } else {
				                            Main.l[0] += 1000;
		                                    Main.l[1] += 1000;
					                        Main.l[2] += 1000;
				                        }
			                        }
	                                hitEffect = 0;
	                            }
	                            // paint reads the hit frame and effect position, and the -3 to -4
	                            // step above also uses the hit frame.
	                            state[12] = state[4];
                                state[8] = inv_x[j];                    // effect from here
                                state[9] = inv_y[j] + 10;
		                        inv_state[j] = -1;
                                m_x = -999;
                                nokLeft--;
			                    // On the last bonus invader the game returns to preStage in mode
			                    // 1. rdisp_flg true makes the clear pause rebuild preStage instead
			                    // of entering the bonus stage again, and the clock values are
			                    // stored in sT and sT1 for that stage.
			                    switch(nokLeft) {
			                        case 0:
									    stage = preStage;
				                        mode = 1;
	                                    state[7] = state[4];
										rdisp_flg = true;
										Main.play = false;
										sT[stage] = Main.l[0];
										sT1[stage] = Main.l[1];
										Main.l[3] = 0; 
							    		return;
							    	default:
			                            break;
			                    } 
	                        } 
						}
						return;
                    }
                    return;
                }
///////////////// invader move /////////////////
                if(state[11] == 0) {
	                if(state[4]%state[20] == 0) {
		                // inv_cnt counts down and wraps from -1 to state[21]. With state[21] 6,
		                // the values 5,4,3,2,1,0,6 give idle, rows 4..0, idle, so the bottom row
		                // moves first. Below 5, every row moves on every tick.
		                inv_cnt--;
		                if(inv_cnt < 0)
			                inv_cnt = state[21];
		                for(int i = 0; i < 5; i++)
			                inv_move[i] = 0;
		                if(state[21] < 5) {
			                for(int i = 0; i < 5; i++)
				                inv_move[i] = 1;
		                } else if(inv_cnt < 5) {
			                inv_move[inv_cnt] = 1;
		                }
		                for(int i = 0; i < inv_num; i++) {
			                if(inv_state[i] >= 0) {
				                // A descending-hit invader is pinned to the position saved in
				                // state[16] and state[17] and is skipped by the row move.
				                if(inv_kaseki[kaseki_num] == 1) {        // kamikase invader stays in place
					                inv_x[kaseki_num] = state[16];
					                inv_y[kaseki_num] = state[17];
				                }
				                if(inv_move[inv_row[i]] != 0 && inv_kaseki[i] == 0) {
					                // Odd directions step down 6 px; direction 0 adds -1 to x and
					                // direction 2 adds +1.
					                if((inv_dir & 1) != 0) {
						                inv_y[i] += 6;
					                } else {
						                inv_x[i] += inv_dir - 1;
					                }
					                // Outside the bonus stage each step flips bit 0 of the state,
					                // swapping the two animation cells.
					                if(!bonus_flg)
						                inv_state[i] ^= 1;        // next animation cell
				                }
			                } else if(inv_state[i] == -1 && state[4] - inv_time[i] > 5) {
				                inv_state[i] = -999;
			                }
		                }
		                // Direction is reconsidered only on ticks where row 0 moves, once per full
		                // ripple. The edges are found by equality with 0 and 162, which x reaches
		                // because it changes by 1.
		                if(inv_move[0] != 0) {
			                switch(inv_dir) {
				                case 0:
					                for(int i = 0; i < inv_num; i++) {
						                if(inv_state[i] >= 0 && inv_x[i] == 0) {
							                inv_dir = 1;
							                break;
						                }
					                }
					                break;
				                case 1:
				                case 3:
					                for(int i = 0; i < inv_num; i++) {
						                // Any live invader whose y + 8 passes 144 ends the game,
						                // with the tank in a destroyed state.
						                if(inv_state[i] >= 0 && inv_y[i] + 8 > 144) {        // invaders reached the ground
							                if(hi_score <= score)
								                hi_score = score;
							                state[11] = 2;
							                mode = 2;
							                state[7] = state[4];
							                return;
						                }
					                }
					                // (inv_dir + 1) & 3 turns 1 into 2 and 3 into 0, resuming the
					                // horizontal march.
					                inv_dir = inv_dir + 1 & 3;
					                break;
				                case 2:
					                for(int i = 0; i < inv_num; i++) {
						                if(inv_state[i] >= 0 && inv_x[i] == 162) {
							                inv_dir = 3;
							                break;
						                }
					                }
					                break;
				                default:
					                break;
			                }
		                }
	                }
	                // With one invader left, state[19] becomes the last slot found in state 4.
	                // While that invader moves right its x is appended to inv_nrx for the trail;
	                // any other direction clears the buffer.
	                if(inv_left == 1) {        // track the last invader
		                for(int i = 0; i < inv_num; i++) {
			                if(inv_state[i] == 4)
				                state[19] = i;
		                }
		                if(inv_state[state[19]] == 4) {
			                if(inv_dir == 2) {
				                inv_nrx[nrxPos] = inv_x[state[19]];
				                nrxPos++;
				                if(nrxPos >= 176)
					                nrxPos = 0;
			                } else {
				                nrxPos = 0;
				                for(int i = 0; i < 176; i++)
					                inv_nrx[i] = -999;
			                }
		                }
	                }
                }
///////////////// UFO move /////////////////
                if(ufoX != -999) {
	                if(mode != 2) {
		                switch(ufoState) {
			                case -1:
				                ufoX--;
				                if(ufoX <= -18) {
					                ufoX = -999;
					                ufoTime = state[4];
				                }
				                break;
			                case 1:
				                ufoX++;
				                if(ufoX >= 176) {
					                ufoX = -999;
					                ufoTime = state[4];
				                }
				                break;
			                case 2:
			                case 3:
			                case 4:
				                if(state[4] - ufoTime > 15)
					                ufoState = 5;
				                break;
			                default:
				                if(state[4] - ufoTime > 50) {        // score display finished
					                ufoTime = state[4];
					                ufoX = -999;
					                score += ufoScore;
					                // isGet allows the extra tank only once, and a stock of 6
					                // blocks it. Scores wrap at 10000, keeping four digits.
					                if (score >= inv_extend && state[6] != 6 && !isGet) {
						                isGet = true;
						                state[6]++;
					                }
					                if(score >= 10000)
						                score -= 10000;
				                }
				                break;
		                }
	                }
                } else {
	                // No UFO appears for 600 frames after the last UFO event. After that the
	                // chance per frame grows by 0.1% per frame; 700 frames after the event it is
	                // 10%.
	                int wait = state[4] - ufoTime - 600;
	                if(randomBelow(1000) < wait) {        // UFO appears
		                if((randomBelow(2) & 1) == 0) {
			                ufoX = -18;
			                ufoState = 1;
		                } else {
			                ufoX = 176;
			                ufoState = -1;
		                }
		                ufoTime = state[4];
	                }
                }
///////////////// enemy shot /////////////////
                if(state[4]%4 == 0) {
	                for(int i = 0; i < 3; i++) {
		                if(e_x[i] != -999) {
			                e_y[i] += 3;
			                if(e_y[i] + state[3] >= 170)
				                e_x[i] = -999;
		                } else if(state[11] == 0) {
			                // An empty slot fires with a chance of 9 in 144. The random value
			                // picks the column, and the lowest live invader in that column that
			                // may shoot and is not pinned fires from x+5, y+18.
			                int col = randomBelow(144);
			                if(col < 9) {
				                for(int row = 4; row >= 0; row--) {        // lowest invader of the column shoots
					                if(inv_kaseki[row * 9 + col] == 0 && inv_shot[row * 9 + col] == 1
							                && inv_state[row * 9 + col] >= 0) {
						                e_x[i] = inv_x[row * 9 + col] + 5;
						                e_y[i] = inv_y[row * 9 + col] + 18;
						                break;
					                }
				                }
			                }
		                }
	                }
                }
	        }
		// When Main.l[3] exceeds 15000, the bonus stage ends as if cleared, storing the clock for
		// preStage.
		if(Main.l[3] > 15000 && bonus_flg) {	//bonus stage time over
			state[7] = state[4];
			stage = preStage;
			mode = 1;
			nokLeft = 0;
			rdisp_flg = true;
			sT[stage] = Main.l[0];
			sT1[stage] = Main.l[1];
			Main.play = false;
			Main.l[3] = 0;
		}
		// Shot against invaders: the shot tip must lie within y-2..y+4 of the invader. The x span
		// is x+3..x+13 for rows 0-1, x+2..x+13 for rows 2-4, or x+10..x+19 in the bonus stage.
		if(m_x != -999) {
		    for(int j = 0; j < inv_num; j++) {
				if(inv_state[j] >= 0 && inv_y[j] - 2 <= m_y && m_y < inv_y[j] + 5) {
				    if((inv_row[j] == 0 && inv_x[j] + 3 <= m_x && m_x < inv_x[j] + 14) ||
					    (inv_row[j] == 1 && inv_x[j] + 3 <= m_x && m_x < inv_x[j] + 14) ||
					    (inv_row[j] == 2 && inv_x[j] + 2 <= m_x && m_x < inv_x[j] + 14) ||
					    (inv_row[j] == 3 && inv_x[j] + 2 <= m_x && m_x < inv_x[j] + 14) ||
				    	(inv_row[j] == 4 && inv_x[j] + 2 <= m_x && m_x < inv_x[j] + 14) ||
					    (bonus_flg &&inv_x[j] + 10 <= m_x && m_x < inv_x[j] + 20)) {        // destroyed invader
				  	        hitEffect = 0;
				  	        // A pinned invader neither stops the shot nor scores again. Otherwise
				  	        // the shot ends and inv_left falls, and in the main game counted
				  	        // invaders also lower nokLeft.
				  	        if(inv_kaseki[j] == 0) {
							//sound
							if(Main.selso == 36) {
								if(Main.sounds[0].getState() == 1) {
									Main.sounds[1].stop();
									Main.sounds[1].play(1);
								}
							}
								score += inv_score[j];                            
								if(score >= 10000)
									score -= 10000;
							    inv_state[j] = -1;
				                inv_time[j] = state[4];
									m_x = -999;
				                inv_left--;
					    		    inv_shot[j] = 0;
							    if(Main.gameMode == 1 && inv_kind[j] == 0)
									nokLeft--;
				                }
				                if (score >= inv_extend && state[6] != 6 && !isGet) {
				                    isGet = true;
				                    state[6]++;
				                }
			  			        // state[14] picks the explosion sprites in paint: in the demo by
			  			        // row (0 top, 1 middle, 2 bottom), and in the main game 1 for
			  			        // counted and 2 for free invaders.
			  			        if(Main.gameMode == 0) {
									if(inv_state[j] == -1 && inv_row[j] == 0) {
						                state[14] = 0;
							        } else if(inv_state[j] == -1 && (inv_row[j] == 1 || inv_row[j] == 2)) {
		    	            	        state[14] = 1;
	    		    	            } else if(inv_state[j] == -1 && (inv_row[j] == 3 || inv_row[j] == 4)) {
	    	        	                state[14] = 2;
					    		    } else {
									    state[14] = 2;
			    				    }
							    } else if(inv_kind[j] == 0) {
									state[14] = 1;
								} else {
									state[14] = 2;
								}
				                // Demo waves speed up as they thin: with 3 left there is a tick
				                // every frame over a cycle of 5, and with 1 left every row moves
				                // on each tick. Clearing a wave adds an exploding UFO's score and
				                // lowers the next wave by 6 px, with 24+6 wrapping back to 6.
				                if(Main.gameMode == 0) {
									switch (inv_left){
								        case 0:		//clear 
							    		    if(ufoState == 2) {
							                    score += ufoScore;
							  	        	    if (score >= inv_extend && state[6] != 6 && !isGet) {
							                        isGet = true;
													state[6]++;
												}
								   	            if(score >= 10000)
									               	score -= 10000;
							                }
							                down6dot += 6;
											if(down6dot >= 25)
									            down6dot = 6;
											mode = 1;
						            		state[7] = state[4];
											return;
									    case 1:
						    			    state[21] = 1;
									    	break;
										case 3:
						    			    state[20] = 1;
						  					state[21] = 5;
									    	break;
									    default:
									    	break;
						            }
				          		    } else {
									// Main game: clearing the counted invaders saves l[1] in
									// tmp_time and sets rdisp_flg false, so the clear pause enters
									// the bonus stage.
									switch (nokLeft) {
								        case 0:        // clear
									       	mode = 1;        // 1: clear
							        		tmp_time = Main.l[1];
											state[7] = state[4];
							        		rdisp_flg = false;
											return;
	 									case 1:        // bonus stage
								            if(bonus_flg) {
									            stage = preStage;
								            }
								            break;
									    default:
									    	break;
					    		    }
				    		    }
			                }
		                }
		            }
		        }
		        // Player shot against shields: the shields start at x 16, 56, 96 and 136 and are
		        // 20 wide. The five cells below the shot tip are scanned bottom first; the first
		        // solid one breaks together with its four diagonal neighbours and ends the shot.
		        if(!bonus_flg) {            // if not bonus stage
				    for(int i = 0; i < 4; i++) {
	        		    int xs = m_x - (16 + 40 * i);
						if(0 <= xs && xs < 20) {
					        for(int y1 = 4; y1 >= 0; y1--) {
						        int ys = m_y + y1 - 120;
								if(0 <= ys && ys < 16 && shield[i][ys][xs] == 1) {
								    shield[i][ys][xs] = 2;        			//my shot breaks shield
				  	            	if(xs > 0) {
				                        if( ys > 0) {
											shield[i][ys - 1][xs - 1] = 2;
				                        }
						                if(ys <15) 
											shield[i][ys + 1][xs - 1] = 2;
				                    }
						    	    if(xs < 19) {
				                        if(ys > 0)
											shield[i][ys - 1][xs + 1] = 2;
				                        if(ys < 15) 
											shield[i][ys + 1][xs + 1] = 2;
				                    }	
									m_x = -999; 
									// Demo only: each shield hit has a 1 in 4 chance to start a
									// descending invader. This needs the bottom row at y 100..110
									// moving left and the tank left of the first live slot among
									// 36..40. A random slot of 36..40 is then chosen if it is in
									// cell 4 and none is active yet; it leaves inv_left and scores
									// at once but stays pinned on screen.
									int firstX = -50;
									int r = Math.abs(rnd.nextInt() % 100);
							        for(int al = 36; al < 41; al++) {
										  if(kaseki_flg == 0 && Main.gameMode == 0) {		            
											if(inv_state[al] >= 0 && firstX == -50)
												firstX = inv_x[al];
											if(((inv_y[al] >= 100) && (inv_y[al] <= 110)) && (inv_dir == 0) && (state[10] < firstX) && (r%4 == 0)) {   //invader kamikase
                                                kaseki_num = Math.abs(rnd.nextInt() % 5) + 36;
												if(state[18] == 0 && inv_state[kaseki_num] == 4) {
													kaseki_flg = 1;
   										            state[18] = 1;        // state[18] = 1 means there is invader kamikase (invader destroyed by bullet during descending)
	   										 		inv_left--;        // number of invader left
	                                                inv_kaseki[kaseki_num] = 1;        // invader kamikase
	    								   			state[16] = inv_x[kaseki_num];
													state[17] = inv_y[kaseki_num];
													score += inv_score[kaseki_num];
				                        			inv_time[kaseki_num] = state[4];
									            break;
									        }
											}
										} 
			                        }		
									break;
                       		    }
                                }
				            }
				        }
				    // Enemy shots break every solid cell in a 3 by 7 area from their position, and
				    // any hit removes the shot. Letting xs start at -2 makes a shot overlapping
				    // the left edge count.
				    for(int i = 0; i < 3;i++) {
				        if(e_x[i] != -999) {
				            int hit = 0;
				            for(int j = 0; j < 4;j++) {
					            int xs = e_x[i] - (16 + 40 * j);
								if(xs >= -2 && xs < 20) {
							        int ys = e_y[i] - 120;
					                for(int x = xs; x < xs + 3;x++) {
								        if(x >= 0 && 20 > x) {
				                    		for(int y = ys; y < ys + 7;y++) {
							                    if(0 <= y && y < 16 && shield[j][y][x] == 1) {
								                    shield[j][y][x] = 2;        // invader bullet break shield
								                    hit = 1;
								                }
								            }
									    }
								    }
								    if(hit != 0) {                                                                    
							            e_x[i] = -999;
							            break;
						        }
                                }
				            }
				        }
				    }
                    // Invaders at y 110 or lower erase the shield cells under their sprite's
                    // column span, rows y+1..y+9.
                    for(int i = 0; i < inv_num;i++) {
			            if(inv_state[i] >= 0 && inv_y[i] >= 110) {
					        for(int j = 1; j < 10;j++) {
						        int z = inv_y[i] + j - 120;
    				    		if(z >= 0 && z <= 16) {
									for(int k = 0; k < 4; k++) {
				                    	for(int k1 = inv_l[inv_row[i]]; k1 < inv_r[inv_row[i]]; k1++) {
						                    int col = inv_x[i] + k1 - (16 + 40 * k);
				    		                if(0 <= col && col < 20 && 0 <= z && z < 16) {
									            shield[k][z][col] = 2;        // invader destroy shield 
									        }
								    	}
								    }
				                }
								
						    }    
						}
			        }
				
		    // Broken cells become empty only here; within the frame, a cell marked 2 is already
		    // not solid to later tests.
		    for(int b = 0; b < 4; b++) { 
				for(int y1 = 0; y1 < 16; y1++) { 
					for(int x1 = 0; x1 < 22; x1++) { 
						if(shield[b][y1][x1] == 2) 
							shield[b][y1][x1] = 0;        // remove broken parts
					}
				}
			}
		}
		// UFO hit: the shot x must be within ufoX+1..ufoX+16 and y within 9..12. The score label
		// moves 16 px inward at either edge, and the score comes from the shot counter.
		if(m_x != -999 && ufoX != -999 && ufoState <= 4 && ufoX + 1 <= m_x && m_x < ufoX + 17 && m_y < 13 && m_y > 8) {        // score judge & show UFO
			if(ufoX <= 0) {
				ufoScoreP = 16; 
			} else if(ufoX >= 160) {
				ufoScoreP = -16;
			} else {
				ufoScoreP = 0;
			}
			m_x = -999;
			ufoState = 2;
			ufoScore = ufoPoints[state[15]];
			ufoTime = state[4];
			// Main game: both stamps move 5000 ms later. When l[0]/1000 is below 5, old_time moves
			// 55000 earlier instead, which is the same shift modulo 60000.
			if(Main.gameMode == 1) {
				if(Main.l[0]/1000 >= 0 && Main.l[0]/1000 < 5) {
					old_time -= 55000;
					old_time1 += 5000;
				} else {
                    old_time += 5000;
					old_time1 += 5000;
				} 
			}
		}
		if(m_x != -999) {// tank fire 
	        for(int h = 0; h < 3; h++) {
  		        // The player shot and an enemy shot within 1 px in x and 2 px in y cancel each
  		        // other.
  		        if(e_x[h] - 1 <= m_x && m_x <= e_x[h] + 1 && m_y - 2 <= e_y[h] && e_y[h] <= m_y + 2) {        //nullification of mine and the other ones
				    e_x[h] = -999;
				    m_x = -999;
  	                break;
				}
  			}
	    }
	    if(state[11] == 0) {
		    for(int h = 0; h < 3; h++) {
			    // Tank hit box: the shot's x+1..x+3 must overlap tank x..x+14, at y 142 or more
			    // while the shot is still on screen.
			    if(e_x[h] != -999 && 142 <= e_y[h] && state[10] <= e_x[h] + 3 && e_x[h] + 1 <= state[10] + 14 && state[3] + e_y[h] < 169) {        // tank is hit from other bullet
				    // Main game: both stamps move 5000 ms earlier, except that old_time moves
				    // 55000 later when the seconds field is 56..59.
				    if(Main.gameMode == 1) {
						if(Main.l[0]/1000 > 55 && Main.l[0]/1000 <= 59) {
							old_time += 55000;
							old_time1 -= 5000;
						} else {
                            old_time -= 5000;
							old_time1 -= 5000;
						}
				    }
				    // All enemy shots are cleared and the frame ends; the respawn waits on
				    // state[12].
				    state[11] = 1; 
				    state[12] = state[4];
			    	for(int k = 0; k < 3; k++)
					    e_x[k] = -999;
					    return;
				}
			}
			return;
		}
		return;
	}
}

	/**
	 * Draws one frame from the state timer() keeps, and also advances some display states: the
	 * tank destroy animation, the invader and UFO explosion steps, and the enemy-shot blink. The
	 * field is drawn offset by state[2] and state[3].
	 */
	public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, state[0], state[1]);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffffff);
		// While the bonus title shows (disp_cnt up to 200), only the title is drawn, and l[3] and
		// old_time are reset on every such frame.
		if(bonus_flg && Main.disp_cnt <= 200) {                // bonus stage title
			g.setColor(0xff0000);
            g.drawLine(0, 175, state[0], 175);					//border line
			g.drawImage(Main.abs[8], 8, state[3]+144, 0);
			g.drawImage(Main.abs[56], 44, 64, 0);
			g.drawImage(Main.abs[57], 40, 80, 0);
			g.drawImage(Main.abs[89], 136, state[1]-16, 0);
			Main.l[3] = 0;
			old_time = System.currentTimeMillis();
			return;
		}
        g.drawImage(Main.abs[89], 136, state[1]-16, 0);
	    if(Main.gameMode == 0) {            	
			g.drawImage(Main.abs[87], 0, state[1]-16, 0);
		}
		if(mode == 2 && Main.gameMode == 1)
			g.drawImage(Main.abs[91], 0, state[1]-16, 0);
		    if(Main.gameMode == 0) {
			g.drawImage(Main.abs[2], 16, 0, 0);
            // Four digits from the thousands down: a score of 1230 draws 1, 2, 3, 0.
            int n = 1000;
			for (int i = 0; i < 4; i++){
				g.drawString("" +(score/n%10), 24 + i*8, 10, 0); 
				g.drawString("" +(hi_score/n%10), 88 + i*8, 10, 0);
				n /= 10;
			}
			g.drawImage(Main.abs[1], 72, 0, 0);
		} else {
			 if(!bonus_flg || (bonus_flg && Main.disp_cnt > 200)) {
				g.drawImage(Main.abs[50], 64, 3, 0);
				g.drawImage(Main.abs[21], 120, 2, 0);
				g.drawImage(Main.abs[21], 144, 2, 0);
                // Clock as three two-digit fields: minutes from l[1]/60000, seconds from
                // l[0]/1000, and l[0]/10 for the last pair; l[0] 12345 draws 12 and 34. A negative
                // l[1] shows 01 30 00.
                int n = 10;
				for(int i = 0; i < 2; i++){
                    if(timer_cnt2 <= 20) {
                        g.drawString("0", 104 + 8*i, 2, 0);
                        g.drawString("0", 128 + 8*i, 2, 0);
                        g.drawString("0", 152 + 8*i, 2, 0);
			        } else if(Main.l[1] < 0) {            //when time out
                            g.drawString("" +(1/n%10), 104 + 8*i, 2, 0); 
                            g.drawString("" +(30/n%10), 128 + 8*i, 2, 0);
                            g.drawString("" +(0/n%10), 152 + 8*i, 2, 0);
		    	        } else {
                            g.drawString("" +((Main.l[1]/60000)/n%10), 104 + 8*i, 2, 0); 
                            g.drawString("" +((Main.l[0]/1000)/n%10), 128 + 8*i, 2, 0);
			                g.drawString("" +((Main.l[0]/10)/n%10), 152 + 8*i, 2, 0);
                        }
						n /= 10;
					}
				}
		}
///////////////// my shot  /////////////////
		if(m_x != -999 && m_x != -1)
	        g.drawImage(Main.abs[51], state[2]+m_x, state[3]+m_y, 0);
///////////////// enemy shot  /////////////////        
		for(int j=0;j < 3;j++) {
			// state[13] counts up for each shot drawn in mode 0 and wraps at 10; values above 5
			// select the other sprite, which makes the shots blink.
			if(e_x[j] != -999)
				if(state[3]+e_y[j] < 170) {
                    if(mode == 0)
						state[13]++;
                    if(state[13] == 10)
			            state[13] = 0;
                    if(state[13] > 5)
				        g.drawImage(Main.abs[54], state[2]+e_x[j], state[3]+e_y[j], 0);
                    else
				        g.drawImage(Main.abs[55], state[2]+e_x[j], state[3]+e_y[j], 0);
				}
		}
///////////////// stock /////////////////        
		if(mode != 2 && Main.gameMode == 0) {
		    // Demo reserve tanks: one fewer than the stock, drawn 18 px apart.
		    for(int j=0; j<state[6]-1; j++)
        		g.drawImage(Main.abs[8], state[2]+(j*18)+15, state[3]+163, 0);
			g.drawString("" +(state[6]-1), 5, state[3]+163, 0);
		}
///////////////// own tank /////////////////        
	    if(!bonus_flg || (bonus_flg && Main.disp_cnt > 200)) {
    	    // States 1 and 2 swap on each paint to animate the destroyed tank; timer() sets it
    	    // back to 0 at respawn.
    	    if(state[6] > 0)
			    switch(state[11]) {
			        case 0:        // normal
				        g.drawImage(Main.abs[8], state[2]+state[10], state[3]+144, 0);
				        break;
				    case 1:        // destroy turn 1
				        g.drawImage(Main.abs[52], state[2]+state[10], state[3]+144, 0);
				        state[11] = 2;
					    break;
				    case 2:        //  destroy turn 2
				        g.drawImage(Main.abs[53], state[2]+state[10], state[3]+144, 0);
				        state[11] = 1;
				        break;
				    default:
				        break;
	        	}
///////////////// invader /////////////////        
			if(!bonus_flg) {        // if not bonus stage
			    // Sprite 61 plus the state; a destroyed invader steps -1, -2, -3 over two paints,
			    // with its sprites chosen by state[14].
			    for(int j = 0; j < inv_num; j++) {	//2 animation cell
				    if(inv_state[j] >= 0)        // normal state
		    			g.drawImage(Main.abs[61+inv_state[j]], state[2]+inv_x[j], state[3]+inv_y[j], 0);
		    		else if(inv_state[j] == -1) {        // when destroyed invader
						g.drawImage(Main.abs[69-state[14]], state[2]+inv_x[j], state[3]+inv_y[j], 0);        // destroyed effect sprite
		    			inv_state[j] = -2;
		    		} else if(inv_state[j] == -2) {
	    				g.drawImage(Main.abs[72-state[14]], state[2]+inv_x[j], state[3]+inv_y[j], 0);        // destroyed effect sprite
		    			inv_state[j] = -3;
		    		}
			    }
		    } else {
			    // Bonus slots: a left-half time-bonus hit (hitEffect 10) shows effects 74 and 75 at
			    // state[8], state[9] with overlay 59 through -1, -2, -3. Other hits go straight to
			    // -3 with overlay 60. The overlay stays until timer() turns -3 into -4.
			    for(int j = 0; j < 8; j++) {
				    if(inv_state[j] >= 0) {        // normal state
		                    g.drawImage(Main.abs[58], inv_x[j], state[3]+inv_y[j], 0);
				    } else if(inv_state[j] == -1) {        // destroyed
						if(hitEffect == 10) {
		    		        g.drawImage(Main.abs[74], state[8], state[9], 0);
		    		        g.drawImage(Main.abs[59], 0, 0, 0);
					        inv_state[j] = -2;
				        } else {
		    		        g.drawImage(Main.abs[60], 0, 0, 0);
					        inv_state[j] = -3;
				        }
				    } else if(inv_state[j] == -2) {
						if(hitEffect == 10) {
		    		        g.drawImage(Main.abs[75], state[8], state[9], 0);
		    		        g.drawImage(Main.abs[59], 0, 0, 0);
					        inv_state[j] = -3;
				        }
				    } else if(inv_state[j] == -3) {
						if(hitEffect == 10) {
		    		        g.drawImage(Main.abs[59], 0, 0, 0);
				        } else {
		    		        g.drawImage(Main.abs[60], 0, 0, 0);
				        }
				    }
			    }
		    }
	    }
        	
///////////////// trail of the last invader /////////////////        
	    if(inv_left == 1 && inv_dir == 2 && kaseki_flg == 0) {
		    for(int j = 0; j < 176; j++) {
		   	    g.drawImage(Main.abs[70], state[2]+inv_nrx[j], state[3]+inv_y[state[19]], 0);
		    }
	    }
	    if(!bonus_flg) {
///////////////// UFO display /////////////////        
		    if(ufoX != -999) {
		        // Explosion states 2 and 3 advance once per paint, so sprites 75, 76, 76 follow
		        // the hit. timer() then switches to state 5 for the score label, which is drawn
		        // only in the demo.
		        switch(ufoState) {
		        case -1:
			        g.drawImage(Main.abs[73], state[2]+ufoX, state[3]+5, 0);        // flying UFO
			        break;
		        case 1: 
			        g.drawImage(Main.abs[73], state[2]+ufoX, state[3]+5, 0);        // flying UFO
			        break;
		        case 2:
			        ufoState++;
					g.drawImage(Main.abs[74+(ufoState-2)], state[2]+ufoX, state[3]+5, 0);        // explosion effect 
			        break;
		        case 3:
			        ufoState++;
					g.drawImage(Main.abs[74+(ufoState-2)], state[2]+ufoX, state[3]+5, 0);        // explosion effect 
			        break;
                case 4:
					g.drawImage(Main.abs[74+(ufoState-2)], state[2]+ufoX, state[3]+5, 0);        // explosion effect 
					break;
		        default:
///////////////// UFO score display /////////////////        
					if(Main.gameMode == 0) {
			            g.drawString("" +ufoScore, state[2]+ufoX + ufoScoreP, state[3]+15, 0);
					}
				    break;
		        }    
            }

///////////////// shield /////////////////        
	        g.setColor(0xff0000);
	        // Each shield row is drawn as horizontal lines over runs of solid cells. z holds the
	        // run start or -1, and a run that reaches column 19 is closed after the loop.
	        for(int j = 0; j < 4; j++) {
				for(int k = 0; k < 16; k++) {
					int z = -1;
		    		int b1 = state[3]+120+k;
					for(int b = 0; b < 20; b++) {
				    	if(shield[j][k][b] == 1) {
							if(z == -1)
						    	z = state[2]+16+40*j+b;
				    	} else {
							if(z != -1)
			    				g.drawLine(z, b1, state[2]+16+40*j+b-1, b1);
							z = -1;
				    	}
					}
					if(z != -1)
				    	g.drawLine(z, b1, state[2]+16+40*j+19, b1);
				}   
			}
		}
        g.setColor(0xff0000);
        g.drawLine(0, 175, state[0], 175);
///////////////// game over /////////////////        
	    if((mode == 2 || Main.l[1] >= 89900) && !bonus_flg && Main.gameMode == 1) {
			mode = 2;
		    g.drawImage(Main.abs[6], 48, 64, 0);
			Main.play = false;
			Main.l[1] = -1;
	    }
	}
	/**
	 * Sets key bits in state[5]: 2 fire, 1 right, 4 left.
	 */
	public void keyPressed(int keyCode) {
			switch(keyCode) {
			case -5:        // fire
			case -2:
			case -1:
			case Canvas.KEY_NUM5:
	    		state[5] |= 2;
	    		break;
			case -4:        // right
			case Canvas.KEY_NUM6:
	    		state[5] |= 1;
	    		break;
			case -3:        // left
			case Canvas.KEY_NUM4:
	    		state[5] |= 4;
		    	break;
			default:
		    	break;
			}
	}
	
	/**
	 * Clears the matching bit; -3, -2 and -5 are the complements of 2, 1 and 4.
	 */
	public void keyReleased(int keyCode) {
		switch(keyCode) {
		case -5:        // fire
		case -2:
		case -1:
		case Canvas.KEY_NUM5:
	    	state[5] &= -3;
	    	break;
        case -4:        // right
        case Canvas.KEY_NUM6:
	    	state[5] &= -2;
	    	break;
        case -3:        // left
        case Canvas.KEY_NUM4:
	    	state[5] &= -5;
	    	break;
        default:
			break;
		}
	}
	
	/**
	 * Shared generator used by randomBelow and by the demo's descending-invader choice.
	 */
	private static Random rnd = new Random();
	/**
	 * Returns 0 for n 0; otherwise returns the magnitude of a random int modulo n, so 0..143 for n
	 * 144.
	 */
	private static int randomBelow(int n) {
		if(n == 0)
			return 0;
		int v = rnd.nextInt();
		if(v < 0)
		    v = -v;
        return v % n;
	}
}
