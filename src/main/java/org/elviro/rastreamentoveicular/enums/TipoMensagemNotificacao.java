/*
 * Declares four notification message kinds as plain constants without fields.
 */
package org.elviro.rastreamentoveicular.enums;

public enum TipoMensagemNotificacao {
    OCORRENCIA, REGRA, MENSAGEM, ANCORA;
}
