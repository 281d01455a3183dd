package org.elviro.rastreamentoveicular.dao.interfaces;

import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;

/**
 * Keeps the logged-in session.
 */
public interface SessaoMobileDAO {

    /**
     * The stored session, or null when logged off.
     */
    SessaoMobile get();

    /**
     * Replaces the stored session.
     */
    void save(SessaoMobile sessaoMobile);

    /**
     * Removes the stored session.
     */
    void delete();
}
