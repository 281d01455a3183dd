/*
 * Stand-in for Realm Java (io.realm), see README: a list field of a stored model. A plain
 * java.util.List, so Jackson can create, fill and write it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
