package org.elviro.rastreamentoveicular;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.request.RequestNetworkModel;
import org.elviro.rastreamentoveicular.request.login.LoginRequest;
import org.elviro.rastreamentoveicular.request.portaldados.PortalDadosRequest;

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
     * A fresh portal on 127.0.0.1, set as "portal.url", and a fresh store and night mode for this
     * test's app.
     */
    public static synchronized PortalServer newPortal() throws Exception {
        resetRealm();
        resetNightMode();
        if (portal != null) {
            portal.stop();
        }
        portal = new PortalServer().start();
        System.setProperty("portal.url", portal.url());
        return portal;
    }

    /**
     * The mobile-code and login steps, through the app's own requests: stores the portal of code
     * 12301, its link and the session of that user.
     */
    public static void logIn(String usuario, String senha) throws Exception {
        Map<String, String> portalDados = new HashMap<>();
        portalDados.put("token", "YOUR_API_TOKEN");
        portalDados.put("codemobile", "12301");
        send(new PortalDadosRequest(), portalDados);
        Map<String, String> login = new HashMap<>();
        login.put("usuario", usuario);
        login.put("senha", senha);
        login.put("codemobile", "12301");
        send(new LoginRequest(), login);
    }

    private static void send(RequestNetworkModel request, Map<String, String> params) throws InterruptedException {
        boolean[] answered = {false};
        request.sendRequest(params, response -> answered[0] = true, response -> answered[0] = true, response -> answered[0] = true);
        idleUntil(() -> answered[0]);
    }

    /**
     * ApplicationUtils caches the Realm it opened in a static field; each test's application
     * (with its own files folder) opens its own.
     */
    private static void resetRealm() throws Exception {
        Field realm = ApplicationUtils.class.getDeclaredField("realm");
        realm.setAccessible(true);
        realm.set(null, null);
    }

    /**
     * AppCompat keeps the night mode and every activity's delegate in static fields: a night-mode
     * change in one test would otherwise also recreate the activities of the tests before it.
     */
    private static void resetNightMode() throws Exception {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Runs the main looper, where Volley delivers, until the condition holds (10 s at most). The
     * looper's clock moves on with real time, for the tasks Volley posts with a delay.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The text of the Snackbar shown on the activity, or null.
     */
    public static String snackbarText(Activity activity) {
        TextView text = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        return text != null ? text.getText().toString() : null;
    }

    private static TextView find(View view, int id) {
        if (view.getId() == id && view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
