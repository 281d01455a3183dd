package org.elviro.rastreamentoveicular.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.grooups.mportal.application.R;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.fragment.FragmentAlarmeList;
import org.elviro.rastreamentoveicular.fragment.FragmentSobre;
import org.elviro.rastreamentoveicular.utils.FragmentUtils;
import org.elviro.rastreamentoveicular.utils.LogOffUtils;
import org.elviro.rastreamentoveicular.utils.PermissionsUtils;

/**
 * The main screen of a logged-in user. Its body shows one fragment at a time, the alarm list
 * first; the menu opens the alarms, the info screen or logs off.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main);

        // The fragments set the title in the toolbar's titleToolbar view.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (savedInstanceState == null) {
            FragmentUtils.changeFragmentContainerBody(getSupportFragmentManager(), new FragmentAlarmeList(), false, "modeOnline");

            // The location, for the smartphone tracking, and the phone state, for the IMEI.
            PermissionsUtils permissionsUtils = ApplicationUtils.getInstance().getPermissionsUtils();
            if (!permissionsUtils.checkPermission(this, PermissionsUtils.REQUEST_ALL)) {
                permissionsUtils.requestPermission(this, PermissionsUtils.REQUEST_ALL);
            }
            startTrackingIfLocationGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startTrackingIfLocationGranted();
    }

    /**
     * The tracking starts after login once the location is granted, already or from the request,
     * without waiting for the next app start.
     */
    private void startTrackingIfLocationGranted() {
        if (ApplicationUtils.getInstance().getPermissionsUtils().checkPermission(this, PermissionsUtils.REQUEST_FINE_LOCATION)) {
            ApplicationUtils.getInstance().getServiceUtils().startLocationService();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_alarms) {
            FragmentUtils.changeFragmentContainerBody(getSupportFragmentManager(), new FragmentAlarmeList(), true, "modeOnline");
            return true;
        } else if (item.getItemId() == R.id.menu_item_info) {
            FragmentUtils.changeFragmentContainerBody(getSupportFragmentManager(), new FragmentSobre(), true, "modeOnline");
            return true;
        } else if (item.getItemId() == R.id.menu_item_logoff) {
            LogOffUtils.fazerLogOff(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
