package androidx.appcompat.widget;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own helpers under this package: the light handshake's cipher key and encryption,
 * the state of BleLightManager.broadcast's 50 ms throttle, and dp to px.
 */
public final class f_2 {
    /**
     * The 16-byte AES key; BleLightManager copies its key in on each connect.
     */
    public static final byte[] e = new byte[16];
    /**
     * Time in milliseconds of the last broadcast that went out.
     */
    public static long a;
    /**
     * The throttle interval in milliseconds.
     */
    public static int b_4;

    /**
     * The challenge encrypted with e: AES-128, ECB mode, no padding, so 16 bytes give 16 bytes.
     */
    public static byte[] a(byte[] challenge) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(e, "AES"));
        return cipher.doFinal(challenge);
    }

    public static int k(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
