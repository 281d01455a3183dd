/*
 * Keeps at most one SessaoMobile in Realm. save clears the table before copying the new session
 * in, and delete clears it.
 */
package org.elviro.rastreamentoveicular.dao.impl;

import io.realm.Realm;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.interfaces.SessaoMobileDAO;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;

public class SessaoMobileDAOImpl implements SessaoMobileDAO {

    @Override
    public SessaoMobile get() {
        return ApplicationUtils.getInstanceRealm().where(SessaoMobile.class).findFirst();
    }

    @Override
    public void save(SessaoMobile sessaoMobile) {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // Clearing first in the same transaction means a second login replaces the old session
        // instead of adding one.
        realm.delete(SessaoMobile.class);
        realm.copyToRealm(sessaoMobile);
        realm.commitTransaction();
    }

    @Override
    public void delete() {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // After this commits, get returns null.
        realm.delete(SessaoMobile.class);
        realm.commitTransaction();
    }
}
