/*
 * Encodes ints and strings into big-endian bytes and reads them back. Ints become four bytes.
 * Strings become a two-byte length followed by bytes in the charset named by z, which the static
 * block builds once at class load. a(String) writes that length-prefixed form and b(ByteBuffer)
 * reads it.
 */
package cn.jpush.proto.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class a {

	private static final String z;

	static {
		String encode = "".intern();
		char[] es = encode.toCharArray();
		// XOR-decode the stored charset name with a five-byte repeating key
		for (int j = 0, el = es.length; j < el; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 86;
				break;
			}
			es[j] = (char) (es[j] ^ key);
		}
		z = new String(es).intern();
	}

	/**
	 * Writes i big-endian into buf[start..start+3], so 0x01020304 becomes 01 02 03 04. buf needs
	 * four free bytes from start, or arraycopy throws.
	 */
	public static void a(byte[] buf, int i, int start) {
		byte[] bi = new byte[4];
		bi[0] = (byte) (i >>> 24);
		bi[1] = (byte) (i >>> 16);
		bi[2] = (byte) (i >>> 8);
		bi[3] = (byte) (i);
		System.arraycopy(bi, 0, buf, start, bi.length);
	}

	/**
	 * Encodes with the platform default charset, not z, and writes no length, so the caller must
	 * track where the string ends.
	 */
	public static void a(byte[] buf, String s, int start) {
		byte[] bs = s.getBytes();
		System.arraycopy(bs, 0, buf, start, bs.length);
	}

	public static byte[] a(String s) {
		if (s == null || "".equals(s)) {
			return new byte[] { 0, 0 };
		}

		byte[] result = null;
		try {
			result = s.getBytes(z);
		} catch (UnsupportedEncodingException e) {
		}

		short byteLen = (short) result.length;

		byte[] buf = new byte[byteLen + 2];

		// two-byte big-endian length prefix
		byte[] b = new byte[2];
		// High byte first: a 300-byte encoding gives the prefix 01 2C.
		b[0] = (byte) (byteLen >>> 8);
		b[1] = (byte) (byteLen);

		System.arraycopy(b, 0, buf, 0, 2);
		System.arraycopy(result, 0, buf, 2, byteLen);

		return buf;
	}

	public static byte[] a(ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		return bytes;
	}

	/**
	 * Reads the short length written by a(String) and then that many bytes, advancing the buffer
	 * by 2 + len.
	 */
	public static String b(ByteBuffer buffer) {
		String result = null;
		short len = buffer.getShort();
		byte[] bytes = new byte[len];
		buffer.get(bytes);
		try {
			result = new String(bytes, z);
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}
}
