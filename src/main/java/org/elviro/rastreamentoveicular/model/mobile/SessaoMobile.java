/*
 * The stored login session, filled by LoginRequest from the portal's answer. It links to the user,
 * the portal and the smartphone tracking settings. The token it holds is read by the code that
 * sends commands and positions.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * The logged-in session: the token every request sends, the user, the portal and the smartphone
 * tracking allowed to this user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessaoMobile extends RealmObject {

    /**
     * ComandosUtils and ServiceLocation put this value under the "token" param, which the requests
     * send as an HTTP header.
     */
    private String token;
    private UsuarioDados usuarioDados;
    private PortalDados portalDados;
    /**
     * This may be null. ServiceLocation sends nothing unless it is present and its permission flag
     * is true.
     */
    private RastreioSmartphone rastreioSmartphone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UsuarioDados getUsuarioDados() {
        return usuarioDados;
    }

    public void setUsuarioDados(UsuarioDados usuarioDados) {
        this.usuarioDados = usuarioDados;
    }

    public PortalDados getPortalDados() {
        return portalDados;
    }

    public void setPortalDados(PortalDados portalDados) {
        this.portalDados = portalDados;
    }

    public RastreioSmartphone getRastreioSmartphone() {
        return rastreioSmartphone;
    }

    public void setRastreioSmartphone(RastreioSmartphone rastreioSmartphone) {
        this.rastreioSmartphone = rastreioSmartphone;
    }
}
