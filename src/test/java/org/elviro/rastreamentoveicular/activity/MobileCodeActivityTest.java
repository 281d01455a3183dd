/*
 * Robolectric tests of the first screen, where a mobile code is entered and sent to the portal.
 * Each test starts a fresh local portal and store, and opens MobileCodeActivity from the package's
 * launch intent. It then types a code, clicks send and idles the main looper. The result shows up
 * as a field error, a Snackbar, stored portal data or a started LoginActivity. Failure is covered
 * by an unknown code, a portal.url that cannot be reached and a missing active network.
 */
package org.elviro.rastreamentoveicular.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatDelegate;

import br.com.grooups.mportal.application.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.TipoLinkDAOImpl;
import org.elviro.rastreamentoveicular.enums.LinksContingenciaEnum;
import org.elviro.rastreamentoveicular.model.TipoLink;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MobileCodeActivityTest {

    private ApplicationUtils app;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        // The test application is the app's ApplicationUtils, and the tests read its package
        // manager and recorded started activities.
        app = (ApplicationUtils) RuntimeEnvironment.getApplication();
    }

    private ActivityController<MobileCodeActivity> launch() {
        // Built from the launch intent, so the activity receives the same Intent the launcher
        // would give it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MobileCodeActivity.class, launch).setup();
    }

    private void enter(MobileCodeActivity activity, String code) {
        ((TextInputEditText) activity.findViewById(R.id.text_input_edit_text_codigo_mobile)).setText(code);
        activity.findViewById(R.id.urlActivityButtom).performClick();
    }

    @Test
    public void launcherShowsTheWarningOnceAnEmptyCodeIsSent() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MobileCodeActivity.class.getName(), launch.getComponent().getClassName());
        MobileCodeActivity activity = launch().get();
        assertTrue(activity.getApplication() instanceof ApplicationUtils);
        TextInputLayout layout = activity.findViewById(R.id.text_input_layout_codigo_mobile);
        assertNull(layout.getError());

        enter(activity, "");
        assertEquals(activity.getString(R.string.edt_txt_activity_mobile_code_warning), String.valueOf(layout.getError()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void knownCodeStoresThePortalAndItsImagesAndOpensLogin() throws Exception {
        ActivityController<MobileCodeActivity> controller = launch();
        // The system turns on night mode: the screen's own handler follows it.
        Configuration night = new Configuration(app.getResources().getConfiguration());
        // Clears only the night bits of uiMode and sets the night flag, leaving the other bits as
        // they were.
        night.uiMode = (night.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(night);
        // The activity answered the change by setting the app-wide default night mode, which
        // newPortal resets before each test.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Runs the tasks the change posted to the main looper before the code is entered.
        shadowOf(app.getMainLooper()).idle();

        enter(controller.get(), "12301");
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in next[0] rather than fetched again.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertNotNull(next[0]);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Portal Demonstração", new PortalDadosImpl().get().getNome());
        assertEquals("1", new PortalParametrosDAOImpl().findByName("mobile.modo.offline").getValor());
        assertEquals(5, new PortalParametrosDAOImpl().getPortalParametrosMap().size());
        // The file is named after the parameter's chave plus ".png", as ImageUtils saves it; a
        // non-zero length shows the image was fetched and written.
        assertTrue(new File(app.getFilesDir(), "mobile.imagem.logo.png").length() > 0);

        // Back from the login screen, the code is not sent again.
        controller.pause().resume();
        // Relies on a dialog having been made while the code was sent; with no dialog,
        // getLatestDialog would return null and this line would throw.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownCodeShowsPortalNotFound() throws Exception {
        MobileCodeActivity activity = launch().get();
        enter(activity, "99999");
        String expected = activity.getString(R.string.snack_portal_not_found_error);
        TestSupport.idleUntil(() -> expected.equals(TestSupport.snackbarText(activity)));

        assertEquals(expected, TestSupport.snackbarText(activity));
        assertNull(new PortalDadosImpl().get());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreachablePortalShowsCode10AndSwitchesToTheContingencyLink() throws Exception {
        // Set after newPortal so that it overrides the portal address; VolleyUtils reads the
        // property on each request, so the change applies at once.
        System.setProperty("portal.url", "http://127.0.0.1:1");
        MobileCodeActivity activity = launch().get();
        enter(activity, "12301");
        // The expected text is the string resource followed by a space and 10.
        String expected = activity.getString(R.string.snack_status_code_10_error) + " 10";
        TestSupport.idleUntil(() -> expected.equals(TestSupport.snackbarText(activity)));

        assertEquals(expected, TestSupport.snackbarText(activity));
        TipoLink tipoLink = new TipoLinkDAOImpl().getTipoLink();
        // After the failure, the stored link type switches to the contingency kind, with COM1's
        // URL as the link.
        assertEquals("CONTINGENCIA", tipoLink.getTipoLink());
        assertEquals(LinksContingenciaEnum.COM1.getUrl(), tipoLink.getLink());
    }

    @Test
    public void noNetworkShowsTheNoConnectionMessage() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how ConnectivityManager reports that there is no
        // connection.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        MobileCodeActivity activity = launch().get();
        enter(activity, "12301");
        TestSupport.idleUntil(() -> TestSupport.snackbarText(activity) != null);

        assertEquals(activity.getString(R.string.snack_not_conection_internet_error), TestSupport.snackbarText(activity));
        // Unlike the unreachable-portal case, no link type is stored, so the contingency switch
        // does not happen without a network.
        assertNull(new TipoLinkDAOImpl().getTipoLink());
    }
}
