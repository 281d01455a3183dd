/*
 * Checks the info screen that the main menu opens. It shows session, application, portal and phone
 * data, and the sixth tap on the user name opens a dialog that lists the portal parameters. Each
 * test prepares Robolectric shadows for the phone permission, device id, location providers and
 * active network before openInfo logs in and builds the activity, so they are in place when the
 * screen is shown.
 */
package org.elviro.rastreamentoveicular.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import br.com.grooups.mportal.application.R;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FragmentSobreTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        app = RuntimeEnvironment.getApplication();
        // The counter is static. Resetting it makes the sixth-tap check count from zero.
        FragmentSobre.CONTADOR_CLICKEASTER = 0;
    }

    private MainActivity openInfo(String usuario, String senha) throws Exception {
        TestSupport.logIn(usuario, senha);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_item_info);
        // The menu click posts the fragment change, and idling runs it before the caller reads any
        // views.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSessionPortalAndPhoneAndTheSixthTapOpensTheConnectionData() throws Exception {
        // Granting READ_PHONE_STATE lets the screen read the device id set on the next line.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        // With only the network provider turned off, the location status reads GPS only.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // A connected Wi-Fi network info object.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The name Android gives the kind, which Robolectric leaves empty.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        MainActivity main = openInfo("joao", "1234");

        assertEquals(main.getString(R.string.txt_view_fragment_info_title), text(main, R.id.titleToolbar));
        assertEquals("joao", text(main, R.id.usuario));
        assertEquals("1.0", text(main, R.id.versao));
        assertEquals("12301", text(main, R.id.codigo_mobile));
        // The application is shown as its number, a dash, then its name.
        assertEquals("7-Portal Demonstração", text(main, R.id.aplicacao));
        assertEquals("https://service04.primary.example", text(main, R.id.url_portal));
        // This user gets a plate shown here; the next test shows the fallback text for a user
        // without one.
        assertEquals("CEL0001", text(main, R.id.placa_smartfone));
        assertEquals("356938035643809", text(main, R.id.dispositivo_smartfone));
        assertEquals("WIFI", text(main, R.id.status_internet));
        assertEquals("Somente GPS", text(main, R.id.status_localizacao));

        View usuario = main.findViewById(R.id.usuario);
        // Five taps open no dialog.
        for (int i = 0; i < 5; i++) {
            usuario.performClick();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // The sixth tap opens the dialog.
        usuario.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message starts with a header line, followed by each parameter as its name, its value
        // and a blank line; the offline mode comes first.
        assertTrue(message, message.startsWith("-- Parametros -- \nmobile.modo.offline\n1\n\n"));
        assertTrue(message, message.contains("\nmobile.menu.configuracoes\n1\n\n"));
    }

    @Test
    public void untrackedUserWithoutPhonePermissionConnectionOrLocationSeesTheFallbacks() throws Exception {
        // With no active network, the screen shows the no-connection text.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // With both providers turned off, the screen shows the disabled status.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = openInfo("ana", "abcd");

        assertEquals("ana", text(main, R.id.usuario));
        // This user is not tracked, so a fallback text is shown in place of a plate.
        assertEquals(main.getString(R.string.txt_view_fragment_sobre_not_tracked), text(main, R.id.placa_smartfone));
        // Without the phone permission granted, the device id is empty.
        assertEquals("", text(main, R.id.dispositivo_smartfone));
        assertEquals("Sem conexão", text(main, R.id.status_internet));
        assertEquals("Desativada", text(main, R.id.status_localizacao));
    }
}
