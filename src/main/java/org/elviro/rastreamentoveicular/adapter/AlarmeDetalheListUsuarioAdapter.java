/*
 * Turns an alarm's users into the {label, value} rows that AlarmeDetalheListAdapter draws. The
 * conversion runs once, in the constructor.
 */
package org.elviro.rastreamentoveicular.adapter;

import android.content.Context;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.elviro.rastreamentoveicular.model.mobile.UsuarioAlarme;

/**
 * Lists the users of an alarm, one {numero, nome} row each.
 */
public class AlarmeDetalheListUsuarioAdapter extends AlarmeDetalheListAdapter {

    public AlarmeDetalheListUsuarioAdapter(Context context, RealmList<UsuarioAlarme> usuarios) {
        super(context, linhas(usuarios));
    }

    private static List<String[]> linhas(RealmList<UsuarioAlarme> usuarios) {
        List<String[]> linhas = new ArrayList<>();
        // A null user list gives an empty list, so the adapter shows no rows.
        if (usuarios != null) {
            for (UsuarioAlarme usuario : usuarios) {
                // A user with numero 3 and nome "Portão" becomes the row {"3", "Portão"}.
                linhas.add(new String[]{Integer.toString(usuario.getNumero()), usuario.getNome()});
            }
        }
        return linhas;
    }
}
