/*
 * Turns a two-character environment code into a portal base URL. One method reads it from
 * LinksEnum for the main links, the other from LinksContingenciaEnum for the contingency links,
 * and both switches map the codes to entries the same way, case by case. Codes 01, 03, 04, 05 and
 * 15, and any code not listed, resolve to COM1.
 */
package org.elviro.rastreamentoveicular.bo.impl;

import org.elviro.rastreamentoveicular.bo.interfaces.TipoLinkBO;
import org.elviro.rastreamentoveicular.enums.LinksContingenciaEnum;
import org.elviro.rastreamentoveicular.enums.LinksEnum;

public class TipoLinkBOImpl implements TipoLinkBO {

    @Override
    public String getURLPortalPorAmbiente(String ambiente) {
        String url;
        switch (ambiente) {
            case "01":
                url = LinksEnum.COM1.getUrl();
                break;
            case "02":
                url = LinksEnum.COM2.getUrl();
                break;
            // Codes 03, 04 and 05 have no entry of their own and share COM1 with 01.
            case "03":
                url = LinksEnum.COM1.getUrl();
                break;
            case "04":
                url = LinksEnum.COM1.getUrl();
                break;
            case "05":
                url = LinksEnum.COM1.getUrl();
                break;
            case "06":
                url = LinksEnum.TRACKER.getUrl();
                break;
            case "07":
                url = LinksEnum.NACIONALGPS.getUrl();
                break;
            case "08":
                url = LinksEnum.SIMPLESGPS.getUrl();
                break;
            case "09":
                url = LinksEnum.VIVO.getUrl();
                break;
            case "10":
                url = LinksEnum.ALLRASTER.getUrl();
                break;
            case "11":
                url = LinksEnum.APROVESC.getUrl();
                break;
            case "12":
                url = LinksEnum.INVIOSIGA.getUrl();
                break;
            case "13":
                url = LinksEnum.ALLTECH.getUrl();
                break;
            case "14":
                url = LinksEnum.COM3.getUrl();
                break;
            // Code 15 also resolves to COM1, like 01 and 03 to 05.
            case "15":
                url = LinksEnum.COM1.getUrl();
                break;
            case "16":
                url = LinksEnum.COMBRASIL.getUrl();
                break;
            // Any unknown code, including an empty string, falls back to COM1, so the method never
            // returns a URL from another entry for bad input.
            default:
                url = LinksEnum.COM1.getUrl();
                break;
        }
        return url;
    }

    @Override
    public String getURLContingenciaPortalPorAmbiente(String ambiente) {
        String url;
        switch (ambiente) {
            case "01":
                url = LinksContingenciaEnum.COM1.getUrl();
                break;
            case "02":
                url = LinksContingenciaEnum.COM2.getUrl();
                break;
            case "03":
                url = LinksContingenciaEnum.COM1.getUrl();
                break;
            case "04":
                url = LinksContingenciaEnum.COM1.getUrl();
                break;
            case "05":
                url = LinksContingenciaEnum.COM1.getUrl();
                break;
            case "06":
                url = LinksContingenciaEnum.TRACKER.getUrl();
                break;
            case "07":
                url = LinksContingenciaEnum.NACIONALGPS.getUrl();
                break;
            case "08":
                url = LinksContingenciaEnum.SIMPLESGPS.getUrl();
                break;
            case "09":
                url = LinksContingenciaEnum.VIVO.getUrl();
                break;
            case "10":
                url = LinksContingenciaEnum.ALLRASTER.getUrl();
                break;
            case "11":
                url = LinksContingenciaEnum.APROVESC.getUrl();
                break;
            case "12":
                url = LinksContingenciaEnum.INVIOSIGA.getUrl();
                break;
            case "13":
                url = LinksContingenciaEnum.ALLTECH.getUrl();
                break;
            case "14":
                url = LinksContingenciaEnum.COM3.getUrl();
                break;
            case "15":
                url = LinksContingenciaEnum.COM1.getUrl();
                break;
            case "16":
                url = LinksContingenciaEnum.COMBRASIL.getUrl();
                break;
            // As in the main table, unknown codes fall back to the contingency COM1 entry.
            default:
                url = LinksContingenciaEnum.COM1.getUrl();
                break;
        }
        return url;
    }
}
