/*
 * Fetches the alarm list from the server and stores it locally. The base address comes from the
 * saved TipoLink when one exists, otherwise from the portal data's mobile code through
 * TipoLinkUtils, and "/alarmes/get2" is appended. The caller's params map is sent as the HTTP
 * headers of a POST built on RequestNetwork, which also receives the caller's three listeners.
 * Only a 200 response is parsed, as a JSON array of AlarmeMobile, and handed to
 * AlarmeMobileDAOImpl.saveList, while network errors are only logged.
 */
package org.elviro.rastreamentoveicular.request.alarmes;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elviro.rastreamentoveicular.dao.impl.AlarmeMobileDAOImpl;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.TipoLinkDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.TipoLinkDAO;
import org.elviro.rastreamentoveicular.model.TipoLink;
import org.elviro.rastreamentoveicular.model.mobile.AlarmeMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.RequestNetworkModel;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;

public class AlarmeRequest implements RequestNetworkModel {

    private final TipoLinkDAO tipoLinkDAO = new TipoLinkDAOImpl();
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();
    private final TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();

    @Override
    public void sendRequest(Map<String, String> params, RequestNetwork.RequestNetworkSuccessListener listener, RequestNetwork.RequestNetworkErrorListener errorListener, RequestNetwork.RequestNetworkUnathorizedListener unathorizedListener) {
        String URL = "";

        // A stored TipoLink takes precedence; without one, the portal data saved earlier must be
        // present to supply the mobile code.
        TipoLink tipoLink = tipoLinkDAO.getTipoLink();

        if (tipoLink == null) {
            PortalDados portalDados = portalDadosDAO.get();
            URL = tipoLinkUtils.getURLRequestPorCodigoMobile(portalDados.getCodigoMobile()) + "/alarmes/get2";
        } else {
            URL = tipoLink.getLink() + "/alarmes/get2";
        }

        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Checks both the error and its message for null before logging.
                if (error != null) {
                    if(error.getMessage() != null){
                        Log.e("error", error.getMessage());
                    }
                }
            }
        };

        Response.Listener<NetworkResponse> onSuccess = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Any other status, including 204, is ignored here and nothing is saved.
                if (response.statusCode == RequestNetworkConstants.REQUEST_OK) {
                    List<AlarmeMobile> alarmeMobileList = new ArrayList<>();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // With this off, Jackson does not force access to non-public members, so
                        // AlarmeMobile is filled only through its public accessors or fields.
                        mapper.configure(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS, false);
                        // If parsing fails, the exception is only printed, the list stays empty,
                        // and saveList below still runs with that empty list.
                        alarmeMobileList.addAll(mapper.readValue(new String(response.data), new TypeReference<List<AlarmeMobile>>(){}));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AlarmeMobileDAOImpl alarmeMobileDAO = new AlarmeMobileDAOImpl();
                    alarmeMobileDAO.saveList(alarmeMobileList);
                }
            }
        };

        // Overriding getHeaders makes every params entry an HTTP request header; no body is built
        // here.
        RequestNetwork requestNetwork = new RequestNetwork(Request.Method.POST, URL, onSuccess, onError, listener, errorListener, unathorizedListener) {
            @Override
            public Map<String, String> getHeaders() {
                return params;
            }
        };

        RequestNetwork.sendRequest(requestNetwork);
    }

}
