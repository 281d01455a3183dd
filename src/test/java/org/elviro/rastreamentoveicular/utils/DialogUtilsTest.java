/*
 * Drives the DialogUtils dialogs inside a Robolectric MainActivity against a stub portal and
 * checks where each button leads: the panel fragment, an external maps intent, lock and unlock
 * commands, error and logoff handling, and reset. setUp logs in, stores one vehicle in Realm and
 * only then builds the activity, so every test starts with a session, a saved vehicle and a
 * running screen. Each test opens a dialog and clicks through it with helpers that act on
 * whichever dialog was shown last. It then inspects the fragment manager, the started intents, the
 * snackbar text or the commands the portal recorded.
 */
package org.elviro.rastreamentoveicular.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.grooups.mportal.application.R;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;
import java.util.Map;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.LoginActivity;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.elviro.rastreamentoveicular.activity.MobileCodeActivity;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.fragment.FragmentPainel;
import org.elviro.rastreamentoveicular.model.mobile.DispositivoMobile;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubportal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private PortalServer portal;
    private MainActivity main;
    private ViewGroup parent;
    private VeiculoMobile veiculo;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so the lock test can read the commands this portal received.
        portal = TestSupport.newPortal();
        TestSupport.logIn("joao", "1234");
        DispositivoMobile dispositivoMobile = new DispositivoMobile();
        dispositivoMobile.setId(900L);
        dispositivoMobile.setNumeroStr("860000000000001");
        dispositivoMobile.setFabricanteCodigo("3");
        dispositivoMobile.setListPosicaoMobile(new RealmList<>());
        veiculo = new VeiculoMobile();
        // Stored in lower case: the panel rows show the plate as given, while the lock dialog
        // description shows it upper-cased as ABC1D23.
        veiculo.setPlaca("abc1d23");
        veiculo.setModelo("Strada");
        // Latitude -23.554 and longitude -46.638 are the coordinates that reappear in the geo
        // intent asserted in the maps test.
        veiculo.setPosicaoMobile(new PosicaoMobile(41L, "17/12/2026 08:10:00", null, -23.554, -46.638, "Rua Augusta", 1, 0, null, null, 52.0, null));
        veiculo.setDispositivoMobile(dispositivoMobile);
        Realm realm = ApplicationUtils.getInstanceRealm();
        // Realm accepts writes only inside a transaction; copyToRealm stores a managed copy, while
        // the field keeps the unmanaged object that the tests pass to DialogUtils.
        realm.beginTransaction();
        realm.copyToRealm(veiculo);
        realm.commitTransaction();
        // setup() takes the activity through create, start and resume, so the container view
        // exists for the lookup below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        parent = main.findViewById(R.id.container);
    }

    /**
     * Robolectric's latest dialog: once a click opens a follow-up dialog, later calls reach that
     * one instead of the first.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        dialog().findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as a fragment transaction or
        // the next dialog, before anything is asserted.
        shadowOf(main.getMainLooper()).idle();
    }

    @Test
    public void painelOpensTheVehicleRowsAndIsHiddenWhenTheParameterIsZero() {
        new DialogUtils().dialogOthersOptions(main, main.getLayoutInflater(), parent, veiculo);
        // Held so the test can check that this first dialog closes after the panel button is
        // clicked.
        AlertDialog opcoes = dialog();
        click(R.id.outras_opcoes_btn_painel);

        assertFalse(opcoes.isShowing());
        Fragment painel = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(painel instanceof FragmentPainel);
        ListView linhas = painel.requireView().findViewById(R.id.listView_painel);
        // The panel lists 21 rows; row 0 pairs the plate label with the plate as stored, and row 1
        // pairs the device label with the serial number.
        assertEquals(21, linhas.getAdapter().getCount());
        assertEquals(List.of(main.getString(R.string.list_plate), "abc1d23"), List.of((String[]) linhas.getAdapter().getItem(0)));
        assertEquals(List.of(main.getString(R.string.list_device), "860000000000001"), List.of((String[]) linhas.getAdapter().getItem(1)));

        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // A managed Realm object can only be changed inside a transaction. Setting
        // mobile.menu.painel to "0" hides the panel entry in the next dialog opened, while the
        // open-outside entry stays visible.
        new PortalParametrosDAOImpl().findByName("mobile.menu.painel").setValor("0");
        realm.commitTransaction();
        new DialogUtils().dialogOthersOptions(main, main.getLayoutInflater(), parent, veiculo);
        assertEquals(View.GONE, dialog().findViewById(R.id.linear_layout_painel_id).getVisibility());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.outras_opcoes_btn_abrir_fora).getVisibility());
    }

    @Test
    public void openOutsideOpensTheInstalledMapsAppOrTheStorePage() {
        // The geo intent the dialog will build is registered with the shadow package manager
        // against the Maps activity, so Maps counts as installed; Waze gets no such entry.
        Intent geo = new DialogUtils().getGeoIntent(veiculo);
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "com.google.android.maps.MapsActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(geo, maps);

        new DialogUtils().dialogOthersOptions(main, main.getLayoutInflater(), parent, veiculo);
        click(R.id.outras_opcoes_btn_abrir_fora);
        click(R.id.opcoes_abrir_btn_google_maps);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The geo URI carries the stored coordinates both in its path and in the q query, and the
        // intent is pinned to the Maps package.
        assertEquals("geo:-23.554,-46.638?q=-23.554,-46.638", started.getDataString());
        assertEquals("com.google.android.apps.maps", started.getPackage());

        new DialogUtils().dialogOthersOptions(main, main.getLayoutInflater(), parent, veiculo);
        click(R.id.outras_opcoes_btn_abrir_fora);
        click(R.id.opcoes_abrir_btn_waze);
        // With no activity resolved for Waze, its button opens the Waze store page instead.
        assertEquals("market://details?id=com.waze", shadowOf(main).getNextStartedActivity().getDataString());
    }

    private void waitSnackbar(String expected) throws InterruptedException {
        // Idles until the snackbar shows the expected text; the assert that follows makes a
        // mismatch fail with both texts visible.
        TestSupport.idleUntil(() -> expected.equals(TestSupport.snackbarText(main)));
        assertEquals(expected, TestSupport.snackbarText(main));
    }

    private void bloquear() {
        // Opens the lock dialog with the portal data currently stored and clicks lock, so each
        // call makes one lock attempt.
        new DialogUtils().dialogLockCommand(main, main.getLayoutInflater(), new PortalDadosImpl().get(), parent, veiculo);
        click(R.id.comando_bloqueio_btn_lock);
    }

    @Test
    public void lockReachesThePortalWithCode12AndASecondOneWhilePendingIsRefused() throws Exception {
        new DialogUtils().dialogLockCommand(main, main.getLayoutInflater(), new PortalDadosImpl().get(), parent, veiculo);
        // The description is the resource text followed by the upper-cased plate and a full stop.
        assertEquals(main.getString(R.string.dialog_lock_command_desc) + " ABC1D23.",
                ((TextView) dialog().findViewById(R.id.comando_bloqueio_desc)).getText().toString());
        click(R.id.comando_bloqueio_btn_lock);
        waitSnackbar(main.getString(R.string.snack_command_sent));
        // The portal records exactly one command, carrying the device serial, manufacturer code
        // "3" and command "12".
        assertEquals(List.of(Map.of("numeroSerial", "860000000000001", "fabricanteCodigo", "3", "comando", "12")), portal.getDeviceCommands());

        // A second lock while the first is still pending is refused with the pending snackbar. The
        // count of 2 after the unlock shows this refused lock never reached the portal.
        bloquear();
        waitSnackbar(main.getString(R.string.snack_command_pending));

        new DialogUtils().dialogUnlockCommand(main, main.getLayoutInflater(), veiculo);
        click(R.id.comando_desbloqueio_btn_desbloquear);
        waitSnackbar(main.getString(R.string.snack_command_sent));
        assertEquals(2, portal.getDeviceCommands().size());
        // The unlock is accepted even with the lock pending, and goes out as command "13".
        assertEquals("13", portal.getDeviceCommands().get(1).get("comando"));
    }

    @Test
    public void commandErrorShowsTheStatusCodeAndA401LogsOff() throws Exception {
        // Port 1 on the loopback address has no stub portal behind it, so the lock request fails
        // and the snackbar shows the error text followed by " 10".
        System.setProperty("portal.url", "http://127.0.0.1:1");
        bloquear();
        waitSnackbar(main.getString(R.string.snack_command_error) + " 10");

        // A fresh stub portal handles the second attempt; the test then waits until the stored
        // session is gone and expects the login screen to be started.
        TestSupport.newPortal();
        bloquear();
        TestSupport.idleUntil(() -> new SessaoMobileDAOImpl().get() == null);
        assertNull(new SessaoMobileDAOImpl().get());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetClearsThePortalDataAndOpensMobileCode() {
        new DialogUtils().dialogReset(main, new ParametrosPortalUtils(), main.findViewById(R.id.container_body), main.getLayoutInflater(), parent);
        // After reset no portal data is stored, the parameter map is empty and the mobile code
        // screen is the next activity started.
        click(R.id.reset_btn_reset);

        assertNull(new PortalDadosImpl().get());
        assertTrue(new PortalParametrosDAOImpl().getPortalParametrosMap().isEmpty());
        assertEquals(MobileCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
