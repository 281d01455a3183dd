package org.elviro.rastreamentoveicular.dao.interfaces;

import java.util.Map;

import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;

/**
 * Reads the stored portal's parameters.
 */
public interface PortalParametrosDAO {

    /**
     * Every stored parameter, keyed by its chave.
     */
    Map<String, PortalParametros> getPortalParametrosMap();

    /**
     * The parameter with that chave, or null.
     */
    PortalParametros findByName(String chave);
}
