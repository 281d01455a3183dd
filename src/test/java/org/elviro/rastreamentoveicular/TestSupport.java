package org.elviro.rastreamentoveicular;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;

import stubportal.PortalServer;

/**
 * Shared by the tests: the stand-in portal (one per JVM, reached through "portal.url") and the
 * app state that outlives a Robolectric test in static fields.
 */
public final class TestSupport {

    private static PortalServer portal;

    private TestSupport() {
    }

    /**
     * A fresh portal on 127.0.0.1, set as "portal.url".
     */
    public static synchronized PortalServer newPortal() throws Exception {
        if (portal != null) {
            portal.stop();
        }
        portal = new PortalServer().start();
        System.setProperty("portal.url", portal.url());
        return portal;
    }

    /**
     * ApplicationUtils caches the Realm it opened in a static field; each test's application
     * (with its own files folder) opens its own.
     */
    public static void resetRealm() throws Exception {
        Field realm = ApplicationUtils.class.getDeclaredField("realm");
        realm.setAccessible(true);
        realm.set(null, null);
    }

    /**
     * Runs the main looper, where Volley delivers, until the condition holds (10 s at most).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
