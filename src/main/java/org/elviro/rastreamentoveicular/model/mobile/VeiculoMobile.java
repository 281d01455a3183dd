/*
 * A stored vehicle: plate, fleet, responsible party, model, colour, chassis and make as plain
 * strings, plus links to its last position and to its device. Unknown JSON properties are ignored,
 * so the portal can add fields without breaking the read.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

/**
 * A tracked vehicle with its last position and its device. tipo holds the URL of its map marker
 * icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VeiculoMobile extends RealmObject {

    /**
     * Stored as given; nothing here checks the format or uniqueness of the plate.
     */
    private String placa;
    private String frota;
    private String tipo;
    private String responsavel;
    private String modelo;
    private String cor;
    private String chassi;
    private String marca;
    /**
     * Stored as a link to a PosicaoMobile row. The position is replaced only by calling the setter
     * again.
     */
    private PosicaoMobile posicaoMobile;
    /**
     * Also a Realm link. A vehicle read without a device leaves it null, so readers must check it
     * before use.
     */
    private DispositivoMobile dispositivoMobile;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getFrota() {
        return frota;
    }

    public void setFrota(String frota) {
        this.frota = frota;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(String responsavel) {
        this.responsavel = responsavel;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public String getChassi() {
        return chassi;
    }

    public void setChassi(String chassi) {
        this.chassi = chassi;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public PosicaoMobile getPosicaoMobile() {
        return posicaoMobile;
    }

    public void setPosicaoMobile(PosicaoMobile posicaoMobile) {
        this.posicaoMobile = posicaoMobile;
    }

    public DispositivoMobile getDispositivoMobile() {
        return dispositivoMobile;
    }

    public void setDispositivoMobile(DispositivoMobile dispositivoMobile) {
        this.dispositivoMobile = dispositivoMobile;
    }
}
