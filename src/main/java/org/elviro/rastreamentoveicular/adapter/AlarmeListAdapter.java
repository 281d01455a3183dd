/*
 * Lists alarms in a RecyclerView, one item each, showing the client id, the address and a color
 * icon. The icon is chosen by counting the alarm's disarmed partitions each time an item is bound.
 */
package org.elviro.rastreamentoveicular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.grooups.mportal.application.R;

import java.util.Iterator;
import java.util.List;

import org.elviro.rastreamentoveicular.holder.AlarmesListViewHolder;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;
import org.elviro.rastreamentoveicular.model.mobile.ParticaoAlarme;

public class AlarmeListAdapter extends RecyclerView.Adapter<AlarmesListViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Public and read on every bind; a null list yields a count of zero.
     */
    public List<AlarmeMobile> listaAlarmeMobile;

    public AlarmeListAdapter(Context context, List<AlarmeMobile> listaAlarmeMobile) {
        this.listaAlarmeMobile = listaAlarmeMobile;

        // The inflater comes from the context's system service and inflates every item.
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public AlarmesListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params while leaving the
        // attaching to RecyclerView.
        View view = layoutInflater.inflate(R.layout.fragment_alarme_list_item, viewGroup, false);
        return new AlarmesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmesListViewHolder alarmesListViewHolder, int position) {
        AlarmeMobile alarmeMobile = this.listaAlarmeMobile.get(position);
        // Counts partitions whose isAlarmArmDisarm is false, which the colors below treat as
        // disarmed.
        Iterator<ParticaoAlarme> particoes = alarmeMobile.getParticoes().iterator();


        int particoesDesarmadas = 0;

        while (particoes.hasNext()) {

            ParticaoAlarme particaoAlarme = particoes.next();
            if (!particaoAlarme.isAlarmArmDisarm()) {
                particoesDesarmadas++;
            }
        }

        // With 3 partitions, 0 disarmed shows green, 1 or 2 yellow, and 3 red. An alarm with no
        // partitions has none armed and shows red.
        if (particoesDesarmadas == alarmeMobile.getParticoes().size()) {
            alarmesListViewHolder.imgAlarmeList.setImageResource(R.drawable.ic_alarme_vermelho);
        } else if (particoesDesarmadas == 0) {
            alarmesListViewHolder.imgAlarmeList.setImageResource(R.drawable.ic_alarme_verde);
        } else {
            alarmesListViewHolder.imgAlarmeList.setImageResource(R.drawable.ic_alarme_amarelo);
        }
        // The client id is shown through toString(), so it must be non-null.
        alarmesListViewHolder.textProprietario.setText(alarmeMobile.getId_cliente().toString());
        alarmesListViewHolder.textEndereco.setText(alarmeMobile.getEndereco());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding happens.
        return this.listaAlarmeMobile != null ? this.listaAlarmeMobile.size() : 0;
    }

}
