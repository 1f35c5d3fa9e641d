/*
 * Reads one named action from a config object. It trims the host, fills defaults for missing
 * fields and parses the params string as JSON; an absent name yields null.
 */
package com.alipay.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActionTest {

	@Test
	public void readsTheNamedAction() throws Exception {
		JSONObject config = new JSONObject("{\"pay\":{\"name\":\"alipay.pay\",\"host\":\" https://gw.example/p \","
				+ "\"params\":\"{\\\"a\\\":1}\",\"validate\":false,\"https\":false},\"sign\":{\"name\":\"alipay.sign\",\"https\":true}}");
		ProtocolAction action = ProtocolAction.parseFromConfig(config, "pay");
		assertEquals("alipay.pay", action.name);
		assertEquals("https://gw.example/p", action.host);
		assertFalse(action.validate);
		// formSubmit is absent from the config, so true is its default.
		assertTrue(action.formSubmit);
		assertFalse(action.https);
		assertTrue(ProtocolAction.parseFromConfig(config, "sign").https);
		// A missing namespace reads as empty, not null.
		assertEquals("", action.namespace);
		assertEquals(1, action.getParamsJson().getInt("a"));
		assertNull(ProtocolAction.parseFromConfig(config, "query"));
	}
}
