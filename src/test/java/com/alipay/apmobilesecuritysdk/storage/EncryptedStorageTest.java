/*
 * Writes a value through two stores, a JSON entry in a file and an encrypted preference, and reads
 * each back.
 */
package com.alipay.apmobilesecuritysdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alipay.security.mobile.module.localstorage.FileStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedStorageTest {

	@Test
	public void valuesComeBackEncryptedFromFileAndPreferences() throws Exception {
		EncryptedStorage.writeJsonValue("alipay/.apdid", "apdid", "device-42");
		assertEquals("device-42", EncryptedStorage.readJsonValue("alipay/.apdid", "apdid"));
		// The raw file text must not contain the plain value, showing it is stored encrypted.
		assertFalse(FileStorage.read("alipay/.apdid").contains("device-42"));

		Context context = RuntimeEnvironment.getApplication();
		EncryptedStorage.writeEncrypted(context, "vkey", "token", "token-7");
		assertEquals("token-7", EncryptedStorage.readEncrypted(context, "vkey", "token"));
		// A key never written reads as null.
		assertNull(EncryptedStorage.readEncrypted(context, "vkey", "other"));
	}
}
