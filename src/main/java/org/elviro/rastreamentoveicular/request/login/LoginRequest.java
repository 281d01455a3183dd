/*
 * Logs in by posting the params to the base URL plus "/login", with the params sent as headers.
 * The base URL is chosen from the stored TipoLink or, if none is stored, from the portal data's
 * mobile code. On a REQUEST_OK answer, the request's own listener parses the body into a
 * SessaoMobile and saves it. RequestNetwork runs that listener before the caller's onSuccess, so
 * the session is already stored when the caller is told. Every other outcome goes straight to the
 * caller's listeners.
 */
package org.elviro.rastreamentoveicular.request.login;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.SessaoMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.TipoLinkDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.SessaoMobileDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.TipoLinkDAO;
import org.elviro.rastreamentoveicular.model.TipoLink;
import org.elviro.rastreamentoveicular.model.mobile.SessaoMobile;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.RequestNetworkModel;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;

/**
 * Logs in with the params usuario, senha and codemobile, and stores the session the portal
 * answers with.
 */
public class LoginRequest implements RequestNetworkModel {

    private final TipoLinkDAO tipoLinkDAO = new TipoLinkDAOImpl();
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();
    private final SessaoMobileDAO sessaoMobileDAO = new SessaoMobileDAOImpl();
    private final TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();
    private final JacksonUtils jacksonUtils = new JacksonUtils();

    @Override
    public void sendRequest(Map<String, String> params, RequestNetwork.RequestNetworkSuccessListener listener, RequestNetwork.RequestNetworkErrorListener errorListener, RequestNetwork.RequestNetworkUnathorizedListener unathorizedListener) {
        String URL;

        TipoLink tipoLink = tipoLinkDAO.getTipoLink();
        // The same choice as AlarmeComandoRequest: a stored TipoLink wins, and otherwise
        // portalDadosDAO.get() must return stored data.
        if (tipoLink == null) {
            URL = tipoLinkUtils.getURLRequestPorCodigoMobile(portalDadosDAO.get().getCodigoMobile()) + "/login";
        } else {
            URL = tipoLink.getLink() + "/login";
        }

        // This is left empty: failures need nothing stored and reach the caller through its own
        // listeners.
        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        Response.Listener<NetworkResponse> onSuccess = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Only REQUEST_OK is parsed. Any other status reaching this listener stores no
                // session, and a 400 never gets here, because RequestNetwork sends it straight to
                // the caller's onSuccess.
                if (response.statusCode == RequestNetworkConstants.REQUEST_OK) {
                    try {
                        // The whole body is read as one SessaoMobile; new String uses the platform
                        // default charset, which on Android is UTF-8. Unknown properties are
                        // ignored because of the class annotation.
                        SessaoMobile sessaoMobile = jacksonUtils.getObjectMapper().readValue(new String(response.data), new TypeReference<SessaoMobile>(){});
                        sessaoMobileDAO.save(sessaoMobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        };

        RequestNetwork requestNetwork = new RequestNetwork(Request.Method.POST, URL, onSuccess, onError, listener, errorListener, unathorizedListener) {
            @Override
            public Map<String, String> getHeaders() {
                // The usuario, senha and codemobile params go to the portal as headers, not in a
                // body.
                return params;
            }
        };

        RequestNetwork.sendRequest(requestNetwork);
    }
}
