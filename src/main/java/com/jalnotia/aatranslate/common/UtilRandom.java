package com.jalnotia.aatranslate.common;

public class UtilRandom {

	/**
	 * Returns a value in [i, lengt] other than i1. The range must hold another value, or the loop
	 * never ends.
	 */
	public static int getRandomIndex(int i1, int i, int lengt) {
		if (i == 0 && lengt == 0)
			return 0;
		int k = 0;
		do {
			k = random(i, lengt);
		} while (k == i1);
		return k;
	}

	public static int getRandomIndex(int i1, int i2, int i, int lengt) {
		if (i == 0 && lengt == 0)
			return 0;
		int k = 0;
		do {
			k = random(i, lengt);
		} while (k == i1 || k == i2);
		return k;
	}

	public static int getRandomIndex(int i1, int i2, int i3, int i, int lengt) {
		if (i == 0 && lengt == 0)
			return 0;
		int k = 0;
		do {
			k = random(i, lengt);
		} while (k == i1 || k == i2 || k == i3);
		return k;
	}

	public static int random(int i, int j) {
		if (i == 0 && j == 0)
			return 0;

		// tạo ngẫu nhiên để tạo sự thay đổi theo snao, nền
		for (int k = 0; k < (System.currentTimeMillis() % 100); k++) {
			Math.random();
		}
		// Clamped to [i, j] inclusive: i = 2, j = 5 gives 2 to 5.
		int r = (int) (Math.random() * (j - i + 1) + i);
		if (r > j) {
			r = j;
		}
		return r >= i ? r : i;
	}
}
