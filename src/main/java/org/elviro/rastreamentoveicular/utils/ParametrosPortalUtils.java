package org.elviro.rastreamentoveicular.utils;

import io.realm.Realm;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.model.mobile.PortalParametros;

public class ParametrosPortalUtils {

    /**
     * Removes the stored portal and its parameters, so a mobile code has to be entered again.
     */
    public void clearParametrosPortal() {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        realm.delete(PortalDados.class);
        realm.delete(PortalParametros.class);
        realm.commitTransaction();
    }
}
