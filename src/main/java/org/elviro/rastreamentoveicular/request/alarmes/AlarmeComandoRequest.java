/*
 * Posts to the portal with the caller's params as headers, at a base URL plus the path given at
 * construction. The base is the stored TipoLink's link, or otherwise one derived from the portal
 * data's mobile code. The no-op Volley listeners mean RequestNetwork routes every outcome to the
 * three caller listeners. ComandosUtils and ServiceLocation both post through this class.
 */
package org.elviro.rastreamentoveicular.request.alarmes;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.TipoLinkDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.TipoLinkDAO;
import org.elviro.rastreamentoveicular.model.TipoLink;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkModel;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;

/**
 * Posts a command to the portal path it is built with, for example "/alarmes/armar". Nothing is
 * stored: the caller's listeners get the answer.
 */
public class AlarmeComandoRequest implements RequestNetworkModel {

    private final TipoLinkDAO tipoLinkDAO = new TipoLinkDAOImpl();
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();
    private final TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();
    /**
     * This is appended unchanged to the base URL, so callers pass a path that starts with "/",
     * such as "/comandos/enviar".
     */
    private final String path;

    public AlarmeComandoRequest(String path) {
        this.path = path;
    }

    @Override
    public void sendRequest(Map<String, String> params, RequestNetwork.RequestNetworkSuccessListener listener, RequestNetwork.RequestNetworkErrorListener errorListener, RequestNetwork.RequestNetworkUnathorizedListener unathorizedListener) {
        String URL;

        // The base URL is chosen as for the alarm list: the stored TipoLink, or else the portal
        // data's mobile code.
        TipoLink tipoLink = tipoLinkDAO.getTipoLink();
        // The portal data is read only when no TipoLink is stored. In that case
        // portalDadosDAO.get() must return stored data, because its result is dereferenced
        // directly.
        if (tipoLink == null) {
            URL = tipoLinkUtils.getURLRequestPorCodigoMobile(portalDadosDAO.get().getCodigoMobile()) + path;
        } else {
            URL = tipoLink.getLink() + path;
        }

        // This is a no-op because this request stores nothing. Failures reach the caller only
        // through errorListener or unathorizedListener.
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        Response.Listener<NetworkResponse> onSuccess = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
            }
        };

        // getParams is not overridden, so the POST has no body and the params travel only in the
        // headers.
        RequestNetwork requestNetwork = new RequestNetwork(Request.Method.POST, URL, onSuccess, onError, listener, errorListener, unathorizedListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Each entry in the caller's map, such as token or comando, is sent as an HTTP
                // header with the same name and value.
                return params;
            }
        };

        RequestNetwork.sendRequest(requestNetwork);
    }
}
