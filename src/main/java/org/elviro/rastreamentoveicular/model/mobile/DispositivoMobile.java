/*
 * A Realm object that Jackson also fills from JSON, ignoring properties it does not declare. It
 * holds a device's identifiers, trip totals and a list of positions.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The tracking device of a vehicle, its trip totals and its route positions. Stored by id, so a
 * device read again replaces the stored one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DispositivoMobile extends RealmObject {

    /**
     * As the Realm primary key, id must be unique among stored devices, so two stored devices can
     * never share an id.
     */
    @PrimaryKey
    private Long id;
    /**
     * Kept as a String, as read, rather than as a number.
     */
    private String numeroStr;
    private String fabricanteCodigo;
    /**
     * The trip distance and the two time totals below are Strings, shown as read. The maximum and
     * average speeds are boxed Doubles, so a missing speed stays null instead of 0.0.
     */
    private String viagemDistanciaTotal;
    private Double viagemVelMaxima;
    private Double viagemVelocidadeMedia;
    private String tempoTotalLigado;
    private String tempoTotalLigadoParado;
    /**
     * The positions are PosicaoMobile objects that Realm links to this device through a RealmList,
     * so they are stored and read together with it. Jackson fills the list from a JSON array of
     * the same name.
     */
    private RealmList<PosicaoMobile> listPosicaoMobile;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumeroStr() {
        return numeroStr;
    }

    public void setNumeroStr(String numeroStr) {
        this.numeroStr = numeroStr;
    }

    public String getFabricanteCodigo() {
        return fabricanteCodigo;
    }

    public void setFabricanteCodigo(String fabricanteCodigo) {
        this.fabricanteCodigo = fabricanteCodigo;
    }

    public String getViagemDistanciaTotal() {
        return viagemDistanciaTotal;
    }

    public void setViagemDistanciaTotal(String viagemDistanciaTotal) {
        this.viagemDistanciaTotal = viagemDistanciaTotal;
    }

    public Double getViagemVelMaxima() {
        return viagemVelMaxima;
    }

    public void setViagemVelMaxima(Double viagemVelMaxima) {
        this.viagemVelMaxima = viagemVelMaxima;
    }

    public Double getViagemVelocidadeMedia() {
        return viagemVelocidadeMedia;
    }

    public void setViagemVelocidadeMedia(Double viagemVelocidadeMedia) {
        this.viagemVelocidadeMedia = viagemVelocidadeMedia;
    }

    public String getTempoTotalLigado() {
        return tempoTotalLigado;
    }

    public void setTempoTotalLigado(String tempoTotalLigado) {
        this.tempoTotalLigado = tempoTotalLigado;
    }

    public String getTempoTotalLigadoParado() {
        return tempoTotalLigadoParado;
    }

    public void setTempoTotalLigadoParado(String tempoTotalLigadoParado) {
        this.tempoTotalLigadoParado = tempoTotalLigadoParado;
    }

    public RealmList<PosicaoMobile> getListPosicaoMobile() {
        return listPosicaoMobile;
    }

    public void setListPosicaoMobile(RealmList<PosicaoMobile> listPosicaoMobile) {
        this.listPosicaoMobile = listPosicaoMobile;
    }
}
