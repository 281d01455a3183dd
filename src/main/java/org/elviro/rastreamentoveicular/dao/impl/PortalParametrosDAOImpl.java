/*
 * Reads the stored PortalParametros from Realm, either all of them as a map or a single one by its
 * chave.
 */
package org.elviro.rastreamentoveicular.dao.impl;

import java.util.HashMap;
import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalParametrosDAO;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;

public class PortalParametrosDAOImpl implements PortalParametrosDAO {

    @Override
    public Map<String, PortalParametros> getPortalParametrosMap() {
        Map<String, PortalParametros> portalParametrosMap = new HashMap<>();
        for (PortalParametros portalParametros : ApplicationUtils.getInstanceRealm().where(PortalParametros.class).findAll()) {
            // If two rows share a chave, the one later in the query order replaces the earlier in
            // the map; an empty table gives an empty map.
            portalParametrosMap.put(portalParametros.getChave(), portalParametros);
        }
        return portalParametrosMap;
    }

    @Override
    public PortalParametros findByName(String chave) {
        // Matches the chave exactly and returns the first match, or null when there is none.
        return ApplicationUtils.getInstanceRealm().where(PortalParametros.class).equalTo("chave", chave).findFirst();
    }
}
