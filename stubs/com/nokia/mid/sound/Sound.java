/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. There is no sound device here,
 * so it plays nothing audible, but its state is real: the clip's length comes from its WAV data,
 * and the sound reports playing from play() until that length (times the loops) has passed or
 * stop() is called, telling its listener of each change.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class Sound {

	private static final int PLAYING = 0;
	private static final int STOPPED = 1;
	private static final Timer clock = new Timer("Sound", true);

	private final long lengthMs;
	private SoundListener listener;
	private int state = STOPPED;
	private TimerTask end;

	/**
	 * Takes the clip's data; the only type here is a WAV file.
	 */
	public Sound(byte[] data, int type) {
		try {
			AudioFileFormat f = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(data));
			lengthMs = (long) (f.getFrameLength() * 1000L / f.getFormat().getFrameRate());
		} catch (Exception e) {
			throw new IllegalArgumentException("not a WAV clip: " + e);
		}
	}

	public void setSoundListener(SoundListener l) {
		listener = l;
	}

	public synchronized void play(int loops) {
		stop();
		end = new TimerTask() {
			public void run() {
				synchronized (Sound.this) {
					if (end == this) {
						end = null;
						change(STOPPED);
					}
				}
			}
		};
		change(PLAYING);
		clock.schedule(end, lengthMs * loops);
	}

	public synchronized void stop() {
		if (end != null) {
			end.cancel();
			end = null;
		}
		if (state != STOPPED) {
			change(STOPPED);
		}
	}

	public synchronized int getState() {
		return state;
	}

	private void change(int to) {
		state = to;
		if (listener != null) {
			listener.soundStateChanged(this, to);
		}
	}
}
