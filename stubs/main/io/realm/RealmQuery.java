/*
 * Stand-in for Realm Java (io.realm), see README: a query over the stored objects of one class,
 * matching on field values read by reflection.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<E> found = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Class<E> clazz, List<Object> table) {
        this.clazz = clazz;
        for (Object object : table) {
            found.add((E) object);
        }
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        found.removeIf(object -> !Objects.equals(Realm.read(field, object), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(found);
    }

    public E findFirst() {
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The highest value of a numeric field, or null when no object is stored.
     */
    public Number max(String fieldName) {
        Field field = field(fieldName);
        Number max = null;
        for (E object : found) {
            Number value = (Number) Realm.read(field, object);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    private Field field(String fieldName) {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName, e);
        }
    }
}
