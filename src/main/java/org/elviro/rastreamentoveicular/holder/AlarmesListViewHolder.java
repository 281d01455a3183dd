/*
 * Holds the views of one alarm list row (address text, owner text and an alarm icon), looked up
 * once when the holder is built.
 */
package org.elviro.rastreamentoveicular.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

public class AlarmesListViewHolder extends RecyclerView.ViewHolder {

    public TextView textEndereco;
    public TextView textProprietario;
    public ImageView imgAlarmeList;

    public AlarmesListViewHolder(View itemView) {
        super(itemView);

        textEndereco = itemView.findViewById(R.id.txt_alarme_list_item_endereco);
        textProprietario = itemView.findViewById(R.id.txt_alarme_list_item_proprietario);
        imgAlarmeList = itemView.findViewById(R.id.ic_alarme);

        // Makes the whole row view clickable.
        itemView.setClickable(true);
    }

}
