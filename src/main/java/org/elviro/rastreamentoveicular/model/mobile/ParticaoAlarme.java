/*
 * Describes one alarm partition stored in Realm and readable from JSON: id, description, number,
 * an arm/disarm flag and its zones as a linked list. It only carries data through plain accessors
 * and two constructors.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Unknown JSON properties are ignored rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParticaoAlarme extends RealmObject {

    private long id;

    private String descricao;

    private int numero;

    private boolean alarmArmDisarm;

    /**
     * Zones form a to-many list that stays null unless given to the constructor or setter.
     */
    private RealmList<ZonaAlarme> zonas;

    /**
     * Realm and Jackson build instances through this constructor before filling fields.
     */
    public ParticaoAlarme() {

    }

    public ParticaoAlarme(long id, String descricao, int numero, boolean alarmArmDisarm, RealmList<ZonaAlarme> zonas) {
        this.id = id;
        this.descricao = descricao;
        this.numero = numero;
        this.alarmArmDisarm = alarmArmDisarm;
        this.zonas = zonas;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public boolean isAlarmArmDisarm() {
        return alarmArmDisarm;
    }

    public void setAlarmArmDisarm(boolean alarmArmDisarm) {
        this.alarmArmDisarm = alarmArmDisarm;
    }

    public RealmList<ZonaAlarme> getZonas() {
        return zonas;
    }

    public void setZonas(RealmList<ZonaAlarme> zonas) {
        this.zonas = zonas;
    }

}
