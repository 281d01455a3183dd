/*
 * A Realm object that Jackson also builds from JSON; properties it does not declare are skipped
 * instead of failing the parse.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * An anchor: a centre and a radius in metres that the vehicle is kept within.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AncoraMobile extends RealmObject {

    /**
     * Boxed Double rather than double, so a coordinate or radius absent from the data stays null
     * instead of becoming 0.0.
     */
    private Double latitude;
    private Double longitude;
    private Double raio;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getRaio() {
        return raio;
    }

    public void setRaio(Double raio) {
        this.raio = raio;
    }
}
