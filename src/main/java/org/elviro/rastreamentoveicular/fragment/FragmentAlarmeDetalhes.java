/*
 * Shows the details of one alarm passed in by the alarm list. onCreateView reads a JSON string
 * from the argument key "alarmeMobile" and turns it into an AlarmeMobile with Jackson. It feeds
 * that one object to three ListViews: label and value pairs for address, client id and account
 * number, a partition list, and a user list. Deserializing has to come first because every list
 * reads the parsed field. Last, it replaces the title of the host activity's shared toolbar.
 */
package org.elviro.rastreamentoveicular.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import br.com.grooups.mportal.application.R;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.elviro.rastreamentoveicular.adapter.AlarmeDetalheListAdapter;
import org.elviro.rastreamentoveicular.adapter.AlarmeDetalheListParticaoAdapter;
import org.elviro.rastreamentoveicular.adapter.AlarmeDetalheListUsuarioAdapter;
import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;

/**
 * Holds its only input in the arguments bundle, not in constructor parameters, so the empty public
 * constructor is all a fragment manager needs to recreate it.
 */
public class FragmentAlarmeDetalhes extends Fragment {

    /**
     * ATRIBUTOS
     */
    private AlarmeMobile alarmeMobileMaster;

    /**
     * Construtor padrão
     */
    public FragmentAlarmeDetalhes() {
    }

    /**
     * MÉTODOS
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stays null when no inflater is given, so the fragment then has no view and none of the
        // setup below runs.
        View viewConstructor = null;

        if (inflater != null) {

            // Passes false for attachToRoot because the fragment manager adds the returned view to
            // the container itself.
            viewConstructor = inflater.inflate(R.layout.fragment_alarme_detalhes, container, false);

            //Changes Toolbar in MainActivity
            Toolbar toolbar = ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().findViewById(R.id.toolbar);

            //Obter os parâmetros passados.
            Bundle bundleArgument = getArguments();

            // FragmentAlarmeList stores the alarm with writeValueAsString, so the value under
            // "alarmeMobile" is a String and the cast matches it. The anonymous TypeReference
            // tells Jackson the target type.
            try {
                JacksonUtils jacksonUtilsBundleAlarmes = new JacksonUtils();
                if (bundleArgument != null) {
                    alarmeMobileMaster = jacksonUtilsBundleAlarmes.getObjectMapper()
                            .readValue((String) bundleArgument.getSerializable("alarmeMobile"), new TypeReference<AlarmeMobile>() {
                            });
                }

            } catch (IOException e) {
                // On a parse failure alarmeMobileMaster keeps its earlier value, which is null the
                // first time. The exception is printed and also sent to Crashlytics.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            //DETALHES DO ALARME.
            List<String[]> alarmeList = new ArrayList<>();
            // Each row is a two-element array of label then value, for example the address label
            // paired with getEndereco(). The client id is an object and is turned into text with
            // toString().
            alarmeList.add(new String[]{getString(R.string.txt_view_fragment_alarms_address), alarmeMobileMaster.getEndereco()});
            alarmeList.add(new String[]{getString(R.string.txt_view_fragment_alarms_owner), alarmeMobileMaster.getId_cliente().toString()});
            alarmeList.add(new String[]{getString(R.string.txt_view_fragment_alarms_details_alarm_account), alarmeMobileMaster.getNumero()});
            new PortalDadosImpl().get();

            ListView listView = viewConstructor.findViewById(R.id.listView_alarme_detalhe_detalhe);
            // The detail adapter gets the rows in the order they were added: address, owner, then
            // account number.
            final AlarmeDetalheListAdapter arrayAdapterAlarmeDetalhe = new AlarmeDetalheListAdapter(viewConstructor.getContext(), alarmeList);
            listView.setAdapter(arrayAdapterAlarmeDetalhe);
            arrayAdapterAlarmeDetalhe.notifyDataSetChanged();


            ListView listViewParticao = viewConstructor.findViewById(R.id.listView_alarme_detalhe_particao);

            // Unlike the detail list, the partition adapter receives the whole alarm, the
            // activity's support fragment manager, the shared toolbar and this fragment's
            // activity, not prepared rows.
            final AlarmeDetalheListParticaoAdapter arrayAdapterAlarmeDetalheParticao = new AlarmeDetalheListParticaoAdapter(viewConstructor.getContext(),
                    alarmeMobileMaster, ApplicationUtils.getInstance().getActivityUtils().getAppCompatActivity().getSupportFragmentManager(), toolbar, getActivity());

            listViewParticao.setAdapter(arrayAdapterAlarmeDetalheParticao);
            arrayAdapterAlarmeDetalheParticao.notifyDataSetChanged();


            //LISTA DE USUARIOS DO ALARME.

            ListView listViewUsuario = viewConstructor.findViewById(R.id.listView_alarme_detalhe_usuario);

            // The user list is the alarm's own getUsuarios() collection, passed to the adapter
            // without further processing.
            final AlarmeDetalheListUsuarioAdapter arrayAdapterAlarmeDetalheUsuario = new AlarmeDetalheListUsuarioAdapter(viewConstructor.getContext(),
                    alarmeMobileMaster.getUsuarios());
            listViewUsuario.setAdapter(arrayAdapterAlarmeDetalheUsuario);
            arrayAdapterAlarmeDetalheUsuario.notifyDataSetChanged();


            // The title is written on the toolbar found in the host activity, not on this
            // fragment's layout, so it shows the alarms menu label while this screen is up.
            TextView textViewTitleToolbar = toolbar.findViewById(R.id.titleToolbar);
            textViewTitleToolbar.setText(getString(R.string.menu_item_alarms));

        }

        // Returns the inflated layout, or null when no inflater was supplied.
        return viewConstructor;
    }

}
