/*
 * Masks a numeric order code by shifting each digit and wrapping four random digits around it
 * behind a fixed header, and reverses that masking. encrypt produces header, two random digits,
 * the shifted digits, then two more random digits. decrypt reads those same four positions to
 * recompute the shift. Both assume the code holds decimal digits only; any other character makes
 * Integer.parseInt throw.
 */
package com.norlerel.dbt.utils;

public class OrderCodeUtil {
	private final static String HEADER = "8888";

	public static String encrypt(String orderCode) {
		StringBuilder sb = new StringBuilder();
		sb.append(HEADER);

		int[] randoms = new int[4];
		int jiami = 0;
		for (int i = 0, length = randoms.length; i < length; i++) {
			// Each random value is 1 to 8, so the sum is 4 to 32 and the shift (sum >> 2) is 1 to
			// 8.
			randoms[i] = (int) (Math.random() * 8) + 1;
			jiami += randoms[i];
		}
		jiami = jiami >> 2;

		sb.append(randoms[0]);
		sb.append(randoms[1]);

		char[] orderChars = orderCode.toCharArray();
		for (char temp : orderChars) {
			// Adds the shift modulo 10; for example, digit 7 with shift 5 gives 12, which wraps to
			// 2.
			int data = Integer.parseInt(String.valueOf(temp)) + jiami;
			if (data > 9) {
				data = data - 10;
			}
			sb.append(data);
		}

		sb.append(randoms[2]);
		sb.append(randoms[3]);

		return sb.toString();
	}

	public static String decrypt(String extraCode) {
		// Requires at least the header plus four digits; shorter input makes substring throw.
		extraCode = extraCode.substring(HEADER.length(), extraCode.length());
		int length = extraCode.length();
		int[] randoms = new int[4];
		randoms[0] = Integer.parseInt(extraCode.substring(0, 1));
		randoms[1] = Integer.parseInt(extraCode.substring(1, 2));

		randoms[2] = Integer.parseInt(extraCode.substring(length - 2,
				length - 1));
		randoms[3] = Integer.parseInt(extraCode.substring(length - 1));

		StringBuilder sb = new StringBuilder();
		// Recovers the same shift because the four random digits sit at fixed positions. For
		// example, randoms 3, 5, 2, 6 sum to 16, giving shift 4, so encoded digit 1 becomes -3 and
		// wraps to 7.
		int jiemi = (randoms[0] + randoms[1] + randoms[2] + randoms[3]) >> 2;
		char[] extraChar = extraCode.substring(2, extraCode.length() - 2)
				.toCharArray();
		for (char temp : extraChar) {
			int data = Integer.parseInt(String.valueOf(temp)) - jiemi;
			if (data < 0) {
				data = data + 10;
			}
			sb.append(data);
		}

		return sb.toString();
	}
}
