/*
 * Static helpers for random numbers and a timestamp string, all sharing one Random and one
 * formatter.
 */
package com.evderio.warword;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class Util {

	private static final String formatStr = "yyyyMMddHHmmss";
	private static final Random rand = new Random();
	private static final SimpleDateFormat format = new SimpleDateFormat(
			formatStr);

	/**
	 * Returns 0 to maxValue - 1, or 0 when maxValue is 0, since nextInt(0) throws.
	 */
	public static int getRandom(int maxValue) {
		if (maxValue == 0)
			return 0;
		return rand.nextInt(maxValue);
	}

	/**
	 * Draws until it finds a value not recorded in str as "#n#". For example, with "#0#1#" and
	 * maxValue 3, only 2 can come back. -1 means maxValue is 0 or every value is taken. The append
	 * changes only the local copy, so the caller must record the result itself.
	 */
	public static int getNextRandom(String str, int maxValue) {
		int temp = 0;
		if (maxValue != 0) {
			temp = rand.nextInt(maxValue);
			while (true) {
				if (str.indexOf("#" + temp + "#") == -1) {
					str += temp + "#";
					break;
				} else {
					temp = rand.nextInt(maxValue);

					if (allUsed(str, maxValue)) {
						temp = -1;
						break;
					}

					continue;
				}
			}
		} else {
			temp = -1;
		}

		return temp;
	}

	/**
	 * Whether str lists every value from 0 to maxValue - 1. The record may hold a value more than
	 * once, so its length tells nothing.
	 */
	private static boolean allUsed(String str, int maxValue) {
		for (int i = 0; i < maxValue; i++) {
			if (str.indexOf("#" + i + "#") == -1)
				return false;
		}
		return true;
	}

	public static final String getDateNumber() {
		return format.format(Calendar.getInstance().getTime());
	}

	public static void main(String[] args) {
		// Prints 9000 draws from 0 to 8, ten per line.
		for (int i = 0; i < 9000; i++) {
			System.out.print(getRandom(9) + "\t");
			if (i % 10 == 9)
				System.out.println();
		}
	}
}
