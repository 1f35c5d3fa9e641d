/*
 * Round-trips a plain bean through f.a and e.a. The expected JSON has keys in alphabetical order
 * and leaves out null fields, so child holds only count. Lists become arrays and maps become
 * objects, and parsing into Item restores each value.
 */
package com.alipay.a.a;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConverterTest {

	/**
	 * Package-private fields with no accessors, so conversion works on fields directly.
	 */
	static class Item {
		String name;
		int count;
		List<Long> ids;
		Map<String, String> tags;
		Item child;
	}

	@Test
	public void beanGoesToJsonAndBack() {
		Item item = new Item();
		item.name = "a";
		item.count = 2;
		item.ids = Arrays.asList(7L, 9L);
		item.tags = Collections.singletonMap("k", "v");
		item.child = new Item();
		item.child.count = 1;
		String json = f.a(item);
		assertEquals("{\"child\":{\"count\":1},\"count\":2,\"ids\":[7,9],\"name\":\"a\",\"tags\":{\"k\":\"v\"}}", json);

		Item back = (Item) e.a(json, Item.class);
		assertEquals("a", back.name);
		assertEquals(2, back.count);
		assertEquals(Arrays.asList(7L, 9L), back.ids);
		assertEquals(item.tags, back.tags);
		assertEquals(1, back.child.count);
	}
}
