package org.elviro.rastreamentoveicular.dao.interfaces;

import org.elviro.rastreamentoveicular.model.TipoLink;

/**
 * Keeps the one portal link in use.
 */
public interface TipoLinkDAO {

    /**
     * The stored link, or null when none was saved yet.
     */
    TipoLink getTipoLink();

    void save(TipoLink tipoLink);

    void update(TipoLink tipoLink, String tipoLinkType, String link, String ambiente);
}
