package org.elviro.rastreamentoveicular.database;

import android.content.Context;

import io.realm.RealmMigration;

/**
 * The Realm migration handed to the configuration. ApplicationUtils also sets
 * deleteRealmIfMigrationNeeded, so a changed schema starts empty.
 */
public class Migration implements RealmMigration {

    private final Context context;

    public Migration(Context context) {
        this.context = context;
    }
}
