/*
 * Chooses the portal URL the app sends requests to and keeps that choice in a single stored link
 * record. getURLRequestPorCodigoMobile derives an environment code from the mobile code, resolves
 * that environment's default URL through the BO, and saves or overwrites the stored record as
 * DEFAULT. alterLinkDefaultOrContingency later toggles that record between the default and
 * contingency URLs of the same environment. It has no effect until a record exists.
 */
package org.elviro.rastreamentoveicular.utils;

import org.elviro.rastreamentoveicular.bo.impl.TipoLinkBOImpl;
import org.elviro.rastreamentoveicular.bo.interfaces.TipoLinkBO;
import org.elviro.rastreamentoveicular.dao.impl.TipoLinkDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.TipoLinkDAO;
import org.elviro.rastreamentoveicular.model.TipoLink;

public class TipoLinkUtils {

    private final TipoLinkDAO tipoLinkDAO = new TipoLinkDAOImpl();
    private final TipoLinkBO tipoLinkBO = new TipoLinkBOImpl();

    public String getURLRequestPorCodigoMobile(final String codigoMobile){
        // The environment is taken from the trailing characters of the code. A 5-character code
        // "ABC02" gives substring(3) = "02", and a 6-character code "ABCD02" gives substring(4) =
        // "02". A null code, or a code of any other length, keeps "01".
        String ambiente = "01";
        //Verifica a versão da URL atual para recuperar o ambiente atual
        if(codigoMobile!=null && (codigoMobile.length()==5)){
            ambiente = codigoMobile.substring(3);
        } else if(codigoMobile!=null && (codigoMobile.length()==6)){
            ambiente = codigoMobile.substring(4);
        }
        //Recupera a URL principal com base no ambiente atual
        String linkDefault = tipoLinkBO.getURLPortalPorAmbiente(ambiente);
        //Verifica se existe tipo de Link salva se não salva a URL default
        final TipoLink tipoLink = tipoLinkDAO.getTipoLink();
        // Either branch leaves the stored record as DEFAULT with the newly resolved URL, so
        // calling this method also undoes an earlier switch to contingency.
        if(tipoLink == null) {
            TipoLink tipoLinkDefault = new TipoLink();
            tipoLinkDefault.setTipoLink("DEFAULT");
            tipoLinkDefault.setLink(linkDefault);
            tipoLinkDefault.setAmbiente(ambiente);

            tipoLinkDAO.save(tipoLinkDefault);

        }else{
            tipoLinkDAO.update(tipoLink, "DEFAULT", linkDefault,ambiente);
        }
        return linkDefault;
    }

    public void alterLinkDefaultOrContingency(){
        TipoLink tipoLink = tipoLinkDAO.getTipoLink();
        String novaURL;
        if(tipoLink!=null){
            // DEFAULT switches to CONTINGENCIA, and CONTINGENCIA switches back to DEFAULT. Any
            // other stored type is reset to DEFAULT. In every case the record keeps its saved
            // environment.
            switch (tipoLink.getTipoLink()){
                case "DEFAULT":
                    novaURL = tipoLinkBO.getURLContingenciaPortalPorAmbiente(tipoLink.getAmbiente());
                    tipoLinkDAO.update(tipoLink, "CONTINGENCIA", novaURL,tipoLink.getAmbiente());
                    break;
                case "CONTINGENCIA":
                    novaURL = tipoLinkBO.getURLPortalPorAmbiente(tipoLink.getAmbiente());
                    tipoLinkDAO.update(tipoLink, "DEFAULT", novaURL,tipoLink.getAmbiente());
                    break;
                default:
                    novaURL = tipoLinkBO.getURLPortalPorAmbiente(tipoLink.getAmbiente());
                    tipoLinkDAO.update(tipoLink, "DEFAULT", novaURL,tipoLink.getAmbiente());
                    break;
            }
        }
    }
}
