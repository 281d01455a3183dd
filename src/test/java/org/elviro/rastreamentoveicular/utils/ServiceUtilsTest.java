/*
 * Robolectric tests of the location tracking started at app start: ServiceUtils should start
 * ServiceLocation only for a logged-in session that allows tracking, and the service should
 * forward each simulated GPS fix to a local PortalServer as a position carrying the session's
 * plate. setUp gives each test a fresh portal, the Robolectric application as ApplicationUtils and
 * an empty list of started services. startAtAppStart reads back the service that was asked for,
 * and fix builds fixes spaced by the shared counter fixes.
 */
package org.elviro.rastreamentoveicular.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.service.ServiceLocation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubportal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilsTest {

    private ApplicationUtils app;
    private PortalServer portal;
    private LocationManager locationManager;
    private int fixes;

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.newPortal();
        app = (ApplicationUtils) RuntimeEnvironment.getApplication();
        // Started services are cleared first, so getNextStartedService in startAtAppStart sees
        // only what this test asked for.
        shadowOf(app).clearStartedServices();
        locationManager = app.getSystemService(LocationManager.class);
    }

    /** ServiceUtils as the app start calls it; the service it asked for, or null. */
    private Intent startAtAppStart() {
        app.getServiceUtils().startLocationService();
        // Gives null when nothing was started, which
        // untrackedSessionOrParameterAtZeroRunsNoService relies on.
        return shadowOf(app).getNextStartedService();
    }

    /** A fix 30 s (the service's interval) after the one before. */
    private Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // JUnit creates a new instance for each test, so fixes starts at 0 and a test's first fix
        // is stamped 30 s, its second 60 s.
        location.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(30 * ++fixes));
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void trackedSessionRunsTheServiceAndEachFixReachesThePortalAsAPositionOfItsPlate() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestSupport.logIn("joao", "1234");
        Intent started = startAtAppStart();
        assertEquals(ServiceLocation.class.getName(), started.getComponent().getClassName());
        // The service is built from the exact intent ServiceUtils asked for, then created and
        // given one start command with start id 1.
        ServiceController<ServiceLocation> service = Robolectric.buildService(ServiceLocation.class, started).create().startCommand(0, 1);

        shadowOf(locationManager).simulateLocation(fix(-23.5505, -46.6333));
        // The position is not yet recorded when simulateLocation returns, so the test idles until
        // the portal holds one.
        TestSupport.idleUntil(() -> !portal.getPositions().isEmpty());

        Map<String, String> position = portal.getPositions().get(0);
        assertEquals("CEL0001", position.get("placa"));
        assertEquals("-23.5505", position.get("latitude"));
        assertEquals("-46.6333", position.get("longitude"));
        // The fix's speed of 10 is expected as 36.0, that is 10 × 3.6, so the value sent is
        // expected in km/h.
        assertEquals("36.0", position.get("velocidade"));
        assertTrue(position.get("dataGPS"), position.get("dataGPS").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // A user whose session does not allow tracking sends nothing; the next tracked one does.
        TestSupport.logIn("ana", "abcd");
        shadowOf(locationManager).simulateLocation(fix(-22.9068, -43.1729));
        TestSupport.logIn("joao", "1234");
        shadowOf(locationManager).simulateLocation(fix(-23.5510, -46.6340));
        TestSupport.idleUntil(() -> portal.getPositions().size() > 1);
        // idleUntil stops once more than one position is recorded; exactly 2 then shows that the
        // fix taken during ana's session added none.
        assertEquals(2, portal.getPositions().size());
        assertEquals("CEL0001", portal.getPositions().get(1).get("placa"));

        // Stopped, it takes no more updates.
        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void untrackedSessionOrParameterAtZeroRunsNoService() throws Exception {
        TestSupport.logIn("ana", "abcd");
        // ana's session does not allow tracking, so no service is asked for.
        assertNull(startAtAppStart());

        TestSupport.logIn("joao", "1234");
        PortalDados portalDados = new PortalDadosImpl().get();
        for (PortalParametros portalParametros : portalDados.getPortalParametrosList()) {
            if (portalParametros.getChave().equals("mobile.menu.configuracoes")) {
                portalParametros.setValor("0");
            }
        }
        // With the stored parameter mobile.menu.configuracoes set to "0", even joao's tracked
        // session starts no service.
        new PortalDadosImpl().saveManaged(portalDados);
        assertNull(startAtAppStart());
    }

    @Test
    public void serviceTakesUpdatesOnlyOnceTheLocationIsGranted() {
        // Built without an intent and before any permission is granted, the service registers no
        // listener.
        ServiceController<ServiceLocation> service = Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A second start command (start id 2) after the grant registers exactly one GPS listener,
        // so the permission is checked again on each start command.
        service.startCommand(0, 2);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}
