/*
 * Expects a.a to place 0x01020304 as bytes 1, 2, 3, 4 at offset 0 and "ok" as two bytes at offset
 * 4.
 */
package cn.jpush.proto.common.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class aTest {

	@Test
	public void writesBigEndianIntsAndBytes() {
		byte[] buf = new byte[6];
		a.a(buf, 0x01020304, 0);
		a.a(buf, "ok", 4);
		assertArrayEquals(new byte[] {1, 2, 3, 4, 'o', 'k'}, buf);
	}
}
