package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * Smartphone tracking of a session: the plate its positions are sent under, and whether the user
 * may be tracked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RastreioSmartphone extends RealmObject {

    private String placa;
    private boolean permissaoRastreio;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public boolean getPermissaoRastreio() {
        return permissaoRastreio;
    }

    public void setPermissaoRastreio(boolean permissaoRastreio) {
        this.permissaoRastreio = permissaoRastreio;
    }
}
