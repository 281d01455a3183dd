package org.elviro.rastreamentoveicular.model;

import io.realm.RealmObject;

/**
 * The portal base URL in use: tipoLink is "DEFAULT" or "CONTINGENCIA", link the URL of that type
 * for the environment (ambiente) read from the mobile code.
 */
public class TipoLink extends RealmObject {

    private String tipoLink;
    private String link;
    private String ambiente;

    public String getTipoLink() {
        return tipoLink;
    }

    public void setTipoLink(String tipoLink) {
        this.tipoLink = tipoLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public void setAmbiente(String ambiente) {
        this.ambiente = ambiente;
    }
}
