/*
 * Tests how PermissionsUtils ties each request code to a group of permissions, checks whether a
 * group is granted and asks for it. It uses the ApplicationUtils instance Robolectric runs, whose
 * shadow grants permissions and records started services. One test follows MainActivity for a
 * logged-in user, from its permission request to the start of ServiceLocation once the result
 * arrives. The other two call checkPermission and requestPermission directly on a bare
 * AppCompatActivity.
 */
package org.elviro.rastreamentoveicular.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.elviro.rastreamentoveicular.TestSupport;
import org.elviro.rastreamentoveicular.activity.MainActivity;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.service.ServiceLocation;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsUtilsTest {

    /**
     * REQUEST_ALL asks for these three in this order; assertArrayEquals compares the order as
     * well.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private ApplicationUtils app;
    private PermissionsUtils permissionsUtils;

    @Before
    public void setUp() throws Exception {
        TestSupport.newPortal();
        app = (ApplicationUtils) RuntimeEnvironment.getApplication();
        // Drops services recorded before the test, so getNextStartedService below sees only one
        // started by the test itself.
        shadowOf(app).clearStartedServices();
        permissionsUtils = app.getPermissionsUtils();
    }

    @Test
    public void mainScreenAsksANewUserForThePermissionsAndStartsTheTrackingOnceGranted() throws Exception {
        TestSupport.logIn("joao", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(PermissionsUtils.REQUEST_ALL, request.requestCode);
        assertArrayEquals(ALL, request.requestedPermissions);

        // Permissions are granted before the result callback so that any check it makes sees them;
        // each 0 in the results is PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(ALL);
        main.onRequestPermissionsResult(request.requestCode, ALL, new int[]{0, 0, 0});
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceLocation.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void groupIsGrantedOnlyWhenEveryOneOfItsPermissionsIs() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        // Fine location alone is not enough: the group also needs coarse location, which only the
        // next grant adds.
        assertFalse(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_FINE_LOCATION));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_FINE_LOCATION));
        // These three stay false until phone state and Bluetooth admin are granted below; the
        // earlier BLUETOOTH grant alone does not complete the Bluetooth group.
        assertFalse(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_ALL));
        assertFalse(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_PHONE_STATE));
        assertFalse(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_BLUETOOTH));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_ADMIN);
        assertTrue(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_ALL));
        assertTrue(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_PHONE_STATE));
        assertTrue(permissionsUtils.checkPermission(activity, PermissionsUtils.REQUEST_BLUETOOTH));

        // A null activity gives false instead of an exception, while request code 1 is expected to
        // throw a RuntimeException.
        assertFalse(permissionsUtils.checkPermission(null, PermissionsUtils.REQUEST_ALL));
        assertThrows(RuntimeException.class, () -> permissionsUtils.checkPermission(activity, 1));
    }

    @Test
    public void eachGroupIsAskedUnderItsOwnCode() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Each group is requested under its own code, and the shadow activity records the last
        // request so its code and permission list can be read back.
        permissionsUtils.requestPermission(activity, PermissionsUtils.REQUEST_FINE_LOCATION);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionsUtils.REQUEST_FINE_LOCATION, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);

        permissionsUtils.requestPermission(activity, PermissionsUtils.REQUEST_BLUETOOTH);
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionsUtils.REQUEST_BLUETOOTH, request.requestCode);
        // The Bluetooth group asks for four permissions in one request under its own code.
        assertEquals(4, request.requestedPermissions.length);
    }
}
