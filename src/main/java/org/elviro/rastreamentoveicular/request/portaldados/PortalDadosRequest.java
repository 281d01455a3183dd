/*
 * Requests the portal data record and saves it as a managed object through PortalDadosDAO. Both
 * the endpoint path and the base address are picked according to which keys the caller's params
 * map holds, and the same map is sent as POST headers. Every response that reaches the success
 * listener is parsed as a single PortalDados. Parse or save failures are printed and reported to
 * Crashlytics, and network errors are ignored here.
 */
package org.elviro.rastreamentoveicular.request.portaldados;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.enums.LinksEnum;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkModel;
import org.elviro.rastreamentoveicular.utils.JacksonUtils;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;

public class PortalDadosRequest implements RequestNetworkModel {

    private final JacksonUtils jacksonUtils = new JacksonUtils();
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();
    private final TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();

    @Override
    public void sendRequest(Map<String, String> params, RequestNetwork.RequestNetworkSuccessListener listener, RequestNetwork.RequestNetworkErrorListener errorListener, RequestNetwork.RequestNetworkUnathorizedListener unathorizedListener) {
        String URL = "";

        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        Response.Listener<NetworkResponse> onSuccess = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    ObjectMapper mapper = jacksonUtils.getObjectMapper();
                    // No status check is made, so a body that is not a PortalDados object ends in
                    // the catch below.
                    PortalDados portalDados = mapper.readValue(new String(response.data), new TypeReference<PortalDados>(){});
                    portalDadosDAO.saveManaged(portalDados);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        String url = "/rest/portaldados";

        // Only the presence of the key matters: "url" selects "/rest/portaldados/url", and its
        // absence selects "/rest/portaldados/codemobile".
        if (params.containsKey("url")) {
            url += "/url";
        } else {
            url += "/codemobile";
        }

        // Example: params {codemobile=X} with no "url" key gives TipoLinkUtils' address for X plus
        // "/rest/portaldados/codemobile"; without codemobile, the fixed LinksEnum.COM1 address is
        // used instead.
        if (params.containsKey("codemobile")) {
            URL = tipoLinkUtils.getURLRequestPorCodigoMobile(params.get("codemobile")) + url;
        } else {
            URL = LinksEnum.COM1.getUrl() + url;
        }

        RequestNetwork requestNetwork = new RequestNetwork(Request.Method.POST, URL, onSuccess, onError, listener, errorListener, unathorizedListener) {
            @Override
            public Map<String, String> getHeaders() {
                return params;
            }
        };

        RequestNetwork.sendRequest(requestNetwork);
    }

}
