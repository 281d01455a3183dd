/*
 * Backs a RecyclerView of vehicles with two lists: listaVeiculoMobileAux keeps the full set passed
 * in, and listaVeiculoMobile holds the rows on screen. filterByPlaca clears the displayed list and
 * refills it from the full set by plate prefix. onBindViewHolder fills each row with the plate,
 * optionally prefixed by the fleet code, then the last GPS time, location, speed, and the block
 * and ignition icons taken from the vehicle's latest position.
 */
package org.elviro.rastreamentoveicular.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.elviro.rastreamentoveicular.dao.impl.PortalParametrosDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.holder.VeiculosListViewHolder;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;

public class VeiculoListAdapter extends RecyclerView.Adapter<VeiculosListViewHolder> {

    private final PortalParametrosDAO portalParametrosDAO = new PortalParametrosDAOImpl();
    public List<VeiculoMobile> listaVeiculoMobile;
    public List<VeiculoMobile> listaVeiculoMobileAux;
    public Context context;

    /**
     * Both lists are new ArrayLists, so clearing the displayed list while filtering changes
     * neither the full set nor the caller's list.
     */
    public VeiculoListAdapter(List<VeiculoMobile> veiculos, Context context) {
        this.context = context;
        this.listaVeiculoMobileAux = new ArrayList<>();
        this.listaVeiculoMobileAux.addAll(veiculos);
        this.listaVeiculoMobile = new ArrayList<>();
        this.listaVeiculoMobile.addAll(veiculos);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public VeiculosListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_veiculo_list_item, null);
        return new VeiculosListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VeiculosListViewHolder holder, int position) {
        // Any exception thrown while binding is caught and dropped, so the row keeps whatever had
        // been set before the failure.
        try {
            VeiculoMobile veiculoMobile = listaVeiculoMobile.get(position);
            // The fleet-visibility parameter is read again on every bind, so a change to it shows
            // as soon as rows are rebound.
            PortalParametros portalParametros = portalParametrosDAO.findByName("mobile.permissao.visualizar.frota");
            // The fleet code is shown only when it is non-null and non-empty and the parameter
            // value is exactly "1". For example, fleet "F12" and plate "ABC1234" give "F12 -
            // ABC1234"; in every other case only the plate is shown.
            if (veiculoMobile.getFrota() != null && portalParametros != null && !veiculoMobile.getFrota().isEmpty() && "1".equals(portalParametros.getValor())) {
                holder.textViewplaca.setText(veiculoMobile.getFrota() + " - " + veiculoMobile.getPlaca());
            } else {
                holder.textViewplaca.setText(veiculoMobile.getPlaca());
            }

            if (veiculoMobile.getPosicaoMobile() != null) {
                holder.textViewUltimaPosicao.setText(veiculoMobile.getPosicaoMobile().getDataGPS());
                holder.textViewUltimaPosicaoLocalizacao.setText(veiculoMobile.getPosicaoMobile().getLocalizacao() != null ? veiculoMobile.getPosicaoMobile().getLocalizacao().toLowerCase() : "");
                DecimalFormat decimalFormat = new DecimalFormat("###");
                // The "###" pattern prints no decimal places, so a speed of 42.6 shows as "43
                // km/h", and a null speed shows as "0 km/h".
                holder.textViewUltimaPosicaoVelocidade.setText(decimalFormat.format(veiculoMobile.getPosicaoMobile().getVelocidade() != null ? veiculoMobile.getPosicaoMobile().getVelocidade().doubleValue() : 0.0) + " km/h");
                // Comparing with Integer.valueOf(1).equals(...) is null-safe: only a status equal
                // to 1 shows the "on" icon, and null or any other value shows "off".
                if (Integer.valueOf(1).equals(veiculoMobile.getPosicaoMobile().getStatusBloqueio())) {
                    holder.imageViewBloqueio.setImageResource(R.drawable.ic_bloqueio_on);
                } else {
                    holder.imageViewBloqueio.setImageResource(R.drawable.ic_bloqueio_off);
                }

                if (Integer.valueOf(1).equals(veiculoMobile.getPosicaoMobile().getStatusIgnicao())) {
                    holder.imageViewIgnicao.setImageResource(R.drawable.ic_ignicao_on);
                } else {
                    holder.imageViewIgnicao.setImageResource(R.drawable.ic_ignicao_off);
                }
            } else {
                // A reused row shows no position values of the vehicle it showed before.
                holder.textViewUltimaPosicao.setText("");
                holder.textViewUltimaPosicaoLocalizacao.setText("");
                holder.textViewUltimaPosicaoVelocidade.setText("");
                holder.imageViewBloqueio.setImageDrawable(null);
                holder.imageViewIgnicao.setImageDrawable(null);
            }

            holder.itemView.setSelected(listaVeiculoMobile.contains(position));
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list is counted as empty, so the RecyclerView asks for no rows.
        return listaVeiculoMobile != null ? listaVeiculoMobile.size() : 0;
    }

    /**
     * Rebuilds the displayed list from the full set and redraws it. The match is case-sensitive,
     * and a null argument throws on isEmpty.
     */
    public void filterByPlaca(String placa) {
        listaVeiculoMobile.clear();
        // An empty search text brings back every vehicle, in the original order.
        if (placa.isEmpty()) {
            listaVeiculoMobile.addAll(listaVeiculoMobileAux);
        } else {
            for (int i = 0; i < listaVeiculoMobileAux.size(); i++) {
                // prefix match on the typed text taken literally
                if (listaVeiculoMobileAux.get(i).getPlaca().matches(Pattern.quote(placa) + ".*")) {
                    listaVeiculoMobile.add(listaVeiculoMobileAux.get(i));
                }
            }
        }
        // The whole displayed list may have changed, so the view is told to rebind all rows and
        // not a single range.
        notifyDataSetChanged();
    }

}
