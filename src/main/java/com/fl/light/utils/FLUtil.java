/*
 * Static state shared by every caller in the process, plus two stateless helpers. encrypt reads
 * cipherKey each time it is called, so a connect that copies a new key in changes the result of
 * every later call.
 */
package com.fl.light.utils;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own helpers: the light handshake's cipher key and encryption, the state of
 * BleLightManager.broadcast's 50 ms throttle, and dp to px.
 */
public final class FLUtil {
    /**
     * The 16-byte AES key; BleLightManager copies its key in on each connect.
     */
    public static final byte[] cipherKey = new byte[16];
    /**
     * Time in milliseconds of the last broadcast that went out.
     */
    public static long lastBroadcastTime;
    /**
     * The throttle interval in milliseconds.
     */
    public static int broadcastInterval;

    /**
     * The challenge encrypted with cipherKey: AES-128, ECB mode, no padding, so 16 bytes give 16
     * bytes.
     */
    public static byte[] encrypt(byte[] challenge) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        // The key is taken from cipherKey at each call, so the result depends on whichever key was
        // copied in last.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cipherKey, "AES"));
        // With NoPadding, input whose length is not a multiple of 16 is rejected with
        // IllegalBlockSizeException, a GeneralSecurityException that surfaces through the throws
        // clause.
        return cipher.doFinal(challenge);
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to nearest by adding 0.5 before the int cast: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
