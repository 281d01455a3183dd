/*
 * Shows the alarm zones of a partition as list rows, each row giving the zone number and its
 * description. getView builds a row layout only when no recycled view is passed in, stores its two
 * TextViews in a ViewHolder kept as the view's tag, and then refills those views for the zone at
 * the given position.
 */
package org.elviro.rastreamentoveicular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.grooups.mportal.application.R;

import io.realm.RealmList;

import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.model.mobile.ZonaAlarme;

public class AlarmeParticaoDetalheAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private RealmList<ZonaAlarme> zonaAlarmes;
    private Context context;

    public AlarmeParticaoDetalheAdapter(RealmList<ZonaAlarme> zonaAlarmes, Context context) {
        this.zonaAlarmes = zonaAlarmes;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return zonaAlarmes.size();
    }

    @Override
    public Object getItem(int position) {
        return zonaAlarmes.get(position);
    }

    /**
     * The row index is used as the item id, so an id follows a position in the list and not a
     * particular zone.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ZonaAlarme zonaAlarme = zonaAlarmes.get(position);
        new PortalDadosImpl().get();
        ViewHolder holder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_particao_detalhe_row, null);
            holder = new ViewHolder();
            holder.txtZonaNumero = view.findViewById(R.id.txt_particao_detalhe_zona);
            holder.txtZonaNome = view.findViewById(R.id.txt_particao_detalhe_zona_text);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The int is turned into a String first because TextView.setText(int) would treat the
        // number as a string resource id and look it up.
        holder.txtZonaNumero.setText(Integer.toString(zonaAlarme.getNumero_zona()));
        holder.txtZonaNome.setText(zonaAlarme.getDescricao());

        return view;
    }

    /**
     * Caches the row's views so that findViewById runs only once for each inflated row, not once
     * for every bind.
     */
    static class ViewHolder {
        private TextView txtZonaNumero;
        private TextView txtZonaNome;
    }
}
