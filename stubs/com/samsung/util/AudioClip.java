package com.samsung.util;

import java.io.IOException;

/**
 * Stand-in for the Samsung handset API's AudioClip, which can't be had off the handset. It plays
 * nothing: each call prints one line saying what was asked, so a run shows the sound and music
 * that the game asks for.
 */
public class AudioClip {

	private final String file;

	public AudioClip(int type, String file) throws IOException {
		this.file = file;
	}

	public static boolean isSupported() {
		return true;
	}

	public void play(int loop, int volume) {
		System.out.println("AudioClip play " + file + " loop " + loop + " volume " + volume);
	}

	public void stop() {
		System.out.println("AudioClip stop " + file);
	}
}
