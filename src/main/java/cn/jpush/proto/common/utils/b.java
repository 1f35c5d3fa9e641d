/*
 * Prints log lines to standard output, each prefixed with z, which is built once when the class
 * loads. a and b print identically.
 */
package cn.jpush.proto.common.utils;

public final class b {

	private static final String z;

	static {
		String encode = "".intern();
		char[] es = encode.toCharArray();
		// XOR-decode the stored log prefix with a five-byte repeating key
		for (int j = 0, el = es.length; j < el; j++) {
			int key;
			switch (j % 5) {
			case 0:
				key = 103;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 26;
				break;
			}
			es[j] = (char) (es[j] ^ key);
		}
		z = new String(es).intern();
	}

	public static void a(String msg) {
		System.out.println(z + msg);
	}

	public static void b(String msg) {
		System.out.println(z + msg);
	}
}
