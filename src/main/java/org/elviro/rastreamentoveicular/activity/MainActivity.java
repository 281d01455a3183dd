package org.elviro.rastreamentoveicular.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.grooups.mportal.application.R;

import org.elviro.rastreamentoveicular.fragment.FragmentAlarmeList;
import org.elviro.rastreamentoveicular.fragment.FragmentSobre;
import org.elviro.rastreamentoveicular.utils.FragmentUtils;
import org.elviro.rastreamentoveicular.utils.LogOffUtils;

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
