/*
 * Reads and replaces the single stored PortalDados. Saving clears both the portal and parameter
 * tables in one transaction before copying the new portal in.
 */
package org.elviro.rastreamentoveicular.dao.impl;

import io.realm.Realm;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;

public class PortalDadosImpl implements PortalDadosDAO {

    @Override
    public PortalDados get() {
        // findFirst returns null when no portal has been stored.
        return ApplicationUtils.getInstanceRealm().where(PortalDados.class).findFirst();
    }

    @Override
    public void saveManaged(PortalDados portalDados) {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // Parameters are cleared as well, so those of a previous portal do not remain beside the
        // new one's.
        realm.delete(PortalDados.class);
        realm.delete(PortalParametros.class);
        // The parameters in portalParametrosList are stored with the portal.
        realm.copyToRealm(portalDados);
        realm.commitTransaction();
    }
}
