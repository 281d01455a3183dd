/*
 * Checks that a stored mobile session has all its parts, and hashes text to a SHA-256 hex string.
 * The session check only reads the object it is given, and the hash is static, so it needs no
 * instance.
 */
package org.elviro.rastreamentoveicular.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;

public class SecurityUtils {

    private final Context context;
    private final ApplicationUtils applicationUtils;

    public SecurityUtils(Context context, ApplicationUtils applicationUtils) {
        this.context = context;
        this.applicationUtils = applicationUtils;
    }

    /**
     * A session is valid when it has a token, its user data and its portal.
     */
    public boolean isValidSession(SessaoMobile sessaoMobile) {
        // The && chain stops at the first failed test, so a null session or token is never
        // dereferenced; an empty token counts as missing.
        return sessaoMobile != null
                && sessaoMobile.getToken() != null && !sessaoMobile.getToken().isEmpty()
                && sessaoMobile.getUsuarioDados() != null
                && sessaoMobile.getPortalDados() != null;
    }

    /**
     * The SHA-256 digest of the text, in lower-case hex.
     */
    public static String getPass(String texto) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero and prints a negative byte as two digits, so 0x0a
                // gives "0a" and -1 gives "ff"; the 32-byte digest always becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
