/*
 * A Realm object that Jackson can also fill from JSON, with unknown properties ignored. It pairs
 * the message text with its receive and read dates and a free-form dados string.
 */
package org.elviro.rastreamentoveicular.model.mobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A notification message. dataLeitura stays null until the message is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MensagemNotificacao extends RealmObject {

    private String mensagem;
    /**
     * Date fields are nullable; a message with no dataRecebimento in its data keeps null here.
     */
    private Date dataRecebimento;
    private Date dataLeitura;
    /**
     * Plain String, so whatever dados carries is kept as received and interpreted by the code that
     * reads it.
     */
    private String dados;

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Date getDataRecebimento() {
        return dataRecebimento;
    }

    public void setDataRecebimento(Date dataRecebimento) {
        this.dataRecebimento = dataRecebimento;
    }

    public Date getDataLeitura() {
        return dataLeitura;
    }

    public void setDataLeitura(Date dataLeitura) {
        this.dataLeitura = dataLeitura;
    }

    public String getDados() {
        return dados;
    }

    public void setDados(String dados) {
        this.dados = dados;
    }
}
