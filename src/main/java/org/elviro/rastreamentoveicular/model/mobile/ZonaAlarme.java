/*
 * A stored zone of an alarm partition, with its number and description.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * A zone of an alarm partition.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ZonaAlarme extends RealmObject {

    /**
     * Jackson takes the property name from getNumero_zona, so this matches a JSON key written as
     * numero_zona. As a primitive int, it defaults to 0 when that key is missing.
     */
    private int numero_zona;
    private String descricao;

    public int getNumero_zona() {
        return numero_zona;
    }

    public void setNumero_zona(int numero_zona) {
        this.numero_zona = numero_zona;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
