/*
 * The JPush SDK's repackaged GsonBuilder: hands on to Gson's. a() is
 * excludeFieldsWithoutExposeAnnotation() for the repackaged @Expose; b() is create().
 */
package com.google.gson.jpush;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.jpush.annotations.Expose;

public final class GsonBuilder {

	private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

	public GsonBuilder a() {
		builder.setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes field) {
				return field.getAnnotation(Expose.class) == null;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		});
		return this;
	}

	public Gson b() {
		return new Gson(builder.create());
	}
}
