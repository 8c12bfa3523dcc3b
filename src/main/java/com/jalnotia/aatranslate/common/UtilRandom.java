package com.jalnotia.aatranslate.common;

public class UtilRandom {

	/**
	 * Returns a value in [min, max] other than exclude1. The range must hold another value, or the
	 * loop never ends.
	 */
	public static int getRandomIndex(int exclude1, int min, int max) {
		if (min == 0 && max == 0)
			return 0;
		int k = 0;
		do {
			k = random(min, max);
		} while (k == exclude1);
		return k;
	}

	public static int getRandomIndex(int exclude1, int exclude2, int min, int max) {
		if (min == 0 && max == 0)
			return 0;
		int k = 0;
		do {
			k = random(min, max);
		} while (k == exclude1 || k == exclude2);
		return k;
	}

	public static int getRandomIndex(int exclude1, int exclude2, int exclude3, int min, int max) {
		if (min == 0 && max == 0)
			return 0;
		int k = 0;
		do {
			k = random(min, max);
		} while (k == exclude1 || k == exclude2 || k == exclude3);
		return k;
	}

	public static int random(int min, int max) {
		if (min == 0 && max == 0)
			return 0;

		// tạo ngẫu nhiên để tạo sự thay đổi theo snao, nền
		for (int k = 0; k < (System.currentTimeMillis() % 100); k++) {
			Math.random();
		}
		// Clamped to [min, max] inclusive: min = 2, max = 5 gives 2 to 5.
		int r = (int) (Math.random() * (max - min + 1) + min);
		if (r > max) {
			r = max;
		}
		return r >= min ? r : min;
	}
}
