/*
 * One stored key/value pair belonging to a portal's parameter list.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * One portal parameter: its key (chave) and value (valor).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalParametros extends RealmObject {

    private String chave;
    /**
     * Every value is kept as text, so a number or flag must be parsed by whoever reads it.
     */
    private String valor;

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
