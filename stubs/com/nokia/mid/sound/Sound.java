// Stand-in for the Nokia UI API's Sound, which no registry serves. The phone's tone player is a
// device, so this one is silent: it only keeps the play/stop state that MusicPlayer reads.
package com.nokia.mid.sound;

public class Sound {

	private int state = 1;

	public Sound(byte[] data, int type) {
	}

	public void init(byte[] data, int type) {
	}

	/** 0 while playing; not 0 before the first play and after stop. */
	public int getState() {
		return state;
	}

	public void setGain(int gain) {
	}

	public void play(int loop) {
		state = 0;
	}

	public void stop() {
		state = 1;
	}
}
