/*
 * The stored user of a session, holding only the user name.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * The logged-in user of a session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioDados extends RealmObject {

    /**
     * Kept exactly as the portal sends it.
     */
    private String usuario;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
}
