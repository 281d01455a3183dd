/*
 * Shows each String[] in linhas as one fragment_alarme_detalhe_row, with element 0 in the label
 * view and element 1 in the value view. Rows the ListView hands back are reused instead of
 * inflated again.
 */
package org.elviro.rastreamentoveicular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.grooups.mportal.application.R;

import java.util.List;

/**
 * Lists {label, value} rows.
 */
public class AlarmeDetalheListAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * Each array needs at least two elements; elements past index 1 are never shown.
     */
    private final List<String[]> linhas;

    public AlarmeDetalheListAdapter(Context context, List<String[]> linhas) {
        this.layoutInflater = LayoutInflater.from(context);
        this.linhas = linhas;
    }

    @Override
    public int getCount() {
        return linhas.size();
    }

    @Override
    public Object getItem(int position) {
        return linhas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids match rows only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled row is given; false leaves attaching the row to the
        // ListView.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_alarme_detalhe_row, parent, false);
        }
        ((TextView) view.findViewById(R.id.txt_detalhe_label)).setText(linhas.get(position)[0]);
        ((TextView) view.findViewById(R.id.txt_detalhe_valor)).setText(linhas.get(position)[1]);
        return view;
    }
}
