/*
 * Parses the "zonasList" argument into a list of ZonaAlarme with Jackson and shows it in
 * listView_particao_detalhe_zona through AlarmeParticaoDetalheAdapter. A parse failure is printed
 * and recorded in Crashlytics, and then handled like a partition without zones. The adapter
 * therefore always receives a list, empty in both cases.
 */
package org.elviro.rastreamentoveicular.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.grooups.mportal.application.R;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.RealmList;

import java.io.IOException;

import org.elviro.rastreamentoveicular.adapter.AlarmeParticaoDetalheAdapter;
import org.elviro.rastreamentoveicular.model.mobile.ZonaAlarme;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;

/**
 * Shows the zones of a partition. It expects a "zonasList" argument holding them as a JSON
 * string; a partition without zones ("null") shows none.
 */
public class FragmentParticaoDetalhes extends Fragment {

    /**
     * The framework recreates fragments through this empty constructor, so the zones come only
     * through the arguments.
     */
    public FragmentParticaoDetalhes() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewConstructor = inflater.inflate(R.layout.fragment_particao_detalhes, container, false);

        RealmList<ZonaAlarme> zonas = null;
        try {
            zonas = new JacksonUtils().getObjectMapper()
                    .readValue((String) requireArguments().getSerializable("zonasList"), new TypeReference<RealmList<ZonaAlarme>>() {
                    });
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        ListView listView = viewConstructor.findViewById(R.id.listView_particao_detalhe_zona);
        // An empty RealmList stands in for a null result, so the adapter always gets a list,
        // possibly with no rows.
        listView.setAdapter(new AlarmeParticaoDetalheAdapter(zonas != null ? zonas : new RealmList<>(), viewConstructor.getContext()));

        return viewConstructor;
    }
}
