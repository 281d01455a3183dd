/*
 * Stored data for one portal: its name and mobile code, its address fields and a list of key/value
 * parameters. The mobile code matters beyond display, because AlarmeComandoRequest and
 * LoginRequest build their base URL from it when no TipoLink is stored. Unknown JSON properties
 * are ignored.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The portal the mobile code names, with its parameters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PortalDados extends RealmObject {

    /**
     * A boxed Long, so it stays null when the JSON leaves it out.
     */
    private Long id;
    private String nome;
    /**
     * This is passed to TipoLinkUtils.getURLRequestPorCodigoMobile by the request classes whenever
     * no TipoLink is stored, so a wrong value sends every such request to the wrong base URL.
     */
    private String codigoMobile;
    private String url;
    private Long appIdEspelho;
    private String restIp;
    /**
     * A boxed Integer, so a missing port stays null rather than 0.
     */
    private Integer restPorta;
    /**
     * Parameters are kept as key/value rows; nothing here rejects two rows with the same chave.
     */
    private RealmList<PortalParametros> portalParametrosList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigoMobile() {
        return codigoMobile;
    }

    public void setCodigoMobile(String codigoMobile) {
        this.codigoMobile = codigoMobile;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getAppIdEspelho() {
        return appIdEspelho;
    }

    public void setAppIdEspelho(Long appIdEspelho) {
        this.appIdEspelho = appIdEspelho;
    }

    public String getRestIp() {
        return restIp;
    }

    public void setRestIp(String restIp) {
        this.restIp = restIp;
    }

    public Integer getRestPorta() {
        return restPorta;
    }

    public void setRestPorta(Integer restPorta) {
        this.restPorta = restPorta;
    }

    public RealmList<PortalParametros> getPortalParametrosList() {
        return portalParametrosList;
    }

    public void setPortalParametrosList(RealmList<PortalParametros> portalParametrosList) {
        this.portalParametrosList = portalParametrosList;
    }
}
