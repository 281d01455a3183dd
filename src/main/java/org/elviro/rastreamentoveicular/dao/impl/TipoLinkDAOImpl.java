/*
 * Stores a single TipoLink row: save replaces it, getTipoLink reads it, and update edits one in
 * place inside a write transaction.
 */
package org.elviro.rastreamentoveicular.dao.impl;

import io.realm.Realm;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.interfaces.TipoLinkDAO;
import org.elviro.rastreamentoveicular.model.TipoLink;

public class TipoLinkDAOImpl implements TipoLinkDAO {

    @Override
    public TipoLink getTipoLink() {
        return ApplicationUtils.getInstanceRealm().where(TipoLink.class).findFirst();
    }

    @Override
    public void save(TipoLink tipoLink) {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // The old row is deleted in the same transaction, so at most one link is ever stored.
        realm.delete(TipoLink.class);
        realm.copyToRealm(tipoLink);
        realm.commitTransaction();
    }

    @Override
    public void update(TipoLink tipoLink, String tipoLinkType, String link, String ambiente) {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // Realm accepts setter calls on a stored object only inside a transaction, which is why
        // the changes sit between begin and commit. They persist only when tipoLink is a stored
        // object, such as the one getTipoLink returns.
        tipoLink.setTipoLink(tipoLinkType);
        tipoLink.setLink(link);
        tipoLink.setAmbiente(ambiente);
        realm.commitTransaction();
    }
}
