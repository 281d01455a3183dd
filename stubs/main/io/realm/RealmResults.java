/*
 * Stand-in for Realm Java (io.realm), see README: the objects a query found, as a list.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }

    /**
     * The first object found, or null when nothing matched.
     */
    public E first() {
        return isEmpty() ? null : get(0);
    }
}
