/*
 * Writes the alarm list kept on the phone, which the offline screen reads back.
 */
package org.elviro.rastreamentoveicular.dao.impl;

import io.realm.Realm;

import java.util.List;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;

public class AlarmeMobileDAOImpl {

    /**
     * Replaces the stored alarms with the list.
     */
    public void saveList(List<AlarmeMobile> alarmeMobileList) {
        Realm realm = ApplicationUtils.getInstanceRealm();
        realm.beginTransaction();
        // The delete and the inserts share one transaction, so the stored list changes in one step
        // at commit. An empty list leaves no alarms stored.
        realm.delete(AlarmeMobile.class);
        for (AlarmeMobile alarmeMobile : alarmeMobileList) {
            realm.copyToRealm(alarmeMobile);
        }
        realm.commitTransaction();
    }
}
