/*
 * Stand-in for FastBle's HexUtil (FastBle is not served by any registry): a small replacement
 * written from this app's calls.
 */
package com.clj.fastble.utils;

public class HexUtil {

    /**
     * Two upper-case hex digits per byte, separated by spaces when addSpace is set.
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        // An empty array gives an empty string here, where FastBle returns null.
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
