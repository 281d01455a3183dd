package org.elviro.rastreamentoveicular.dao.interfaces;

import org.elviro.rastreamentoveicular.model.mobile.PortalDados;

/**
 * Keeps the portal read with the mobile code.
 */
public interface PortalDadosDAO {

    /**
     * The stored portal, or null when none was saved yet.
     */
    PortalDados get();

    /**
     * Replaces the stored portal and its parameters.
     */
    void saveManaged(PortalDados portalDados);
}
