/*
 * Turns the key set of a map into a compact bit mask over a fixed, comma-separated list of key
 * names, one bit per list entry, and puts a label and colon in front of the encoded mask.
 */
package com.alipay.apmobilesecuritysdk.storage;

import java.util.Map;
import java.util.Set;

public final class KeyMaskEncoder {
    // Returns prefix + ":" followed by an encoded bit mask marking which of the
    // comma-separated entries in allKeys are present as keys in the map.
    public static String buildKeyMask(Map<String, Integer> keys, String allKeys, String prefix) {
        String kmStr = "";
        // The do-while(false) lets each check break out early: a null or empty prefix returns "",
        // and any later failed check or thrown error returns just the prefix and colon.
        do {
            if ((prefix == null) || (prefix.length() <= 0)) {
                break;
            }

            kmStr = prefix + ":";

            if ((allKeys == null) || (allKeys.length() <= 0)) {
                break;
            }

            String[] allKeyIndex = allKeys.split(",");
            if ((allKeyIndex == null) || (allKeyIndex.length <= 0)) {
                break;
            }

            if ((keys == null) || (keys.size() <= 0)) {
                break;
            }

            Set<String> set = keys.keySet();
            if ((set == null) || (set.size() <= 0)) {
                break;
            }

            try {
                int bitWise = 0x80;
                int maxIdx = 0;
                // One byte per eight entries plus one; entry i sets bit 7 - i%8 of byte i/8, most
                // significant bit first. Example: allKeys "a,b,c" and map keys {a, c} give one
                // byte, a sets 0x80, c sets 0x80 >> 2 = 0x20, so the byte is 0xA0.
                int encodeLen = allKeyIndex.length / 8 + 1;
                byte[] encodeBytes = new byte[encodeLen];
                int i = 0;
                for (i = 0; i < encodeBytes.length; i++) {
                    encodeBytes[i] = 0;
                }

                for (String key : allKeyIndex) {
                    // Membership is an exact string match and list entries are not trimmed, so "
                    // a" does not match a map key "a".
                    if (set.contains(key)) {
                        encodeBytes[maxIdx / 8] |= bitWise >> maxIdx % 8;
                    }

                    encodeBytes[maxIdx / 8] &= 0xff;
                    maxIdx++;
                }

                kmStr += com.alipay.security.mobile.module.commonutils.crypto.ByteEncoder.encode(encodeBytes);
            } catch (Throwable e) {
                break;
            }
        } while (false);

        return kmStr;
    }
}
