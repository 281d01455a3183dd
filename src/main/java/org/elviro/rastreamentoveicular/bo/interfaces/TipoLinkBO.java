package org.elviro.rastreamentoveicular.bo.interfaces;

/**
 * Gives the portal URL of an environment, main or contingency.
 */
public interface TipoLinkBO {

    String getURLPortalPorAmbiente(String ambiente);

    String getURLContingenciaPortalPorAmbiente(String ambiente);
}
