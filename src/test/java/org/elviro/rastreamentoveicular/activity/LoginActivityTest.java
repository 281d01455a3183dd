/*
 * Robolectric tests of the login screen against the local portal that TestSupport starts. Before
 * each test the portal, the store and the night mode are fresh, and the mobile-code step has run,
 * so LoginActivity has a portal to log into. Tests type into the fields and click through enter,
 * then idle the main looper until the answer arrives. After that they check the stored session,
 * the next started activity or service, and the messages shown.
 */
package org.elviro.rastreamentoveicular.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.fragment.FragmentAlarmeList;
import org.elviro.rastreamentoveicular.fragment.FragmentSobre;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.service.ServiceLocation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        // The mobile-code step, with no one logged in yet.
        TestSupport.logIn("nobody", "-");
    }

    /**
     * setup takes the activity through its lifecycle to resumed before the fields are filled; any
     * portal answer comes later, so callers must idle before checking it.
     */
    private LoginActivity enter(String usuario, String senha) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputEditText) activity.findViewById(R.id.text_input_edit_text_usuario)).setText(usuario);
        ((TextInputEditText) activity.findViewById(R.id.text_input_edit_text_senha)).setText(senha);
        activity.findViewById(R.id.btn_entrar).performClick();
        return activity;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheAlarmList() throws Exception {
        // Granted before the click so that MainActivity can start ServiceLocation at once, which
        // the later service check expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginActivity activity = enter("joao", "1234");
        // The test treats LoginActivity finishing itself as the sign that the login answer arrived
        // and the next screen was started.
        TestSupport.idleUntil(activity::isFinishing);

        SessaoMobile sessaoMobile = new SessaoMobileDAOImpl().get();
        assertEquals("joao", sessaoMobile.getUsuarioDados().getUsuario());
        assertEquals("CEL0001", sessaoMobile.getRastreioSmartphone().getPlaca());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records started activities but does not create them, so the recorded intent
        // is used to build MainActivity here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The location was granted before: the tracking starts at once.
        assertEquals(ServiceLocation.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentAlarmeList);
        RecyclerView alarmes = main.findViewById(R.id.recycler_view_alarmes);
        // The alarm list loads from the portal after setup, so the wait is for three laid-out
        // rows, not just for an adapter to exist.
        TestSupport.idleUntil(() -> alarmes.getAdapter() != null && alarmes.getChildCount() == 3);
        assertEquals(3, alarmes.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.txt_view_fragment_alarms_title),
                ((TextView) main.findViewById(R.id.titleToolbar)).getText().toString());

        shadowOf(main).clickMenuItem(R.id.menu_item_info);
        // Runs the fragment replace that the menu click committed, before the container is read.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof FragmentSobre);
        assertEquals("joao", ((TextView) main.findViewById(R.id.usuario)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheAuthenticationMessageAndStoresNothing() throws Exception {
        LoginActivity activity = enter("joao", "errada");
        String expected = activity.getString(R.string.snack_authentication_error);
        // If the message never appears within idleUntil's ten seconds, the assert below fails and
        // shows the text that was actually found.
        TestSupport.idleUntil(() -> expected.equals(TestSupport.snackbarText(activity)));

        assertEquals(expected, TestSupport.snackbarText(activity));
        assertNull(new SessaoMobileDAOImpl().get());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsTheFieldWarning() {
        // The checks run right after the click, without idling, so the field error must be set
        // during the click itself and no Snackbar may exist yet.
        LoginActivity activity = enter("joao", "");

        assertEquals(activity.getString(R.string.edt_txt_activity_login_senha_warning),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.text_input_layout_senha)).getError()));
        assertNull(TestSupport.snackbarText(activity));
    }

    @Test
    public void logOffStopsTheTrackingRemovesTheSessionAndShowsLogin() throws Exception {
        TestSupport.logIn("joao", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Makes the shadow ActivityManager report ServiceLocation as running, since the test
        // expects log-off to stop it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main, ServiceLocation.class);
        shadowOf(main.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));

        shadowOf(main).clickMenuItem(R.id.menu_item_logoff);

        // None of the three effects checked here is preceded by idling, so each must happen during
        // the menu click.
        assertEquals(ServiceLocation.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(new SessaoMobileDAOImpl().get());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Together with NEW_TASK, CLEAR_TASK makes LoginActivity replace every open screen, so
        // Back cannot return to MainActivity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
