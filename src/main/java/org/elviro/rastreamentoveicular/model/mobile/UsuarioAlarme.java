/*
 * A stored user of an alarm panel, with a number and a name.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * A user of an alarm panel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioAlarme extends RealmObject {

    /**
     * A primitive int, so it reads as 0 when the JSON has no number; a missing number can't be
     * told from user 0.
     */
    private int numero;
    private String nome;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
