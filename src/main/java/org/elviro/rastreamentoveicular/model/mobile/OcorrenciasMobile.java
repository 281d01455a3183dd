/*
 * A stored occurrence for a plate, linked to the position where it happened and carrying two
 * separate dates, an event and a description. Unknown JSON properties are ignored, so extra fields
 * in the portal's answer do not break the read.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

import java.util.Date;

/**
 * An occurrence reported for a vehicle, with the position where it happened.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OcorrenciasMobile extends RealmObject {

    /**
     * As a RealmObject field, this is stored as a link to a PosicaoMobile row rather than copied
     * into this one.
     */
    private PosicaoMobile posicaoMobile;
    private String placa;
    private Date dataOcorrencia;
    /**
     * This is kept apart from dataOcorrencia; nothing here relates or orders the two dates.
     */
    private Date dataEvento;
    private String evento;
    private String descricao;

    public PosicaoMobile getPosicaoMobile() {
        return posicaoMobile;
    }

    public void setPosicaoMobile(PosicaoMobile posicaoMobile) {
        this.posicaoMobile = posicaoMobile;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public Date getDataOcorrencia() {
        return dataOcorrencia;
    }

    public void setDataOcorrencia(Date dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

    public Date getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(Date dataEvento) {
        this.dataEvento = dataEvento;
    }

    public String getEvento() {
        return evento;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
