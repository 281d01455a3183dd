/*
 * Stand-in for Realm Java (io.realm), see README. The in-memory store keeps no schema on disk, so
 * a migration is only handed to the configuration and never run.
 */
package io.realm;

public interface RealmMigration {
}
