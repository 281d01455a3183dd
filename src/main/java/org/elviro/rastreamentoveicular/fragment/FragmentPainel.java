/*
 * Parses the "veiculoMobile" argument into a VeiculoMobile with Jackson. It then builds the
 * vehicle's label/value rows with ListDataUtils and shows them in listView_painel through
 * AlarmeDetalheListAdapter. If parsing fails, the error is printed and recorded in Crashlytics and
 * the list gets no adapter, so the screen shows no rows.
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

import java.io.IOException;

import org.elviro.rastreamentoveicular.adapter.AlarmeDetalheListAdapter;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;
import org.elviro.rastreamentoveicular.utils.ListDataUtils;

/**
 * Shows a vehicle's detail rows. It expects a "veiculoMobile" argument holding the vehicle as a
 * JSON string.
 */
public class FragmentPainel extends Fragment {

    /**
     * The framework recreates fragments through this empty constructor, which is why the vehicle
     * arrives through the arguments bundle.
     */
    public FragmentPainel() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewConstructor = inflater.inflate(R.layout.fragment_painel, container, false);

        try {
            // requireArguments throws IllegalStateException when no arguments were set, and the
            // cast needs the argument to have been put as a String.
            VeiculoMobile veiculoMobile = new JacksonUtils().getObjectMapper()
                    .readValue((String) requireArguments().getSerializable("veiculoMobile"), new TypeReference<VeiculoMobile>() {
                    });
            ListView listView = viewConstructor.findViewById(R.id.listView_painel);
            listView.setAdapter(new AlarmeDetalheListAdapter(viewConstructor.getContext(),
                    new ListDataUtils().getListaDetalheVeiculo(veiculoMobile, viewConstructor.getContext())));
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return viewConstructor;
    }
}
