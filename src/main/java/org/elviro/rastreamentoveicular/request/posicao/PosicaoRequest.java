/*
 * Downloads the current device data for a vehicle and stores it in Realm. The address is built
 * from the saved TipoLink or from the portal data's mobile code, with "/posicao/getDevicePosition"
 * appended, and the caller's params go out as GET headers. On a 200 response, the body is parsed
 * as a DispositivoMobile, and its positions get fresh ids that continue after the highest stored
 * PosicaoMobile id. The object is then copied into Realm and linked to the VeiculoMobile whose
 * placa equals the "placa" entry of params. Any failure cancels an open transaction and is logged
 * and reported to Crashlytics.
 */
package org.elviro.rastreamentoveicular.request.posicao;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.realm.Realm;

import java.util.Map;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.dao.impl.PortalDadosImpl;
import org.elviro.rastreamentoveicular.dao.impl.TipoLinkDAOImpl;
import org.elviro.rastreamentoveicular.dao.interfaces.PortalDadosDAO;
import org.elviro.rastreamentoveicular.dao.interfaces.TipoLinkDAO;
import org.elviro.rastreamentoveicular.model.TipoLink;
import org.elviro.rastreamentoveicular.model.mobile.DispositivoMobile;
import org.elviro.rastreamentoveicular.model.mobile.PortalDados;
import org.elviro.rastreamentoveicular.model.mobile.PosicaoMobile;
import org.elviro.rastreamentoveicular.model.mobile.VeiculoMobile;
import org.elviro.rastreamentoveicular.request.RequestNetwork;
import org.elviro.rastreamentoveicular.request.RequestNetworkConstants;
import org.elviro.rastreamentoveicular.request.RequestNetworkModel;
import org.elviro.rastreamentoveicular.utils.TipoLinkUtils;

public class PosicaoRequest implements RequestNetworkModel {

    private final TipoLinkDAO tipoLinkDAO = new TipoLinkDAOImpl();
    private final PortalDadosDAO portalDadosDAO = new PortalDadosImpl();
    private final TipoLinkUtils tipoLinkUtils = new TipoLinkUtils();

    @Override
    public void sendRequest(Map<String, String> params, RequestNetwork.RequestNetworkSuccessListener listener, RequestNetwork.RequestNetworkErrorListener errorListener, RequestNetwork.RequestNetworkUnathorizedListener unathorizedListener) {
        String URL = "";

        // A stored TipoLink wins; otherwise the saved portal data must exist to supply the mobile
        // code.
        TipoLink tipoLink = tipoLinkDAO.getTipoLink();

        if (tipoLink == null) {
            PortalDados portalDados = portalDadosDAO.get();
            URL = tipoLinkUtils.getURLRequestPorCodigoMobile(portalDados.getCodigoMobile()) + "/posicao/getDevicePosition";
        } else {
            URL = tipoLink.getLink() + "/posicao/getDevicePosition";
        }

        Response.ErrorListener onError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };

        Response.Listener<NetworkResponse> onSuccess = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (response.statusCode == RequestNetworkConstants.REQUEST_OK) {
                    DispositivoMobile dispositivoMobile;
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Stops Jackson from forcing access to non-public members, so only public
                        // accessors or fields of DispositivoMobile are used.
                        mapper.configure(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS, false);
                        dispositivoMobile = mapper.readValue(new String(response.data), new TypeReference<DispositivoMobile>(){});

                        Realm realm = ApplicationUtils.getInstanceRealm();
                        // This second handle is used only for the max-id query; all writes go
                        // through realm.
                        Realm realmThread = ApplicationUtils.getInstanceRealm();
                        // Example: with stored ids up to 41 and three incoming positions, they
                        // become 42, 43 and 44; with none stored, max returns null and numbering
                        // starts at 1.
                        long seq = 1;
                        // Continue the position ids after the highest one already stored
                        try {
                            Number maxId = realmThread.where(PosicaoMobile.class).max("id");
                            if (maxId != null) {
                                seq = maxId.intValue() + 1;
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // Overwrites whatever ids the server sent for each position.
                        for (PosicaoMobile pm : dispositivoMobile.getListPosicaoMobile()) {
                            pm.setId(seq++);
                        }
                        // The lookup reads the same params map that is sent as headers, so callers
                        // must put "placa" there.
                        VeiculoMobile veiculo
                                = realm.where(VeiculoMobile.class)
                                .equalTo("placa", params.get("placa"))
                                .findAll().first();

                        // Realm accepts writes only inside a transaction, and opening it after the
                        // reads means a failed lookup leaves none open.
                        realm.beginTransaction();
                        if (veiculo != null) {
                            // The vehicle is pointed at the managed copy returned here rather than
                            // at the parsed object; when no vehicle matches, nothing is written.
                            DispositivoMobile backup = realm.copyToRealmOrUpdate(dispositivoMobile);
                            veiculo.setDispositivoMobile(backup);
                        }

                        realm.commitTransaction();
                    } catch (Exception e) {
                        // A failure inside the transaction leaves nothing of it behind.
                        if (ApplicationUtils.getInstanceRealm().isInTransaction()) {
                            ApplicationUtils.getInstanceRealm().cancelTransaction();
                        }
                        Log.e("", e.getMessage(), e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        };

        RequestNetwork requestNetwork = new RequestNetwork(Request.Method.GET, URL, onSuccess, onError, listener, errorListener, unathorizedListener) {
            @Override
            public Map<String, String> getHeaders() {
                return params;
            }
        };

        RequestNetwork.sendRequest(requestNetwork);
    }
}
