/*
 * Stores one map type setting in Realm: an id, type and provider strings, and googleMaps-prefixed
 * strings for a key type, API key, signature and client. Values only move through plain setters
 * and getters.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import io.realm.RealmObject;

public class TipoMapa extends RealmObject {

    /**
     * Primitive id that reads 0 when never set.
     */
    private long id;
    private String tipo;
    private String provedor;
    private String googleMapsTipoChave;
    private String googleMapsAPIKey;
    private String googleMapsSignature;
    private String googleMapsClient;

    /**
     * The only constructor: every field starts as null or 0 and is filled through setters.
     */
    public TipoMapa(){

    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getProvedor() {
        return provedor;
    }

    public void setProvedor(String provedor) {
        this.provedor = provedor;
    }

    public String getGoogleMapsTipoChave() {
        return googleMapsTipoChave;
    }

    public void setGoogleMapsTipoChave(String googleMapsTipoChave) {
        this.googleMapsTipoChave = googleMapsTipoChave;
    }

    public String getGoogleMapsAPIKey() {
        return googleMapsAPIKey;
    }

    public void setGoogleMapsAPIKey(String googleMapsAPIKey) {
        this.googleMapsAPIKey = googleMapsAPIKey;
    }

    public String getGoogleMapsSignature() {
        return googleMapsSignature;
    }

    public void setGoogleMapsSignature(String googleMapsSignature) {
        this.googleMapsSignature = googleMapsSignature;
    }

    public String getGoogleMapsClient() {
        return googleMapsClient;
    }

    public void setGoogleMapsClient(String googleMapsClient) {
        this.googleMapsClient = googleMapsClient;
    }
}
