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

    @Before
    public void setUp() throws Exception {
        portal = TestSupport.newPortal();
        app = (ApplicationUtils) RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        locationManager = app.getSystemService(LocationManager.class);
    }

    /** ServiceUtils as the app start calls it; the service it asked for, or null. */
    private Intent startAtAppStart() {
        app.getServiceUtils().startLocationService();
        return shadowOf(app).getNextStartedService();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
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
        ServiceController<ServiceLocation> service = Robolectric.buildService(ServiceLocation.class, started).create().startCommand(0, 1);

        shadowOf(locationManager).simulateLocation(fix(-23.5505, -46.6333));
        TestSupport.idleUntil(() -> !portal.getPositions().isEmpty());

        Map<String, String> position = portal.getPositions().get(0);
        assertEquals("CEL0001", position.get("placa"));
        assertEquals("-23.5505", position.get("latitude"));
        assertEquals("-46.6333", position.get("longitude"));
        assertEquals("36.0", position.get("velocidade"));
        assertTrue(position.get("dataGPS"), position.get("dataGPS").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // Stopped, it takes no more updates.
        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void untrackedSessionOrParameterAtZeroRunsNoService() throws Exception {
        TestSupport.logIn("ana", "abcd");
        assertNull(startAtAppStart());

        TestSupport.logIn("joao", "1234");
        PortalDados portalDados = new PortalDadosImpl().get();
        for (PortalParametros portalParametros : portalDados.getPortalParametrosList()) {
            if (portalParametros.getChave().equals("mobile.menu.configuracoes")) {
                portalParametros.setValor("0");
            }
        }
        new PortalDadosImpl().saveManaged(portalDados);
        assertNull(startAtAppStart());
    }

    @Test
    public void serviceTakesUpdatesOnlyOnceTheLocationIsGranted() {
        ServiceController<ServiceLocation> service = Robolectric.buildService(ServiceLocation.class).create().startCommand(0, 1);
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        service.startCommand(0, 2);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}
