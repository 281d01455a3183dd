/*
 * Looks up the six views of a vehicle row once, when the holder is created, so a RecyclerView
 * adapter can fill them through the public fields without searching the row on every bind.
 */
package org.elviro.rastreamentoveicular.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

/**
 * Holds the views of one vehicle list row.
 */
public class VeiculosListViewHolder extends RecyclerView.ViewHolder {

    public TextView textViewplaca;
    public TextView textViewUltimaPosicao;
    public TextView textViewUltimaPosicaoLocalizacao;
    public TextView textViewUltimaPosicaoVelocidade;
    public ImageView imageViewBloqueio;
    public ImageView imageViewIgnicao;

    /**
     * Each field is null if the row layout lacks the matching id.
     */
    public VeiculosListViewHolder(View itemView) {
        super(itemView);

        textViewplaca = itemView.findViewById(R.id.txt_veiculo_placa);
        textViewUltimaPosicao = itemView.findViewById(R.id.txt_veiculo_ultima_posicao);
        textViewUltimaPosicaoLocalizacao = itemView.findViewById(R.id.txt_veiculo_localizacao);
        textViewUltimaPosicaoVelocidade = itemView.findViewById(R.id.txt_veiculo_velocidade);
        imageViewBloqueio = itemView.findViewById(R.id.img_veiculo_bloqueio);
        imageViewIgnicao = itemView.findViewById(R.id.img_veiculo_ignicao);
    }
}
