/*
 * Shows every AlarmeMobile stored in Realm in a vertical list through AlarmeListAdapter, under the
 * offline title. No request runs here, so the rows are whatever was last saved on the phone.
 */
package org.elviro.rastreamentoveicular.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

import org.elviro.rastreamentoveicular.adapter.AlarmeListAdapter;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;

/**
 * Offline mode: the alarms stored on the phone, without any request.
 */
public class MainOffilneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_main_offline);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The default action-bar title is hidden so that only the layout's titleToolbar view, set
        // on the next line, shows a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.titleToolbar)).setText(getString(R.string.txt_view_offline_title));

        final RecyclerView recyclerView = findViewById(R.id.recycler_view_alarmes_offline);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // findAll queries the stored AlarmeMobile table directly; an empty table gives an empty
        // list.
        recyclerView.setAdapter(new AlarmeListAdapter(this, ApplicationUtils.getInstanceRealm().where(AlarmeMobile.class).findAll()));
    }
}
