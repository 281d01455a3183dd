/*
 * Stand-in for Realm Java (io.realm), which cannot run here: its native library is built for
 * Android devices only. See README. Base class of the stored models; it has no bean-style
 * getters, so Jackson sees only the models' own properties.
 */
package io.realm;

public abstract class RealmObject {
}
