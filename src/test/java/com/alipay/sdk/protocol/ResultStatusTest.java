/*
 * Maps a result string to the status it starts with; "not_pop_type" resolves to NOT_POP_TYPE
 * rather than POP_TYPE, and an unknown code gives null.
 */
package com.alipay.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResultStatusTest {

	@Test
	public void matchesByPrefix() {
		assertEquals(ResultStatus.SUCCESS, ResultStatus.fromPrefix("0000"));
		assertEquals(ResultStatus.POP_TYPE, ResultStatus.fromPrefix("pop_type:1"));
		assertEquals(ResultStatus.NOT_POP_TYPE, ResultStatus.fromPrefix("not_pop_type"));
		assertNull(ResultStatus.fromPrefix("6001"));
	}
}
