/*
 * Each listed key present sets a bit, first key highest, padded to whole bytes in hex. With a and
 * c of a,b,c present that gives 1010 0000 = a0; adding i as the ninth gives a080.
 */
package com.alipay.apmobilesecuritysdk.storage;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class KeyMaskEncoderTest {

	@Test
	public void marksPresentKeys() {
		Map<String, Integer> keys = new HashMap<String, Integer>();
		keys.put("a", 1);
		keys.put("c", 1);
		assertEquals("km:a0", KeyMaskEncoder.buildKeyMask(keys, "a,b,c", "km"));
		keys.put("i", 1);
		assertEquals("km:a080", KeyMaskEncoder.buildKeyMask(keys, "a,b,c,d,e,f,g,h,i", "km"));
	}
}
