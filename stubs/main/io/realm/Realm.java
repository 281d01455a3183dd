/*
 * Stand-in for Realm Java (io.realm), which cannot run here: its native library is built for
 * Android devices only, and the app uses the Realm 1.x configuration API. See README.
 * An in-memory object store: each configuration's file holds, per model class, the objects
 * copied into it. Like Realm, copying an object also stores the models it holds, in fields and
 * RealmLists, under their own classes, and the stored objects are the live ones that queries
 * return. Writes need a transaction; cancelling one puts back the objects the tables held when it
 * began.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    private static final Map<String, Map<Class<?>, List<Object>>> FILES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<Object>> tables;
    private boolean inTransaction;
    /** What the tables held when the transaction began. */
    private Map<Class<?>, List<Object>> beforeTransaction;

    private Realm(RealmConfiguration configuration) {
        synchronized (FILES) {
            this.tables = FILES.computeIfAbsent(configuration.path, path -> new HashMap<>());
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.setDefaultConfiguration()` first.");
        }
        return new Realm(defaultConfiguration);
    }

    public void beginTransaction() {
        beforeTransaction = new HashMap<>();
        tables.forEach((clazz, table) -> beforeTransaction.put(clazz, new ArrayList<>(table)));
        inTransaction = true;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        checkTransaction();
        tables.clear();
        tables.putAll(beforeTransaction);
        inTransaction = false;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz));
    }

    public <E> E copyToRealm(E object) {
        checkTransaction();
        store(object, false);
        return object;
    }

    public <E> E copyToRealmOrUpdate(E object) {
        checkTransaction();
        store(object, true);
        return object;
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<?> clazz) {
        checkTransaction();
        table(clazz).clear();
    }

    private void checkTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private void store(Object object, boolean update) {
        List<Object> table = table(object.getClass());
        for (Object stored : table) {
            if (stored == object) {
                return;
            }
        }
        Field key = primaryKey(object.getClass());
        if (update && key != null) {
            Object value = read(key, object);
            table.removeIf(stored -> Objects.equals(read(key, stored), value));
        }
        table.add(object);
        for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = read(field, object);
                if (value instanceof RealmObject) {
                    store(value, update);
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        if (element instanceof RealmObject) {
                            store(element, update);
                        }
                    }
                }
            }
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
