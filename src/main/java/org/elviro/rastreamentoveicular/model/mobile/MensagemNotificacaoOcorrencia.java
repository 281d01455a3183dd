/*
 * A stored record of one occurrence that a notification tells of: when it happened, where, the
 * owner and plate, a description and the event. The Jackson annotation skips JSON properties this
 * class lacks, so an answer carrying extra fields still reads.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

import java.util.Date;

/**
 * The occurrence a notification message tells of.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MensagemNotificacaoOcorrencia extends RealmObject {

    /**
     * A java.util.Date, so the incoming value must be one Jackson can turn into a Date; if it
     * can't, the whole read fails.
     */
    private Date dataOcorrencia;
    private String localizacao;
    private String proprietario;
    /**
     * The plate is kept as given; nothing here checks its format.
     */
    private String placa;
    private String descricao;
    /**
     * A free-form string; no set of allowed events is enforced here.
     */
    private String evento;

    public Date getDataOcorrencia() {
        return dataOcorrencia;
    }

    public void setDataOcorrencia(Date dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public String getProprietario() {
        return proprietario;
    }

    public void setProprietario(String proprietario) {
        this.proprietario = proprietario;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getEvento() {
        return evento;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }
}
