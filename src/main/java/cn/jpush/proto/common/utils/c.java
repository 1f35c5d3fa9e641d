/*
 * Renders bytes as hex text, two characters per byte, each pair followed by a space. z serves as
 * the digit table, so it must hold at least sixteen characters.
 */
package cn.jpush.proto.common.utils;

public final class c {

	private static final String z;

	static {
		String encode = "".intern();
		char[] es = encode.toCharArray();
		// XOR-decode the stored hex digit table with a five-byte repeating key
		for (int j = 0, el = es.length; j < el; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 12;
				break;
			}
			es[j] = (char) (es[j] ^ key);
		}
		z = new String(es).intern();
	}

	public static String a(byte[] bytes) {
		if (bytes != null) {
			StringBuffer buffer = new StringBuffer(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				int digit = (int) (bytes[i]);
				// The & 0xF masks undo the byte's sign extension: for -1 (0xFF), both nibbles
				// index 15.
				buffer.append(z.charAt((digit >> 4) & 0xF))
						.append(z.charAt(digit & 0xF));
				buffer.append(' ');
			}
			return buffer.toString();
		} else {
			return "";
		}
	}
}
