/*
 * Stand-in for the Nokia UI API's SoundListener, which no registry serves: told of each change of
 * a Sound's state.
 */
package com.nokia.mid.sound;

public interface SoundListener {

	void soundStateChanged(Sound sound, int event);
}
