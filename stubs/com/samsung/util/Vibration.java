package com.samsung.util;

/**
 * Stand-in for the Samsung handset API's Vibration, which can't be had off the handset. It does
 * not vibrate: each call prints one line saying what was asked.
 */
public class Vibration {

	public static boolean isSupported() {
		return true;
	}

	public static void start(int duration, int strength) {
		System.out.println("Vibration start " + duration + " ms strength " + strength);
	}

	public static void stop() {
		System.out.println("Vibration stop");
	}
}
